/*
 * Shared statement removing every CanvasInfo row whose draftCreatorId equals the one value bound
 * to it.
 */
package app.draft.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteCanvasByDraftStatement extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "DELETE FROM CanvasInfo WHERE draftCreatorId = ?";
    }

    public DeleteCanvasByDraftStatement(RoomDatabase database) {
        super(database);
    }
}
