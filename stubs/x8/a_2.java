/* Stands in for Crashlytics' settings JSON transform interface (firebase-crashlytics internals,
 * R8 name): the step that turns a settings JSON object into settings of type T. */
package x8;

import org.json.JSONException;
import org.json.JSONObject;

import pool.ByteArrayPool;

/** Parses the crash-report settings JSON, with the time source that expiry is counted from. */
public interface a_2<T> {
    T parseSettingsJson(ByteArrayPool timeSource, JSONObject json) throws JSONException;
}
