/*
 * Writes a CanvasInfo as one CanvasInfo row, replacing any row it clashes with on a key; bind
 * fills the seven placeholders in the column order given by createQuery.
 */
package app.draft.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.CanvasInfo;

public class CanvasInfoInsertAdapter extends EntityInsertionAdapter<CanvasInfo> {

    @Override
    public String createQuery() {
        // nullif turns a canvasId of 0 into NULL, so an unsaved canvas is inserted with a key the
        // database assigns.
        return "INSERT OR REPLACE INTO `CanvasInfo` (`canvasId`,`draftCreatorId`,`scalingValue`,`cropItemType`,`progressLowerLimit`,`progressUpperLimit`,`freeAspect`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, CanvasInfo entity) {
        statement.bindLong(1, entity.canvasId);
        statement.bindLong(2, entity.draftCreatorId);
        statement.bindLong(3, entity.scalingValue);
        // A null cropItemType is stored as 0, which getCanvasByDraftId maps back to the first
        // CanvasRatio constant.
        int v = entity.cropItemType == null ? 0 : entity.cropItemType.ordinal();
        statement.bindLong(4, v);
        statement.bindLong(5, entity.progressLowerLimit);
        statement.bindLong(6, entity.progressUpperLimit);
        statement.bindDouble(7, entity.freeAspect);
    }

    public CanvasInfoInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
