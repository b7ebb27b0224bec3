/*
 * Multi-pass filter whose shader chain is built once in the constructor and, once a cycle has
 * started, drawn on every frame. An alpha pass over a blurred copy feeds three plain-shader
 * passes; each passes the previous stage, a group of alphaShader with a vertical blur, a −180
 * rotation or an opposite blur, and a curve to drawPass. The top pass is the output. Each cycle
 * opens a short blur window of startTime and a longer window of endTime from the progress at which
 * it starts.
 */
package app.gl;

import app.filter.BlurFilter2;
import app.filter.CurveFilter;
import app.filter.FilterGroup;
import app.filter.GlFilter;
import app.filter.TransformFilter;
import render.FrameBuffer;
import shaders.AlphaShader;
import shaders.PlainShader;

public final class ReverseSequenceEffect extends FilterBase {

    public float startTime, endTime, phaseEnd, phaseLimit;
    public boolean started;

    public PlainShader output, plainA, plainMid, plainTop;
    public AlphaShader alphaShader;
    public CurveFilter curveA, curveB, curveC;
    public BlurFilter2 blurA, blurB, blurC;
    public TransformFilter transform;

    public ReverseSequenceEffect() {
        blurA = new BlurFilter2(1);
        blurA.texelWidth = 1;
        blurA.texelHeight = 0;
        blurA.blurSize = 0;

        alphaShader = new AlphaShader();
        alphaShader.alpha = 0.5f;
        // blurA is the only blur changed during drawing; it starts with no offset and no size.
        alphaShader.drawPass(new GlFilter(), new FilterGroup(new GlFilter(), blurA));

        blurB = new BlurFilter2(1);
        blurB.texelWidth = 1;
        blurB.texelHeight = -0.03f;
        blurB.blurSize = 0;

        curveA = new CurveFilter();
        curveA.loadCurve(0);
        curveB = new CurveFilter();
        curveB.loadCurve(2);

        transform = new TransformFilter();
        transform.resetTransform();
        transform.rotate(-180);

        blurC = new BlurFilter2(1);
        blurC.texelWidth = 1;
        blurC.texelHeight = 0.03f;
        blurC.blurSize = 0;

        curveC = new CurveFilter();
        curveC.loadCurve(1);

        plainA = new PlainShader();
        plainA.drawPass(alphaShader, new FilterGroup(alphaShader, blurB), curveA);
        plainMid = new PlainShader();
        plainMid.drawPass(plainA, new FilterGroup((alphaShader), transform), curveB);
        plainTop = new PlainShader();
        plainTop.drawPass(plainMid, new FilterGroup((alphaShader), blurC), curveC);
        // Only the top pass is drawn, initialised, resized and released directly.
        output = plainTop;

        // All windows start at 0, so the first draw with progress at or past startProgress opens a
        // cycle.
        startTime = endTime = phaseLimit = phaseEnd = 0;
        started = false;
    }

    @Override
    public void draw(int i, FrameBuffer b) {
        // begin a new cycle once the start point is reached
        if (progress >= startProgress && (phaseLimit <= 0 || phaseLimit >= 1)) {
            started = true;
            // For example, a start at progress 0.3 with startTime 0.1 and endTime 0.4 gives
            // phaseEnd 0.4 and phaseLimit 0.7.
            phaseEnd = progress + startTime;
            phaseLimit = endTime + progress;
        }
        if (started) {
            // Inside phaseEnd blurA gets a vertical offset of 0.035; between phaseEnd and
            // phaseLimit the offset is cleared.
            if (progress <= phaseEnd && progress <= phaseLimit && phaseLimit < 1) {
                blurA.texelHeight = .035f;
                blurA.blurSize = 0;
            } else if (progress <= phaseLimit && phaseLimit < 1) {
                blurA.texelHeight = 0;
                blurA.blurSize = 0;
            } else {
                // A passed window is pinned closed (phaseLimit 1, phaseEnd 0) only once endTime +
                // progress reaches 1: with endTime 0.4, progress 0.75 qualifies. A phaseLimit of 1
                // passes the start check, so the next draw opens a new cycle.
                if (progress > phaseLimit && endTime + progress >= 1) {
                    phaseLimit = 1;
                    phaseEnd = 0;
                }
            }
            // curveA runs 0.2 ahead of progress and wraps into 0..1, so progress 0.9 gives 0.1;
            // curveB runs in reverse and curveC follows progress.
            float f = progress + 0.2f;
            if (f > 1) f -= 1;
            curveA.progress = f;
            curveB.progress = 1f - progress;
            curveC.progress = progress;
        }
        // Nothing is drawn before the first cycle; started is never cleared after that.
        if (started) output.draw(i, b);
    }

    @Override
    public void release() {
        output.release();
    }

    @Override
    public void resize(int i, int i1) {
        output.resize(i, i1);
    }

    @Override
    public void init() {
        output.init();
    }
}
