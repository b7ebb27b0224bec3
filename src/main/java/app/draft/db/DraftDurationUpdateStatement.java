/*
 * Shared statement that sets durationMs (first parameter) and firstVideoUri (second) on the
 * DraftItem row whose draftId is the third parameter.
 */
package app.draft.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DraftDurationUpdateStatement extends SharedSQLiteStatement {

    @Override
    public String createQuery() {
        return "UPDATE DraftItem SET durationMs = ?, firstVideoUri = ? WHERE draftId = ?";
    }

    public DraftDurationUpdateStatement(RoomDatabase database) {
        super(database);
    }
}
