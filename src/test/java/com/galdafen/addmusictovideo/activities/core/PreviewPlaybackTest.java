package com.galdafen.addmusictovideo.activities.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import javax.microedition.khronos.egl.EGLConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.playback2.DualPlayerController;
import app.ralletia.EditPanelController;

/**
 * Job 5: tapping the preview plays and pauses the timeline; in the full preview its play button
 * plays and its seek bar seeks, and the toggle returns to the edit layout.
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
}
