/*
 * Room type converters that turn float arrays, Uris and JSONObjects into strings, with the reverse
 * mapping for Uri and JSON.
 */
package app.data;

import android.net.Uri;
import android.util.Log;

import androidx.room.TypeConverter;

import org.json.JSONException;
import org.json.JSONObject;

public final class Converters {
    @TypeConverter
    public String floatArrayToString(float[] floats) {
        StringBuilder sb = new StringBuilder();
        // Each value is followed by a comma, so {1.5f, 2f} becomes "1.5,2.0," with a trailing
        // comma; the array must not be null because its length is read first.
        if (floats.length < 1)
            return "";
        else {
            for (float f : floats) {
                sb.append(String.valueOf(f)).append(",");
            }
            return sb.toString();
        }
    }

    @TypeConverter
    public Uri stringToUri(String uri) {
        if (uri != null) {
            Uri temp = Uri.parse(uri);
            Log.d("simsim", "string to uri" + temp.toString());
            return Uri.parse(uri);
        } else
            return null;
    }

    @TypeConverter
    public String uriToString(Uri uri) {
        if (uri == null) {
            return "";
        }
        return uri.toString();
    }

    @TypeConverter
    public static String jsonToString(JSONObject jsonObject) {
        if (jsonObject != null)
            return jsonObject.toString();
        else
            return "";
    }

    @TypeConverter
    public static JSONObject stringToJson(String jsonString) {
        // Text that is not a JSON object yields null instead of throwing.
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            return null;
        }
    }

}
