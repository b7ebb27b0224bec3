/*
 * Runs one job over two stored objects, chosen by type. Case 0 reports a fallback consume result.
 * Case 2 fetches or creates the app set ID and completes a task with it. Case 3 runs an extraction
 * loop after a state check. Case 4 forwards a task's fields to its handler. Any other type
 * delivers a task's result to a success listener under that listener's lock. Each branch casts
 * first and second without checking, so their classes must match the type.
 */
package app.host;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.billing.MixedCallbackHandler;

import d8.a2_2;
import d8.h0_2;
import d8.h1_2;
import d8.j1_2;
import d8.k2_2;
import d8.m0_2;
import d8.n0_2;
import d8.q1_2;
import d8.r0_2;
import d8.t1_2;
import d8.u1_2;
import d8.z0_2;

import java.util.Objects;
import java.util.UUID;

public final class ResultTask implements java.lang.Runnable {
    public final int type;
    public final java.lang.Object first;
    public final java.lang.Object second;

    /**
     * The parameter order is second, then first, which is the reverse of the field order.
     */
    public ResultTask(java.lang.Object second, java.lang.Object first, int type) {
        this.type = type;
        this.second = second;
        this.first = first;
    }

    /**
     * Type 5 falls through to the default branch, which passes the task's result to the listener's
     * callback.
     */
    public ResultTask(j8.g_2 successListener, j8.n_2 task) {
        this.type = 5;
        this.first = successListener;
        this.second = task;
    }

    @Override
    public final void run() {
        switch(this.type) {
            case 0: {
                MixedCallbackHandler callbackHandler = (MixedCallbackHandler) this.second;
                app.host.VideoRenderer renderer = (app.host.VideoRenderer) this.first;
                BillingResult result = app.host.BillingResults.FALLBACK_RESULT;
                String rendererValue = renderer.value;
                callbackHandler.onConsumeResult(result);
                return;
            }
            default:
                // Reading c and calling it while holding b keeps the null check and the call
                // consistent. When c is null, nothing is delivered.
                synchronized (((j8.g_2) this.first).b) {
                    j8.b_2 successListener = ((j8.g_2) this.first).c;
                    if (successListener != null) {
                        successListener.onSuccess(((j8.n_2) this.second).b());
                    }
                }
                return;
            case 2: {
                w7.g_2 idStore = (w7.g_2) this.second;
                TaskCompletionSource completionSource = (TaskCompletionSource) this.first;
                String appSetId = w7.g_2.b(idStore.a).getString("app_set_id", null);
                long expirationTime = idStore.a();
                // A stored ID is reused only if it is non-null and the current time is not past
                // the expiration time. For example, an expirationTime of -1 fails this check, so a
                // new ID is generated.
                if (appSetId != null && System.currentTimeMillis() <= expirationTime) {
                    try {
                        // w7.g_2.c runs both on reuse and after a new ID is stored. If it throws
                        // w7.f_2, the task fails instead of returning the ID.
                        w7.g_2.c(idStore.a);
                    } catch (w7.f_2 e) {
                        completionSource.setException(e);
                        return;
                    }
                } else {
                    appSetId = UUID.randomUUID().toString();
                    try {
                        Context context = idStore.a;
                        // Each failed commit is logged and turned into w7.f_2. The catch below
                        // passes it to the completion source and returns, so the task never gets
                        // both an exception and a result.
                        if (!w7.g_2.b(context).edit().putString("app_set_id", appSetId).commit()) {
                            String packageName = String.valueOf(context.getPackageName());
                            Log.e("AppSet", packageName.length() != 0 ? "Failed to store app set ID generated for App ".concat(packageName) : new String("Failed to store app set ID generated for App "));
                            throw new w7.f_2("Failed to store the app set ID.");
                        }
                        w7.g_2.c(context);
                        Context creationContext = idStore.a;
                        SharedPreferences preferences = w7.g_2.b(creationContext);
                        long currentTimeMillis = System.currentTimeMillis();
                        if (!preferences.edit().putLong("app_set_id_creation_time", currentTimeMillis).commit()) {
                            String packageName = String.valueOf(creationContext.getPackageName());
                            Log.e("AppSet", packageName.length() != 0 ? "Failed to store app set ID creation time for App ".concat(packageName) : new String("Failed to store app set ID creation time for App "));
                            throw new w7.f_2("Failed to store the app set ID creation time.");
                        }
                    } catch (w7.f_2 e) {
                        completionSource.setException(e);
                        return;
                    }
                }
                // Both reused and new IDs are reported with the constant 1.
                completionSource.setResult(new AppSetIdInfo(appSetId, 1));
                return;
            }
            case 3:
                z0_2 stateManager = ((d8.s_2) this.second).g;
                Objects.requireNonNull(stateManager);
                // The extractor runs only if the state manager returns true for the Bundle held in
                // first.
                if (((Boolean) stateManager.c(new r0_2(stateManager, (Bundle) this.first))).booleanValue()) {
                    n0_2 extractor = ((d8.s_2) this.second).h;
                    Objects.requireNonNull(extractor);
                    n0_2.k.a("Run extractor loop");
                    // compareAndSet lets only one caller loop at a time: a caller arriving while j
                    // is true returns at once. j is reset to false only when no task is returned.
                    if (!extractor.j.compareAndSet(false, true)) {
                        n0_2.k.e("runLoop already looping; return");
                        return;
                    }
                    while (true) {
                        m1.b0_2 task = null;
                        try {
                            // If fetching throws m0_2, task stays null and the loop ends after
                            // logging. An error whose a is below 0 is not passed to the handler or
                            // to extractor.a.
                            task = extractor.i.a();
                        } catch (m0_2 error) {
                            n0_2.k.b("Error while getting next extraction task: %s", error.getMessage());
                            if (error.a >= 0) {
                                ((k2_2) extractor.h.a()).e(error.a);
                                extractor.a(error.a, error);
                            }
                        }
                        if (task == null) {
                            extractor.j.set(false);
                            return;
                        }
                        try {
                            // Each task class goes to its own handler. A task of any other class
                            // is only logged, and the loop moves on.
                            if (task instanceof h0_2) {
                                extractor.b.a((h0_2) task);
                            } else if (task instanceof a2_2) {
                                extractor.c.a((a2_2) task);
                            } else if (task instanceof h1_2) {
                                extractor.d.a((h1_2) task);
                            } else if (task instanceof j1_2) {
                                extractor.e.a((j1_2) task);
                            } else if (task instanceof q1_2) {
                                extractor.f.a((q1_2) task);
                            } else if (task instanceof t1_2) {
                                extractor.g.a((t1_2) task);
                            } else {
                                n0_2.k.b("Unknown task type: %s", task.getClass().getName());
                            }
                        } catch (Exception e) {
                            n0_2.k.b("Error during extraction task: %s", e.getMessage());
                            ((k2_2) extractor.h.a()).e(task.a);
                            extractor.a(task.a, e);
                        }
                    }
                }
                return;
            case 4:
                final u1_2 taskHandler = (u1_2) this.second;
                final t1_2 extractionTask = (t1_2) this.first;
                // Passes the task's b as a String, along with d and e, to taskHandler.a.b.
                taskHandler.a.b((java.lang.String) extractionTask.b, extractionTask.d, extractionTask.e);
                return;
        }
    }
}
