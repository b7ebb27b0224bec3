/*
 * Drives the settings screen under Robolectric: it builds SettingsActivity, lays out its list so
 * that rows exist, and then taps rows by their title through click, checking the intent each tap
 * starts. The three web-page rows are followed into the started activity to read the URL its
 * WebView last loaded. The subscription row must open the sales screen. The feedback row starts
 * nothing until an activity that accepts SENDTO mailto intents is registered with the shadow
 * package manager. After that, it sends a mail intent.
 */
package com.galdafen.addmusictovideo.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.TimeUnit;

import app.filter2.ClickThrottle;
import app.filter2.FeedbackMailer;

/** Settings: its entries open the web pages and the sales screen, and feedback goes by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Set at the start of the test, before any call to click, which reads the next started
     * activity from it.
     */
    private SettingsActivity activity;

    @Test
    @SuppressWarnings("unchecked")
    public void entriesOpenPagesSalesAndFeedbackMail() {
        // Both throttle times are zeroed so that the first taps are measured from a known time.
        ClickThrottle.lastClickTime = 0;
        FeedbackMailer.lastFeedbackTime = 0;
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.setting_recyclerView);
        // RecyclerView creates and attaches row views only once it is measured and laid out. The
        // exact 1080x4000 size is tall enough for all nine rows, and click searches only the
        // attached children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(9, list.getAdapter().getItemCount());

        // Each entry holds the row title, the activity it must start, the WebView id in that
        // activity (the terms screen uses its own id) and the expected URL.
        Object[][] pages = {
                {"Privacy Policy", PrivacyPolicyActivity.class, R.id.webview, "https://policy.example/privacy-policy/"},
                {"Terms of Service", TermsServiceActivity.class, R.id.webviewTerm, "https://appstudio.example/apps/n/add-music-to-video/terms-of-use/"},
                {"Subscription Info", SubscriptionInfoActivity.class, R.id.webview, "https://appstudio.example/apps/n/add-music-to-video/about-subscription/"}};
        for (Object[] page : pages) {
            // This is an unchecked cast from Object, which is the reason for the SuppressWarnings
            // on the method.
            Class<? extends Activity> screen = (Class<? extends Activity>) page[1];
            Intent started = click(list, (String) page[0]);
            assertEquals(screen.getName(), started.getComponent().getClassName());
            // The target activity is built from the intent that was actually started, so it sees
            // the same extras the tap put in.
            WebView webView = Robolectric.buildActivity(screen, started).setup().get().findViewById((Integer) page[2]);
            assertEquals(page[3], shadowOf(webView).getLastLoadedUrl());
        }
        // The title match is exact, so "Subscription" does not also pick the "Subscription Info"
        // row.
        assertEquals(SalesActivity.class.getName(), click(list, "Subscription").getComponent().getClassName());

        // No activity handles the mail intent yet, so the tap starts nothing and the shadow
        // reports null.
        assertNull(click(list, "Send Feedback/Crash"));
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // The activity and its filter (SENDTO, DEFAULT category, mailto scheme) make the mail
        // intent resolvable, so the second tap starts it.
        pm.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        pm.addIntentFilterForActivity(mail, filter);
        Intent sent = click(list, "Send Feedback/Crash");
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // The data is the bare scheme; the recipient travels in EXTRA_EMAIL instead.
        assertEquals("mailto:", sent.getDataString());
        assertArrayEquals(new String[]{"support@app.example"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** Taps the row with this title, after the tap throttles have passed, and returns what it started. */
    private Intent click(RecyclerView list, String title) {
        // Advancing the main looper's clock by two seconds before every tap lets the tap throttles
        // pass, so consecutive taps are not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without a child_tv view give null and are skipped.
            TextView text = row.findViewById(R.id.child_tv);
            if (text != null && title.contentEquals(text.getText())) {
                // The click goes to the textViewHolder view inside the row; performClick returns
                // true only when that view has a click listener.
                assertTrue(row.findViewById(R.id.textViewHolder).performClick());
                // This takes the oldest started intent not yet read, or null when nothing was
                // started.
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        // Reached only when no attached row carries the title.
        throw new AssertionError("no row " + title);
    }
}
