/*
 * On click, calls onBackPressed on the activity held by ActivityViews, with no click throttling.
 */
package app.ralletia;

import android.view.View;

public final class ActivityBackListener implements View.OnClickListener {
    public final ActivityViews holder;
    public ActivityBackListener(final ActivityViews holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        holder.activity.onBackPressed();
    }
}
