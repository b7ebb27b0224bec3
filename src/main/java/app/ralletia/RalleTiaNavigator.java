/*
 * Holds the state that the editor's tab listeners share: the NavController, the tab views keyed by
 * id, the selected icon and label, and the first-navigation flag. selectTab replays a click on the
 * stored tab view so that the tab's own listener does the switching. findCurrentFragment returns
 * the first child of the nav host fragment.
 */
package app.ralletia;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import app.callbacks.EditorHost;
import app.editor3.EditorFlowController;

import com.galdafen.addmusictovideo.R;

import java.util.HashMap;

/**
 * Keeps the selected editor tab and the navigation between the tool screens.
 */
public final class RalleTiaNavigator {
    public NavController navController;
    public final Context context;
    public final HashMap<Integer, View> tabViews = new HashMap<>();
    public EditorFlowController editState;
    public EditorHost playerHost;
    public LinearLayout tabContainer;
    public ImageView indicatorView;
    public TextView selectedLabel;
    // the first navigation does not pop the back stack
    public boolean firstNavigation = true;

    public RalleTiaNavigator(Context context) {
        this.context = context;
    }

    public final Fragment findCurrentFragment() {
        Fragment fragment = ((AppCompatActivity) context)
                .getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

        // Returns null when the host is missing or has no child yet.
        if (fragment == null || fragment.getChildFragmentManager().getFragments().isEmpty()) {
            return null;
        }

        return fragment.getChildFragmentManager().getFragments().get(0);
    }

    public final void selectTab(int id) {
        final View itemView = tabViews.get(id);
        // Ids 8 and 2 hide the tab bar, and every other id shows it. This happens even when no
        // view is stored for the id.
        if (id == 8 || id == 2) {
            tabContainer.setVisibility(View.GONE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
        }
        if (itemView != null) {
            itemView.performClick();
        }
    }
}
