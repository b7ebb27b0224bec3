package util;

import app.snapshot.AppSettings;
import app.snapshot.DefaultSnapshot;
import app.snapshot.Flag;

import org.json.JSONObject;

import policy.RetryPolicy;
import pool.ByteArrayPool;

/**
 * The crash-report settings parser for every settings version other than 3 (AppUtils parses
 * version 3; DraftDataAdapter picks one). It reads only the expiry and the collect_reports flag,
 * and gives app settings without a status or report URLs.
 */
public final class KotlinUtils implements x8.a_2<DefaultSnapshot> {

    @Override
    public DefaultSnapshot parseSettingsJson(ByteArrayPool timeSource, JSONObject json) {
        // As in AppUtils: an explicit expires_at wins, otherwise now plus cache_duration seconds
        // (3600 when missing).
        long expiresAtMillis = json.has("expires_at")
                ? json.optLong("expires_at")
                : System.currentTimeMillis() + json.optInt("cache_duration", 3600) * 1000L;
        AppSettings appSettings = new AppSettings(null, null, null, null, null, false, 0, 0);
        JSONObject features = json.optJSONObject("features");
        // Reports are collected unless the value is explicitly false.
        boolean collectReports = features == null || features.optBoolean("collect_reports", true);
        return new DefaultSnapshot(expiresAtMillis, appSettings, new RetryPolicy(8, 4, 1),
                new Flag(collectReports));
    }
}
