/*
 * Creates and shows a standard banner inside a given container each time show is called. The
 * context must be an Activity and the view a LinearLayout, or the casts throw.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import app.callback.AdCallback;

public final class BannerAd implements AdProvider {

    public static BannerAd instance;

    public IronSourceBannerLayout banner;

    @Override
    public final void show(Context context, View view, AdCallback adCallback) {
        // Any previous banner is destroyed first, so repeated show calls keep at most one live
        // banner in the field.
        if (banner != null)
            IronSource.destroyBanner(banner);
        banner=null;
        Activity activity = (Activity) context;
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);

        LinearLayout layout = (LinearLayout) view;

        layout.setOrientation(LinearLayout.VERTICAL);

        layout.setGravity(Gravity.BOTTOM);
        banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        layout.addView(banner);

        // The container keeps its current visibility until this listener shows it on load or hides
        // it on failure.
        BannerVisibilityListener bannerVisibilityListener = new BannerVisibilityListener(view);
        banner.setBannerListener(bannerVisibilityListener);
        IronSource.loadBanner(banner);
    }


    @Override
    public void load(Context context, View view, AdCallback adCallback) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

}
