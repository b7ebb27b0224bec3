/*
 * Tab listener that stores the SplitMode whose ordinal matches the selected tab index on the
 * scrubber. It then has the panel reposition its handles; reselecting a tab does nothing.
 */
package app.trim;

import app.editor.model.SplitMode;

import com.flyco.tablayout.listener.OnTabSelectListener;

import com.galdafen.addmusictovideo.views.scrubbersimple.VideoScrubberSimple;

public final class TabSelectListener implements OnTabSelectListener {
    public final TrimPanel owner;
    public final VideoScrubberSimple scrubber;
    public TabSelectListener(TrimPanel owner, VideoScrubberSimple scrubber) {
        this.owner = owner;
        this.scrubber = scrubber;
    }
    @Override
    public final void onTabSelect(int type) {
        // The tab index must be a valid SplitMode ordinal, or the array read throws.
        scrubber.setTrimCategoryType(SplitMode.values()[type]);
        owner.refreshTrim();
    }
    @Override
    public final void onTabReselect(int position) {
    }
}
