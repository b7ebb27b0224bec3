package app.click;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * Styles the folder tabs of the picker: bold, unclipped labels, and tabs no wider than their
 * text with a small gap between them.
 */
public final class TabLayoutHelper {
    public static final int TAB_GAP_DP = 4;

    private TabLayoutHelper() {
    }

    /** Makes every tab label bold, on one line and not capitalised again. */
    public static void styleTabs(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            TabLayout.TabView tabView = tab.view;
            for (int c = 0; c < tabView.getChildCount(); c++) {
                View child = tabView.getChildAt(c);
                if (child instanceof TextView) {
                    TextView label = (TextView) child;
                    label.setTypeface(label.getTypeface(), Typeface.BOLD);
                    label.setAllCaps(false);
                    label.setSingleLine(true);
                }
            }
        }
    }

    /** Lets each tab take the width of its text and puts a small gap between neighbouring tabs. */
    public static void adjustTabViews(TabLayout tabLayout) {
        if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        int gap = Math.round(TAB_GAP_DP * tabLayout.getResources().getDisplayMetrics().density);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tabView = strip.getChildAt(i);
            tabView.setMinimumWidth(0);
            tabView.setPadding(gap * 2, tabView.getPaddingTop(), gap * 2, tabView.getPaddingBottom());
            if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                params.setMargins(i == 0 ? 0 : gap, 0, i == strip.getChildCount() - 1 ? 0 : gap, 0);
                tabView.setLayoutParams(params);
            }
        }
        tabLayout.requestLayout();
    }
}
