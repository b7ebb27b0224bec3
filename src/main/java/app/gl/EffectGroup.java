/*
 * Filter group that, before each draw, pushes its alpha, delayScale and progressPerSecond down to
 * every member that is a FilterBase or a nested EffectGroup, then lets the inherited group draw.
 * The member list is assigned only in init, so draw must not run before init.
 */
package app.gl;

import app.filter.FilterGroup;
import app.filter.GlFilter;
import render.FrameBuffer;

import java.util.ArrayList;
import java.util.Collection;

public final class EffectGroup extends FilterGroup {

    public float alpha;
    public ArrayList<GlFilter> members;
    /**
     * delayScale starts at -1 until a caller sets it.
     */
    public float delayScale = -1f;
    /** Progress one second of the clip adds; passed down to the members with alpha. */
    public float progressPerSecond;

    public EffectGroup(GlFilter... filters) {
        super(filters);
    }

    public EffectGroup(Collection<GlFilter> filters) {
        super(filters);
    }

    @Override
    public void draw(int i, FrameBuffer b) {
        for (GlFilter g : members) {
            if (g instanceof FilterBase || g instanceof EffectGroup) {
                try {
                    // The FilterBase cast is tried first; a nested EffectGroup fails that cast,
                    // gets the values in the catch, and passes them on in its own draw.
                    FilterBase f = (FilterBase) g;
                    // The group's alpha becomes the member's progress.
                    f.progress = alpha;
                    f.delayScale = delayScale;
                    f.progressPerSecond = progressPerSecond;
                } catch (ClassCastException e) {
                    EffectGroup g0 = (EffectGroup) g;
                    g0.alpha = alpha;
                    g0.delayScale = delayScale;
                    g0.progressPerSecond = progressPerSecond;
                }
            }
        }
        super.draw(i, b);
    }

    @Override
    public void init() {
        super.init();
        // members refers to the inherited filters list only after super.init has run.
        members = filters;
    }
}
