package app.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.TimeUnit;

import app.filter2.FeedbackMailer;

/** Settings' feedback entry: a mailto intent to the support address, only when a mail app exists. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMenuItemTest {
    @Test
    public void mailsSupportOnlyWithMailApp() {
        FeedbackMailer.lastFeedbackTime = 0;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackMenuItem item = new FeedbackMenuItem(activity);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        item.onClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        pm.addIntentFilterForActivity(mail, filter);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        item.onClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:", sent.getDataString());
        assertArrayEquals(new String[]{"support@app.example"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
