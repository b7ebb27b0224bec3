package app.data.music;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Transaction;

/**
 * (DAO) interface for managing imported music data.
 * <p>
 * This interface defines the methods for inserting music into the database.
 */
@Dao
public interface ImportedMusicDao {

    ///////////////////////////////////////////////////////////////////////////
    //                           Abstract Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Abstract method defined to used transaction to insert {@link ImportedMusic}.
     *
     * @param music {@link ImportedMusic} instance
     * @return row Id
     */
    @Transaction
    @Insert
    long insert(ImportedMusic music);
}
