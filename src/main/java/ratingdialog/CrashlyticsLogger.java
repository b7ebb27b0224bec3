/*
 * Gates debug and error logging under one fixed tag through isLoggable. It also serves as a
 * Provider whose get returns a constant string, and as a Registry whose create builds a new empty
 * LinkedHashSet. Static instances and task-state constants are kept alongside.
 */
package ratingdialog;

import android.util.Log;

import internal.Registry;
import javax.inject.Provider;
import app.transcode.StatementTask;

import java.util.LinkedHashSet;

public final class CrashlyticsLogger implements Provider, Registry {

	public void logDebug(String str, Throwable th) {
		if (isLoggable(3)) {
			Log.d("FirebaseCrashlytics", str, th);
		}
	}

	public void logError(String str, Throwable th) {
		if (isLoggable(6)) {
			Log.e("FirebaseCrashlytics", str, th);
		}
	}
	public static final CrashlyticsLogger INSTANCE = new CrashlyticsLogger();
	public static final StatementTask removedTaskState = new StatementTask("REMOVED_TASK", 2);

	public static void printLine(String s) {
		System.out.println(s);
	}

	/**
	 * Levels from 4 (info) upwards are always logged.
	 */
	public boolean isLoggable(int level) {
		// Debug (level 3) is written only when Log.isLoggable enables that level for the tag,
		// while error (level 6) passes the first test and is always written.
		return 4 <= level || Log.isLoggable("FirebaseCrashlytics", level);
	}
	@Override
	public Object get() {
		return "com.google.android.datatransport.events";
	}
	public static String lastLabel = "";
	public static CrashlyticsLogger cachedInstance;
	public static final StatementTask closedEmptyState = new StatementTask("CLOSED_EMPTY", 2);
	public static final CrashlyticsLogger fallbackLogger = new CrashlyticsLogger();
	@Override
	public Object create() {
		return new LinkedHashSet();
	}
}
