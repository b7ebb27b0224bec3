/*
 * Implements DraftDao by hand on Room, storing and loading DraftItem rows and the PlayPoint,
 * AudioInfo and CanvasInfo rows tied to a draft through draftCreatorId. Writes go through entity
 * adapters that bind fields to fixed SQL placeholder positions, or through shared statements bound
 * with ids. Reads look up cursor columns by name and copy them back onto model objects, rebuilding
 * nested parts from runs of columns. Every method first calls assertNotSuspendingTransaction, and
 * all except the getMax lookups run inside their own transaction, marked successful only after the
 * work completes and ended in finally. All adapters and statements share one RoomDatabase and the
 * converter instances held here.
 */
package app.draft.db;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.data.Converters;
import app.data.IntArrayConverters;
import app.draft.DraftItem;
import app.editor.model.CanvasRatio;
import app.editor.model.MediaType;
import app.editor.model.SplitMode;
import app.model.AudioInfo;
import app.model.BackgroundInfo;
import app.model.CanvasInfo;
import app.model.CropInfo;
import app.model.JsonInfo;
import app.model.PlaybackInfo;
import app.model.StaticFilterInfo;
import app.model.VideoInfo;
import app.util.ArrayUtils;

public final class DraftDaoImpl implements DraftDao {
    /**
     * Handed to every adapter and statement, and used directly for the transactions and queries
     * below.
     */
    public final RoomDatabase database;

    /**
     * Insert adapters compile their createQuery SQL, call bind once per entity and return the
     * rowid of each inserted row.
     */
    public final DraftItemInsertAdapter draftItemInsertAdapter;

    public final PlayPointInsertAdapter playPointInsertAdapter;

    public final AudioInfoInsertAdapter audioInfoInsertAdapter;

    public final CanvasInfoInsertAdapter canvasInfoInsertAdapter;

    /**
     * Delete and update adapters; their handle method returns the number of rows the statement
     * changed.
     */
    public final DraftItemDeleteAdapter draftItemDeleteAdapter;

    public final CanvasInfoUpdateAdapter canvasInfoUpdateAdapter;

    public final DraftItemUpdateAdapter draftItemUpdateAdapter;

    /**
     * Shared statements for the id-based delete and update methods; each call acquires one, binds
     * it, executes it and releases it.
     */
    public final DraftDurationUpdateStatement draftDurationUpdateStatement;

    public final DeleteCanvasByDraftStatement deleteCanvasByDraftStatement;

    public final DeletePlayPointsByDraftStatement deletePlayPointsByDraftStatement;

    public final DeleteAudioByDraftStatement deleteAudioByDraftStatement;

    public final DeletePlayPointStatement deletePlayPointStatement;

    public final DeleteAudioInfoStatement deleteAudioInfoStatement;

    /**
     * Turns Uri values into text and back for DraftItem.uri, AudioInfo.uri, VideoInfo.videoUri and
     * updateDraftDurationAndUri.
     */
    public final Converters uriConverter = new Converters();

    /**
     * A second Converters instance, used here only to turn rotateFlipMatrix into text on write;
     * getPlayPointsByDraftId parses that text inline.
     */
    public final Converters floatArrayConverter = new Converters();

    /**
     * Used only on write, for BackgroundInfo gradient colors; getPlayPointsByDraftId parses the
     * stored text itself by splitting on commas.
     */
    public final IntArrayConverters intArrayConverter = new IntArrayConverters();

    /**
     * Maps a DraftItem onto six DraftItem columns whose names differ from the fields: title to
     * titleText, uri to firstVideoUri, isPublished to isFocus, isVisible to isPersistent.
     */
    public class DraftItemInsertAdapter extends EntityInsertionAdapter<DraftItem> {
        DraftItemInsertAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public void bind(SupportSQLiteStatement statement, DraftItem item) {
            // Goes through nullif in the SQL, so a draftId of 0 is inserted as NULL and the
            // database assigns the key.
            statement.bindLong(1, item.draftId);
            String str = item.title;
            if (str == null)
                statement.bindNull(2);
            else
                statement.bindString(2, str);
            statement.bindLong(3, item.durationMs);
            String str2 = uriConverter.uriToString(item.uri);
            if (str2 == null)
                statement.bindNull(4);
            else
                statement.bindString(4, str2);
            // Booleans are stored as 1 or 0; the readers turn any nonzero value back into true.
            statement.bindLong(5, item.isPublished ? 1L : 0L);
            statement.bindLong(6, item.isVisible ? 1L : 0L);
        }

        @Override
        public String createQuery() {
            // OR ABORT: a key clash makes the statement fail with an exception instead of
            // replacing the existing draft, unlike the PlayPoint, AudioInfo and CanvasInfo
            // inserts, which use OR REPLACE.
            return "INSERT OR ABORT INTO `DraftItem` (`draftId`,`titleText`,`durationMs`,`firstVideoUri`,`isFocus`,`isPersistent`) VALUES (nullif(?, 0),?,?,?,?,?)";
        }
    }

    /**
     * Writes a PlayPoint as one row with 51 placeholders whose positions must match the column
     * list in createQuery and the names read back in getPlayPointsByDraftId. Each optional part
     * (crop, background, static filter, effect filter, transition, video) occupies a run of
     * columns that is filled from the object, or set entirely to NULL when the part is absent.
     */
    public class PlayPointInsertAdapter extends EntityInsertionAdapter<PlayPoint> {
        PlayPointInsertAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public void bind(SupportSQLiteStatement statement, PlayPoint playPoint) {
            statement.bindLong(1, playPoint.playPointId);
            statement.bindLong(2, playPoint.draftCreatorId);
            statement.bindLong(3, playPoint.windowIndex);
            // Times are stored divided by 10000
            statement.bindLong(4, playPoint.startTime / 10000L);
            // Integer division drops the remainder: an endTime of 125000 is stored as 12, and any
            // value from 0 to 9999 becomes 0; trimStart and trimEnd follow the same rule.
            statement.bindLong(5, playPoint.endTime / 10000L);
            statement.bindLong(6, playPoint.trimStart / 10000L);
            statement.bindLong(7, playPoint.trimEnd / 10000L);
            statement.bindDouble(8, playPoint.speedRate);
            statement.bindDouble(9, playPoint.volume);
            statement.bindLong(10, playPoint.exposureFilterValue);
            statement.bindLong(11, playPoint.contrastFilterValue);
            statement.bindLong(12, playPoint.sharpenFilterValue);
            statement.bindLong(13, playPoint.vignetteFilterValue);
            statement.bindLong(14, playPoint.hueFilterValue);
            statement.bindDouble(15, playPoint.videoRatio);
            statement.bindLong(16, playPoint.zoomUnit);
            // Null text from the converter leaves the column NULL, which the reader turns into an
            // empty float array rather than null.
            String str3 = floatArrayConverter.floatArrayToString(playPoint.rotateFlipMatrix);
            if (str3 == null)
                statement.bindNull(17);
            else
                statement.bindString(17, str3);
            statement.bindLong(18, playPoint.canvasRotation);
            // filterType goes into the trimCategoryType column; the reader indexes
            // SplitMode.values() with the stored number, so a null written as 3 comes back as the
            // constant whose ordinal is 3, not as null.
            SplitMode splitMode = playPoint.filterType;
            // A missing split mode is stored as ordinal 3
            statement.bindLong(19, (splitMode != null) ? splitMode.ordinal() : 3);
            statement.bindLong(20, playPoint.isFadeIn ? 1L : 0L);
            statement.bindLong(21, playPoint.isFadeOut ? 1L : 0L);
            // The six crop columns are written together or all left NULL; the reader builds a
            // CropInfo unless all six are NULL, and a present CropInfo binds a number in each
            // column, so it always reads back as an object.
            CropInfo cropInfo = playPoint.getCropInfo();
            if (cropInfo != null) {
                statement.bindDouble(22, cropInfo.normalizedCoordX);
                statement.bindDouble(23, cropInfo.normalizedCoordY);
                statement.bindDouble(24, cropInfo.normalizedCropWidth);
                statement.bindDouble(25, cropInfo.normalizedCropHeight);
                statement.bindDouble(26, cropInfo.cropRatio);
                statement.bindLong(27, cropInfo.selectedPosition);
            } else {
                statement.bindNull(22);
                statement.bindNull(23);
                statement.bindNull(24);
                statement.bindNull(25);
                statement.bindNull(26);
                statement.bindNull(27);
            }
            BackgroundInfo backgroundInfo = playPoint.getBackgroundInfo();
            if (backgroundInfo != null) {
                // The stored value is ArrayUtils.decrement applied to currentlyActiveType; the
                // reader gets the field back by indexing the array from ArrayUtils.copyPrefix(6)
                // with that number, so the two must stay in step.
                statement.bindLong(28, ArrayUtils.decrement(backgroundInfo.currentlyActiveType));
                // The reader splits this text on commas and parses each part with
                // Integer.parseInt, so any other format makes the read throw.
                String str1 = intArrayConverter.intArrayToString(backgroundInfo.getGradientColor());
                if (str1 == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, str1);
                }
                statement.bindLong(30, backgroundInfo.constantColor);
                String str2 = backgroundInfo.drawableSrc;
                if (str2 == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, str2);
                }
                statement.bindLong(32, backgroundInfo.blurDownSamplingUnit);
                statement.bindLong(33, backgroundInfo.bgInfoSelectedPosition);
            } else {
                statement.bindNull(28);
                statement.bindNull(29);
                statement.bindNull(30);
                statement.bindNull(31);
                statement.bindNull(32);
                statement.bindNull(33);
            }
            // speed goes into the intensity column. With a present filter the two position columns
            // are never NULL, so even a null staticFilterObj comes back inside a StaticFilterInfo.
            StaticFilterInfo staticFilterInfo = playPoint.getStaticFilterInfo();
            if (staticFilterInfo != null) {
                String stringifyJson = Converters.jsonToString(staticFilterInfo.staticFilterObj);
                if (stringifyJson == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, stringifyJson);
                }
                statement.bindLong(35, staticFilterInfo.selectedFilterPosition);
                statement.bindLong(36, staticFilterInfo.staticFilterInfoCategoryPosition);
                statement.bindDouble(37, staticFilterInfo.speed);
            } else {
                statement.bindNull(34);
                statement.bindNull(35);
                statement.bindNull(36);
                statement.bindNull(37);
            }
            // The effect JSON goes into effectFilterObj; as with the static filter, a present
            // JsonInfo always reads back as an object because its position columns are bound.
            JsonInfo jsonInfo = playPoint.getEffectFilterInfo();
            if (jsonInfo != null) {
                String stringifyJson = Converters.jsonToString(jsonInfo.json);
                if (stringifyJson == null)
                    statement.bindNull(38);
                else
                    statement.bindString(38, stringifyJson);
                statement.bindLong(39, jsonInfo.selectedEffectPosition);
                statement.bindLong(40, jsonInfo.categoryPosition);
            } else {
                statement.bindNull(38);
                statement.bindNull(39);
                statement.bindNull(40);
            }
            // Transition fields use other column names: interval to duration, selectedIndex to
            // transitionId, selectedCategory to selectedCategoryItem and timestamp to
            // transitionStartTime; selectedItem and transitionObj keep their names.
            PlaybackInfo playbackInfo = playPoint.getTransitionInfo();
            if (playbackInfo != null) {
                statement.bindLong(41, playbackInfo.interval);
                statement.bindLong(42, playbackInfo.selectedIndex);
                statement.bindLong(43, playbackInfo.selectedItem);
                statement.bindLong(44, playbackInfo.selectedCategory);
                statement.bindLong(45, playbackInfo.timestamp);
                String str5 = Converters.jsonToString(playbackInfo.transitionObj);
                if (str5 == null)
                    statement.bindNull(46);
                else
                    statement.bindString(46, str5);
            } else {
                statement.bindNull(41);
                statement.bindNull(42);
                statement.bindNull(43);
                statement.bindNull(44);
                statement.bindNull(45);
                statement.bindNull(46);
            }
            // Video metadata fills the last five columns; getPlayPointsByDraftId restores a
            // VideoInfo unless all five are NULL.
            VideoInfo videoInfo = playPoint.videoInfo;
            if (videoInfo != null) {
                String str6 = uriConverter.uriToString(videoInfo.videoUri);
                if (str6 == null)
                    statement.bindNull(47);
                else
                    statement.bindString(47, str6);
                statement.bindLong(48, videoInfo.videoDuration);
                statement.bindLong(49, videoInfo.videoHeight);
                statement.bindLong(50, videoInfo.videoWidth);
                statement.bindLong(51, videoInfo.videoRotation);
            } else {
                statement.bindNull(47);
                statement.bindNull(48);
                statement.bindNull(49);
                statement.bindNull(50);
                statement.bindNull(51);
            }
        }

        @Override
        public String createQuery() {
            // OR REPLACE makes a clash on a key replace the old row, and nullif sends a
            // playPointId of 0 as NULL so a new row gets a database-assigned key.
            return "INSERT OR REPLACE INTO `PlayPoint` (`playPointId`,`draftCreatorId`,`windowIndex`,`startTime`,`endTime`,`trimStart`,`trimEnd`,`speedRate`,`volume`,`exposureFilterValue`,`contrastFilterValue`,`sharpenFilterValue`,`vignetteFilterValue`,`hueFilterValue`,`videoRatio`,`zoomUnit`,`rotateFlipMatrix`,`canvasRotation`,`trimCategoryType`,`isFadeIn`,`isFadeOut`,`normalizedCoordX`,`normalizedCoordY`,`normalizedCropWidth`,`normalizedCropHeight`,`cropRatio`,`selectedPosition`,`currentlyActiveType`,`gradientColor`,`constantColor`,`drawableSrc`,`blurDownSamplingUnit`,`bgInfoSelectedPosition`,`staticFilterObj`,`selectedFilterPosition`,`staticFilterInfoCategoryPosition`,`intensity`,`effectFilterObj`,`selectedEffectPosition`,`categoryPosition`,`duration`,`transitionId`,`selectedItem`,`selectedCategoryItem`,`transitionStartTime`,`transitionObj`,`videoUri`,`videoDuration`,`videoHeight`,`videoWidth`,`videoRotation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Maps an AudioInfo onto 16 AudioInfo columns, mostly under other names: databaseId to
     * audioInfoId, name to fileName, uri to fileUri, source to audioType, duration to
     * originalDuration, startPosition and endPosition to trimStartTime and trimEndTime,
     * modifiedTime to activationTime, fadeIn and fadeOut to isAudioFadeIn and isAudioFadeOut,
     * loopEnabled to isLoopEnabled, volumeLevel to audioStripY.
     */
    class AudioInfoInsertAdapter extends EntityInsertionAdapter<AudioInfo> {
        AudioInfoInsertAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public void bind(SupportSQLiteStatement statement, AudioInfo audioInfo) {
            statement.bindLong(1, audioInfo.databaseId);
            statement.bindLong(2, audioInfo.trackId);
            // createdTime fills the draftCreatorId column, the one that getAudioInfosByDraftId
            // filters on and reads back into createdTime.
            statement.bindLong(3, audioInfo.createdTime);
            String str1 = audioInfo.name;
            if (str1 == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, str1);
            }
            String str = uriConverter.uriToString(audioInfo.uri);
            if (str == null) {
                statement.bindNull(5);
            } else {
                statement.bindString(5, str);
            }
            // Stored as the enum ordinal and read back through MediaType.values(); source must not
            // be null, and reordering the enum constants would change what stored rows mean.
            statement.bindLong(6, (long) audioInfo.source.ordinal());
            statement.bindLong(7, audioInfo.duration);
            statement.bindLong(8, audioInfo.startPosition);
            statement.bindLong(9, audioInfo.endPosition);
            statement.bindLong(10, audioInfo.modifiedTime);
            statement.bindLong(11, audioInfo.fadeInOutTime);
            statement.bindDouble(12, (double) audioInfo.volume);
            statement.bindLong(13, audioInfo.fadeIn ? 1L : 0L);
            statement.bindLong(14, audioInfo.fadeOut ? 1L : 0L);
            statement.bindLong(15, audioInfo.loopEnabled ? 1L : 0L);
            statement.bindLong(16, (long) audioInfo.volumeLevel);
        }

        @Override
        public String createQuery() {
            // OR REPLACE with nullif on audioInfoId: an id of 0 asks for a new key, while a clash
            // on a key replaces the old row.
            return "INSERT OR REPLACE INTO `AudioInfo` (`audioInfoId`,`trackId`,`draftCreatorId`,`fileName`,`fileUri`,`audioType`,`originalDuration`,`trimStartTime`,`trimEndTime`,`activationTime`,`fadeInOutTime`,`volume`,`isAudioFadeIn`,`isAudioFadeOut`,`isLoopEnabled`,`audioStripY`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Rewrites every column of the DraftItem row whose draftId matches the item; draftId is bound
     * both as a new value and as the WHERE key, so the key never changes.
     */
    class DraftItemUpdateAdapter extends EntityDeletionOrUpdateAdapter<DraftItem> {
        DraftItemUpdateAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        public void bind(SupportSQLiteStatement statement, DraftItem item) {
            statement.bindLong(1, item.draftId);
            String str2 = item.title;
            if (str2 == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, str2);
            }
            statement.bindLong(3, item.durationMs);
            String str = uriConverter.uriToString(item.uri);
            if (str == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, str);
            }
            statement.bindLong(5, item.isPublished ? 1L : 0L);
            statement.bindLong(6, item.isVisible ? 1L : 0L);
            statement.bindLong(7, item.draftId);
        }

        @Override
        public String createQuery() {
            // OR REPLACE: if the new values clash with a unique constraint of another row, that
            // other row is removed and the update goes ahead.
            return "UPDATE OR REPLACE `DraftItem` SET `draftId` = ?,`titleText` = ?,`durationMs` = ?,`firstVideoUri` = ?,`isFocus` = ?,`isPersistent` = ? WHERE `draftId` = ?";
        }
    }

    /**
     * The same database instance goes to each adapter and shared statement, so all of them run on
     * that database's connection and take part in its transactions.
     */
    public DraftDaoImpl(RoomDatabase database) {
        this.database = database;
        this.draftItemInsertAdapter = new DraftItemInsertAdapter(database);
        this.playPointInsertAdapter = new PlayPointInsertAdapter(database);
        this.audioInfoInsertAdapter = new AudioInfoInsertAdapter(database);
        this.canvasInfoInsertAdapter = new CanvasInfoInsertAdapter(database);
        this.draftItemDeleteAdapter = new DraftItemDeleteAdapter(database);
        new EntityDeletionOrUpdateAdapter<PlayPoint>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, PlayPoint playPoint) {
                statement.bindLong(1, playPoint.playPointId);
                statement.bindLong(2, playPoint.draftCreatorId);
                statement.bindLong(3, playPoint.windowIndex);
                statement.bindLong(4, playPoint.startTime / 10000L);
                statement.bindLong(5, playPoint.endTime / 10000L);
                statement.bindLong(6, playPoint.trimStart / 10000L);
                statement.bindLong(7, playPoint.trimEnd / 10000L);
                statement.bindDouble(8, playPoint.speedRate);
                statement.bindDouble(9, playPoint.volume);
                statement.bindLong(10, playPoint.exposureFilterValue);
                statement.bindLong(11, playPoint.contrastFilterValue);
                statement.bindLong(12, playPoint.sharpenFilterValue);
                statement.bindLong(13, playPoint.vignetteFilterValue);
                statement.bindLong(14, playPoint.hueFilterValue);
                statement.bindDouble(15, playPoint.videoRatio);
                statement.bindLong(16, playPoint.zoomUnit);
                String str3 = floatArrayConverter.floatArrayToString(playPoint.rotateFlipMatrix);
                if (str3 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, str3);
                }
                statement.bindLong(18, playPoint.canvasRotation);
                SplitMode splitMode = playPoint.filterType;
                statement.bindLong(19, (splitMode != null) ? splitMode.ordinal() : 3);
                statement.bindLong(20, playPoint.isFadeIn ? 1L : 0L);
                statement.bindLong(21, playPoint.isFadeOut ? 1L : 0L);
                CropInfo cropInfo = playPoint.getCropInfo();
                if (cropInfo != null) {
                    statement.bindDouble(22, cropInfo.normalizedCoordX);
                    statement.bindDouble(23, cropInfo.normalizedCoordY);
                    statement.bindDouble(24, cropInfo.normalizedCropWidth);
                    statement.bindDouble(25, cropInfo.normalizedCropHeight);
                    statement.bindDouble(26, cropInfo.cropRatio);
                    statement.bindLong(27, cropInfo.selectedPosition);
                } else {
                    statement.bindNull(22);
                    statement.bindNull(23);
                    statement.bindNull(24);
                    statement.bindNull(25);
                    statement.bindNull(26);
                    statement.bindNull(27);
                }
                BackgroundInfo backgroundInfo = playPoint.getBackgroundInfo();
                if (backgroundInfo != null) {
                    statement.bindLong(28, ArrayUtils.decrement(backgroundInfo.currentlyActiveType));
                    String str = intArrayConverter.intArrayToString(backgroundInfo.getGradientColor());
                    if (str == null) {
                        statement.bindNull(29);
                    } else {
                        statement.bindString(29, str);
                    }
                    statement.bindLong(30, backgroundInfo.constantColor);
                    String str2 = backgroundInfo.drawableSrc;
                    if (str2 == null) {
                        statement.bindNull(31);
                    } else {
                        statement.bindString(31, str2);
                    }
                    statement.bindLong(32, backgroundInfo.blurDownSamplingUnit);
                    statement.bindLong(33, backgroundInfo.bgInfoSelectedPosition);
                } else {
                    statement.bindNull(28);
                    statement.bindNull(29);
                    statement.bindNull(30);
                    statement.bindNull(31);
                    statement.bindNull(32);
                    statement.bindNull(33);
                }
                StaticFilterInfo staticFilterInfo = playPoint.getStaticFilterInfo();
                if (staticFilterInfo != null) {
                    String stringifyJson = Converters.jsonToString(staticFilterInfo.staticFilterObj);
                    if (stringifyJson == null) {
                        statement.bindNull(34);
                    } else {
                        statement.bindString(34, stringifyJson);
                    }
                    statement.bindLong(35, staticFilterInfo.selectedFilterPosition);
                    statement.bindLong(36, staticFilterInfo.staticFilterInfoCategoryPosition);
                    statement.bindDouble(37, staticFilterInfo.speed);
                } else {
                    statement.bindNull(34);
                    statement.bindNull(35);
                    statement.bindNull(36);
                    statement.bindNull(37);
                }
                JsonInfo jsonInfo = playPoint.getEffectFilterInfo();
                if (jsonInfo != null) {
                    String str = Converters.jsonToString(jsonInfo.json);
                    if (str == null) {
                        statement.bindNull(38);
                    } else {
                        statement.bindString(38, str);
                    }
                    statement.bindLong(39, jsonInfo.selectedEffectPosition);
                    statement.bindLong(40, jsonInfo.categoryPosition);
                } else {
                    statement.bindNull(38);
                    statement.bindNull(39);
                    statement.bindNull(40);
                }
                PlaybackInfo playbackInfo = playPoint.getTransitionInfo();
                if (playbackInfo != null) {
                    statement.bindLong(41, playbackInfo.interval);
                    statement.bindLong(42, playbackInfo.selectedIndex);
                    statement.bindLong(43, playbackInfo.selectedItem);
                    statement.bindLong(44, playbackInfo.selectedCategory);
                    statement.bindLong(45, playbackInfo.timestamp);
                    String str = Converters.jsonToString(playbackInfo.transitionObj);
                    if (str == null) {
                        statement.bindNull(46);
                    } else {
                        statement.bindString(46, str);
                    }
                } else {
                    statement.bindNull(41);
                    statement.bindNull(42);
                    statement.bindNull(43);
                    statement.bindNull(44);
                    statement.bindNull(45);
                    statement.bindNull(46);
                }
                VideoInfo videoInfo = playPoint.videoInfo;
                if (videoInfo != null) {
                    String str = uriConverter.uriToString(videoInfo.videoUri);
                    if (str == null) {
                        statement.bindNull(47);
                    } else {
                        statement.bindString(47, str);
                    }
                    statement.bindLong(48, videoInfo.videoDuration);
                    statement.bindLong(49, videoInfo.videoHeight);
                    statement.bindLong(50, videoInfo.videoWidth);
                    statement.bindLong(51, videoInfo.videoRotation);
                } else {
                    statement.bindNull(47);
                    statement.bindNull(48);
                    statement.bindNull(49);
                    statement.bindNull(50);
                    statement.bindNull(51);
                }
                statement.bindLong(52, playPoint.playPointId);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `PlayPoint` SET `playPointId` = ?,`draftCreatorId` = ?,`windowIndex` = ?,`startTime` = ?,`endTime` = ?,`trimStart` = ?,`trimEnd` = ?,`speedRate` = ?,`volume` = ?,`exposureFilterValue` = ?,`contrastFilterValue` = ?,`sharpenFilterValue` = ?,`vignetteFilterValue` = ?,`hueFilterValue` = ?,`videoRatio` = ?,`zoomUnit` = ?,`rotateFlipMatrix` = ?,`canvasRotation` = ?,`trimCategoryType` = ?,`isFadeIn` = ?,`isFadeOut` = ?,`normalizedCoordX` = ?,`normalizedCoordY` = ?,`normalizedCropWidth` = ?,`normalizedCropHeight` = ?,`cropRatio` = ?,`selectedPosition` = ?,`currentlyActiveType` = ?,`gradientColor` = ?,`constantColor` = ?,`drawableSrc` = ?,`blurDownSamplingUnit` = ?,`bgInfoSelectedPosition` = ?,`staticFilterObj` = ?,`selectedFilterPosition` = ?,`staticFilterInfoCategoryPosition` = ?,`intensity` = ?,`effectFilterObj` = ?,`selectedEffectPosition` = ?,`categoryPosition` = ?,`duration` = ?,`transitionId` = ?,`selectedItem` = ?,`selectedCategoryItem` = ?,`transitionStartTime` = ?,`transitionObj` = ?,`videoUri` = ?,`videoDuration` = ?,`videoHeight` = ?,`videoWidth` = ?,`videoRotation` = ? WHERE `playPointId` = ?";
            }
        };
        this.canvasInfoUpdateAdapter = new CanvasInfoUpdateAdapter(database);
        this.draftItemUpdateAdapter = new DraftItemUpdateAdapter(database);
        this.draftDurationUpdateStatement = new DraftDurationUpdateStatement(database);
        this.deleteCanvasByDraftStatement = new DeleteCanvasByDraftStatement(database);
        this.deletePlayPointsByDraftStatement = new DeletePlayPointsByDraftStatement(database);
        this.deleteAudioByDraftStatement = new DeleteAudioByDraftStatement(database);
        this.deletePlayPointStatement = new DeletePlayPointStatement(database);
        this.deleteAudioInfoStatement = new DeleteAudioInfoStatement(database);
    }

    /**
     * Deletes the AudioInfo row whose audioInfoId is clipId within draft draftId. Parameters are
     * bound before the transaction opens; if no row matches, nothing changes and no error is
     * raised. The statement is released in finally, after endTransaction, so the shared instance
     * can serve the next call.
     */
    @Override
    public void deleteAudioInfo(int draftId, int clipId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteAudioInfoStatement.acquire();
        stmt.bindLong(1, (long) draftId);
        stmt.bindLong(2, (long) clipId);
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAudioInfoStatement.release(stmt);
        }
    }

    /**
     * Removes every AudioInfo row whose draftCreatorId is id, in the same acquire, bind,
     * transaction, release order as deleteAudioInfo; the count of deleted rows is ignored.
     */
    @Override
    public void deleteAudioInfosByDraftId(int id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatement = this.deleteAudioByDraftStatement.acquire();
        supportSQLiteStatement.bindLong(1, id);
        this.database.beginTransaction();
        try {
            supportSQLiteStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return;
        } finally {
            this.database.endTransaction();
            this.deleteAudioByDraftStatement.release(supportSQLiteStatement);
        }
    }

    /**
     * Same pattern for the CanvasInfo rows of draft id; a draft without a canvas leaves the table
     * unchanged.
     */
    @Override
    public void deleteCanvasByDraftId(int id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatement = this.deleteCanvasByDraftStatement.acquire();
        supportSQLiteStatement.bindLong(1, id);
        this.database.beginTransaction();
        try {
            supportSQLiteStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return;
        } finally {
            this.database.endTransaction();
            this.deleteCanvasByDraftStatement.release(supportSQLiteStatement);
        }
    }

    /**
     * The adapter binds only draftItem.draftId, so other fields of the argument do not matter. The
     * SQL names only the DraftItem table; PlayPoint, AudioInfo and CanvasInfo rows for a draft
     * have their own per-draft delete methods here.
     */
    @Override
    public void deleteDraft(DraftItem draftItem) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.draftItemDeleteAdapter.handle(draftItem);
            this.database.setTransactionSuccessful();
            return;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes one PlayPoint row matched on both ids, so a playPointId that belongs to another
     * draft matches nothing.
     */
    @Override
    public void deletePlayPoint(int draftId, int playPointId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatement = this.deletePlayPointStatement.acquire();
        supportSQLiteStatement.bindLong(1, draftId);
        supportSQLiteStatement.bindLong(2, playPointId);
        this.database.beginTransaction();
        try {
            supportSQLiteStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return;
        } finally {
            this.database.endTransaction();
            this.deletePlayPointStatement.release(supportSQLiteStatement);
        }
    }

    /**
     * Deletes every PlayPoint row whose draftCreatorId is id, in its own transaction.
     */
    @Override
    public void deletePlayPointsByDraftId(int id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatement = this.deletePlayPointsByDraftStatement.acquire();
        supportSQLiteStatement.bindLong(1, id);
        this.database.beginTransaction();
        try {
            supportSQLiteStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return;
        } finally {
            this.database.endTransaction();
            this.deletePlayPointsByDraftStatement.release(supportSQLiteStatement);
        }
    }

    /**
     * Reads every DraftItem row; with no ORDER BY, rows come in whatever order SQLite returns.
     * Column positions are resolved once by name before the loop, and getColumnIndexOrThrow throws
     * if a column is missing. The list is presized from the cursor's row count, and an empty table
     * yields an empty list, not null.
     */
    @Override
    public List<DraftItem> getAllDrafts() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DraftItem", 0);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor queryResList = DBUtil.query(this.database, query, false, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(queryResList, "draftId");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(queryResList, "titleText");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(queryResList, "durationMs");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(queryResList, "firstVideoUri");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(queryResList, "isFocus");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(queryResList, "isPersistent");
                ArrayList<DraftItem> arrayList = new ArrayList<>(queryResList.getCount());
                while (queryResList.moveToNext()) {
                    DraftItem item = new DraftItem();
                    item.draftId = queryResList.getInt(columnIndexOrThrow);
                    item.title = queryResList.isNull(columnIndexOrThrow2) ? null : queryResList.getString(columnIndexOrThrow2);
                    item.durationMs = queryResList.getLong(columnIndexOrThrow3);
                    // A NULL firstVideoUri is handed to stringToUri as null.
                    item.uri = this.uriConverter.stringToUri(queryResList.isNull(columnIndexOrThrow4) ? null : queryResList.getString(columnIndexOrThrow4));
                    item.isPublished = (queryResList.getInt(columnIndexOrThrow5) != 0);
                    item.isVisible = (queryResList.getInt(columnIndexOrThrow6) != 0);
                    arrayList.add(item);
                }
                // Success is marked only after every row is mapped; if mapping throws, the inner
                // finally still closes the cursor and releases the query, and the outer finally
                // then ends the transaction without success.
                this.database.setTransactionSuccessful();
                return arrayList;
            } finally {
                queryResList.close();
                query.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Loads the AudioInfo rows whose draftCreatorId column equals draftId, the column the insert
     * adapter fills from createdTime. Columns are resolved by name once, rows come back unsorted,
     * and no match gives an empty list.
     */
    @Override
    public List<AudioInfo> getAudioInfosByDraftId(long draftId) {
        String str;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM AudioInfo WHERE draftCreatorId == ?", 1);
        query.bindLong(1, draftId);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor queryResList = DBUtil.query(this.database, query, false, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(queryResList, "audioInfoId");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(queryResList, "trackId");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(queryResList, "draftCreatorId");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(queryResList, "fileName");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(queryResList, "fileUri");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(queryResList, "audioType");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(queryResList, "originalDuration");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(queryResList, "trimStartTime");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(queryResList, "trimEndTime");
                int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(queryResList, "activationTime");
                int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(queryResList, "fadeInOutTime");
                int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(queryResList, "volume");
                int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(queryResList, "isAudioFadeIn");
                int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(queryResList, "isAudioFadeOut");
                int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(queryResList, "isLoopEnabled");
                int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(queryResList, "audioStripY");
                ArrayList<AudioInfo> arrayList = new ArrayList<>(queryResList.getCount());
                while (queryResList.moveToNext()) {
                    if (queryResList.isNull(columnIndexOrThrow4)) {
                        str = null;
                    } else {
                        str = queryResList.getString(columnIndexOrThrow4);
                    }
                    // The constructor takes the URI, file name, original duration and media type;
                    // audioType must be a valid MediaType ordinal, or values()[...] throws
                    // ArrayIndexOutOfBoundsException.
                    AudioInfo audioInfo = new AudioInfo(this.uriConverter.stringToUri(queryResList.isNull(columnIndexOrThrow5) ? null : queryResList.getString(columnIndexOrThrow5)), str, queryResList.getLong(columnIndexOrThrow7), MediaType.values()[queryResList.getInt(columnIndexOrThrow6)]);
                    audioInfo.databaseId = queryResList.getLong(columnIndexOrThrow);
                    audioInfo.trackId = queryResList.getInt(columnIndexOrThrow2);
                    audioInfo.createdTime = queryResList.getLong(columnIndexOrThrow3);
                    // Trim positions go through setters rather than direct assignment, receiving
                    // the stored values exactly as read.
                    audioInfo.setStartPosition(queryResList.getLong(columnIndexOrThrow8));
                    audioInfo.setEndPosition(queryResList.getLong(columnIndexOrThrow9));
                    audioInfo.modifiedTime = queryResList.getLong(columnIndexOrThrow10);
                    audioInfo.fadeInOutTime = queryResList.getLong(columnIndexOrThrow11);
                    audioInfo.volume = queryResList.getFloat(columnIndexOrThrow12);
                    // z starts true and is cleared only when isLoopEnabled is 0, the same
                    // nonzero-is-true rule as the fade flags.
                    boolean z = true;
                    audioInfo.fadeIn = (queryResList.getInt(columnIndexOrThrow13) != 0);
                    audioInfo.fadeOut = (queryResList.getInt(columnIndexOrThrow14) != 0);
                    if (queryResList.getInt(columnIndexOrThrow15) == 0) {
                        z = false;
                    }
                    audioInfo.loopEnabled = z;
                    audioInfo.volumeLevel = queryResList.getInt(columnIndexOrThrow16);
                    arrayList.add(audioInfo);
                }
                this.database.setTransactionSuccessful();
                return arrayList;
            } finally {
                queryResList.close();
                query.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the canvas of a draft, or null when none exists. Only the first matching row is
     * mapped; any further rows with the same draftCreatorId are ignored, in whatever order SQLite
     * yields them.
     */
    @Override
    public CanvasInfo getCanvasByDraftId(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CanvasInfo WHERE draftCreatorId == ?", 1);
        query.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor queryResList = DBUtil.query(this.database, query, false, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(queryResList, "canvasId");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(queryResList, "draftCreatorId");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(queryResList, "scalingValue");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(queryResList, "cropItemType");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(queryResList, "progressLowerLimit");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(queryResList, "progressUpperLimit");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(queryResList, "freeAspect");
                CanvasInfo canvasInfo = null;
                if (queryResList.moveToFirst()) {
                    CanvasInfo canvasInfo2 = new CanvasInfo();
                    canvasInfo2.canvasId = queryResList.getLong(columnIndexOrThrow);
                    canvasInfo2.draftCreatorId = queryResList.getLong(columnIndexOrThrow2);
                    canvasInfo2.scalingValue = queryResList.getInt(columnIndexOrThrow3);
                    // The stored ordinal is used as an index: a null written as 0 reads back as
                    // the first CanvasRatio constant, and a number outside the enum throws.
                    canvasInfo2.cropItemType = CanvasRatio.values()[queryResList.getInt(columnIndexOrThrow4)];
                    canvasInfo2.progressLowerLimit = queryResList.getInt(columnIndexOrThrow5);
                    canvasInfo2.progressUpperLimit = queryResList.getInt(columnIndexOrThrow6);
                    canvasInfo2.freeAspect = queryResList.getFloat(columnIndexOrThrow7);
                    canvasInfo = canvasInfo2;
                }
                this.database.setTransactionSuccessful();
                return canvasInfo;
            } finally {
                queryResList.close();
                query.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Looks up one draft by draftId and returns null when no row matches; only the first row is
     * mapped.
     */
    @Override
    public DraftItem getDraftItemById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECt * FROM DraftItem WHERE draftId == ?", 1);
        // z holds the isPersistent result; it stays true unless the column is 0.
        boolean z = true;
        query.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor queryResList = DBUtil.query(this.database, query, false, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(queryResList, "draftId");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(queryResList, "titleText");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(queryResList, "durationMs");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(queryResList, "firstVideoUri");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(queryResList, "isFocus");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(queryResList, "isPersistent");
                DraftItem draftItem = null;
                if (queryResList.moveToFirst()) {
                    DraftItem draftItem2 = new DraftItem();
                    draftItem2.draftId = queryResList.getInt(columnIndexOrThrow);
                    draftItem2.title = queryResList.isNull(columnIndexOrThrow2) ? null : queryResList.getString(columnIndexOrThrow2);
                    draftItem2.durationMs = queryResList.getLong(columnIndexOrThrow3);
                    draftItem2.uri = this.uriConverter.stringToUri(queryResList.isNull(columnIndexOrThrow4) ? null : queryResList.getString(columnIndexOrThrow4));
                    draftItem2.isPublished = (queryResList.getInt(columnIndexOrThrow5) != 0);
                    if (queryResList.getInt(columnIndexOrThrow6) == 0) {
                        z = false;
                    }
                    draftItem2.isVisible = z;
                    draftItem = draftItem2;
                }
                this.database.setTransactionSuccessful();
                return draftItem;
            } finally {
                queryResList.close();
                query.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the highest audioInfoId, or 0 when the table is empty; for example ids 3, 9 and 5
     * give 9. Like the other getMax methods it runs without a transaction and releases the cursor
     * and query in finally.
     */
    @Override
    public int getMaxAudioInfoId() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT audioInfoId FROM AudioInfo ORDER BY audioInfoId DESC LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor queryResList = DBUtil.query(this.database, query, false, null);
        try {
            int id = queryResList.moveToFirst() ? queryResList.getInt(0) : 0;
            return id;
        } finally {
            queryResList.close();
            query.release();
        }
    }

    /**
     * Same lookup for canvasId: the largest key, or 0 for an empty CanvasInfo table.
     */
    @Override
    public int getMaxCanvasId() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT canvasId FROM CanvasInfo ORDER BY canvasId DESC LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor queryResList = DBUtil.query(this.database, query, false, null);
        try {
            int id = queryResList.moveToFirst() ? queryResList.getInt(0) : 0;
            return id;
        } finally {
            queryResList.close();
            query.release();
        }
    }

    /**
     * Largest draftId, or 0 when there are no drafts.
     */
    @Override
    public int getMaxDraftId() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT draftId FROM DraftItem ORDER BY draftId DESC LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor queryResList = DBUtil.query(this.database, query, false, null);
        try {
            int id = queryResList.moveToFirst() ? queryResList.getInt(0) : 0;
            return id;
        } finally {
            queryResList.close();
            query.release();
        }
    }

    /**
     * Largest playPointId across all drafts, or 0 when the PlayPoint table is empty.
     */
    @Override
    public int getMaxPlayPointId() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT playPointId FROM PlayPoint ORDER BY playPointId DESC LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor queryResList = DBUtil.query(this.database, query, false, null);
        try {
            int id = queryResList.moveToFirst() ? queryResList.getInt(0) : 0;
            return id;
        } finally {
            queryResList.close();
            query.release();
        }
    }

    /**
     * Rebuilds every PlayPoint of a draft from its 51 columns. For each row it first decides,
     * group by group (crop, background, static filter, effect filter, transition, video), whether
     * to build a nested object, then fills the PlayPoint's own fields and attaches the groups.
     * Rows are not sorted, and no match gives an empty list.
     */
    @Override
    public List<PlayPoint> getPlayPointsByDraftId(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PlayPoint WHERE draftCreatorId == ?", 1);
        query.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor queryResList = DBUtil.query(this.database, query, false, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(queryResList, "playPointId");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(queryResList, "draftCreatorId");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(queryResList, "windowIndex");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(queryResList, "startTime");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(queryResList, "endTime");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(queryResList, "trimStart");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(queryResList, "trimEnd");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(queryResList, "speedRate");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(queryResList, "volume");
                int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(queryResList, "exposureFilterValue");
                int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(queryResList, "contrastFilterValue");
                int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(queryResList, "sharpenFilterValue");
                int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(queryResList, "vignetteFilterValue");
                int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(queryResList, "hueFilterValue");
                int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(queryResList, "videoRatio");
                int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(queryResList, "zoomUnit");
                int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(queryResList, "rotateFlipMatrix");
                int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(queryResList, "canvasRotation");
                int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(queryResList, "trimCategoryType");
                int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(queryResList, "isFadeIn");
                int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(queryResList, "isFadeOut");
                int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(queryResList, "normalizedCoordX");
                int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(queryResList, "normalizedCoordY");
                int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(queryResList, "normalizedCropWidth");
                int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(queryResList, "normalizedCropHeight");
                int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(queryResList, "cropRatio");
                int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(queryResList, "selectedPosition");
                int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(queryResList, "currentlyActiveType");
                int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(queryResList, "gradientColor");
                int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(queryResList, "constantColor");
                int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(queryResList, "drawableSrc");
                int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(queryResList, "blurDownSamplingUnit");
                int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(queryResList, "bgInfoSelectedPosition");
                int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(queryResList, "staticFilterObj");
                int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(queryResList, "selectedFilterPosition");
                int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(queryResList, "staticFilterInfoCategoryPosition");
                int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(queryResList, "intensity");
                int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(queryResList, "effectFilterObj");
                int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(queryResList, "selectedEffectPosition");
                int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(queryResList, "categoryPosition");
                int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(queryResList, "duration");
                int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(queryResList, "transitionId");
                int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(queryResList, "selectedItem");
                int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(queryResList, "selectedCategoryItem");
                int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(queryResList, "transitionStartTime");
                int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(queryResList, "transitionObj");
                int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(queryResList, "videoUri");
                int columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(queryResList, "videoDuration");
                int columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(queryResList, "videoHeight");
                int columnIndexOrThrow50 = CursorUtil.getColumnIndexOrThrow(queryResList, "videoWidth");
                int columnIndexOrThrow51 = CursorUtil.getColumnIndexOrThrow(queryResList, "videoRotation");
                ArrayList<PlayPoint> arrayList = new ArrayList<>(queryResList.getCount());
                while (queryResList.moveToNext()) {
                    CropInfo cropInfo;
                    // A group counts as absent only when every one of its columns is NULL; one
                    // non-NULL column is enough to create the object.
                    if (queryResList.isNull(columnIndexOrThrow22) && queryResList.isNull(columnIndexOrThrow23) && queryResList.isNull(columnIndexOrThrow24) && queryResList.isNull(columnIndexOrThrow25) && queryResList.isNull(columnIndexOrThrow26) && queryResList.isNull(columnIndexOrThrow27)) {
                        cropInfo = null;
                    } else {
                        cropInfo = new CropInfo();
                        cropInfo.normalizedCoordX = queryResList.getFloat(columnIndexOrThrow22);
                        cropInfo.normalizedCoordY = queryResList.getFloat(columnIndexOrThrow23);
                        cropInfo.normalizedCropWidth = queryResList.getFloat(columnIndexOrThrow24);
                        cropInfo.normalizedCropHeight = queryResList.getFloat(columnIndexOrThrow25);
                        cropInfo.cropRatio = queryResList.getFloat(columnIndexOrThrow26);
                        cropInfo.selectedPosition = queryResList.getInt(columnIndexOrThrow27);
                    }
                    BackgroundInfo backgroundInfo;
                    if (queryResList.isNull(columnIndexOrThrow28) && queryResList.isNull(columnIndexOrThrow29) && queryResList.isNull(columnIndexOrThrow30) && queryResList.isNull(columnIndexOrThrow31) && queryResList.isNull(columnIndexOrThrow32) && queryResList.isNull(columnIndexOrThrow33)) {
                        backgroundInfo = null;
                    } else {
                        backgroundInfo = new BackgroundInfo();
                        // Indexes the array from ArrayUtils.copyPrefix(6) with the stored number,
                        // the counterpart of ArrayUtils.decrement on write; an index outside that
                        // array throws.
                        backgroundInfo.currentlyActiveType = ArrayUtils.copyPrefix(6)[queryResList.getInt(columnIndexOrThrow28)];
                        String gradientColor = queryResList.isNull(columnIndexOrThrow29) ? null : queryResList.getString(columnIndexOrThrow29);
                        // Gradient colors are stored as comma-separated integers
                        int[] gradientColors;
                        // For example "10,-20,30" becomes {10, -20, 30}, while NULL or an empty
                        // string gives an empty array, never null; a part that is not a plain
                        // integer, such as " 20" with a space, makes Integer.parseInt throw
                        // NumberFormatException.
                        if (gradientColor != null && !gradientColor.isEmpty()) {
                            String[] parts = gradientColor.split(",");
                            gradientColors = new int[parts.length];
                            for (int index = 0; index < parts.length; index++) {
                                gradientColors[index] = Integer.parseInt(parts[index]);
                            }
                        } else {
                            gradientColors = new int[0];
                        }
                        backgroundInfo.gradientColor = gradientColors;
                        backgroundInfo.constantColor = queryResList.getInt(columnIndexOrThrow30);
                        backgroundInfo.drawableSrc = queryResList.isNull(columnIndexOrThrow31) ? null : queryResList.getString(columnIndexOrThrow31);
                        backgroundInfo.blurDownSamplingUnit = queryResList.getInt(columnIndexOrThrow32);
                        backgroundInfo.bgInfoSelectedPosition = queryResList.getInt(columnIndexOrThrow33);
                    }
                    StaticFilterInfo staticFilterInfo;
                    // Four columns decide the static filter; the JSON text, which may be NULL, is
                    // turned back into an object by Converters.stringToJson.
                    if (queryResList.isNull(columnIndexOrThrow34) && queryResList.isNull(columnIndexOrThrow35) && queryResList.isNull(columnIndexOrThrow36) && queryResList.isNull(columnIndexOrThrow37)) {
                        staticFilterInfo = null;
                    } else {
                        staticFilterInfo = new StaticFilterInfo();
                        staticFilterInfo.staticFilterObj = Converters.stringToJson(queryResList.isNull(columnIndexOrThrow34) ? null : queryResList.getString(columnIndexOrThrow34));
                        staticFilterInfo.selectedFilterPosition = queryResList.getInt(columnIndexOrThrow35);
                        staticFilterInfo.staticFilterInfoCategoryPosition = queryResList.getInt(columnIndexOrThrow36);
                        staticFilterInfo.speed = queryResList.getFloat(columnIndexOrThrow37);
                    }
                    JsonInfo effectFilterInfo2;
                    // Three columns decide the effect filter; its JSON is restored the same way.
                    if (queryResList.isNull(columnIndexOrThrow38) && queryResList.isNull(columnIndexOrThrow39) && queryResList.isNull(columnIndexOrThrow40)) {
                        effectFilterInfo2 = null;
                    } else {
                        effectFilterInfo2 = new JsonInfo();
                        effectFilterInfo2.json = Converters.stringToJson(queryResList.isNull(columnIndexOrThrow38) ? null : queryResList.getString(columnIndexOrThrow38));
                        effectFilterInfo2.selectedEffectPosition = queryResList.getInt(columnIndexOrThrow39);
                        effectFilterInfo2.categoryPosition = queryResList.getInt(columnIndexOrThrow40);
                    }
                    PlaybackInfo playbackInfo;
                    // Six transition columns, mapped back in reverse of the insert: duration to
                    // interval, transitionId to selectedIndex, selectedCategoryItem to
                    // selectedCategory, transitionStartTime to timestamp.
                    if (queryResList.isNull(columnIndexOrThrow41) && queryResList.isNull(columnIndexOrThrow42) && queryResList.isNull(columnIndexOrThrow43) && queryResList.isNull(columnIndexOrThrow44) && queryResList.isNull(columnIndexOrThrow45) && queryResList.isNull(columnIndexOrThrow46)) {
                        playbackInfo = null;
                    } else {
                        playbackInfo = new PlaybackInfo();
                        playbackInfo.interval = queryResList.getLong(columnIndexOrThrow41);
                        playbackInfo.selectedIndex = queryResList.getInt(columnIndexOrThrow42);
                        playbackInfo.selectedItem = queryResList.getInt(columnIndexOrThrow43);
                        playbackInfo.selectedCategory = queryResList.getInt(columnIndexOrThrow44);
                        playbackInfo.timestamp = queryResList.getLong(columnIndexOrThrow45);
                        playbackInfo.transitionObj = Converters.stringToJson(queryResList.isNull(columnIndexOrThrow46) ? null : queryResList.getString(columnIndexOrThrow46));
                    }
                    VideoInfo videoInfo;
                    // Five video columns; the URI text goes through uriConverter like the draft
                    // URI.
                    if (queryResList.isNull(columnIndexOrThrow47) && queryResList.isNull(columnIndexOrThrow48) && queryResList.isNull(columnIndexOrThrow49) && queryResList.isNull(columnIndexOrThrow50) && queryResList.isNull(columnIndexOrThrow51)) {
                        videoInfo = null;
                    } else {
                        videoInfo = new VideoInfo();
                        videoInfo.videoUri = this.uriConverter.stringToUri(queryResList.isNull(columnIndexOrThrow47) ? null : queryResList.getString(columnIndexOrThrow47));
                        videoInfo.videoDuration = queryResList.getLong(columnIndexOrThrow48);
                        videoInfo.videoHeight = queryResList.getInt(columnIndexOrThrow49);
                        videoInfo.videoWidth = queryResList.getInt(columnIndexOrThrow50);
                        videoInfo.videoRotation = queryResList.getInt(columnIndexOrThrow51);
                    }
                    PlayPoint playPoint = new PlayPoint();
                    playPoint.playPointId = queryResList.getLong(columnIndexOrThrow);
                    playPoint.draftCreatorId = queryResList.getLong(columnIndexOrThrow2);
                    playPoint.windowIndex = queryResList.getInt(columnIndexOrThrow3);
                    // Stored times reach the setters exactly as stored, so a row written with an
                    // endTime of 125000 passes 12 here.
                    playPoint.setStartTime(queryResList.getLong(columnIndexOrThrow4));
                    playPoint.setEndTime(queryResList.getLong(columnIndexOrThrow5));
                    playPoint.setTrimStart(queryResList.getLong(columnIndexOrThrow6));
                    playPoint.setTrimEnd(queryResList.getLong(columnIndexOrThrow7));
                    playPoint.setSpeedRate(queryResList.getFloat(columnIndexOrThrow8));
                    playPoint.volume = queryResList.getFloat(columnIndexOrThrow9);
                    playPoint.exposureFilterValue = queryResList.getInt(columnIndexOrThrow10);
                    playPoint.contrastFilterValue = queryResList.getInt(columnIndexOrThrow11);
                    playPoint.sharpenFilterValue = queryResList.getInt(columnIndexOrThrow12);
                    playPoint.vignetteFilterValue = queryResList.getInt(columnIndexOrThrow13);
                    playPoint.hueFilterValue = queryResList.getInt(columnIndexOrThrow14);
                    playPoint.videoRatio = queryResList.getFloat(columnIndexOrThrow15);
                    playPoint.zoomUnit = queryResList.getInt(columnIndexOrThrow16);
                    String rotateFlipMatrix = queryResList.isNull(columnIndexOrThrow17) ? null : queryResList.getString(columnIndexOrThrow17);
                    // The matrix is stored as comma-separated float values
                    float[] rotateFlipValues;
                    // For example "1.0,0.0,0.0,1.0" gives a four-element array; NULL or empty text
                    // gives an empty array, and an unparsable part makes Float.parseFloat throw
                    // NumberFormatException.
                    if (rotateFlipMatrix != null && !rotateFlipMatrix.isEmpty()) {
                        String[] parts = rotateFlipMatrix.split(",");
                        rotateFlipValues = new float[parts.length];
                        for (int index = 0; index < parts.length; index++) {
                            rotateFlipValues[index] = Float.parseFloat(parts[index]);
                        }
                    } else {
                        rotateFlipValues = new float[0];
                    }
                    playPoint.rotateFlipMatrix = rotateFlipValues;
                    playPoint.canvasRotation = queryResList.getInt(columnIndexOrThrow18);
                    // Any stored number outside SplitMode's range throws here, so the value
                    // written for a null filterType must remain a valid ordinal.
                    playPoint.filterType = SplitMode.values()[queryResList.getInt(columnIndexOrThrow19)];
                    playPoint.isFadeIn = (queryResList.getInt(columnIndexOrThrow20) != 0);
                    playPoint.isFadeOut = (queryResList.getInt(columnIndexOrThrow21) != 0);
                    // Groups found absent above stay null on the PlayPoint.
                    playPoint.cropInfo = cropInfo;
                    playPoint.backgroundInfo = backgroundInfo;
                    playPoint.staticFilterInfo = staticFilterInfo;
                    playPoint.effectFilterInfo = effectFilterInfo2;
                    playPoint.transitionInfo = playbackInfo;
                    playPoint.videoInfo = videoInfo;
                    arrayList.add(playPoint);
                }
                this.database.setTransactionSuccessful();
                return arrayList;
            } finally {
                queryResList.close();
                query.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts or replaces a canvas and returns the rowid from insertAndReturnId, boxed as Long;
     * with an input canvasId of 0 this is the newly assigned id.
     */
    @Override
    public Long insertCanvas(CanvasInfo canvasInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Long longValue = Long.valueOf(this.canvasInfoInsertAdapter.insertAndReturnId(canvasInfo));
            this.database.setTransactionSuccessful();
            return longValue;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts a new draft and returns its rowid. Because the SQL uses OR ABORT, an existing
     * draftId makes the insert throw; the transaction then ends without success, so nothing is
     * written.
     */
    @Override
    public long insertDraft(DraftItem draftItem) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long value = this.draftItemInsertAdapter.insertAndReturnId(draftItem);
            this.database.setTransactionSuccessful();
            return value;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts all PlayPoints in one transaction and returns their rowids in list order; an
     * exception on any item rolls back every insert of this call, and an empty list yields an
     * empty id list.
     */
    @Override
    public List<Long> insertPlayPoints(List<PlayPoint> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> valueList = this.playPointInsertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return valueList;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same as insertPlayPoints for AudioInfo: one transaction, ids in input order, replacement on
     * a key clash.
     */
    @Override
    public List<Long> insertAudioInfos(List<AudioInfo> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> valueList = this.audioInfoInsertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return valueList;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Rewrites the canvas row with the same canvasId and returns the number of rows changed, 0
     * when none has that id.
     */
    @Override
    public int updateCanvas(CanvasInfo canvasInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int h = this.canvasInfoUpdateAdapter.handle(canvasInfo);
            this.database.setTransactionSuccessful();
            return h;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Rewrites the draft row matching draftId and returns the count of changed rows, 0 when no
     * draft has that id.
     */
    @Override
    public int updateDraft(DraftItem draftItem) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int h = this.draftItemUpdateAdapter.handle(draftItem);
            this.database.setTransactionSuccessful();
            return h;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Changes only durationMs and firstVideoUri of one draft, leaving title and flags untouched.
     * Parameters are bound in statement order (duration, URI text or NULL, then draftId) before
     * the transaction starts, and the returned count is 0 when draftId matches no row.
     */
    @Override
    public int updateDraftDurationAndUri(long durationMs, Uri firstVideoUri, long draftId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatement = this.draftDurationUpdateStatement.acquire();
        supportSQLiteStatement.bindLong(1, durationMs);
        String str = this.uriConverter.uriToString(firstVideoUri);
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        supportSQLiteStatement.bindLong(3, draftId);
        this.database.beginTransaction();
        try {
            int i = supportSQLiteStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return i;
        } finally {
            this.database.endTransaction();
            this.draftDurationUpdateStatement.release(supportSQLiteStatement);
        }
    }
}
