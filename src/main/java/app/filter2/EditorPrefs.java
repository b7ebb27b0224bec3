/*
 * Reads and writes string values under fixed editor keys in the private "video_editing_prefs"
 * SharedPreferences file. The context must stay valid for every call, because each call looks up
 * the file through it.
 */
package app.filter2;

import android.content.Context;
import android.content.SharedPreferences;

public final class EditorPrefs
{
    public Context context;

    public EditorPrefs(Context context) {
        this.context = context;
    }

    public final String getString(String key)
    {
        SharedPreferences prefs = context.getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE);
        // A missing key yields the empty string.
        return prefs.getString(key,"");
    }

    public final void putString(String key, String value)
    {
        SharedPreferences prefs = context.getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, while the in-memory value is visible to readers at
        // once.
        editor.apply();
    }

    public final String getExportResolution()
    {
        return getString("export_resolution_value");
    }

    public final String getExportFps()
    {
        return getString("export_fps_value");
    }

    public final void saveVideoCursorPos(String value)
    {
        putString("video_cursor_pos",value);
    }

    public final void saveCurrentProcessContent(String value)
    {
        putString("current_process_content",value);
    }

    public final void saveContentInProcessing(String value)
    {
        putString("is_content_in_processing",value);
    }

    public final void saveActivationTime(String value)
    {
        putString("activation_time",value);
    }

    public final void clearEditPageItemOffset()
    {
        // Storing null through Editor.putString removes the key, so later getString calls return
        // "".
        putString("edit_page_item_offset",null);
    }

    public final void clearCanvasPresetId()
    {
        putString("canvas_preset_id",null);
    }
}
