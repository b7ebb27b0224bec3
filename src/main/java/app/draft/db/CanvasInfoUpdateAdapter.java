/*
 * Rewrites the CanvasInfo row whose canvasId matches the entity; UPDATE OR REPLACE removes any
 * other row whose unique values the new ones would clash with.
 */
package app.draft.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.CanvasInfo;

public class CanvasInfoUpdateAdapter extends EntityDeletionOrUpdateAdapter<CanvasInfo> {
    @Override
    public String createQuery() {
        return "UPDATE OR REPLACE `CanvasInfo` SET `canvasId` = ?,`draftCreatorId` = ?,`scalingValue` = ?,`cropItemType` = ?,`progressLowerLimit` = ?,`progressUpperLimit` = ?,`freeAspect` = ? WHERE `canvasId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, CanvasInfo entity) {
        statement.bindLong(1, entity.canvasId);
        statement.bindLong(2, entity.draftCreatorId);
        statement.bindLong(3, entity.scalingValue);
        // Null cropItemType is written as ordinal 0, the same rule the insert adapter uses.
        int v = entity.cropItemType == null ? 0 : entity.cropItemType.ordinal();
        statement.bindLong(4, v);
        statement.bindLong(5, entity.progressLowerLimit);
        statement.bindLong(6, entity.progressUpperLimit);
        statement.bindDouble(7, entity.freeAspect);
        // The eighth placeholder is the WHERE key; it reuses canvasId, so the key column is set to
        // its own value and never moves.
        statement.bindLong(8, entity.canvasId);
    }

    public CanvasInfoUpdateAdapter(RoomDatabase database) {
        super(database);
    }
}
