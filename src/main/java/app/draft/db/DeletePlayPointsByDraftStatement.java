/*
 * Shared statement removing every PlayPoint row whose draftCreatorId equals the one value bound to
 * it.
 */
package app.draft.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeletePlayPointsByDraftStatement extends SharedSQLiteStatement {

    @Override
    public String createQuery() {
        return "DELETE FROM PlayPoint WHERE draftCreatorId = ?";
    }

    public DeletePlayPointsByDraftStatement(RoomDatabase database) {
        super(database);
    }
}
