/*
 * Joins a list of video clips into one encoded video track, where each clip has its own
 * MediaExtractor. Each clip is decoded onto its renderer's surface, drawn through EGL into the
 * encoder's input surface, and the encoder output is written to the muxer as track 1. configure2
 * must run after construction: it starts the encoder, selects every extractor's track and opens
 * clip 0 through advanceTrack. After that, drainAndFeed is called repeatedly. Each call drains the
 * encoder, takes one decoded frame, presents output frames on a fixed clock and feeds the decoder.
 * When a clip's decoder ends, the switch to the next clip happens on the following call.
 */
package app.media.transcode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Size;

import androidx.annotation.NonNull;

import app.automation.AutomationPoint;
import app.clip.Clip;
import app.codec.CodecFactory;
import app.egl.EglWindow;
import app.filter.GlFilter;
import app.gl.EffectGroup;
import app.gl.FilterBase;
import app.sync.LockObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One instance owns one encoder and one EGL window for the whole export, plus one decoder and one
 * renderer for each clip. Only the clip at currentTrack has a live decoder and renderer at any
 * time.
 */
public final class VideoTranscoder extends BaseTrackTranscoder {
    public MediaExtractor[] extractors;
    public MediaCodec[] decoders;
    public VideoRenderer[] renderers;
    public Size outputSize;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public boolean dropFrames, frameReady, trackSwitchPending, hasFrameRate;
    /**
     * frameDurationUs is the fixed output frame interval. averageFrameUs is the spacing between
     * source frames, either taken from the declared rate or measured. accumulatedUs and
     * intervalCount build that measured mean.
     */
    public long firstPresentationUs = -1L, lastPresentationUs, frameDurationUs, averageFrameUs, accumulatedUs;
    /**
     * currentTimeUs is the output clock for all clips. startOffsetUs is that clock's value when
     * the current clip began, and relativeTimeUs is the current frame's offset from the clip's
     * first rendered frame.
     */
    public long trackDurationUs, relativeTimeUs, startOffsetUs, currentTimeUs;
    public long intervalCount, renderedFrames, maxOutputFrames, outputFrameCount;
    /**
     * currentTrack starts at -1 until advanceTrack opens clip 0; lastTrack is the index of the
     * final clip.
     */
    public int currentTrack, lastTrack;
    public List<Clip> clips;
    public Clip currentClip;
    public List<Integer> trackIndices;
    public long[] startTimesUs, endTimesUs;
    public ExportCallbacks.ExportState progress = null;
    public ArrayList<ArrayList<AutomationPoint>> speedCurves;
    /**
     * A working copy of the current clip's curve; points are removed from it as decoder input
     * passes them.
     */
    public ArrayList<AutomationPoint> speedCurve = null;

    /**
     * Per-clip times arrive in milliseconds and are stored in microseconds. A missing start
     * becomes 0. A missing or zero end becomes -1, meaning read to the end of the source. For
     * example, endTimes {0, 2500} gives endTimesUs {-1, 2500000}.
     */
    public VideoTranscoder(@NonNull MediaExtractor[] extractors, @NonNull List<Integer> indexList, @NonNull MediaFormat format, @NonNull OutputSink range, float speed,
                    ArrayList<ArrayList<AutomationPoint>> curveList, long[] startTimes, long[] endTimes, @NonNull LockObject pauseLock) {
        super(extractors[0], indexList.get(0), format, range, speed, startTimes[0], endTimes[0], pauseLock);
        this.extractors = extractors;
        this.trackIndices = indexList;
        this.speedCurves = curveList;
        this.startTimesUs = new long[extractors.length];
        this.endTimesUs = new long[extractors.length];
        for (int i = 0; i < extractors.length; i++) {
            startTimesUs[i] = i < startTimes.length ? TimeUnit.MILLISECONDS.toMicros(startTimes[i]) : 0L;
            endTimesUs[i] = (i < endTimes.length && endTimes[i] != 0L) ? TimeUnit.MILLISECONDS.toMicros(endTimes[i]) : -1L;
        }
    }

    /**
     * The encoder must be configured before createInputSurface and started only after it, which is
     * the order MediaCodec requires for surface input. The EGL window is made current here so the
     * renderers set up later draw into that surface.
     */
    public final void configure2(List<Clip> clips, Size size, int defaultFrameRate, EGLContext sharedContext) {
        MediaFormat outputFormat = this.outputFormat;
        try {
            encoder = CodecFactory.create(outputFormat, true);
        } catch (IOException ioe) {
            throw new IllegalStateException(ioe);
        }
        encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        eglWindow = new EglWindow(encoder.createInputSurface(), sharedContext);
        eglWindow.makeCurrent();
        encoder.start();
        encoderStarted = true;
        int frameRate = outputFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? outputFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : defaultFrameRate;
        // Fixed output interval. For example, 30 fps gives 1000000 / 30 = 33333 µs.
        this.frameDurationUs = TimeUnit.SECONDS.toMicros(1) / frameRate;
        this.lastTrack = extractors.length - 1;
        this.decoders = new MediaCodec[extractors.length];
        this.renderers = new VideoRenderer[extractors.length];
        this.clips = clips;
        this.outputSize = size;
        for (int i = 0; i < extractors.length; ++i)
            extractors[i].selectTrack(trackIndices.get(i));
        this.trackSwitchPending = false;
        // Starting at -1 lets advanceTrack's increment open clip 0, and it skips the
        // nextTrackReady wait, which applies only when currentTrack is not -1.
        this.currentTrack = -1;
        if (outputDurationUs == 0L)
            throw new RuntimeException("Output Duration not specified in Video Transcoder.");
        this.currentTimeUs = 0L;
        this.startOffsetUs = 0L;
        advanceTrack();
    }

    /**
     * Only the current clip's renderer and decoder are released here, because advanceTrack already
     * freed earlier clips. Exceptions from stop are ignored so that release still runs.
     */
    @Override
    public final void release() {
        if (renderers[currentTrack] != null) {
            renderers[currentTrack].release();
            renderers[currentTrack] = null;
        }
        if (eglWindow != null) {
            eglWindow.release();
            eglWindow = null;
        }
        if (decoders[currentTrack] != null) {
            if (decoderStarted) {
                try {
                    decoders[currentTrack].stop();
                } catch (IllegalStateException ignored) {
                }
            }
            decoders[currentTrack].release();
            decoders[currentTrack] = null;
        }
        if (encoder != null) {
            if (encoderStarted) {
                try {
                    encoder.stop();
                } catch (IllegalStateException ignored) {
                }
            }
            encoder.release();
            encoder = null;
        }
    }

    @Override
    public final long getPlaybackTimeUs() {
        // This is the presentation time of the last sample handed to the muxer, not the render
        // clock.
        return writtenPresentationTimeUs;
    }

    @Override
    public final boolean drainAndFeed() {
        // If advanceTrack is still waiting for progress.nextTrackReady, the flag stays set, so the
        // switch is tried again on the next call.
        if (trackSwitchPending) {
            advanceTrack();
        }
        boolean outputDone;
        boolean frameProcessed = false;
        boolean dataProcessed;
        boolean retry;

        /* Encoder Processing */

        do {
            // The loop repeats while the encoder returns anything other than TRY_AGAIN_LATER, so
            // all pending output is drained before any decoding starts.
            outputDone = false;
            if (!encoderOutputDone) {
                int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);
                if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (actualOutputFormat != null) {
                        // The muxer is given the track format once, on the first format change.
                        // Samples that arrive before that change are rejected below.
                        throw new RuntimeException("Video output format changed twice.");
                    }
                    actualOutputFormat = encoder.getOutputFormat();
                    muxer.setOutputFormat(1, actualOutputFormat);
                    muxer.onSetOutputFormat();
                    outputDone = true;
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputDone = true;
                } else if (outputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    ByteBuffer encodedData;
                    if (actualOutputFormat == null) {
                        throw new RuntimeException("Could not determine actual output format.");
                    }
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        encoderOutputDone = true;
                        // The end-of-stream buffer is reduced to an empty sample with offset, size
                        // and time set to zero, so no stale payload is written.
                        bufferInfo.set(0, 0, 0, bufferInfo.flags);
                    }
                    // Codec config data is not written as a sample; the muxer already has it
                    // through the output format.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        encoder.releaseOutputBuffer(outputBufferIndex, false);
                    } else {
                        encodedData = encoder.getOutputBuffer(outputBufferIndex);
                        // When the muxer is shared, its monitor makes this write exclusive with
                        // other code that locks the same object.
                        if (synchronizeMuxer) {
                            synchronized (muxer) {
                                muxer.writeSampleData(1, encodedData, bufferInfo);
                            }
                        } else {
                            muxer.writeSampleData(1, encodedData, bufferInfo);
                        }
                        writtenPresentationTimeUs = bufferInfo.presentationTimeUs;
                        encoder.releaseOutputBuffer(outputBufferIndex, false);
                    }
                    outputDone = true;
                }
            }
            dataProcessed = outputDone;
        } while (dataProcessed);


        do {

            /* Renderer Processing - Run Clip through Render Pipeline. At most one decoded buffer is handled per call. */

            retry = false;
            dataProcessed = false;
            // If more clips remain, startOffsetUs is set to the current output time so the next
            // clip's pacing starts from zero. On the last clip, frameReady makes the last drawn
            // image repeat until outputDurationUs is reached.
            if (decoderOutputDone) {
                // Transitioning between tracks

                boolean trackTransitioned;
                long timeUs = currentTimeUs;
                if (currentTrack != lastTrack) {
                    trackSwitchPending = true;
                    if (progress != null) {
                        progress.trackEnded = true;
                    }
                    startOffsetUs = timeUs;
                    trackTransitioned = true;
                } else {
                    trackTransitioned = false;
                }
                if (!trackTransitioned && timeUs < outputDurationUs) {
                    frameReady = true;
                }
            } else {
                // With a declared rate, pacing starts after one rendered frame. Without one it
                // needs two, because averageFrameUs is only measured once a second frame has been
                // timed.
                boolean processOutput = hasFrameRate && (renderedFrames > 0) || !hasFrameRate && (renderedFrames > 1);
                boolean waitForEncoder = false;
                if (processOutput && !dropFrames) {
                    long elapsedUs = currentTimeUs - startOffsetUs;

                    // The gaps from elapsedUs to the current, next and following source frame are
                    // compared. Example with averageFrameUs 33333, relativeTimeUs 0 and elapsedUs
                    // 70000: the gaps are 70000, 36667 and 3333, so dropFrames is set. With
                    // elapsedUs 30000 the gaps are 30000 and 3333, so the next frame is simply
                    // decoded.
                    long differenceLater = Math.abs(relativeTimeUs + averageFrameUs - elapsedUs);
                    long differenceEarlier = Math.abs(averageFrameUs * 2 + relativeTimeUs - elapsedUs);
                    boolean behindSchedule = Math.abs(relativeTimeUs - elapsedUs) < differenceLater;
                    if (!behindSchedule) {
                        dropFrames = !(differenceLater < differenceEarlier);
                    } else {
                        // The current frame is still the closest one; output it again without decoding
                        frameReady = true;
                    }
                    waitForEncoder = behindSchedule;
                }

                if (!waitForEncoder) {
                    /* Render Input */
                    int outputBufferIndex = decoders[currentTrack].dequeueOutputBuffer(bufferInfo, 0);
                    if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        dataProcessed = true;
                        retry = true;
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        dataProcessed = true;
                        retry = true;
                    } else if (outputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                        dataProcessed = true;
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            decoderOutputDone = true;
                            bufferInfo.size = 0;
                        } else {
                            // Input timestamps were already mapped to output time when queued, so
                            // the clip start is compared in output time as well. maxOutputFrames
                            // caps how many frames one clip may render.
                            boolean doRender = (bufferInfo.size > 0) && !dropFrames
                                    && (bufferInfo.presentationTimeUs >= toOutputTimeUs(speedCurves.get(currentTrack), startTimesUs[currentTrack])) && (outputFrameCount < maxOutputFrames);
                            // Releasing with render set to true sends the frame to the renderer's
                            // surface; false discards it.
                            decoders[currentTrack].releaseOutputBuffer(outputBufferIndex, doRender);
                            if (doRender) {
                                renderedFrames++;

                                renderers[currentTrack].awaitNewImage();
                                frameReady = true;

                                // The first rendered frame is the base that relativeTimeUs is
                                // measured from.
                                if (renderedFrames == 1) firstPresentationUs = bufferInfo.presentationTimeUs;

                                relativeTimeUs = bufferInfo.presentationTimeUs - firstPresentationUs;
                                GlFilter currentMainFilter = currentClip.filter;
                                long currentTrackDuration = this.trackDurationUs;
                                long clipCurrentTimeUs = bufferInfo.presentationTimeUs;
                                if (currentMainFilter instanceof FilterBase || currentMainFilter instanceof EffectGroup) {
                                    // This is the fraction of the clip reached in output time. For
                                    // example, 1500000 out of a duration of 3000000 gives 0.5.
                                    float timePcnt = (float) clipCurrentTimeUs / (float) currentTrackDuration;
                                    if (currentMainFilter instanceof FilterBase) {
                                        // TODO: Do it for all filters?
                                        FilterBase mainFilterBase = (FilterBase) currentMainFilter;
                                        mainFilterBase.progress = timePcnt;
                                    } else {
                                        final EffectGroup mainEffectGroup = (EffectGroup) currentMainFilter;
                                        mainEffectGroup.alpha = timePcnt;
                                    }
                                }
                            }
                            if (dropFrames) {
                                // A dropped frame still moves relativeTimeUs forward, so the next
                                // pacing check sees the time that was skipped.
                                relativeTimeUs = bufferInfo.presentationTimeUs - firstPresentationUs;
                            }

                            // Update average frame duration
                            if (hasFrameRate == false) {
                                // The interval estimate is a running mean. With frames at 0, 40000
                                // and 80000, the second frame gives 40000 / 1 and the third gives
                                // 80000 / 2, both 40000. The first frame only counts and divides
                                // by nothing.
                                if (bufferInfo.size > 0) {
                                    long presentationTimeUs = bufferInfo.presentationTimeUs;
                                    if (lastPresentationUs != -1L) {
                                        accumulatedUs += (presentationTimeUs - lastPresentationUs);
                                        averageFrameUs = accumulatedUs / intervalCount;
                                    }
                                    lastPresentationUs = presentationTimeUs;
                                    ++intervalCount;
                                }
                            }
                            // Each drop decision discards only one decoded frame before pacing
                            // decides again.
                            dropFrames = false;
                        }
                    }
                }
            }
            frameProcessed = frameProcessed || dataProcessed;
        } while (retry);


        /* Check if a new frame can be output or time elapsed */
        if (currentTimeUs >= outputDurationUs && !encoderInputDone) {
            /* Output Done - signal output surface EOS */
            encoder.signalEndOfInputStream();
            // All stages are marked done so later calls neither draw nor feed after end of input
            // has been signalled.
            decoderOutputDone = true;
            decoderInputDone = true;
            encoderInputDone = true;
            // The track is unselected only if the extractor still has samples; at end of data it
            // was already unselected when the decoder got end of stream.
            if (extractors[currentTrack].getSampleTime() != -1L) {
                extractors[currentTrack].unselectTrack(trackIndices.get(currentTrack));
            }
        } else if (frameReady && !encoderInputDone) {
            /* Encoder Input */
            renderers[currentTrack].drawImage();
            // Frame times come from the output clock in nanoseconds, not from source timestamps.
            // At 30 fps, frame n is stamped n × 33333 µs.
            EGLExt.eglPresentationTimeANDROID((EGLDisplay) eglWindow.display, (EGLSurface) eglWindow.surface, currentTimeUs * 1000L);
            EGL14.eglSwapBuffers((EGLDisplay) eglWindow.display, (EGLSurface) eglWindow.surface);
            frameReady = false;
            currentTimeUs += frameDurationUs;
            ++outputFrameCount;
        }


        // Samples are fed for as long as the decoder has free input buffers and the extractor's
        // next sample belongs to this clip.
        do {

            /* Decoder Input */

            dataProcessed = false;
            if (!decoderInputDone) {
                int sourceTrackIndex = extractors[currentTrack].getSampleTrackIndex();
                if (sourceTrackIndex < 0 || sourceTrackIndex == trackIndices.get(currentTrack)) {
                    long presentationTimeUs = extractors[currentTrack].getSampleTime();
                    int inputBufferIndex = decoders[currentTrack].dequeueInputBuffer(0);
                    if (inputBufferIndex >= 0) {
                        // A negative track index means the extractor has no more data. A sample
                        // past the clip's end also ends input. Either way the decoder receives an
                        // empty end-of-stream buffer.
                        if (sourceTrackIndex < 0 || (endTimesUs[currentTrack] != -1L && presentationTimeUs > endTimesUs[currentTrack])) {
                            decoderInputDone = true;
                            decoders[currentTrack].queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            extractors[currentTrack].unselectTrack(trackIndices.get(currentTrack));
                        } else {
                            ByteBuffer buffer = decoders[currentTrack].getInputBuffer(inputBufferIndex);
                            int size = extractors[currentTrack].readSampleData(buffer, 0);
                            // With no curve, time is divided by the clip speed. For example, speed
                            // 2 maps 1000000 to 500000.
                            long adjustedPresentationTimeUs = toOutputTimeUs(speedCurve, presentationTimeUs);
                            if (speedCurve != null && speedCurve.size() > 1 && presentationTimeUs > speedCurve.get(0).range.y) {
                                // At most one passed point is removed per sample, and the last
                                // point is kept for the tail. speedCurve is a clone, so
                                // speedCurves keeps its points for later use.
                                speedCurve.remove(0);
                            }
                            decoders[currentTrack].queueInputBuffer(inputBufferIndex, 0, size, adjustedPresentationTimeUs, 0);
                            extractors[currentTrack].advance();
                            dataProcessed = true;
                        }
                    }
                }
            }
            frameProcessed = frameProcessed || dataProcessed;
        } while (dataProcessed);

        return frameProcessed;
    }

    /**
     * Returns false while waiting for progress.nextTrackReady or when no clip is left. Returns
     * true once the next clip is open.
     */
    public final boolean advanceTrack() {
        if (!(progress == null) && currentTrack != -1 && !progress.nextTrackReady) {
            // Wait until the next track may be started.
            return false;
        }

        if (currentTrack < lastTrack) {
            // The previous clip's renderer and decoder are freed before the index moves on,
            // because release only frees the clip at currentTrack.
            if ((currentTrack >= 0) && (currentTrack < lastTrack)) {
                if (renderers[currentTrack] != null) {
                    renderers[currentTrack].release();
                    renderers[currentTrack] = null;
                }
                if (decoders[currentTrack] != null) {
                    if (decoderStarted) {
                        try {
                            decoders[currentTrack].stop();
                        } catch (IllegalStateException ignored) {
                        }
                    }
                    decoders[currentTrack].release();
                    decoders[currentTrack] = null;
                }
            }

            currentTrack++;

            this.trackSwitchPending = false;
            if (progress != null) {
                progress.trackIndex = currentTrack;
                progress.trackEnded = false;
            }

            // Retrieve Track Format
            MediaFormat trackFormat = extractors[currentTrack].getTrackFormat(trackIndices.get(currentTrack));

            // Seeking to the previous sync sample lets decoding start at a key frame. Frames
            // before the clip start are then skipped by the render check in drainAndFeed.
            extractors[currentTrack].seekTo(startTimesUs[currentTrack], MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

            // Set Track Format Metadata to Defaults
            if (trackFormat.containsKey(MediaFormat.KEY_ROTATION))
                trackFormat.setInteger(MediaFormat.KEY_ROTATION, 0);

            // ArrayList.clone is shallow: the list is copied, so removals leave speedCurves
            // intact, but the AutomationPoint objects are shared.
            this.speedCurve = ((ArrayList<AutomationPoint>) speedCurves.get(currentTrack).clone());
            currentClip = clips.get(currentTrack);
            renderers[currentTrack] = new VideoRenderer(currentClip.filter);
            renderers[currentTrack].rotation = currentClip.rotation;
            renderers[currentTrack].outputResolution = outputSize;
            renderers[currentTrack].fillMode = currentClip.fillMode;
            renderers[currentTrack].fillModeCustomItem = currentClip.fillModeCustomItem;
            renderers[currentTrack].inputResolution = null;
            renderers[currentTrack].flipHorizontal = currentClip.flipHorizontal;
            renderers[currentTrack].flipVertical = currentClip.flipVertical;
            // Setup runs before the decoder is configured, because configure below uses the
            // renderer's surface.
            renderers[currentTrack].setup();
            GlFilter currentMainFilter = currentClip.filter;

            //   - calculate duration
            ArrayList<AutomationPoint> curve = speedCurve;
            long trackDuration = trackFormat.getLong("durationUs");
            long durationOut = 0;
            int lastCurveIndex = curve.size() - 1;
            // Each curve segment adds its length divided by its speed; the part before the first
            // point and the part after the last point count at normal speed. Example: a 10 s track
            // with one point covering 2 to 6 s at speed 2 gives 2 + 2 + 4 = 8 s.
            for (int i = 0; i <= lastCurveIndex; i++) {
                final AutomationPoint current = curve.get(i);
                durationOut += (long) ((current.range.y - current.range.x) / current.speed);
                if (i == 0 && current.range.x > 0)
                    durationOut += current.range.x;
                if (i == lastCurveIndex && current.range.y < trackDuration) {
                    durationOut += (trackDuration - current.range.y);
                }
            }
            if (currentMainFilter instanceof FilterBase || currentMainFilter instanceof EffectGroup) {
                long currentTrackDuration = durationOut;
                // This is the progress gained per second of output. For example, an 8000000 µs
                // clip gives 0.125.
                float timePcnt = (float) TimeUnit.SECONDS.toMicros(1) / currentTrackDuration;
                try {
                    FilterBase mainFilterBase = (FilterBase) currentMainFilter;
                    mainFilterBase.progressPerSecond = timePcnt;
                } catch (ClassCastException castError) {
                    final EffectGroup mainEffectGroup = (EffectGroup) currentMainFilter;
                    mainEffectGroup.progressPerSecond = timePcnt;
                }
            }
            trackDurationUs = durationOut;

            // A fresh BufferInfo keeps the previous clip's end-of-stream flag from carrying into
            // this clip.
            bufferInfo = new MediaCodec.BufferInfo();

            //   - Set up Decoder
            try {
                decoders[currentTrack] = CodecFactory.create(trackFormat, false);
            } catch (IOException ioe) {
                throw new IllegalStateException(ioe);
            }
            decoders[currentTrack].configure(trackFormat, renderers[currentTrack].surface, null, 0);
            decoders[currentTrack].start();

            //   - Calculate Frames
            this.hasFrameRate = trackFormat.containsKey(MediaFormat.KEY_FRAME_RATE);
            // A declared frame rate fixes the frame spacing at once. Otherwise it starts at 0 and
            // is measured from decoded timestamps.
            if (hasFrameRate) {
                averageFrameUs = TimeUnit.SECONDS.toMicros(1) / trackFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
            } else {
                averageFrameUs = 0L;
            }
            renderedFrames = 0L;
            intervalCount = 0L;
            accumulatedUs = 0L;
            lastPresentationUs = -1L;
            relativeTimeUs = 0L;
            // Example: an 8000000 µs clip at 33333 µs per frame allows 240 frames.
            maxOutputFrames = trackDurationUs / frameDurationUs;
            outputFrameCount = 0L;

            decoderStarted = true;
            decoderInputDone = false;
            this.decoderOutputDone = false;
            // Resetting these flags lets drainAndFeed run the new clip through the full decode and
            // encode path.
            this.encoderInputDone = false;

            return true;
        }
        return false;
    }

    /** Maps a source time to the output time through the speed curve, or the clip's speed without one. */
    private long toOutputTimeUs(ArrayList<AutomationPoint> curve, long sourceUs) {
        if (curve == null || curve.isEmpty())
            return (long) (sourceUs / speed);
        // Points are taken in order, and outputStartUs is the output time where each point's range
        // begins. Once the source passes a point, time beyond it runs at normal speed. Example
        // with range 2000000 to 6000000, speed 2 and outputStartUs 2000000: source 7000000 maps to
        // 2000000 + 2000000 + 1000000 = 5000000.
        long outputUs = 0;
        for (AutomationPoint point : curve) {
            if (sourceUs > point.range.y) {
                outputUs = (long) (point.outputStartUs + (point.range.y - point.range.x) / point.speed + (sourceUs - point.range.y));
                continue;
            }
            // The first point whose range end is not before the source time decides the result.
            // Source 4000000 in the example above maps to 2000000 + 1000000 = 3000000.
            return (long) (point.outputStartUs + (sourceUs - point.range.x) / point.speed);
        }
        // This is reached only when the source lies past every point, and it uses the last point's
        // mapping.
        return outputUs;
    }
}
