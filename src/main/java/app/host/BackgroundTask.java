/*
 * Runs one of five jobs on a stored target, chosen by an integer type. Cases 0 and 1 report a
 * fallback billing result to a callback, with an empty product list for case 0. Case 2 clears an
 * expired app set ID from shared preferences. Case 3 walks storage directories and writes
 * staleness markers. Any other type rewrites an installation entry while holding an in-process
 * lock and a cross-process lock, then hands the entry on. Each branch casts the target without
 * checking, so the target's class must match the type.
 */
package app.host;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class BackgroundTask implements java.lang.Runnable {
    public final int type;
    public final java.lang.Object target;

    public BackgroundTask(java.lang.Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Fixes type 2, so run takes the app set ID expiry branch.
     */
    public BackgroundTask(w7.g_2 idStore) {
        this.type = 2;
        this.target = idStore;
    }

    @Override
    public final void run() {
        switch(type) {
            case 0:
                ((app.billing.QueryCallbackHandler) target).onSkuDetailsResponse(app.host.BillingResults.FALLBACK_RESULT, new ArrayList<>());
                return;
            case 1:
                ((app.billing.AcknowledgeCallbackHandler) target).onAcknowledgeResult(app.host.BillingResults.FALLBACK_RESULT);
                return;
            case 2:
                w7.g_2 idStore = (w7.g_2) target;
                long expirationTime = idStore.a();
                // A value of -1 skips clearing entirely. Otherwise the ID is cleared only once the
                // current time is strictly later than the returned expiration time.
                if (expirationTime != -1 && System.currentTimeMillis() > expirationTime) {
                    Context context = idStore.a;
                    // commit() writes synchronously and returns false on failure. A failure is
                    // only logged, and the second removal still runs.
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        // String.valueOf never yields null here, so the length check only picks
                        // the message without a name when the package name is empty.
                        Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName) : new String("Failed to clear app set ID generated for App "));
                    }
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        String packageName2 = String.valueOf(context.getPackageName());
                        Log.e("AppSet", packageName2.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName2) : new String("Failed to clear app set ID last used time for App "));
                        return;
                    }
                    return;
                }
                return;
            case 3:
                d8.v_2 storage = (d8.v_2) target;
                Iterator<File> it = ((ArrayList<File>) storage.h()).iterator();
                while (it.hasNext()) {
                    File next = it.next();
                    // Entries whose listing is null, such as non-directories or unreadable
                    // directories, are skipped.
                    if (next.listFiles() != null) {
                        d8.v_2.i(next);
                        long timestamp = d8.v_2.d(next, false);
                        // The marker goes inside the subdirectory named by the timestamp, and only
                        // when that timestamp differs from storage.b.a(). For example, timestamp 5
                        // against 7 creates next/5/stale.tmp.
                        if (storage.b.a() != timestamp) {
                            File file = new File(new File(next, String.valueOf(timestamp)), "stale.tmp");
                            try {
                                file.createNewFile();
                            } catch (IOException unused) {
                                d8.v_2.c.b("Could not write staleness marker.");
                            }
                        }
                        // The directory is listed again after the marker step, so the per-child
                        // call sees its current contents.
                        for (File file2 : next.listFiles()) {
                            d8.v_2.i(file2);
                        }
                    }
                }
                return;
            default:
                final x9.b_2 installations = (x9.b_2) target;
                Objects.requireNonNull(installations);
                y9.d_2 entry;
                // The entry is read and rewritten while holding both x9.b_2.l and the lock from
                // CrossProcessLock.acquire. The finally block calls lock.release() even when
                // reading or storing throws.
                synchronized (x9.b_2.l) {
                    p8.b_2 component = installations.a;
                    component.a();
                    app.model.CrossProcessLock lock = app.model.CrossProcessLock.acquire(component.a);
                    try {
                        entry = installations.c.b();
                        // Only entries whose i() is true are rewritten. The builder copies the
                        // stored entry, takes the id from installations.e and sets b to 3, and the
                        // result is stored before the locks are released.
                        if (entry.i()) {
                            String id = installations.e(entry);
                            y9.c_2 store = installations.c;
                            y9.a_2 storedEntry = (y9.a_2) entry;
                            y9.a_2.a_3 entryBuilder = new y9.a_2.a_3(storedEntry);
                            entryBuilder.a = id;
                            entryBuilder.b = 3;
                            entry = entryBuilder.a();
                            store.a(entry);
                        }
                    } finally {
                        // acquire may return null, so release runs only when a lock was obtained.
                        if (lock != null) {
                            lock.release();
                        }
                    }
                }
                // These calls run after both locks are released, with whichever entry was read or
                // rewritten.
                installations.h(entry);
                installations.i_3.execute(new x9.a_2(installations));
                return;
        }
    }
}
