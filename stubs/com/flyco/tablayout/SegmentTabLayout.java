package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Stands in for FlycoTabLayout's SegmentTabLayout (com.flyco.tablayout, which no registry here
 * serves): a row of equal segments, one of them selected, inside a rounded outline.
 */
public class SegmentTabLayout extends LinearLayout {
    private static final int ACCENT = Color.WHITE;
    private OnTabSelectListener listener;
    private int currentTab;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Only the AttributeSet goes to LinearLayout; the styling attributes that FlycoTabLayout reads
     * from it are ignored, so the outline and selected fill are always white, with black text on
     * the selected segment.
     */
    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(dp(6));
        outline.setStroke((int) dp(1), ACCENT);
        setBackground(outline);
    }

    /** Replaces the segments with one per title and selects the current one again. */
    public void setTabData(String[] titles) {
        // An empty titles array just leaves no segments here, whereas FlycoTabLayout throws
        // IllegalStateException for null or empty titles.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, (int) dp(6), 0, (int) dp(6));
            tab.setOnClickListener(view -> {
                if (position == currentTab) {
                    if (listener != null) {
                        listener.onTabReselect(position);
                    }
                } else {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentTab(Math.min(currentTab, Math.max(titles.length - 1, 0)));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects a segment without telling the listener. */
    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            GradientDrawable fill = new GradientDrawable();
            fill.setCornerRadius(dp(6));
            fill.setColor(selected ? ACCENT : Color.TRANSPARENT);
            tab.setBackground(fill);
            tab.setTextColor(selected ? Color.BLACK : ACCENT);
            tab.setSelected(selected);
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
