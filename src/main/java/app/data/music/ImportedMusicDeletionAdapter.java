/*
 * Room deletion adapter that removes an ImportedMusic row matched by its draftId primary key.
 */
package app.data.music;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class ImportedMusicDeletionAdapter extends EntityDeletionOrUpdateAdapter<ImportedMusic> {
  public ImportedMusicDeletionAdapter(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `ImportedMusic` WHERE `draftId` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final ImportedMusic entity) {
    // draftId fills the query's single placeholder.
    statement.bindLong(1, entity.draftId);
  }
}
