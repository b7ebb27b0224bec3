/*
 * Reacts to a throttled tap on an editor tab, reading the tool from the view's tag. It pauses
 * preview playback and moves the activated state from the previously selected icon and label to
 * this tab's pair. It reports a scroll offset through tabScroller and records the new selection in
 * the shared navigator. Unless the edit is cancelled, it dismisses the current tool fragment and
 * navigates to the tool's screen.
 */
package app.ralletia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;
import androidx.navigation.ui.ktx.R;

import app.callbacks.Dismissable;
import app.callbacks.IndexListener;
import app.editor.model.EditTool;
import app.filter2.ClickThrottle;
import app.player.VideoPreviewController;
import app.playback2.DualPlayerController;

/**
 * Switches the editor to the tool of the clicked tab.
 */
public final class NavTabClickListener extends ClickThrottle {

    public final ImageView tabIcon;
    public final TextView tabLabel;
    public final int tabWidth;
    public final RalleTiaNavigator navigator;
    public final IndexListener tabScroller;

    @Override
    public void onClick(View view) {
        EditTool tool = (EditTool) view.getTag();

        // Tapping the tab that is already selected does nothing, because the navigator's
        // indicatorView holds the selected tab's icon.
        if (navigator.indicatorView == tabIcon) return;

        DualPlayerController player = ((VideoPreviewController) navigator.playerHost).player;
        // make sure player is initialized
        if (player == null) return;

        // pause running playback
        if (player.playing) {
            ((VideoPreviewController) navigator.playerHost).pausePlayback();
        }

        // unselect the previous tab
        final View selectedLabel = navigator.selectedLabel;
        // On the first tap no label has been recorded yet, so there is nothing to unselect.
        if (selectedLabel != null) {
            navigator.indicatorView.setActivated(false);
            selectedLabel.setActivated(false);
        }

        tabIcon.setActivated(true);
        this.tabLabel.setActivated(true);

        // calculate off-set
        final int itemCenter = tabWidth / 2 - view.getWidth() / 2;
        // For example, with tabWidth 300, a view width of 100 and a view x of 400, itemCenter is
        // 100 and the offset passed is 300.
        tabScroller.onIndexChanged((int) (view.getX() - itemCenter));

        // update last selected label
        navigator.indicatorView = tabIcon;
        navigator.selectedLabel = tabLabel;

        // A cancelled edit still updates the highlight and stored selection but skips all
        // navigation.
        if (navigator.editState.cancelled) return;

        Fragment navHost = navigator.findCurrentFragment();
        // A current fragment that does not implement Dismissable throws ClassCastException here.
        Dismissable current = navHost != null ? (Dismissable) navHost : null;
        if (current != null) {
            current.dismiss();
        }
        // navigate to next screen: don't navigateUp for the first time
        if (navigator.firstNavigation) {
            // The flag is cleared here, so only the very first switch skips navigateUp.
            navigator.firstNavigation = false;
        } else {
            navigator.navController.navigateUp();
        }
        navigator.editState.selectedIndex = tool.index;

        // Enter and exit use the app's fade animations, while the pop animations come from the
        // navigation library's defaults.
        navigator.navController.navigate(tool.fragmentId, null, new NavOptions.Builder()
                .setEnterAnim(com.galdafen.addmusictovideo.R.anim.nav_fade_in)
                .setExitAnim(com.galdafen.addmusictovideo.R.anim.nav_fade_out)
                .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
                .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
                .build());
    }

    public NavTabClickListener(RalleTiaNavigator navigator, ImageView tabIcon, TextView tabLabel,
                               IndexListener tabScroller, int tabWidth) {
        this.navigator = navigator;
        this.tabIcon = tabIcon;
        this.tabLabel = tabLabel;
        this.tabScroller = tabScroller;
        this.tabWidth = tabWidth;
    }
}
