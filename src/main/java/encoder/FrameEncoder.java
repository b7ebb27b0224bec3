package encoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Turns one still image into a video of a fixed length: the image is drawn into the encoder's
 * input surface once per frame and the encoded frames are written to a muxer. The caller calls
 * {@link #encodeFrame} until it returns false; the encoder is then stopped and released, and the
 * muxer is stopped.
 */
public final class FrameEncoder {
    public final MediaCodec encoder;
    public final Surface inputSurface;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public final long durationUs;
    public final long frameDurationUs;
    public final int width;
    public final int height;
    /** Frames drawn into the input surface, and frames written to the muxer. */
    public long framesDrawn, framesWritten;
    public int trackIndex = -1;
    public boolean inputDone;

    /**
     * format is a complete encoder format with the surface colour format; durationUs is the length
     * of the video to write.
     */
    public FrameEncoder(MediaFormat format, long durationUs) throws IOException {
        this.durationUs = durationUs;
        this.width = format.getInteger(MediaFormat.KEY_WIDTH);
        this.height = format.getInteger(MediaFormat.KEY_HEIGHT);
        int frameRate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 30;
        this.frameDurationUs = 1_000_000L / frameRate;
        encoder = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = encoder.createInputSurface();
        encoder.start();
    }

    /**
     * Draws the next frame (until durationUs is covered, then signals the end of input) and
     * writes what the encoder has ready to muxer, starting it at the first output format. Returns
     * false once the last frame was written; the encoder is released then.
     */
    public boolean encodeFrame(Bitmap bitmap, MediaMuxer muxer) {
        if (!inputDone) {
            if (framesDrawn * frameDurationUs <= durationUs) {
                Canvas canvas = inputSurface.lockHardwareCanvas();
                try {
                    canvas.drawColor(Color.BLACK);
                    canvas.drawBitmap(bitmap, null, fitRect(bitmap), new Paint(Paint.FILTER_BITMAP_FLAG));
                } finally {
                    inputSurface.unlockCanvasAndPost(canvas);
                }
                framesDrawn++;
            } else {
                encoder.signalEndOfInputStream();
                inputDone = true;
            }
        }
        while (true) {
            int index = encoder.dequeueOutputBuffer(bufferInfo, inputDone ? 10_000L : 0L);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return true;
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
                continue;
            }
            if (index < 0) {
                continue;
            }
            boolean end = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0 && trackIndex >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                // A canvas frame carries the time it was posted, so the frames are given evenly
                // spaced times here instead.
                bufferInfo.presentationTimeUs = framesWritten * frameDurationUs;
                muxer.writeSampleData(trackIndex, data, bufferInfo);
                framesWritten++;
            }
            encoder.releaseOutputBuffer(index, false);
            if (end) {
                release();
                if (trackIndex >= 0) {
                    muxer.stop();
                }
                return false;
            }
        }
    }

    /** The largest rectangle with the bitmap's aspect ratio centred in the frame. */
    public Rect fitRect(Bitmap bitmap) {
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /** Stops and releases the encoder and its input surface. */
    public void release() {
        try {
            encoder.stop();
        } catch (IllegalStateException ignored) {
        }
        encoder.release();
        inputSurface.release();
    }
}
