/*
 * Reads sign-in preferences through one lazily created shared instance. getInstance creates it
 * under instanceLock from the application context, so the instance holds no Activity and
 * concurrent first calls still build only one. getString reads under the instance's own lock and
 * returns null for a missing key.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Thread-safe access to the sign-in SharedPreferences.
 */
public final class SignInPrefs {

  public static final ReentrantLock instanceLock = new ReentrantLock();

  @Nullable
  public static SignInPrefs instance = null;

  public final ReentrantLock lock = new ReentrantLock();
  public final SharedPreferences prefs;

  @NonNull
  public static SignInPrefs getInstance(@NonNull Context context) {
    Objects.requireNonNull(context, "null reference");
    instanceLock.lock();

    try {
      if (instance == null) {
        // Later calls return this first instance whatever context they pass.
        instance = new SignInPrefs(context.getApplicationContext());
      }

      return instance;
    } finally {
      instanceLock.unlock();
    }
  }

  public SignInPrefs(Context context) {
    // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
    prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
  }

  @Nullable
  public final String getString(@NonNull String key) {
    lock.lock();

    try {
      return prefs.getString(key, null);
    } finally {
      lock.unlock();
    }
  }
}
