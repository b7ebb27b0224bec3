package com.galdafen.addmusictovideo.activities.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdafen.addmusictovideo.R;
import com.google.android.exoplayer2.Player;
import com.google.android.material.tabs.TabLayout;

import javax.microedition.khronos.egl.EGLConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.filter2.ClickThrottle;
import app.playback2.DualPlayerController;
import app.ralletia.EditPanelController;

/**
 * Tapping the preview plays and pauses the timeline; in the full preview its play button
 * plays and its seek bar seeks, and the toggle returns to the edit layout. Play runs every clip,
 * also after the full preview and after the end.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewPlaybackTest {
    @Test
    public void previewPlaysPausesSeeksAndTogglesFullPreview() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, SharedVideoEditor.video("preview.mp4"));
        MainActivity activity = SharedVideoEditor.open(send);
        // Robolectric runs no GL thread: the renderer's surface is created here, as that thread would.
        activity.gpuPlayerView.renderer.onSurfaceCreated((EGLConfig) null);
        SharedVideoEditor.idle(500);
        DualPlayerController player = activity.previewController.player;
        assertTrue(activity.playButton.isEnabled());

        // The asset plays through in a few looper steps, so play and pause are checked at the tap.
        activity.gpuPlayerView.performClick();
        assertTrue(player.playing);
        assertTrue(player.activePlayer.getPlayWhenReady());
        assertEquals(View.GONE, activity.playButton.getVisibility());
        activity.gpuPlayerView.performClick();
        assertFalse(player.playing);
        assertFalse(player.activePlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        SharedVideoEditor.idle(600);

        EditPanelController panel = activity.editPanel;
        panel.closeButton.performClick();
        SharedVideoEditor.idle(600);
        assertTrue(panel.previewing);
        assertEquals(View.VISIBLE, panel.editLayout.getVisibility());
        assertEquals(5000, panel.seekBar.getMax());
        panel.confirmButton.performClick();
        assertTrue(player.playing);
        assertTrue(player.activePlayer.getPlayWhenReady());

        // Dragging the bar to 600 ms pauses the preview and seeks the active player there.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(panel.seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(panel.seekBar);
        assertFalse(player.playing);
        panel.seekBar.setProgress(600);
        drag.onStopTrackingTouch(panel.seekBar);
        SharedVideoEditor.idle(1500);
        assertEquals(600, activity.previewController.lastSeekTime);
        assertEquals(600, player.activePlayer.getCurrentPosition());
        assertFalse(player.activePlayer.getPlayWhenReady());
        assertEquals("0:00/0:05", panel.titleText.getText().toString());
        assertTrue(activity.previewController.readyToSeek.get());
        assertTrue(activity.playButton.isEnabled());

        panel.closeButton.performClick();
        SharedVideoEditor.idle(600);
        assertFalse(panel.previewing);
        assertEquals(View.GONE, panel.editLayout.getVisibility());
        assertEquals(View.VISIBLE, panel.previewLayout.getVisibility());
    }

    /**
     * With two clips: the full preview opened and closed, Play still plays clip 1 then clip 2, and
     * Play after the end does the same again. The Video page's label reads "elapsed / total".
     */
    @Test
    public void twoClipsPlayAfterFullPreviewAndAgainAfterTheEnd() throws Exception {
        MainActivity activity = SharedVideoEditor.open(new Intent().putParcelableArrayListExtra("MEDIA_FILES",
                SharedVideoEditor.picked("a.mp4", "b.mp4")));
        activity.gpuPlayerView.renderer.onSurfaceCreated((EGLConfig) null);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        SharedVideoEditor.idle(1000);
        TextView label = activity.pagerAdapter.musicFragment.timeText;
        assertEquals("0:00 / 0:10", label.getText().toString());
        DualPlayerController player = activity.previewController.player;

        // The toggle's click throttle keeps its time across tests, and each test's clock starts anew.
        ClickThrottle.lastClickTime = 0;
        activity.editPanel.closeButton.performClick();
        SharedVideoEditor.idle(600);
        assertTrue(activity.editPanel.previewing);
        activity.editPanel.closeButton.performClick();
        SharedVideoEditor.idle(600);
        for (int play = 0; play < 2; play++) {
            activity.gpuPlayerView.performClick();
            assertEquals(0, player.currentIndex);
            // Each clip's file plays through in about a second of looper time.
            SharedVideoEditor.idle(1000);
            assertEquals(1, player.currentIndex);
            assertEquals(player.playerB, player.activePlayer);
            assertEquals(Player.STATE_ENDED, player.activePlayer.getPlaybackState());
            assertFalse(player.playing);
        }
        assertEquals("0:10 / 0:10", label.getText().toString());
    }
}
