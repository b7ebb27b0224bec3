/*
 * Base activity that applies the saved language to every screen's context. On create, it records
 * the screen on the application, notifies the application when it implements PlaybackControls,
 * sets up MediaManager with a ProStatusListener and creates the ad providers the first time.
 */
package app.ui.action;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdSlots;
import app.ads.BannerAd;
import app.ads.InterstitialAd;
import app.ads.RewardedAd;
import app.callbacks.PlaybackControls;
import app.filter2.LocaleHelper;
import app.media2.MediaManager;
import com.galdafen.addmusictovideo.amtvapplication.AddMusicToVideoApplication;

import java.util.Locale;

public abstract class LocalizedActivity extends AppCompatActivity {
    @Override
    public final void attachBaseContext(Context context) {
        String language = Locale.getDefault().getLanguage();
        // The language stored under "Locale.Helper.Selected.Language" takes effect; when nothing
        // is stored, the device's default language is used.
        super.attachBaseContext(LocaleHelper.wrap(context, PreferenceManager.getDefaultSharedPreferences(context).getString("Locale.Helper.Selected.Language", language)));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((AddMusicToVideoApplication) getApplicationContext()).currentActivity = this;
        if (getApplicationContext() instanceof PlaybackControls) {
            ((PlaybackControls) getApplicationContext()).onActivityCreated();
        }
        // Runs on every onCreate, each time with a new ProStatusListener.
        MediaManager.getInstance().setup(new ProStatusListener());
        // The ad providers are made once, by the first screen, and the interstitial starts loading.
        AdSlots slots = MediaManager.getInstance().mediaConfig.slots;
        // A null typeThreeProvider marks that no providers exist yet, so the three are always set
        // together.
        if (slots.typeThreeProvider == null) {
            slots.typeZeroProvider = new BannerAd();
            slots.typeTwoProvider = new RewardedAd();
            slots.typeThreeProvider = new InterstitialAd(this);
            MediaManager.getInstance().dispatch(this, 3, null);
        }
    }
}
