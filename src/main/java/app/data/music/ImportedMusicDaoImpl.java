/*
 * Implements ImportedMusicDao.insert with Room's insertion adapter, running the insert inside a
 * database transaction and returning the new row id.
 */
package app.data.music;

import androidx.room.RoomDatabase;

@SuppressWarnings("unchecked")
public final class ImportedMusicDaoImpl implements ImportedMusicDao {
  public final RoomDatabase __db;

  public final ImportedMusicInsertionAdapter __insertionAdapterOfImportedMusic;

  public ImportedMusicDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImportedMusic = new ImportedMusicInsertionAdapter(__db);
    new ImportedMusicDeletionAdapter(__db);
  }

  @Override
  public long insert(final ImportedMusic music) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in finally commits only when setTransactionSuccessful was reached; an
    // exception from the insert rolls it back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfImportedMusic.insertAndReturnId(music);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
