/*
 * Shared statement removing PlayPoint rows that match both a draftCreatorId (first parameter) and
 * a playPointId (second parameter).
 */
package app.draft.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeletePlayPointStatement extends SharedSQLiteStatement {


    @Override
    public String createQuery() {
        return "DELETE FROM PlayPoint WHERE (draftCreatorId = ? AND playPointId = ?)";
    }

    public DeletePlayPointStatement(RoomDatabase database) {
        super(database);
    }
}
