package ratingdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dorsavia.droid.bclcoverage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** The share screen's rating prompt: YES records the review and opens the store page. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogShowerTest {
    @Test
    public void yesMarksReviewDoneAndOpensStore() {
        PreferenceStore.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        new RatingDialogShower(new ContextHolder(activity)).run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.right_text).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceStore.getInstance(activity).preferences.getBoolean("_review_done_", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }
}
