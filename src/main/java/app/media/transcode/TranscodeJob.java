/*
 * Runs one export pass on a background thread. run opens an extractor per source and chooses a
 * path: createSequence for sources played in a row, createMerge for a two-source transition, or
 * audio alone. It then pumps the video transcoder and copies audio samples straight into a shared
 * OutputSink, holding audio back until the video has caught up. writeAdts handles audio-only AAC
 * output without a muxer. cancel sets stopRequested, which each loop pass reads; run's finally
 * block releases what is still open and ignores release errors so the extractors are still freed.
 */
package app.media.transcode;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.opengl.EGL14;
import android.os.ParcelFileDescriptor;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.automation.AutomationPoint;
import app.clip.Clip;
import app.codec.CodecFactory;
import app.egl.EglWindow;
import app.filter.GlFilter;
import app.shader2.TransitionBase;
import app.sync.LockObject;
import app.timing.TimeTrack;

/**
 * One transcode run on its own thread: the video tracks of the sources, each trimmed, retimed by
 * its time track and drawn through its filter, are encoded one after another into an AVC MP4 at
 * the set size (VideoTranscoder); with a transition and two sources, the two are mixed through the
 * transition instead (VideoTrimTrack). Audio is copied from a single source played at speed 1, or
 * written alone when no video is wanted (AAC as a plain ADTS .aac file). The listener hears
 * progress and the outcome. Times in startTimes/endTimes are ms; an end of 0 means the source's
 * end.
 */
public final class TranscodeJob implements Runnable {

    /** Hears a job's progress (0 to 1) and its outcome, on the job's thread. */
    public interface Listener {
        /**
         * Called only when progress has risen by at least 0.01 since the last call, plus a final
         * 1.0 before onComplete.
         */
        void onProgress(double progress);

        void onComplete();

        void onCanceled();

        /**
         * Receives any exception thrown while setting up or pumping; run then frees what is still
         * open.
         */
        void onError(Exception e);
    }

    /** Cuts the audio of one source between two times (ms) into an audio-only file. */
    public static final class Builder {
        public final TranscodeJob transcoder;
        public Listener listener;

        /**
         * The end time is in ms, and 0 means the end of the source; with video off, run either
         * writes ADTS for AAC or muxes the audio track alone.
         */
        public Builder(Context context, Uri source, Uri output, long startMs, long endMs) {
            transcoder = new TranscodeJob(context, new Uri[]{source}, output, new LockObject());
            transcoder.startTimes = new long[]{startMs};
            transcoder.endTimes = new long[]{endMs};
            transcoder.videoEnabled = false;
        }

        /**
         * A listener already set directly on the job takes precedence over the builder's.
         */
        public void start() {
            if (transcoder.listener == null) {
                transcoder.listener = listener;
            }
            transcoder.start();
        }
    }

    public final Context context;
    public final Uri[] sources;
    public final Uri output;
    public final LockObject lock;
    public int width, height;
    public GlFilter[] filters;
    public long[] startTimes, endTimes;
    public int frameRate = 30;
    /** Source volumes; the copied audio keeps its level, the export mixes volumes separately. */
    public float[] volumes;
    /** Bit rate factor: quality 4 gives 0.1 bit per pixel and frame. */
    public int quality = 4;
    public boolean enableAudio = true;
    public boolean videoEnabled = true;
    public TimeTrack[] timeTracks;
    /** The caller's tag for the pass that writes the file (1 to 3 transition cuts, 5 the final pass). */
    public int outputType;
    /** Shows each source whole at its aspect ratio instead of stretching it over the output. */
    public boolean keepAspect;
    public boolean[] fadeIn, fadeOut;
    public Listener listener;
    public TransitionBase transition;
    public final AtomicBoolean stopRequested = new AtomicBoolean(false);
    public Thread thread;

    public TranscodeJob(Context context, Uri[] sources, Uri output, LockObject lock) {
        this.context = context;
        this.sources = sources;
        this.output = output;
        this.lock = lock;
    }

    /**
     * Clearing the low bit rounds odd sizes down, e.g. 1081 becomes 1080; 0 for either dimension
     * makes outputSize fall back to the source size.
     */
    public void setSize(int width, int height) {
        // Encoders want even sizes.
        this.width = width & ~1;
        this.height = height & ~1;
    }

    /** Runs the job on a new thread. */
    public void start() {
        thread = new Thread(this, "TranscodeJob");
        thread.start();
    }

    /** Asks the running job to stop; the listener then hears onCanceled. */
    public void cancel() {
        // Only sets a flag; the pumping loops in run and writeAdts check it once per pass, so the
        // job stops after the current step rather than at once.
        stopRequested.set(true);
    }

    @Override
    public void run() {
        // Every extractor goes in this list, including the separate audio one, so that finally can
        // release them all on success, failure or cancel.
        ArrayList<MediaExtractor> extractors = new ArrayList<>();
        OutputSink sink = null;
        BaseTrackTranscoder video = null;
        try {
            int count = sources.length;
            // Missing or short time arrays are padded with zeros, which means start at 0 and play
            // to the source's end.
            long[] starts = times(startTimes, count);
            long[] ends = times(endTimes, count);
            int[] videoTracks = new int[count];
            for (Uri source : sources) {
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(context, source, null);
                extractors.add(extractor);
            }
            for (int i = 0; i < count; i++) {
                videoTracks[i] = findTrack(extractors.get(i), "video/");
            }
            boolean withVideo = videoEnabled && videoTracks[0] >= 0;
            MediaExtractor audioExtractor = null;
            int audioTrack = -1;
            // Audio is copied only for a single source whose speed is 1 (or with no video), since
            // copied samples keep their original timing and would drift from retimed video. A
            // second extractor keeps the audio's track selection and read position apart from the
            // video's.
            if (enableAudio && count == 1 && (!withVideo || isPlainSpeed(0))) {
                audioExtractor = new MediaExtractor();
                audioExtractor.setDataSource(context, sources[0], null);
                extractors.add(audioExtractor);
                audioTrack = findTrack(audioExtractor, "audio/");
            }
            // Fails early when there is neither a video track nor a usable audio track.
            if (!withVideo && audioTrack < 0) {
                throw new IOException("No track to write.");
            }
            // For audio-only AAC output the muxer is skipped entirely; the return still passes
            // through finally, which releases the extractors.
            if (!withVideo && isAac(audioExtractor.getTrackFormat(audioTrack))) {
                writeAdts(audioExtractor, audioTrack, starts[0] * 1000L, ends[0] > 0 ? ends[0] * 1000L : Long.MAX_VALUE);
                return;
            }
            sink = new OutputSink(openMuxer(), audioTrack >= 0, withVideo);
            long audioStartUs = starts[0] * 1000L;
            long audioEndUs = ends[0] > 0 ? ends[0] * 1000L : Long.MAX_VALUE;
            if (audioTrack >= 0) {
                audioExtractor.selectTrack(audioTrack);
                // Seeking to the previous sync sample can land before the start; samples earlier
                // than audioStartUs are read but skipped in the loop below.
                audioExtractor.seekTo(audioStartUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                sink.setOutputFormat(OutputSink.TYPE_AUDIO, audioExtractor.getTrackFormat(audioTrack));
                // With video expected the muxer does not start yet; early audio samples are copied
                // and held by the sink until the video format arrives.
                sink.onSetOutputFormat();
            }
            long totalUs;
            if (withVideo) {
                if (transition != null && count == 2) {
                    video = createMerge(extractors, videoTracks, sink);
                    totalUs = ((VideoTrimTrack) video).outputDurationUs;
                } else {
                    VideoTranscoder transcoder = createSequence(extractors, videoTracks, sink, starts, ends);
                    video = transcoder;
                    totalUs = transcoder.outputDurationUs;
                }
            } else {
                // With no end time, the length runs from the start to the track's duration, or is
                // non-positive when the format lacks a duration, in which case progress stays at 0
                // until the final report.
                totalUs = (audioEndUs == Long.MAX_VALUE ? durationUs(audioExtractor.getTrackFormat(audioTrack)) : audioEndUs) - audioStartUs;
            }
            // A 1 MiB direct buffer is reused for every audio sample.
            ByteBuffer buffer = ByteBuffer.allocateDirect(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean audioDone = audioTrack < 0;
            long audioWrittenUs = 0L;
            double reported = -1.0;
            // The loop ends once audio is done and the video, if any, has reached end of stream,
            // or once a stop is requested.
            while (!(audioDone && (video == null || video.isEndOfStream()))) {
                if (stopRequested.get()) {
                    break;
                }
                boolean moved = video != null && video.drainAndFeed();
                // Audio is kept at most half a second ahead of the video written so far; without
                // video, a batch of samples is copied per pass.
                long videoUs = video == null ? 0L : (video.isEndOfStream() ? Long.MAX_VALUE - 500_000L : video.getPlaybackTimeUs());
                // Without video, 64 samples per pass keeps progress updates and stop checks
                // frequent.
                int budget = video == null ? 64 : Integer.MAX_VALUE;
                while (!audioDone && budget-- > 0 && (video == null || audioWrittenUs < videoUs + 500_000L)) {
                    int size = audioExtractor.readSampleData(buffer, 0);
                    long timeUs = audioExtractor.getSampleTime();
                    // End of data or a sample past the trim end finishes the audio; a sample
                    // exactly at audioEndUs is still written.
                    if (size < 0 || timeUs > audioEndUs) {
                        audioDone = true;
                        break;
                    }
                    if (timeUs >= audioStartUs) {
                        // Output times start at 0, e.g. a sample at 5,200,000 with a 5,000 ms
                        // start is written at 200,000.
                        audioWrittenUs = timeUs - audioStartUs;
                        // The extractor's sync flag is mapped to the codec key-frame flag the
                        // muxer expects.
                        info.set(0, size, audioWrittenUs, (audioExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                        sink.writeSampleData(OutputSink.TYPE_AUDIO, buffer, info);
                        moved = true;
                    }
                    audioExtractor.advance();
                }
                long doneUs = video != null ? video.getPlaybackTimeUs() : audioWrittenUs;
                // Progress is clamped to 1.0, e.g. 1,500,000 of 3,000,000 µs done gives 0.5.
                double progress = totalUs > 0 ? Math.min(1.0, doneUs / (double) totalUs) : 0.0;
                // reported starts at -1 so the first pass always reports, even at 0.
                if (listener != null && progress - reported >= 0.01) {
                    reported = progress;
                    listener.onProgress(progress);
                }
                if (!moved) {
                    // A short sleep when nothing moved stops the loop from spinning while the
                    // codecs are busy.
                    Thread.sleep(1L);
                }
            }
            // Read once, so the outcome reported matches the reason the loop ended.
            boolean canceled = stopRequested.get();
            if (video != null) {
                // Video is released before the sink, and both fields are cleared so finally does
                // not release them a second time.
                video.release();
                video = null;
            }
            // Stops the muxer only if it was started, which finishes the file.
            sink.release();
            sink = null;
            if (listener != null) {
                if (canceled) {
                    listener.onCanceled();
                } else {
                    listener.onProgress(1.0);
                    listener.onComplete();
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        } finally {
            // Only reached with a non-null value after an exception or an early return, so cleanup
            // errors here are swallowed to keep the original outcome.
            if (video != null) {
                try {
                    video.release();
                } catch (RuntimeException ignored) {
                }
            }
            if (sink != null) {
                try {
                    sink.release();
                } catch (RuntimeException ignored) {
                }
            }
            for (MediaExtractor extractor : extractors) {
                extractor.release();
            }
        }
    }

    /** The video transcoder for all sources one after another, set up on this thread. */
    public VideoTranscoder createSequence(List<MediaExtractor> extractors, int[] videoTracks, OutputSink sink, long[] starts, long[] ends) {
        int count = sources.length;
        ArrayList<Integer> indices = new ArrayList<>();
        ArrayList<ArrayList<AutomationPoint>> curves = new ArrayList<>();
        ArrayList<Clip> clips = new ArrayList<>();
        long totalUs = 0L;
        MediaFormat first = null;
        for (int i = 0; i < count; i++) {
            // A sequence needs video in every source; a source without it fails the whole job.
            if (videoTracks[i] < 0) {
                throw new IllegalArgumentException("Source " + i + " has no video.");
            }
            indices.add(videoTracks[i]);
            MediaFormat format = extractors.get(i).getTrackFormat(videoTracks[i]);
            if (first == null) {
                first = format;
            }
            long durationUs = durationUs(format);
            // Sources without their own time track get a default TimeTrack(false) curve over their
            // duration.
            ArrayList<AutomationPoint> curve = timeTracks != null && i < timeTracks.length && timeTracks[i] != null
                    ? timeTracks[i].toAutomationPoints(durationUs)
                    : new TimeTrack(false).toAutomationPoints(durationUs);
            curves.add(curve);
            long startUs = starts[i] * 1000L;
            // The end is clamped to the source duration, and 0 means the whole source.
            long endUs = ends[i] > 0 ? Math.min(ends[i] * 1000L, durationUs) : durationUs;
            // The total output length is the sum of each trimmed range as retimed by its curve,
            // and becomes the transcoder's end and progress target.
            totalUs += outputLength(curve, startUs, endUs);
            Clip clip = new Clip(filters != null && i < filters.length ? filters[i] : null);
            clip.rotation = format.containsKey(MediaFormat.KEY_ROTATION) ? format.getInteger(MediaFormat.KEY_ROTATION) : 0;
            clip.fillMode = keepAspect ? Clip.FILL_FIT : Clip.FILL_STRETCH;
            clips.add(clip);
        }
        // Output size and format come from the first source when no size was set.
        Size size = outputSize(first);
        MediaFormat outputFormat = videoFormat(size);
        // Only the first count extractors are passed; any audio extractor appended after them is
        // left out.
        VideoTranscoder transcoder = new VideoTranscoder(extractors.subList(0, count).toArray(new MediaExtractor[0]), indices, outputFormat,
                sink, 1.0f, curves, starts, ends, lock);
        transcoder.outputDurationUs = totalUs;
        try {
            transcoder.configure2(clips, size, frameRate, EGL14.EGL_NO_CONTEXT);
        } catch (RuntimeException e) {
            try {
                transcoder.release();
            } catch (RuntimeException ignored) {
            }
            throw e;
        }
        return transcoder;
    }

    /** The transition mix of the two sources, set up on this thread. */
    public VideoTrimTrack createMerge(List<MediaExtractor> extractors, int[] videoTracks, OutputSink sink) throws IOException {
        MediaFormat primary = extractors.get(0).getTrackFormat(videoTracks[0]);
        MediaFormat secondary = extractors.get(1).getTrackFormat(videoTracks[1]);
        Size size = outputSize(primary);
        MediaFormat outputFormat = videoFormat(size);
        VideoTrimTrack track = new VideoTrimTrack(extractors.get(0), videoTracks[0], outputFormat, sink, extractors.get(1), videoTracks[1], lock);
        // The mix lasts as long as the shorter source.
        track.outputDurationUs = Math.min(durationUs(primary), durationUs(secondary));
        // Output frame step, e.g. 30 fps gives about 33,333.3 µs.
        track.timeStepUs = 1_000_000.0 / frameRate;
        track.primaryFrameIntervalUs = frameIntervalUs(primary);
        track.secondaryFrameIntervalUs = frameIntervalUs(secondary);
        track.transition = transition;
        MediaFormat[] formats = {primary, secondary};
        for (int i = 0; i < 2; i++) {
            // Rotation, size and fill mode are recorded per source, and then rotation is cleared
            // in the same format objects the decoders are configured with below.
            track.trackRotations[i] = formats[i].containsKey(MediaFormat.KEY_ROTATION) ? formats[i].getInteger(MediaFormat.KEY_ROTATION) : 0;
            track.trackSizes[i] = new Size(formats[i].getInteger(MediaFormat.KEY_WIDTH), formats[i].getInteger(MediaFormat.KEY_HEIGHT));
            track.trackFlips[i] = keepAspect ? Clip.FILL_FIT : Clip.FILL_STRETCH;
            formats[i].setInteger(MediaFormat.KEY_ROTATION, 0);
        }
        try {
            track.encoder = CodecFactory.create(outputFormat, true);
            track.encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The encoder's input surface becomes the EGL window and is made current on this
            // thread before the renderers are set up.
            track.eglWindow = new EglWindow(track.encoder.createInputSurface(), EGL14.EGL_NO_CONTEXT);
            track.eglWindow.makeCurrent();
            track.encoder.start();
            track.encoderStarted = true;
            // The second source is drawn into its own buffer, which the transition reads as its
            // second picture.
            track.frameRenderer = new VideoRenderer(filters != null && filters.length > 1 ? filters[1] : null);
            track.frameRenderer.outputResolution = size;
            track.frameRenderer.target = new render.FrameBuffer();
            track.configureRenderer(1, track.frameRenderer);
            track.renderer = new VideoRenderer(transition);
            track.renderer.outputResolution = size;
            track.renderer.secondInput = track.frameRenderer.target;
            // Source 0 is drawn through the transition renderer, which takes source 1's frame
            // buffer as its second input.
            track.configureRenderer(0, track.renderer);
            extractors.get(0).selectTrack(videoTracks[0]);
            extractors.get(1).selectTrack(videoTracks[1]);
            track.decoder = CodecFactory.create(primary, false);
            // Each decoder writes straight to its renderer's surface; decoderStarted is set only
            // after both have started.
            track.decoder.configure(primary, track.renderer.surface, null, 0);
            track.decoder.start();
            track.trackCodec = CodecFactory.create(secondary, false);
            track.trackCodec.configure(secondary, track.frameRenderer.surface, null, 0);
            track.trackCodec.start();
            track.decoderStarted = true;
        } catch (IOException | RuntimeException e) {
            // As in createSequence, the partly built track is released before the error
            // propagates.
            try {
                track.release();
            } catch (RuntimeException ignored) {
            }
            throw e;
        }
        return track;
    }

    /**
     * Copies the AAC frames of track between startUs and endUs into the output as an ADTS stream
     * (a plain .aac file), each frame behind its 7-byte header; reports like run does.
     */
    public void writeAdts(MediaExtractor extractor, int track, long startUs, long endUs) throws IOException, InterruptedException {
        MediaFormat format = extractor.getTrackFormat(track);
        ByteBuffer config = format.getByteBuffer("csd-0");
        // These defaults apply when there is no codec config.
        int objectType = 2;
        int rateIndex = 4;
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        if (config != null && config.remaining() >= 2) {
            // The first two config bytes pack 5 bits of object type, 4 bits of rate index and 4
            // bits of channels; e.g. 0x12 0x10 gives object type 2, rate index 4 and 2 channels.
            int first = config.get(0) & 0xFF;
            int second = config.get(1) & 0xFF;
            objectType = first >> 3;
            rateIndex = ((first & 0x07) << 1) | (second >> 7);
            channels = (second >> 3) & 0x0F;
        }
        if (objectType < 1 || objectType > 4) {
            // ADTS has two bits for the profile; other object types are written as AAC LC.
            objectType = 2;
        }
        // Same length rule as audio-only muxing in run.
        long totalUs = (endUs == Long.MAX_VALUE ? durationUs(format) : endUs) - startUs;
        extractor.selectTrack(track);
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        ByteBuffer buffer = ByteBuffer.allocate(1 << 16);
        // Room for a 64 KiB sample plus the 7 header bytes.
        byte[] frame = new byte[(1 << 16) + 7];
        double reported = -1.0;
        // A file URI or one without a scheme is written by path; any other goes through the
        // content resolver, which can return null.
        try (OutputStream out = "file".equals(output.getScheme()) || output.getScheme() == null
                ? new FileOutputStream(output.getPath()) : context.getContentResolver().openOutputStream(output, "w")) {
            if (out == null) {
                throw new IOException("Cannot open " + output);
            }
            while (!stopRequested.get()) {
                int size = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                if (size < 0 || timeUs > endUs) {
                    break;
                }
                if (timeUs >= startUs) {
                    // The 13-bit frame length includes the header; it is split across bytes 3 to 5
                    // as its top 2 bits, middle 8 bits and low 3 bits.
                    int length = size + 7;
                    frame[0] = (byte) 0xFF;
                    frame[1] = (byte) 0xF1;
                    frame[2] = (byte) (((objectType - 1) << 6) | (rateIndex << 2) | (channels >> 2));
                    frame[3] = (byte) (((channels & 3) << 6) | (length >> 11));
                    frame[4] = (byte) ((length >> 3) & 0xFF);
                    frame[5] = (byte) (((length & 7) << 5) | 0x1F);
                    frame[6] = (byte) 0xFC;
                    buffer.position(0);
                    // readSampleData leaves the buffer position at 0, so the position is reset
                    // before the sample is copied behind the header.
                    buffer.get(frame, 7, size);
                    out.write(frame, 0, length);
                    double progress = totalUs > 0 ? Math.min(1.0, (timeUs - startUs) / (double) totalUs) : 0.0;
                    if (listener != null && progress - reported >= 0.01) {
                        reported = progress;
                        listener.onProgress(progress);
                    }
                }
                // Cleared so the next read starts from an empty buffer.
                buffer.clear();
                extractor.advance();
            }
        }
        // Outcome is reported here, not in run, which returns right after this call.
        if (listener != null) {
            if (stopRequested.get()) {
                listener.onCanceled();
            } else {
                listener.onProgress(1.0);
                listener.onComplete();
            }
        }
    }

    public static boolean isAac(MediaFormat format) {
        return MediaFormat.MIMETYPE_AUDIO_AAC.equals(format.getString(MediaFormat.KEY_MIME));
    }

    /** Opens the output for writing as an MP4 muxer. */
    public MediaMuxer openMuxer() throws IOException {
        if ("file".equals(output.getScheme()) || output.getScheme() == null) {
            return new MediaMuxer(new File(output.getPath()).getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }
        // Opened in "rw" mode for a content URI.
        ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(output, "rw");
        if (descriptor == null) {
            throw new IOException("Cannot open " + output);
        }
        MediaMuxer muxer = new MediaMuxer(descriptor.getFileDescriptor(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // The muxer holds its own duplicate of the descriptor.
        descriptor.close();
        return muxer;
    }

    /** The set size, or the source's size when none was set. */
    public Size outputSize(MediaFormat source) {
        if (width > 0 && height > 0) {
            return new Size(width, height);
        }
        int sourceWidth = source.getInteger(MediaFormat.KEY_WIDTH);
        int sourceHeight = source.getInteger(MediaFormat.KEY_HEIGHT);
        int rotation = source.containsKey(MediaFormat.KEY_ROTATION) ? source.getInteger(MediaFormat.KEY_ROTATION) : 0;
        // A source rotated by 90 or 270 degrees swaps sides, e.g. 1920x1080 at 90 gives 1080x1920;
        // odd sides are rounded down to even.
        return rotation % 180 != 0 ? new Size(sourceHeight & ~1, sourceWidth & ~1) : new Size(sourceWidth & ~1, sourceHeight & ~1);
    }

    /** The AVC encoder format for size at the job's frame rate and quality. */
    public MediaFormat videoFormat(Size size) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, size.getWidth(), size.getHeight());
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        // Example: 1280x720 at 30 fps and quality 4 gives 0.1 × 921,600 × 30 = 2,764,800 bit/s;
        // the product is computed in float, so it does not overflow int before the cast.
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (0.025f * quality * size.getWidth() * size.getHeight() * frameRate));
        return format;
    }

    /** True when source i has no time track or one that keeps speed 1 everywhere. */
    public boolean isPlainSpeed(int i) {
        if (timeTracks == null || i >= timeTracks.length || timeTracks[i] == null) {
            return true;
        }
        // Any point in the curve with a speed other than 1 makes the source count as retimed.
        for (AutomationPoint point : timeTracks[i].toAutomationPoints(1L)) {
            if (point.speed != 1.0f) {
                return false;
            }
        }
        return true;
    }

    /** Output length of the source range start to end (µs) under a speed curve. */
    public static long outputLength(List<AutomationPoint> curve, long startUs, long endUs) {
        long lengthUs = 0L;
        long coveredUs = 0L;
        for (AutomationPoint point : curve) {
            long from = Math.max(startUs, point.range.x);
            long to = Math.min(endUs, point.range.y);
            if (to > from) {
                // Each point's overlap with the range is divided by its speed; e.g. a point over 0
                // to 2,000,000 at speed 2 with a range of 0 to 3,000,000 gives 1,000,000 plus
                // 1,000,000 uncovered, so 2,000,000.
                lengthUs += (long) ((to - from) / point.speed);
                coveredUs += to - from;
            }
        }
        // Parts of the range outside every point play at speed 1.
        return lengthUs + Math.max(0L, endUs - startUs - coveredUs);
    }

    public static long[] times(long[] times, int count) {
        // A long-enough array is returned as is, not copied.
        return times == null ? new long[count] : (times.length >= count ? times : Arrays.copyOf(times, count));
    }

    public static int findTrack(MediaExtractor extractor, String prefix) {
        // Returns the first track whose MIME type starts with prefix, or -1 when there is none.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    public static long durationUs(MediaFormat format) {
        // 0 when the format has no duration.
        return format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0L;
    }

    public static long frameIntervalUs(MediaFormat format) {
        int rate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 30;
        // Defaults to 30 fps, and a rate of 0 is treated as 1 so there is no division by zero.
        return 1_000_000L / Math.max(1, rate);
    }
}
