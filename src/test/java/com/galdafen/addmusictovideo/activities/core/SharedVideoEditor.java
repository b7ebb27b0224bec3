package com.galdafen.addmusictovideo.activities.core;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galdafen.addmusictovideo.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import app.editor.model.EditTool;
import app.filter2.ClipManager;
import media.MediaItem;

/**
 * Test support for the editor tests: a 5 s 320x240 video file with its metadata, tracks and
 * decoders fed to Robolectric's media shadows, and the editor opened on it the way another app
 * shares a video. Robolectric runs no GL thread, so a thread stands in for the preview's frame
 * callbacks.
 */
public final class SharedVideoEditor {
    private SharedVideoEditor() {
    }

    public static Uri video(String name) throws Exception {
        return video(name, "video/avc");
    }

    /** The same video file, its video track given as videoMime (e.g. a codec the device has no decoder for). */
    public static Uri video(String name, String videoMime) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        File file = new File(app.getCacheDir(), name);
        try (InputStream in = app.getAssets().open("video_resources/missing_video.mp4");
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        Uri uri = Uri.fromFile(file);
        DataSource source = DataSource.toDataSource(app, uri);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat(videoMime, 320, 240), new byte[16]);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[16]);
        return uri;
    }

    /**
     * The device's AVC and AAC decoders, which the app asks whether it can play a video; the test
     * application registers them before the app starts.
     */
    public static void decoders() {
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel41;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.test.avc.decoder")
                .setIsHardwareAccelerated(true).setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {level}).setColorFormats(new int[0]).build()).build());
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.test.aac.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 8))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).build()).build());
    }

    /**
     * The device's AVC encoder at this level, measuring 40-60 fps at 1280x720, as export asks it.
     * The app has read the codec list at its start, so the list is built again, decoders first.
     */
    public static void encoder(int level) {
        ShadowMediaCodecList.reset();
        decoders();
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        avc.setString("measured-frame-rate-1280x720-range", "40-60");
        MediaCodecInfo.CodecProfileLevel high = new MediaCodecInfo.CodecProfileLevel();
        high.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        high.level = level;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                        .setIsEncoder(true).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{high})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
    }

    /** The picker's result for these names: 5-s videos, as MainActivity's MEDIA_FILES extra takes them. */
    public static ArrayList<MediaItem> picked(String... names) throws Exception {
        ArrayList<MediaItem> picked = new ArrayList<>();
        for (String name : names) {
            MediaItem item = new MediaItem();
            item.uri = video(name);
            item.mimeType = "video/mp4";
            item.duration = 5000;
            item.width = 320;
            item.height = 240;
            item.mediaType = 3;
            picked.add(item);
        }
        return picked;
    }

    /** Opens MainActivity with the intent and waits until the editor has started on its clips. */
    public static MainActivity open(Intent intent) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Thread frames = new Thread(() -> {
            while (!activity.isDestroyed()) {
                if (activity.getPlayerView() != null && activity.getPlayerView().surfaceListener != null)
                    activity.getPlayerView().surfaceListener.onFrameAvailable();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        frames.setDaemon(true);
        frames.start();
        for (int i = 0; i < 100 && (activity.flowController.editorVisible || ClipManager.getInstance().clips == null
                || ClipManager.getInstance().clips.isEmpty()); i++) {
            idle(100);
            Thread.sleep(50);
        }
        idle(1000);
        return activity;
    }

    /** Taps the tool in the strip that the user sees, the VIDEO page's, and returns the tool opened. */
    public static Fragment tapTool(MainActivity activity, EditTool tool) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle(300);
        activity.pagerAdapter.musicFragment.requireView().findViewById(R.id.edit_feature_layout)
                .findViewWithTag(tool).performClick();
        idle(1000);
        return activity.navigator.findCurrentFragment();
    }

    /** Whether the panel shows in full above the AUDIO/VIDEO pages, which cover it until a tool opens. */
    public static boolean inView(MainActivity activity, View panel) {
        int[] panelAt = new int[2];
        int[] pagesAt = new int[2];
        panel.getLocationInWindow(panelAt);
        activity.findViewById(R.id.feature_module_layout).getLocationInWindow(pagesAt);
        return panel.isShown() && panel.getHeight() > 0 && pagesAt[1] >= panelAt[1] + panel.getHeight();
    }

    /** Runs the main looper for ms of clock time, in 100 ms steps, letting background tasks run. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
