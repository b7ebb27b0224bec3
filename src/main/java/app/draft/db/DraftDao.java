/*
 * Room data-access interface for a draft and the rows tied to it: one DraftItem per draft, plus
 * CanvasInfo, PlayPoint and AudioInfo rows that point back to it through their draftCreatorId
 * column. Child rows are removed per draft with the deleteXByDraftId queries. Each getMaxXId query
 * gets the highest id by sorting that id column in descending order and keeping one row. The
 * insert methods for child tables use REPLACE, so a row whose primary key already exists is
 * deleted and written again instead of failing.
 */
package app.draft.db;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import app.draft.DraftItem;
import app.model.AudioInfo;
import app.model.CanvasInfo;

import java.util.List;

@Dao
public interface DraftDao {

    /*
    Draft
     */

    @Transaction
    @Insert
    long insertDraft(DraftItem draftItem);

    /**
     * Rows are matched by the DraftItem's primary key and the count of changed rows is returned,
     * so 0 means no row with that key existed.
     */
    @Transaction
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateDraft(DraftItem draftItem);

    @Delete
    void deleteDraft(DraftItem draftItem);

    @Transaction
    @Query("SELECt * FROM DraftItem WHERE draftId == :id")
    DraftItem getDraftItemById(long id);

    @Query("SELECT draftId FROM DraftItem ORDER BY draftId DESC LIMIT 1")
    int getMaxDraftId();

    @Transaction
    @Query("SELECT * FROM DraftItem")
    List<DraftItem> getAllDrafts();

    /**
     * Only the two summary columns of one draft change, and every other column keeps its stored
     * value; the count of updated rows is returned.
     */
    @Query("UPDATE DraftItem SET durationMs = :totalDuration, firstVideoUri = :firstVideoUri WHERE draftId = :draftId")
    int updateDraftDurationAndUri(long totalDuration, Uri firstVideoUri, long draftId);

    /*
    CanvasInfo
     */

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertCanvas(CanvasInfo playPointEntity);

    @Transaction
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateCanvas(CanvasInfo canvasInfo);

    @Query("DELETE FROM CanvasInfo WHERE draftCreatorId = :draftId")
    void deleteCanvasByDraftId(int draftId);

    @Transaction
    @Query("SELECT * FROM CanvasInfo WHERE draftCreatorId == :draftId")
    CanvasInfo getCanvasByDraftId(long draftId);

    @Query("SELECT canvasId FROM CanvasInfo ORDER BY canvasId DESC LIMIT 1")
    int getMaxCanvasId();

    /*
    PlayPoint
     */

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertPlayPoints(List<PlayPoint> playPointEntity);

    @Query("DELETE FROM PlayPoint WHERE draftCreatorId = :draftId")
    void deletePlayPointsByDraftId(int draftId);

    @Transaction
    @Query("SELECT * FROM PlayPoint WHERE draftCreatorId == :draftId")
    List<PlayPoint> getPlayPointsByDraftId(long draftId);

    @Query("SELECT playPointId FROM PlayPoint ORDER BY playPointId DESC LIMIT 1")
    int getMaxPlayPointId();

    /**
     * Both conditions must match, so a play point with this id under another draft is left alone.
     */
    @Query("DELETE FROM PlayPoint WHERE (draftCreatorId = :draftId AND playPointId = :playPointId)")
    void deletePlayPoint(int draftId, int playPointId);

    /*
   AudioInfo
    */

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAudioInfos(List<AudioInfo> playPointEntity);

    @Query("DELETE FROM AudioInfo WHERE draftCreatorId = :draftId")
    void deleteAudioInfosByDraftId(int draftId);

    @Transaction
    @Query("SELECT * FROM AudioInfo WHERE draftCreatorId == :draftId")
    List<AudioInfo> getAudioInfosByDraftId(long draftId);

    @Query("SELECT audioInfoId FROM AudioInfo ORDER BY audioInfoId DESC LIMIT 1")
    int getMaxAudioInfoId();

    @Query("DELETE FROM AudioInfo WHERE (draftCreatorId = :draftId AND audioInfoId = :audiInfoId)")
    void deleteAudioInfo(int draftId, int audiInfoId);
}
