/*
 * Room insertion adapter that binds every ImportedMusic field to an INSERT OR ABORT statement, in
 * the column order of the query.
 */
package app.data.music;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class ImportedMusicInsertionAdapter extends EntityInsertionAdapter<ImportedMusic> {
  public ImportedMusicInsertionAdapter(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // nullif turns a draftId of 0 into NULL so SQLite assigns the next row id; OR ABORT makes a
    // conflicting row fail the statement.
    return "INSERT OR ABORT INTO `ImportedMusic` (`draftId`,`srcName`,`srcUri`,`srcPath`,`durationMs`,`trimStartMs`,`trimEndMs`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final ImportedMusic entity) {
    statement.bindLong(1, entity.draftId);
    // Null strings are bound as SQL NULL instead of being passed to bindString.
    if (entity.srcName == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.srcName);
    }
    if (entity.srcUri == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.srcUri);
    }
    if (entity.srcPath == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.srcPath);
    }
    statement.bindLong(5, entity.durationMs);
    statement.bindLong(6, entity.trimStartMs);
    statement.bindLong(7, entity.trimEndMs);
  }
}
