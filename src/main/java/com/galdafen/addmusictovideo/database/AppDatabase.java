/*
 * Room database that stores drafts, play points, canvas info, audio info and imported music, and
 * exposes two DAOs. getInstance builds it once, lazily, under the class lock, using the
 * application context, and returns the same object on every later call.
 */
package com.galdafen.addmusictovideo.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.draft.DraftItem;
import app.draft.db.DraftDao;
import app.draft.db.PlayPoint;
import app.data.Converters;
import app.data.IntArrayConverters;
import app.data.music.ImportedMusic;
import app.data.music.ImportedMusicDao;
import app.model.AudioInfo;
import app.model.CanvasInfo;

@TypeConverters({Converters.class, Converters.class, IntArrayConverters.class, Converters.class,
        IntArrayConverters.class, IntArrayConverters.class, Converters.class, Converters.class})
@Database(entities = {DraftItem.class, PlayPoint.class, CanvasInfo.class, AudioInfo.class, ImportedMusic.class}, version = 1, exportSchema = true)
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    // Synchronized so that concurrent first calls build only one database.
    public static synchronized AppDatabase getInstance(Context context) {
        if(instance == null) {
            // The application context keeps the singleton from holding on to an activity.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "add_music_to_video_db")
                    .build();
        }
        return instance;
    }

    // Room generates the implementations of these abstract DAO getters.
    public abstract DraftDao getDao();
    public abstract ImportedMusicDao getBoundDao();
}
