/*
 * Holds the singleton edit session: an ordered list of PlayPoint clips, a selection list, the
 * current canvas project and a music player. Each PlayPoint has a windowIndex that must match its
 * list position, so setClips and removeMissingClips renumber through updateClipIndices after the
 * list changes. It also builds MediaClip descriptions, sums the timeline length, and reads a video
 * URI's metadata with MediaMetadataRetriever, with a bundled placeholder video copied into the
 * cache as a fallback. release tears the session down so the next getInstance starts fresh.
 */
package app.filter2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.audio2.MusicClipManager;
import app.draft.db.PlayPoint;
import app.media.MediaClip;
import app.model.CanvasInfo;
import app.model.VideoInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ClipManager 
{
    public static ClipManager instance;

    public VideoInfo defaultVideo;

    public CanvasInfo project;
    public MusicClipManager player;

    public List<PlayPoint> clips;
    public ArrayList selectedClips;

    public boolean enabled;

    public ClipManager() {
        clips = new ArrayList<PlayPoint>();
        selectedClips = new ArrayList();
        enabled = true;

        if (instance != null)
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
    }

    public final static ClipManager getInstance()
    {
        // The lock is VideoInfo.class, and the null check runs inside it on every call.
        synchronized (VideoInfo.class)
        {
            if (instance == null)
                instance = new ClipManager();
        }

        return instance;
    }

    public static void release() {
        // Calling this with no instance does nothing. Otherwise it releases the player, empties
        // both lists and drops the project, then clears instance so the next getInstance builds a
        // new, empty manager.
        ClipManager manager = instance;
        if (manager == null) {
            return;
        }

        MusicClipManager clipPlayer = manager.player;
        if (clipPlayer != null) {
            clipPlayer.release();
        }

        if (manager.clips != null) {
            manager.clips.clear();
        }

        if (manager.selectedClips != null) {
            manager.selectedClips.clear();
        }

        manager.player = null;
        manager.project = null;
        instance = null;
    }

    public final List<PlayPoint> setClips(List<PlayPoint> clips) {
        // The caller's list object itself becomes the clip list, and its entries get windowIndex 0
        // through n-1 in order.
        this.clips = clips;
        this.updateClipIndices(this.clips, 0);
        return this.clips;
    }

    public final CanvasInfo setProject() {
        // The project is created on the first call, and later calls return the same object.
        if (this.project == null) {
            this.project = new CanvasInfo();
        }

        return this.project;
    }

    public final VideoInfo getDefaultVideo(Context context) {
        if (this.defaultVideo == null) {
            Context c = context;
            // The placeholder asset is copied once into the app's external cache, and later calls
            // reuse the file if it exists.
            File missing = new File(c.getExternalCacheDir() + File.separator + "default_video.mp4");
            if (!missing.exists()) {
                try {
                    missing.createNewFile();
                    try (FileOutputStream out = new FileOutputStream(missing);
                         InputStream in = context.getAssets().open("video_resources/missing_video.mp4")) {
                        int i;
                        // Copies one byte per read call until end of stream; try-with-resources
                        // closes both streams.
                        while((i = in.read()) != -1) {
                            out.write(i);
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The result is cached in defaultVideo, so metadata is read only once per manager.
            this.defaultVideo = this.readVideoInfo(context, Uri.fromFile(missing));
        }

        return this.defaultVideo;
    }

    public final PlayPoint getClip(int index) {
        // Returns null both when no list is set and when the index is out of range, instead of
        // throwing.
        if (this.clips == null) {
            return null;
        } else {
            try {
                return this.clips.get(index);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }
    }

    public final List<MediaClip> getClipInfos() {
        ArrayList<MediaClip> mediaClips = new ArrayList<>();

        // Precondition: clips is non-null here.
        for(int i = 0; i < this.clips.size(); ++i) {
            MediaClip mediaClip = new MediaClip();
            PlayPoint clip = this.clips.get(i);
            mediaClip.uri = clip.videoInfo.videoUri;
            // The label is the window index as text, such as "3" for the fourth clip when indices
            // are in sync.
            mediaClip.label = clip.windowIndex + "";
            mediaClip.startMs = clip.getScaledStartTime();
            mediaClip.endMs = clip.getScaledEndTime();
            mediaClip.speed = clip.speedRate;
            mediaClip.volume = clip.volume;
            mediaClips.add(mediaClip);
        }

        return mediaClips;
    }

    public final long getTotalDuration() {
        if (this.clips == null) {
            return 0L;
        } else {
            long totalDuration = 0L;

            for (PlayPoint clip : this.clips) {
                // Raw times are divided by 10000, and an active transition (selectedIndex above 0)
                // shortens the clip by its interval. With start 0, end 50,000,000 and interval
                // 500, the clip adds 5000 - 500 = 4500.
                long clipDuration = (clip.endTime - clip.startTime) / 10000L;

                if (clip.getTransitionInfo().selectedIndex > 0)
                    clipDuration -= clip.getTransitionInfo().interval;

                totalDuration += clipDuration;
            }

            return totalDuration;
        }
    }

    public final VideoInfo readVideoInfo(Context ctx, Uri uri) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.videoUri = uri;
        // The four keys are read in order into width, height, rotation and duration below.
        int[] metadataKeys = new int[]{18, 19, 24, 9};
        String[] attrValues = new String[4];

        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        // Any failure here is only logged, and values not yet extracted stay null.
        try {
            metadataRetriever.setDataSource(ctx, uri);
            for(int i = 0; i < metadataKeys.length; ++i) {
                attrValues[i] = metadataRetriever.extractMetadata(metadataKeys[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                metadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // parseInt throws NumberFormatException for null or non-numeric text, so missing metadata
        // falls back to width 1, height 1, rotation 0 and duration 0.
        try {
            videoInfo.videoWidth = Integer.parseInt(attrValues[0]);
        } catch (NumberFormatException e) {
            videoInfo.videoWidth = 1;
        }

        try {
            videoInfo.videoHeight = Integer.parseInt(attrValues[1]);
        } catch (NumberFormatException e) {
            videoInfo.videoHeight = 1;
        }

        try {
            videoInfo.videoRotation = Integer.parseInt(attrValues[2]);
        } catch (NumberFormatException e) {
            videoInfo.videoRotation = 0;
        }

        try {
            // The duration is parsed as an int and then widened to long.
            videoInfo.videoDuration = (long)Integer.parseInt(attrValues[3]);
        } catch (NumberFormatException e) {
            videoInfo.videoDuration = 0L;
        }

        return videoInfo;
    }

    public final boolean removeMissingClips(Context context, List<PlayPoint> clips) {
        boolean result = false;

        // Walks backwards so removing entry i leaves lower, unvisited indices in place. The index
        // is checked on the given list but removed from the singleton's clips, so both must hold
        // the same entries in the same order. Returns true if anything was removed.
        for(int i = clips.size() - 1; i >= 0; --i) {
            if (!MediaFiles.mediaExists(context, clips.get(i).videoInfo.videoUri)) {
                ClipManager clipMgr = ClipManager.getInstance();
                clipMgr.clips.remove(i);
                clipMgr.updateClipIndices(clipMgr.clips, i);
                result = true;
            }
        }

        return result;
    }

    public final void updateClipIndices(List<PlayPoint> clips, int startIndex) {
        // After removing index 2 from five clips, calling with startIndex 2 renumbers the former
        // indices 3 and 4 as 2 and 3.
        for(int i = startIndex; i < clips.size(); ++i) {
            clips.get(i).windowIndex = i;
        }

    }
}
