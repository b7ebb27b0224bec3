/*
 * resize has to run before draw, because it creates the intermediate frame buffers. init, resize,
 * update and release pass on to every non-null filter in list order. In draw, filter i writes into
 * buffer i and the next filter reads that buffer's texture.
 */
package app.filter;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import render.FrameBuffer;

/**
 * Runs several filters one after another: each draws into its own frame buffer, whose texture
 * feeds the next, and the last draws into the frame buffer given to {@link #draw}.
 */
public class FilterGroup extends GlFilter {
    /**
     * Copied from the caller's collection, so later changes to that collection do not reach the
     * group; null entries may appear and are skipped.
     */
    public final ArrayList<GlFilter> filters;
    /**
     * There is one buffer for each filter except the last, and buffer i holds the output of filter
     * i.
     */
    public final ArrayList<FrameBuffer> buffers = new ArrayList<>();

    public FilterGroup(GlFilter... filters) {
        this(Arrays.asList(filters));
    }

    public FilterGroup(Collection<GlFilter> filters) {
        this.filters = new ArrayList<>(filters);
    }

    @Override
    public void init() {
        super.init();
        for (GlFilter filter : filters) {
            if (filter != null) {
                filter.init();
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The list only grows: three filters get two buffers, and every existing buffer is then
        // set up at the new size.
        while (buffers.size() < filters.size() - 1) {
            buffers.add(new FrameBuffer());
        }
        for (int i = 0; i < buffers.size(); i++) {
            buffers.get(i).setup(width, height);
        }
        for (GlFilter filter : filters) {
            if (filter != null) {
                filter.resize(width, height);
            }
        }
    }

    @Override
    public void update() {
        for (GlFilter filter : filters) {
            if (filter != null) {
                filter.update();
            }
        }
    }

    @Override
    public void draw(int texture, FrameBuffer frameBuffer) {
        int input = texture;
        int last = filters.size() - 1;
        // Trailing nulls are trimmed so that the last real filter draws to the target. For
        // example, with [a, b, null], last becomes 1 and b draws into frameBuffer.
        while (last >= 0 && filters.get(last) == null) {
            last--;
        }
        for (int i = 0; i <= last; i++) {
            GlFilter filter = filters.get(i);
            // A null in the middle leaves input unchanged, so the next filter reads the texture
            // from before it.
            if (filter == null) {
                continue;
            }
            // Before resize there are no buffers, and every filter then draws straight into the
            // target from the same input.
            if (i < last && i < buffers.size()) {
                FrameBuffer buffer = buffers.get(i);
                buffer.bind();
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                filter.draw(input, buffer);
                input = buffer.textureId;
            } else {
                if (frameBuffer != null) {
                    frameBuffer.bind();
                } else {
                    // A null target means framebuffer 0, the default one.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                }
                filter.draw(input, frameBuffer);
            }
        }
    }

    @Override
    public void release() {
        for (GlFilter filter : filters) {
            if (filter != null) {
                filter.release();
            }
        }
        // Buffers are released and the list is cleared, so a later resize builds new ones.
        for (FrameBuffer buffer : buffers) {
            buffer.release();
        }
        buffers.clear();
        super.release();
    }
}
