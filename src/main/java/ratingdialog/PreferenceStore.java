/*
 * Opens the app's private SharedPreferences file, named after the package with dots turned into
 * underscores, so a.b.c becomes a_b_c. getInstance keeps one shared instance and ignores the
 * context on later calls.
 */
package ratingdialog;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
	
	public SharedPreferences preferences;
	
	public PreferenceStore(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName().replace(".", "_"), Context.MODE_PRIVATE);
	}
	
	public static PreferenceStore instance;
	
	public static PreferenceStore getInstance(Context context) {
		if(instance==null) {
			synchronized (PreferenceStore.class) {
				instance = new PreferenceStore(context);
			}
		}
		return instance;
    }

}
