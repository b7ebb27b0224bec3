/*
 * Adapts one untyped source object to three interfaces, and each method casts source to the type
 * it needs. apply fills a Map of id to metadata sets from cursor rows, parseSettings hands a
 * ByteArrayPool to a settings parser chosen by version, and get wraps a ValueProvider. Only the
 * method that matches what the constructor was given can run without a cast failure.
 */
package app.draft;

import android.database.Cursor;
import android.util.SparseArray;

import app.core.AppUtils;
import app.snapshot.DefaultSnapshot;

import com.google.android.datatransport.Encoding;

import component.ProvidedComponent;

import eventstore.EventStore;

import pool.ByteArrayPool;

import provider.Providers;
import provider.ValueProvider;
import provider.WrappedProvider;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import util.KotlinUtils;

public final class DraftDataAdapter implements EventStore.CursorFunction, ValueProvider {
    public Object source;

    public DraftDataAdapter(Object obj) {
        this.source = obj;
    }

    public DraftDataAdapter() {
        this.source = new SparseArray<>();
    }

    /**
     * Groups rows by the long in column 0 and adds the pair from columns 1 and 2 to that id's set.
     * A set is created the first time an id appears. Always returns null.
     */
    @Override
    public Object apply(Object obj) {
        Map map = (Map) source;
        Cursor cursor = (Cursor) obj;
        Encoding encoding = EventStore.encoding;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set set = (Set) map.get(id);
            if (set == null) {
                set = new HashSet<>();
                map.put(id, set);
            }
            set.add(new EventStore.MetadataEntry(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    public DefaultSnapshot parseSettings(JSONObject settingsJson) throws JSONException {
        // Version 3 selects AppUtils and any other value selects KotlinUtils; a missing key throws
        // JSONException.
        int settingsVersion = settingsJson.getInt("settings_version");
        return (settingsVersion != 3
                ? new KotlinUtils()
                : new AppUtils()).parseSettingsJson((ByteArrayPool) this.source, settingsJson);
    }

    @Override
    public Object get() {
        WrappedProvider wrapped = Providers.wrap((ValueProvider) this.source);
        ProvidedComponent component = new ProvidedComponent(wrapped);
        return component;
    }
}
