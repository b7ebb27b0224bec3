/*
 * Deletes a DraftItem row by key: bind puts the entity's draftId in the only placeholder, so no
 * other field of the entity affects which row is removed.
 */
package app.draft.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.draft.DraftItem;

public class DraftItemDeleteAdapter extends EntityDeletionOrUpdateAdapter<DraftItem> {
    @Override
    protected String createQuery() {
        return "DELETE FROM `DraftItem` WHERE `draftId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, DraftItem value) {
        stmt.bindLong(1, value.draftId);
    }

    public DraftItemDeleteAdapter(RoomDatabase database) {
        super(database);
    }
}
