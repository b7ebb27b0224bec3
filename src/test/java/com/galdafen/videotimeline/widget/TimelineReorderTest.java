package com.galdafen.videotimeline.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.activities.core.SharedVideoEditor;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.filter2.ClipManager;
import media.MediaItem;

/** Dragging the first timeline clip onto the second swaps them in the project and the player. */
@RunWith(RobolectricTestRunner.class)
public class TimelineReorderTest {
    @Test
    public void draggingFirstClipAfterSecondSwapsThem() throws Exception {
        ArrayList<MediaItem> picked = SharedVideoEditor.picked("a.mp4", "b.mp4");
        MainActivity activity = SharedVideoEditor.open(new Intent().putParcelableArrayListExtra("MEDIA_FILES", picked));
        VideoItemListView list = activity.pagerAdapter.musicFragment.itemListView;

        // The Video tab shows the timeline page, which loads the clips into the item list.
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        SharedVideoEditor.idle(1000);

        // What ItemTouchHelper does on a long-press drag of clip 0 (row 2) over clip 1 (row 4), then the drop.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(2);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(4);
        ItemTouchHelper.Callback drag = list.new DragCallback();
        drag.onMove(list, first, second);
        drag.clearView(list, first);
        SharedVideoEditor.idle(1000);

        Uri a = picked.get(0).uri;
        Uri b = picked.get(1).uri;
        assertEquals(b, ClipManager.getInstance().getClip(0).videoInfo.videoUri);
        assertEquals(a, ClipManager.getInstance().getClip(1).videoInfo.videoUri);
        assertEquals(b, activity.previewController.player.clips.get(0).uri);
        assertEquals(a, activity.previewController.player.clips.get(1).uri);
    }

    @Test
    public void draggedClipLeavesTheJoinerBetweenClips() throws Exception {
        MainActivity activity = SharedVideoEditor.open(new Intent().putParcelableArrayListExtra("MEDIA_FILES",
                SharedVideoEditor.picked("a.mp4", "b.mp4")));
        VideoItemListView list = activity.pagerAdapter.musicFragment.itemListView;
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        SharedVideoEditor.idle(1000);

        // Clip 0 (row 2) dragged over clip 1 (row 4): clip 1 takes row 2, the joiner stays at row 3.
        RecyclerView.ViewHolder joiner = list.findViewHolderForAdapterPosition(3);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(4);
        list.new DragCallback().onMove(list, list.findViewHolderForAdapterPosition(2), second);
        assertSame(second, list.findViewHolderForAdapterPosition(2));
        assertSame(joiner, list.findViewHolderForAdapterPosition(3));
    }
}
