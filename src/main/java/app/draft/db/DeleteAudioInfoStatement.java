/*
 * Shared statement removing AudioInfo rows that match both a draftCreatorId (first parameter) and
 * an audioInfoId (second parameter).
 */
package app.draft.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteAudioInfoStatement extends SharedSQLiteStatement {
    @Override
    public String createQuery() {
        return "DELETE FROM AudioInfo WHERE (draftCreatorId = ? AND audioInfoId = ?)";
    }

    public DeleteAudioInfoStatement(RoomDatabase database) {
        super(database);
    }
}
