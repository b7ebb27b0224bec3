package app.effects;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.filter.BitmapDrawer;
import app.filter.BlurFilter;
import app.filter.ColorTintFilter;
import app.filter.CropFilter;
import app.filter.GlFilter;
import app.filter.GradientDrawer;
import app.shader2.TransitionBase;
import render.FrameBuffer;

/**
 * Everything the preview draws for one clip (one render slot), as one filter. The frame goes
 * through the rotate/flip pass, the crop (when {@link #cropped}), the five adjust bands, the colour
 * filter at its strength, and the effect; then it is zoomed onto the canvas ({@link #primary}) over
 * the chosen background, and finally through the slot's transition ({@link #holder}) when there is
 * one. The colour filter, the effect, the rotate/flip matrix and the blur of the background come
 * from {@link #renderNode}; the *Changed / transformDirty flags ask for them to be fetched again
 * on the GL thread at the next frame.
 */
public final class RenderState extends GlFilter {
    /** Background types of {@link #setFeature}: solid colour, gradient, image, blurred frame. */
    public static final int BACKGROUND_COLOR = 1;
    public static final int BACKGROUND_GRADIENT = 2;
    public static final int BACKGROUND_IMAGE = 3;
    public static final int BACKGROUND_FRAME = 5;

    public final ColorMatrixFilter rotateFlipPass = new ColorMatrixFilter(0);
    public final CropFilter cropMatrix = new CropFilter();
    public boolean cropped;
    public final ColorParams renderParams = new ColorParams();
    /** The clip's colour filter; its speed is the filter's strength, 0 to 1. */
    public final TimedFilter colorPass = new TimedFilter();
    /** The clip's effect, animated through its phase and faded through its alpha. */
    public final CyclicFilter effectFilter = new CyclicFilter();
    /** The zoomed frame on the canvas. */
    public final OpacityFilter primary = new OpacityFilter();
    /** The frame covering the canvas, used as the blurred-frame background. */
    public final OpacityFilter secondary = new OpacityFilter();

    public final ColorTintFilter colorTint = new ColorTintFilter();
    public final GradientDrawer gradientDrawer = new GradientDrawer();
    public final BitmapDrawer imageSource = new BitmapDrawer();
    public final BlurFilter backgroundBlur = new BlurFilter();
    public int backgroundType = BACKGROUND_FRAME;
    public boolean backgroundBlurred;

    /** The transition this slot is drawn through, or null; its progress is driven by an animator. */
    public TransitionBase holder;
    public RenderNode renderNode;

    public volatile boolean colorChanged;
    public volatile boolean effectChanged;
    public volatile boolean transformDirty;
    /** A frame is waiting to be drawn. */
    public volatile boolean pendingDraw;
    /** The slot has a clip to show. */
    public volatile boolean ready;
    /** Copy the next drawn frame into {@link #capturedFrame}. */
    public volatile boolean captureRequested;
    public volatile Bitmap capturedFrame;

    private final FrameBuffer passBufferA = new FrameBuffer();
    private final FrameBuffer passBufferB = new FrameBuffer();
    private final FrameBuffer backgroundBuffer = new FrameBuffer();
    private final FrameBuffer composeBuffer = new FrameBuffer();
    private FrameBuffer lastPassBuffer;
    private boolean initialized;

    public RenderState() {
        secondary.progress = 1.0f;
    }

    /** Chooses the background (one of the BACKGROUND_ types) and whether it is blurred. */
    public void setFeature(int type, boolean blurred) {
        backgroundType = type;
        backgroundBlurred = blurred;
    }

    /** Forgets the shown clip and its transition; the filters stay as they are. */
    public void reset() {
        ready = false;
        pendingDraw = false;
        captureRequested = false;
        holder = null;
    }

    private GlFilter[] stages() {
        return new GlFilter[]{rotateFlipPass, cropMatrix, renderParams, colorPass, effectFilter, primary, secondary,
                colorTint, gradientDrawer, imageSource, backgroundBlur};
    }

    @Override
    public void init() {
        super.init();
        for (GlFilter stage : stages()) {
            stage.init();
        }
        initialized = true;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        passBufferA.setup(width, height);
        passBufferB.setup(width, height);
        backgroundBuffer.setup(width, height);
        composeBuffer.setup(width, height);
        for (GlFilter stage : stages()) {
            stage.resize(width, height);
        }
        if (holder != null) {
            holder.resize(width, height);
        }
    }

    @Override
    public void draw(int texture, FrameBuffer frameBuffer) {
        applyChanges();
        lastPassBuffer = null;
        int input = pass(rotateFlipPass, texture);
        if (cropped) {
            input = pass(cropMatrix, input);
        }
        input = pass(renderParams, input);
        input = pass(colorPass, input);
        input = pass(effectFilter, input);

        int background = drawBackground(input);
        composeBuffer.bind();
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (background != 0) {
            super.draw(background, composeBuffer);
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        primary.draw(input, composeBuffer);
        GLES20.glDisable(GLES20.GL_BLEND);
        if (captureRequested) {
            captureRequested = false;
            capturedFrame = readFrame();
        }

        bindOutput(frameBuffer);
        if (holder != null) {
            holder.draw(composeBuffer.textureId, frameBuffer);
        } else {
            super.draw(composeBuffer.textureId, frameBuffer);
        }
        pendingDraw = false;
    }

    @Override
    public void update() {
        for (GlFilter stage : stages()) {
            stage.update();
        }
        if (holder != null) {
            holder.update();
        }
    }

    @Override
    public void release() {
        for (GlFilter stage : stages()) {
            stage.release();
        }
        passBufferA.release();
        passBufferB.release();
        backgroundBuffer.release();
        composeBuffer.release();
        super.release();
        initialized = false;
    }

    /** Fetches what the flags ask for from the render node; runs on the GL thread. */
    private void applyChanges() {
        RenderNode node = renderNode;
        if (node == null) {
            return;
        }
        if (colorChanged) {
            colorChanged = false;
            GlFilter color = node.getOutput();
            GlFilter old = colorPass.source;
            colorPass.source = color;
            colorPass.timer.firstPass = color;
            prepare(color);
            if (old != null && old != color) {
                old.release();
            }
        }
        if (effectChanged) {
            effectChanged = false;
            GlFilter effect = node.getInput();
            GlFilter old = effectFilter.effect;
            effectFilter.effect = effect;
            prepare(effect);
            if (old != null && old != effect) {
                old.release();
            }
        }
        if (transformDirty) {
            transformDirty = false;
            node.setOutput(rotateFlipPass);
        }
        int divisor = Math.max(1, node.getMode());
        if (divisor != backgroundBlur.sizeDivisor) {
            backgroundBlur.sizeDivisor = divisor;
            if (width > 0 && height > 0) {
                backgroundBlur.resize(width, height);
            }
        }
    }

    private void prepare(GlFilter filter) {
        if (filter == null || !initialized) {
            return;
        }
        filter.init();
        if (width > 0 && height > 0) {
            filter.resize(width, height);
        }
    }

    /** Draws one stage into the pass buffer not used by the previous stage; returns its texture. */
    private int pass(GlFilter filter, int input) {
        FrameBuffer buffer = lastPassBuffer == passBufferA ? passBufferB : passBufferA;
        buffer.bind();
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        filter.draw(input, buffer);
        lastPassBuffer = buffer;
        return buffer.textureId;
    }

    /** Draws the background into its buffer and returns its texture, or 0 for plain black. */
    private int drawBackground(int frame) {
        GlFilter source;
        switch (backgroundType) {
            case BACKGROUND_COLOR:
                source = colorTint;
                break;
            case BACKGROUND_GRADIENT:
                source = gradientDrawer;
                break;
            case BACKGROUND_IMAGE:
                source = imageSource;
                break;
            case BACKGROUND_FRAME:
                source = secondary;
                break;
            default:
                return 0;
        }
        boolean blur = backgroundBlurred && (backgroundType == BACKGROUND_IMAGE || backgroundType == BACKGROUND_FRAME);
        FrameBuffer target = blur ? passBufferA == lastPassBuffer ? passBufferB : passBufferA : backgroundBuffer;
        target.bind();
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        source.draw(frame, target);
        if (!blur) {
            return backgroundBuffer.textureId;
        }
        backgroundBuffer.bind();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        backgroundBlur.draw(target.textureId, backgroundBuffer);
        return backgroundBuffer.textureId;
    }

    private void bindOutput(FrameBuffer frameBuffer) {
        if (frameBuffer != null) {
            frameBuffer.bind();
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        GLES20.glViewport(0, 0, width, height);
    }

    /** Reads the composed frame (bound) into an upright bitmap. */
    private Bitmap readFrame() {
        if (width <= 0 || height <= 0) {
            return null;
        }
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.rewind();
        Bitmap upsideDown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        upsideDown.copyPixelsFromBuffer(pixels);
        Matrix flip = new Matrix();
        flip.preScale(1.0f, -1.0f);
        Bitmap frame = Bitmap.createBitmap(upsideDown, 0, 0, width, height, flip, false);
        upsideDown.recycle();
        return frame;
    }
}
