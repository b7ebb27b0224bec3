package app.draft.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.CanvasInfo;

/**
 * Binding 8 is the WHERE key, the same canvasId as binding 1, so the id is rewritten to itself. OR
 * REPLACE deletes any row that conflicts with the update.
 */
public class CanvasInfoUpdateAdapter extends EntityDeletionOrUpdateAdapter<CanvasInfo> {
    @Override
    public String createQuery() {
        return "UPDATE OR REPLACE `CanvasInfo` SET `canvasId` = ?,`draftCreatorId` = ?,`scalingValue` = ?,`cropItemType` = ?,`progressLowerLimit` = ?,`progressUpperLimit` = ?,`freeAspect` = ? WHERE `canvasId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, CanvasInfo entity) {
        statement.bindLong(1, entity.a);
        statement.bindLong(2, entity.b);
        statement.bindLong(3, entity.c);
        // Same rule as the insert: a null crop type is stored as 0 and reads back as
        // CanvasRatio.values()[0].
        int v = entity.d == null ? 0 : entity.d.ordinal();
        statement.bindLong(4, v);
        statement.bindLong(5, entity.e);
        statement.bindLong(6, entity.f);
        statement.bindDouble(7, entity.g);
        statement.bindLong(8, entity.a);
    }

    public CanvasInfoUpdateAdapter(RoomDatabase database) {
        super(database);
    }
}
