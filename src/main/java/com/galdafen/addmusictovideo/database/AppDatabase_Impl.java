/*
 * Defines the SQLite schema for five tables, checks an existing database against it, and hands out
 * the two data-access objects that run queries on it. createOpenHelper wraps a RoomOpenHelper
 * delegate whose callbacks create or drop the tables, validate each one column by column, and
 * record the opened connection before change tracking starts. The invalidation tracker watches the
 * same five table names, clearAllTables empties them in one transaction, and the two DAO getters
 * build each DAO once on first use and share it across threads. The table lists in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables
 * must stay in step whenever a table is added or renamed.
 */
package com.galdafen.addmusictovideo.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.data.music.ImportedMusicDao;
import app.data.music.ImportedMusicDaoImpl;

import app.draft.db.DraftDao;
import app.draft.db.DraftDaoImpl;

@SuppressWarnings("deprecation")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DraftDao, null until getDao first runs; volatile so a thread reading it outside the
   * lock in getDao sees the object only after its construction is complete.
   */
  @SuppressWarnings("FieldCanBeLocal")
  public volatile DraftDaoImpl draftDao;

  /**
   * Cached ImportedMusicDao, filled lazily by getBoundDao under the same lock and volatile for the
   * same reason as draftDao.
   */
  @SuppressWarnings("FieldCanBeLocal")
  public volatile ImportedMusicDaoImpl audioDao;

  /**
   * Called by the Room base class to build the open helper; the returned helper routes create,
   * open, migrate and validate events for the database file to the delegate below.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument 1 is the schema version; RoomOpenHelper compares the strings passed
    // after the delegate with the value stored in room_master_table, and the first one is the same
    // string createAllTables writes, so a freshly created file passes that check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // IF NOT EXISTS on every statement means that running this against a file that already has a
      // table leaves that table and its rows untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Draft header row; SQLite assigns draftId through AUTOINCREMENT, every NOT NULL column
        // needs a value on each insert, and only the TEXT columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DraftItem` (`draftId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `titleText` TEXT, `durationMs` INTEGER NOT NULL, `firstVideoUri` TEXT, `isFocus` INTEGER NOT NULL, `isPersistent` INTEGER NOT NULL)");
        // Per-clip row: draftCreatorId holds a draft id by value only, since no foreign key is
        // declared, so removing a DraftItem row leaves its PlayPoint rows in place unless they are
        // deleted separately.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlayPoint` (`playPointId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `draftCreatorId` INTEGER NOT NULL, `windowIndex` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `trimStart` INTEGER NOT NULL, `trimEnd` INTEGER NOT NULL, `speedRate` REAL NOT NULL, `volume` REAL NOT NULL, `exposureFilterValue` INTEGER NOT NULL, `contrastFilterValue` INTEGER NOT NULL, `sharpenFilterValue` INTEGER NOT NULL, `vignetteFilterValue` INTEGER NOT NULL, `hueFilterValue` INTEGER NOT NULL, `videoRatio` REAL NOT NULL, `zoomUnit` INTEGER NOT NULL, `rotateFlipMatrix` TEXT, `canvasRotation` INTEGER NOT NULL, `trimCategoryType` INTEGER, `isFadeIn` INTEGER NOT NULL, `isFadeOut` INTEGER NOT NULL, `normalizedCoordX` REAL, `normalizedCoordY` REAL, `normalizedCropWidth` REAL, `normalizedCropHeight` REAL, `cropRatio` REAL, `selectedPosition` INTEGER, `currentlyActiveType` INTEGER, `gradientColor` TEXT, `constantColor` INTEGER, `drawableSrc` TEXT, `blurDownSamplingUnit` INTEGER, `bgInfoSelectedPosition` INTEGER, `staticFilterObj` TEXT, `selectedFilterPosition` INTEGER, `staticFilterInfoCategoryPosition` INTEGER, `intensity` REAL, `effectFilterObj` TEXT, `selectedEffectPosition` INTEGER, `categoryPosition` INTEGER, `duration` INTEGER, `transitionId` INTEGER, `selectedItem` INTEGER, `selectedCategoryItem` INTEGER, `transitionStartTime` INTEGER, `transitionObj` TEXT, `videoUri` TEXT, `videoDuration` INTEGER, `videoHeight` INTEGER, `videoWidth` INTEGER, `videoRotation` INTEGER)");
        // CanvasInfo here and AudioInfo below tie to a draft the same way, through draftCreatorId
        // with no foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CanvasInfo` (`canvasId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `draftCreatorId` INTEGER NOT NULL, `scalingValue` INTEGER NOT NULL, `cropItemType` INTEGER, `progressLowerLimit` INTEGER NOT NULL, `progressUpperLimit` INTEGER NOT NULL, `freeAspect` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AudioInfo` (`audioInfoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackId` INTEGER NOT NULL, `draftCreatorId` INTEGER NOT NULL, `fileName` TEXT, `fileUri` TEXT, `audioType` INTEGER, `originalDuration` INTEGER NOT NULL, `trimStartTime` INTEGER NOT NULL, `trimEndTime` INTEGER NOT NULL, `activationTime` INTEGER NOT NULL, `fadeInOutTime` INTEGER NOT NULL, `volume` REAL NOT NULL, `isAudioFadeIn` INTEGER NOT NULL, `isAudioFadeOut` INTEGER NOT NULL, `isLoopEnabled` INTEGER NOT NULL, `audioStripY` INTEGER NOT NULL)");
        // ImportedMusic keys its rows with its own autoincrement column named draftId, which
        // counts independently of DraftItem's draftId values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImportedMusic` (`draftId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `srcName` TEXT, `srcUri` TEXT, `srcPath` TEXT, `durationMs` INTEGER NOT NULL, `trimStartMs` INTEGER NOT NULL, `trimEndMs` INTEGER NOT NULL)");
        // This table holds a marker row that RoomOpenHelper reads on later opens to confirm the
        // file was created for this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under this fixed id even when a row with that id
        // already exists.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3fd9f91fd94352ff246a9ace4cf0b38c')");
      }

      // Drops all five tables and then tells each registered callback about the destructive
      // migration; RoomOpenHelper follows this with createAllTables, so the file ends up with the
      // current schema and no rows.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DraftItem`");
        _db.execSQL("DROP TABLE IF EXISTS `PlayPoint`");
        _db.execSQL("DROP TABLE IF EXISTS `CanvasInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `AudioInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `ImportedMusic`");
        // mCallbacks is null when no callbacks were registered, so this loop and the ones below
        // are skipped in that case; index iteration runs the callbacks in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand new file and only forwards the event to registered
      // callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection in the base class first, so the tracker setup and the
        // callbacks below can use it.
        mDatabase = _db;
        // Change tracking is set up before user callbacks run, so the tracker is ready when those
        // callbacks issue queries.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes full-text-search sync triggers before migration steps run on the open file.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs to happen after migrations for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the opened file against the expected schema one table at a time, in the order
      // DraftItem, PlayPoint, CanvasInfo, AudioInfo, ImportedMusic, and returns on the first
      // mismatch; RoomOpenHelper treats a false result as a failure and reports its message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 6 matches the six columns put below.
        final HashMap<String, TableInfo.Column> _columnsDraftItem = new HashMap<String, TableInfo.Column>(6);
        // Column arguments are name, declared type, NOT NULL flag, position in the primary key and
        // default value; for draftId that gives INTEGER, not null, key position 1 and no default,
        // while every other column gets key position 0.
        _columnsDraftItem.put("draftId", new TableInfo.Column("draftId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftItem.put("titleText", new TableInfo.Column("titleText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftItem.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftItem.put("firstVideoUri", new TableInfo.Column("firstVideoUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftItem.put("isFocus", new TableInfo.Column("isFocus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftItem.put("isPersistent", new TableInfo.Column("isPersistent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets: this table declares no foreign keys and no indices, so a foreign key found
        // on disk would make the comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraftItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDraftItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDraftItem = new TableInfo("DraftItem", _columnsDraftItem, _foreignKeysDraftItem, _indicesDraftItem);
        // Reads the table's actual columns, keys and indices from the open database.
        final TableInfo _existingDraftItem = TableInfo.read(_db, "DraftItem");
        // A mismatch returns a message holding both the expected and the found layout, so the
        // differing column can be spotted by reading them side by side.
        if (! _infoDraftItem.equals(_existingDraftItem)) {
          return new RoomOpenHelper.ValidationResult(false, "DraftItem(com.galdafen.addmusictovideo.entities.LandingPageDraft.DraftItem).\n"
                  + " Expected:\n" + _infoDraftItem + "\n"
                  + " Found:\n" + _existingDraftItem);
        }
        // PlayPoint is checked the same way with 51 columns; only playPointId is a key column, and
        // rotateFlipMatrix plus every column from trimCategoryType on, except isFadeIn and
        // isFadeOut, is nullable.
        final HashMap<String, TableInfo.Column> _columnsPlayPoint = new HashMap<String, TableInfo.Column>(51);
        _columnsPlayPoint.put("playPointId", new TableInfo.Column("playPointId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("draftCreatorId", new TableInfo.Column("draftCreatorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("windowIndex", new TableInfo.Column("windowIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("trimStart", new TableInfo.Column("trimStart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("trimEnd", new TableInfo.Column("trimEnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("speedRate", new TableInfo.Column("speedRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("volume", new TableInfo.Column("volume", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("exposureFilterValue", new TableInfo.Column("exposureFilterValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("contrastFilterValue", new TableInfo.Column("contrastFilterValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("sharpenFilterValue", new TableInfo.Column("sharpenFilterValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("vignetteFilterValue", new TableInfo.Column("vignetteFilterValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("hueFilterValue", new TableInfo.Column("hueFilterValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("videoRatio", new TableInfo.Column("videoRatio", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("zoomUnit", new TableInfo.Column("zoomUnit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("rotateFlipMatrix", new TableInfo.Column("rotateFlipMatrix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("canvasRotation", new TableInfo.Column("canvasRotation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("trimCategoryType", new TableInfo.Column("trimCategoryType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("isFadeIn", new TableInfo.Column("isFadeIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("isFadeOut", new TableInfo.Column("isFadeOut", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("normalizedCoordX", new TableInfo.Column("normalizedCoordX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("normalizedCoordY", new TableInfo.Column("normalizedCoordY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("normalizedCropWidth", new TableInfo.Column("normalizedCropWidth", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("normalizedCropHeight", new TableInfo.Column("normalizedCropHeight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("cropRatio", new TableInfo.Column("cropRatio", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("selectedPosition", new TableInfo.Column("selectedPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("currentlyActiveType", new TableInfo.Column("currentlyActiveType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("gradientColor", new TableInfo.Column("gradientColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("constantColor", new TableInfo.Column("constantColor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("drawableSrc", new TableInfo.Column("drawableSrc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("blurDownSamplingUnit", new TableInfo.Column("blurDownSamplingUnit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("bgInfoSelectedPosition", new TableInfo.Column("bgInfoSelectedPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("staticFilterObj", new TableInfo.Column("staticFilterObj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("selectedFilterPosition", new TableInfo.Column("selectedFilterPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("staticFilterInfoCategoryPosition", new TableInfo.Column("staticFilterInfoCategoryPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("intensity", new TableInfo.Column("intensity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("effectFilterObj", new TableInfo.Column("effectFilterObj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("selectedEffectPosition", new TableInfo.Column("selectedEffectPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("categoryPosition", new TableInfo.Column("categoryPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("transitionId", new TableInfo.Column("transitionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("selectedItem", new TableInfo.Column("selectedItem", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("selectedCategoryItem", new TableInfo.Column("selectedCategoryItem", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("transitionStartTime", new TableInfo.Column("transitionStartTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("transitionObj", new TableInfo.Column("transitionObj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("videoUri", new TableInfo.Column("videoUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("videoDuration", new TableInfo.Column("videoDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("videoHeight", new TableInfo.Column("videoHeight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("videoWidth", new TableInfo.Column("videoWidth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayPoint.put("videoRotation", new TableInfo.Column("videoRotation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayPoint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayPoint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayPoint = new TableInfo("PlayPoint", _columnsPlayPoint, _foreignKeysPlayPoint, _indicesPlayPoint);
        final TableInfo _existingPlayPoint = TableInfo.read(_db, "PlayPoint");
        if (! _infoPlayPoint.equals(_existingPlayPoint)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayPoint(com.galdafen.addmusictovideo.entities.playpoints.PlayPoint).\n"
                  + " Expected:\n" + _infoPlayPoint + "\n"
                  + " Found:\n" + _existingPlayPoint);
        }
        // CanvasInfo has seven columns, and cropItemType is the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsCanvasInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsCanvasInfo.put("canvasId", new TableInfo.Column("canvasId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCanvasInfo.put("draftCreatorId", new TableInfo.Column("draftCreatorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCanvasInfo.put("scalingValue", new TableInfo.Column("scalingValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCanvasInfo.put("cropItemType", new TableInfo.Column("cropItemType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCanvasInfo.put("progressLowerLimit", new TableInfo.Column("progressLowerLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCanvasInfo.put("progressUpperLimit", new TableInfo.Column("progressUpperLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCanvasInfo.put("freeAspect", new TableInfo.Column("freeAspect", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCanvasInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCanvasInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCanvasInfo = new TableInfo("CanvasInfo", _columnsCanvasInfo, _foreignKeysCanvasInfo, _indicesCanvasInfo);
        final TableInfo _existingCanvasInfo = TableInfo.read(_db, "CanvasInfo");
        if (! _infoCanvasInfo.equals(_existingCanvasInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "CanvasInfo(com.galdafen.addmusictovideo.entities.CanvasInfo).\n"
                  + " Expected:\n" + _infoCanvasInfo + "\n"
                  + " Found:\n" + _existingCanvasInfo);
        }
        // AudioInfo has 16 columns; fileName, fileUri and audioType are the only nullable ones.
        final HashMap<String, TableInfo.Column> _columnsAudioInfo = new HashMap<String, TableInfo.Column>(16);
        _columnsAudioInfo.put("audioInfoId", new TableInfo.Column("audioInfoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("draftCreatorId", new TableInfo.Column("draftCreatorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("fileUri", new TableInfo.Column("fileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("audioType", new TableInfo.Column("audioType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("originalDuration", new TableInfo.Column("originalDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("trimStartTime", new TableInfo.Column("trimStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("trimEndTime", new TableInfo.Column("trimEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("activationTime", new TableInfo.Column("activationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("fadeInOutTime", new TableInfo.Column("fadeInOutTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("volume", new TableInfo.Column("volume", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("isAudioFadeIn", new TableInfo.Column("isAudioFadeIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("isAudioFadeOut", new TableInfo.Column("isAudioFadeOut", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("isLoopEnabled", new TableInfo.Column("isLoopEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInfo.put("audioStripY", new TableInfo.Column("audioStripY", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioInfo = new TableInfo("AudioInfo", _columnsAudioInfo, _foreignKeysAudioInfo, _indicesAudioInfo);
        final TableInfo _existingAudioInfo = TableInfo.read(_db, "AudioInfo");
        if (! _infoAudioInfo.equals(_existingAudioInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "AudioInfo(com.galdafen.addmusictovideo.entities.AudioInfoCompanion).\n"
                  + " Expected:\n" + _infoAudioInfo + "\n"
                  + " Found:\n" + _existingAudioInfo);
        }
        // ImportedMusic has seven columns; srcName, srcUri and srcPath are the only nullable ones.
        final HashMap<String, TableInfo.Column> _columnsImportedMusic = new HashMap<String, TableInfo.Column>(7);
        _columnsImportedMusic.put("draftId", new TableInfo.Column("draftId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedMusic.put("srcName", new TableInfo.Column("srcName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedMusic.put("srcUri", new TableInfo.Column("srcUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedMusic.put("srcPath", new TableInfo.Column("srcPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedMusic.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedMusic.put("trimStartMs", new TableInfo.Column("trimStartMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedMusic.put("trimEndMs", new TableInfo.Column("trimEndMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImportedMusic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImportedMusic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImportedMusic = new TableInfo("ImportedMusic", _columnsImportedMusic, _foreignKeysImportedMusic, _indicesImportedMusic);
        final TableInfo _existingImportedMusic = TableInfo.read(_db, "ImportedMusic");
        if (! _infoImportedMusic.equals(_existingImportedMusic)) {
          return new RoomOpenHelper.ValidationResult(false, "ImportedMusic(com.galdafen.addmusictovideo.entities.importedmusic.ImportedMusic).\n"
                  + " Expected:\n" + _infoImportedMusic + "\n"
                  + " Found:\n" + _existingImportedMusic);
        }
        // Reached only when all five tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3fd9f91fd94352ff246a9ace4cf0b38c", "cb3d5c326cbf136eec3adeedf2008022");
    // Builds the helper configuration from the context and database file name of the given
    // configuration, attached to the callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied through the configuration decides which SQLite implementation backs the
    // returned helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes notify observers; no full-text-search shadow tables and no views
   * are declared, so both maps are empty.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can only watch names in this list, so it must name the same tables that
    // createAllTables creates.
    return new InvalidationTracker(this, shadowTablesMap, _viewTables, "DraftItem","PlayPoint","CanvasInfo","AudioInfo","ImportedMusic");
  }

  /**
   * Deletes every row in all five tables but keeps the tables themselves.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries, since the deletes, checkpoint and VACUUM below block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five deletes share one transaction, so either every table is emptied or, if any delete
      // fails, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DraftItem`");
      _db.execSQL("DELETE FROM `PlayPoint`");
      _db.execSQL("DELETE FROM `CanvasInfo`");
      _db.execSQL("DELETE FROM `AudioInfo`");
      _db.execSQL("DELETE FROM `ImportedMusic`");
      // Without this mark, endTransaction rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, so a failure still ends the transaction before
      // the exception propagates.
      super.endTransaction();
      // A full WAL checkpoint writes the committed changes back into the main file; the cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open on this connection, such as when clearAllTables is called from inside another
      // transaction; otherwise it rebuilds the file to release the freed space.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Neither DAO needs a type converter, so each maps to an empty list; Room uses this map to check
   * that the converters a DAO requires were supplied.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DraftDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ImportedMusicDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * Returns the single DraftDaoImpl for this database, creating it on the first call.
   */
  @Override
  public DraftDao getDao() {
    // Fast path with no locking once the field is set.
    if (draftDao != null) {
      return draftDao;
    } else {
      synchronized(this) {
        // The second check inside the lock stops two threads that both saw null from building two
        // instances.
        if(draftDao == null) {
          draftDao = new DraftDaoImpl(this);
        }
        return draftDao;
      }
    }
  }

  /**
   * Same once-only creation as getDao, for the ImportedMusicDao held in audioDao; both getters
   * lock on this same object, so the two DAOs are never created concurrently.
   */
  @Override
  public ImportedMusicDao getBoundDao() {
    if (audioDao != null) {
      return audioDao;
    } else {
      synchronized(this) {
        if(audioDao == null) {
          audioDao = new ImportedMusicDaoImpl(this);
        }
        return audioDao;
      }
    }
  }
}
