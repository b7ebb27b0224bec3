/*
 * Keeps a map of clip settings that both the foreground MultiTrackPlayer and the BackgroundPlayer
 * read, and runs either player as a task on a single-thread executor. Clips added with addClip
 * only carry an offset, while addClipInstant also measures the clip and appends a Segment so
 * instant clips play back to back; segments, segmentIndexById and timelineOffset describe that
 * sequence and push its total length into both players' durationUs. setTimelineOffset drops all
 * sequenced clips and fixes the length instead, after which addClipInstant refuses new clips.
 * release ends the manager, and the main entry points return early once active is false.
 */
package app.audio2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.mix.MixException;
import app.mix.MixListener;
import app.storage.FileUtils;
import app.ui.adapter.ProcessTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MusicClipManager {

    ///////////////////////////////////////////////////////////////////////////
    //                      Constants And Variables
    ///////////////////////////////////////////////////////////////////////////

    public final HashMap<Integer, TrackSettings> clips = new HashMap<>();
    public MultiTrackPlayer player;
    /**
     * playing and pendingFlush record which player was submitted, so stopAndAwait only stops a
     * player this manager started.
     */
    public boolean playing;
    public boolean pendingFlush;
    /**
     * Pre-incremented before use, so clip ids start at 1 and -1 can mean rejection.
     */
    public int nextClipId;
    /**
     * End of the last segment in microseconds, which is the timeline length given to both players.
     */
    public long timelineOffset = 0;
    /**
     * Set by setTimelineOffset; while true, addClipInstant returns -1.
     */
    public boolean hasOffset = false;
    public BackgroundPlayer backgroundPlayer;
    public final ExecutorService executor;
    public final Context context;
    public MixListener listener;
    /**
     * Futures of tasks submitted through submitTask, awaited and cleared by stopAndAwait.
     */
    public final ArrayList pendingTasks = new ArrayList();
    public AtomicBoolean active;
    public final ArrayList<Segment> segments = new ArrayList();
    /**
     * Maps a clip id to its position in segments; removeClip rebuilds it after a removal because
     * positions shift.
     */
    public final HashMap<Integer, Integer> segmentIndexById = new HashMap();

    ///////////////////////////////////////////////////////////////////////////
    //                           Music Clip Manager
    ///////////////////////////////////////////////////////////////////////////

    public MusicClipManager(Context context, String dir) {
        this.active = new AtomicBoolean(true);
        this.context = context;
        nextClipId = 0;
        playing = false;
        // With one thread, a submitted player task runs only after earlier tasks finish.
        executor = Executors.newSingleThreadExecutor();

        player = new MultiTrackPlayer(context);
        // Both players get the same clips map by reference, so clips added or removed here are
        // seen by them.
        player.tracks = clips;

        backgroundPlayer = new BackgroundPlayer(context);
        backgroundPlayer.tracks = clips;

        // Sets static FileUtils directories, so they apply to all users of FileUtils until release
        // points rootDir back to the default.
        FileUtils.customDir = new File(dir);
        if (!FileUtils.customDir.exists()) {
            FileUtils.customDir.mkdirs();
        }
        FileUtils.rootDir = FileUtils.customDir;
    }

//=================================================================================================

    public int addClip(
            @NonNull Uri uri,
            final float volume,
            long startFrame,
            final boolean fadeIn,
            final boolean fadeOut,
            long crossfadeUs,
            boolean looping,
            final boolean setStartEndSegment,
            long startMs,
            long endMs) {

        if (!active.get()) {
            return -1;
        }

        // Millisecond inputs are scaled to microseconds, so a startFrame of 1500 becomes
        // 1,500,000; no segment is created, so these clips play at their given offset rather than
        // in sequence.
        startFrame = startFrame * 1000L;
        crossfadeUs = crossfadeUs * 1000L;
        startMs = startMs * 1000L;
        endMs = endMs * 1000L;

        float tempo = 1f;
        boolean reference = false;
        int priority = 0;

        Integer key = createClip(
                uri,
                volume,
                startFrame,
                fadeIn,
                fadeOut,
                crossfadeUs,
                looping,
                reference,
                setStartEndSegment,
                startMs,
                endMs,
                tempo,
                priority
        );
        return key;
    }

    public int addClipInstant(Uri uri, final float volume, long startMs, long endMs, float tempo) {

        if (hasOffset) {
            return -1;
        }
        if (!active.get()) {
            return -1;
        }

        // Instant clips start at offset 0, without fades or looping, and always use the given
        // range; their timeline position comes from the segment measureClip appends.
        long startFrame = 0;
        final boolean fadeIn = false;
        final boolean fadeOut = false;
        long crossfadeUs = 0;
        boolean looping = false;
        final boolean setStartEndSegment = true;

        crossfadeUs = crossfadeUs * 1000L;
        startMs = startMs * 1000L;
        endMs = endMs * 1000L;

        boolean reference = true;
        int priority = 0;

        Integer id = createClip(
                uri,
                volume,
                startFrame,
                fadeIn,
                fadeOut,
                crossfadeUs,
                looping,
                reference,
                setStartEndSegment,
                startMs,
                endMs,
                tempo,
                priority
        );

        // With no segments yet, the sequence starts at 0.
        if (segments.isEmpty()) {
            timelineOffset = 0;
        }
        measureClip(id, uri);
        return id;
    }

    public Integer createClip(
            Uri uri,
            final float volume,
            long startFrameUs,
            final boolean fadeIn,
            final boolean fadeOut,
            long crossfadeUs,
            boolean looping,
            boolean reference,
            boolean setStartEndSegment,
            long startUs,
            long endUs,
            float tempo,
            final int priority
    ) {

        TrackSettings clip = new TrackSettings(uri);
        clip.reference = reference;

        configureClip(
            clip,
            volume,
            startFrameUs,
            fadeIn,
            fadeOut,
            crossfadeUs,
            looping,
            setStartEndSegment,
            startUs,
            endUs,
            tempo,
            priority
        );

        Integer key = ++nextClipId;
        clips.put(key, clip);
        return key;
    }

    public void stopAndAwait(AudioMixer player) {
        // Only the player of the given type is stopped, and only if its flag shows it was started;
        // the flag is cleared afterwards.
        if (player instanceof BackgroundPlayer) {
            if (backgroundPlayer != null) {
                if (pendingFlush) {
                    backgroundPlayer.stopBackground();
                    pendingFlush = false;
                }
            }
        } else if (player instanceof MultiTrackPlayer) {
            if (this.player != null) {
                if (playing) {
                    this.player.stopPlayback();
                    playing = false;
                }
            }
        }

        // The list is copied and cleared first. A task failure is printed, not rethrown, and the
        // wait goes on; an interrupt keeps the unfinished futures and restores the interrupt flag.
        ArrayList temp = new ArrayList(pendingTasks);
        pendingTasks.clear();
        for (int i = 0; i < temp.size(); i++) {
            Future task = (Future) temp.get(i);
            try {
                if (task.isDone() == false) {
                    task.get();
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                pendingTasks.addAll(temp.subList(i, temp.size()));
                Thread.currentThread().interrupt();
                return;
            }
        }
        temp.clear();
    }

    public void prepareBackground(final Uri uri) throws MixException {
        if (!active.get()) {
            return;
        }

        if (backgroundPlayer != null) {
            // The background player is prepared only while the foreground player is not playing;
            // its state is reset before the new source is set and it is submitted.
            if (!playing) {
                backgroundPlayer.sourcePath = "";
                backgroundPlayer.prepared = false;
                backgroundPlayer.reverse = false;
                backgroundPlayer.running = false;
                backgroundPlayer.sourceUri = null;
                backgroundPlayer.prepareTracks(1);

                backgroundPlayer.sourceUri = uri;

                submitTask(backgroundPlayer);
                // Marks the background task so the next stopAndAwait for a BackgroundPlayer stops
                // it.
                pendingFlush = true;
            }
        }
    }

    public Integer findClipKey(final int i) {
        for (Integer key : clips.keySet()) {
            // Unboxes each key and returns the stored key equal to i, or null when no clip has
            // that id.
            if (key == i) {
                return key;
            }
        }
        return null;
    }

    public void play(final long startFrame) throws MixException {
        if (!active.get()) {
            return;
        }

        if (player != null && clips.size() > 0) {

            // Milliseconds to microseconds, so play(2000) starts at 2,000,000 and a zero or
            // negative start is buffered from 0; nothing happens with no clips or when already
            // playing.
            long startUs = startFrame * 1000;
            if (!playing) {
                if (startUs > 0) {
                    player.bufferedUs = startUs;
                    player.running = false;
                    player.reverse = true;
                    player.prepareTracks(0);
                } else {
                    player.bufferedUs = 0;
                    player.running = false;
                    player.reverse = true;
                    player.prepareTracks(0);
                }

                submitTask(player);
                playing = true;
            }
        }
    }

    public void release() {

        if (!active.get()) {
            return;
        }

        // active is cleared first, so a second release and the checked entry points return at
        // once.
        active.set(false);
        if (backgroundPlayer != null) {
            backgroundPlayer.stopBackground();
            if (backgroundPlayer.executor != null) {
                if (backgroundPlayer.executor.isShutdown() == false) {
                    backgroundPlayer.executor.shutdown();
                }
            }
            backgroundPlayer = null;
            listener = null;
        }

        if (player != null) {
            player.stopPlayback();
            if (player.executor != null) {
                if (player.executor.isShutdown() == false) {
                    player.executor.shutdown();
                }
            }
            player = null;
            listener = null;
        }

        clips.clear();
        segments.clear();
        segmentIndexById.clear();
        timelineOffset = 0;
        nextClipId = 0;
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
        // After rootDir is reset to the default, only files ending in .temp directly inside it are
        // deleted.
        FileUtils.rootDir = FileUtils.getOrCreateRootDir(context);

        File[] entries = FileUtils.rootDir.listFiles();
        ArrayList<File> files = new ArrayList<>();
        if (entries != null) {
            for (File file : entries) {
                if (file.getPath().endsWith(".temp")) {
                    files.add(new File(file.getPath()));
                }
            }
        }

        for (File file : files) {
            file.delete();
        }
    }

    public boolean removeClip(int clipIdx) {
        if (!active.get()) {
            return false;
        }

        Integer key = findClipKey(clipIdx);
        if (key == null) {
            return false;
        }

        boolean forward = false;
        boolean reposition = false;
        // Clips without a segment are just removed from the map and report true.
        if (segmentIndexById.containsKey(key)) {
            forward = true;
        }
        if (forward) {
            Integer segIndex = segmentIndexById.get(key);
            if (segIndex == null) {
                return false;
            }

            // Removing a segment closes the gap: later segments restart one after another from the
            // removed one's start, so with A 0–4 s, B 4–7 s and C 7–9 s, removing B moves C to 4 s
            // and the length becomes 6 s.
            Segment seg = segments.get(segIndex);
            long newPos = seg.startUs;
            segments.remove(seg);

            // shift every following segment back into the freed gap
            int index = segIndex;
            while (index < segments.size()) {
                Segment s = segments.get(index);
                s.startUs = newPos;
                newPos = newPos + s.durationUs;
                if (clips.containsKey(s.clipId)) {
                    TrackSettings cs = clips.get(s.clipId);
                    if (cs != null) {
                        // A shifted clip's offset is set 50,000 before its segment start, so C's
                        // clip at 4,000,000 gets 3,950,000; a segment at 0 gets 0.
                        cs.offsetUs = s.startUs > 0 ? s.startUs - 50000L : 0;
                    }
                }
                index++;
            }

            clips.remove(seg.clipId);
            segmentIndexById.remove(key);
            // When the removed segment was last, newPos stays at its start, which becomes the new
            // end.
            timelineOffset = newPos;

            player.durationUs = timelineOffset;
            backgroundPlayer.durationUs = timelineOffset;
            reposition = true;
        } else {
            clips.remove(key);
            return true;
        }

        if (reposition) {
            segmentIndexById.clear();
            int index = 0;
            for (Segment s : segments) {
                segmentIndexById.put(s.clipId, index++);
            }
        }

        return reposition;
    }

    public void submitTask(AudioMixer runnable) {
        ProcessTask task = new ProcessTask(this, runnable, 6);
        // The future is kept so stopAndAwait can wait for the task.
        pendingTasks.add(executor.submit(task));
    }

    /**
     * One entry of the back-to-back timeline: where a clip starts and how long it lasts, in
     * microseconds.
     */
    public final class Segment {
        public Integer clipId;
        public long durationUs;
        public long startUs;
    }

    public void measureClip(Integer id, Uri uri) {
        MediaMetadataRetriever ret = new MediaMetadataRetriever();
        long time;
        try {
            ret.setDataSource(context, uri);

            String k = ret.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The retriever reports duration in milliseconds; a missing value counts as 0 and the
            // result is scaled to microseconds.
            time = Long.parseLong(k != null ? k : "0") * 1000;
        } finally {
            // An IOException from release is caught and ignored.
            try {
                ret.release();
            } catch (IOException e) {
            }
        }

        TrackSettings clip = clips.get(id);
        // An active range is clamped to the clip: a start at or past the length or not positive
        // becomes 0, an end past the length or 0 becomes the length, and an inverted range falls
        // back to the whole clip; a 10 s clip with range 2–20 s gives 2–10 s, an 8 s length.
        if (clip.rangeActive) {

            long startUs = clip.startUs;
            long endUs = clip.endUs;

            if (startUs >= time || startUs <= 0) {
                startUs = 0;
            }
            if (endUs >= time || endUs == 0) {
                endUs = time;
            }

            long newStart;
            long newEnd;

            if (startUs <= endUs) {
                newStart = startUs;
                newEnd = endUs;
            } else {
                newStart = 0;
                newEnd = time;
            }

            time = newEnd - newStart;
        }

        // Length is divided by tempo, so the 8 s range at tempo 2 takes 4 s of timeline.
        time = (long) (time / clip.tempo);

        // The new segment's index is its position at the end of the list; it starts at the current
        // timeline end, which then moves on by its length plus priority.
        segmentIndexById.put(id, segments.size());
        Segment seg = new Segment();
        seg.clipId = id;
        seg.durationUs = time;
        seg.startUs = timelineOffset;
        timelineOffset = seg.startUs + clip.priority + seg.durationUs;
        segments.add(seg);
        player.durationUs = timelineOffset;
        backgroundPlayer.durationUs = timelineOffset;
    }

    public void setTimelineOffset(final long offsetFrames) {
        if (!active.get()) {
            return;
        }

        // Only clips that have segments are removed; clips added with addClip stay.
        if (segments.size() > 0 && active.get()) {
            for (Segment s : segments) {
                clips.remove(s.clipId);
            }
            segments.clear();
            segmentIndexById.clear();
            timelineOffset = 0;
        }

        hasOffset = true;
        // Milliseconds to microseconds, used as the fixed timeline length for both players.
        timelineOffset = offsetFrames * 1000;
        player.durationUs = timelineOffset;
        backgroundPlayer.durationUs = timelineOffset;
    }

    public boolean configureClip(
            TrackSettings ct,
            float volume,
            long startFrameUs,
            boolean fadeIn,
            boolean fadeOut,
            long crossfadeUs,
            boolean looping,
            boolean setStartEndSegment,
            long startUs,
            long endUs,
            float tempo,
            final int priority) {

        ct.volume = volume;
        ct.crossfadeUs = crossfadeUs;
        ct.fadeIn = fadeIn;
        ct.fadeOut = fadeOut;
        ct.offsetUs = startFrameUs;
        ct.looping = looping;
        ct.tempo = tempo;
        ct.priority = priority;

        // With the flag set, the given start and end are stored as the clip's range; otherwise the
        // range is reset, and the method returns true either way.
        if (setStartEndSegment) {
            ct.setRange(startUs, endUs);
        } else {
            ct.resetRange(false);
        }

        return true;
    }
}
