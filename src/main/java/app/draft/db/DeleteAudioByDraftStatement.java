/*
 * Shared, reusable statement that removes every AudioInfo row whose draftCreatorId equals the
 * single bound value.
 */
package app.draft.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteAudioByDraftStatement extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "DELETE FROM AudioInfo WHERE draftCreatorId = ?";
    }

    public DeleteAudioByDraftStatement(RoomDatabase database) {
        super(database);
    }
}
