/*
 * Fills the background panel's recycler when a tab is chosen. Tab 0 gets the blur list that
 * buildBlurItems builds fresh, while tabs 1–4 get solid colors, gradients, patterns and bundled
 * images. Each of those lists is built from resources or assets when its EditorState list is
 * empty. Each item's order is set to its tab position. When the background's active type belongs
 * to the tab, the item at its saved position is marked enabled and scrolled to. The adapter's own
 * list then receives a copy of the panel's items.
 */
package app.editor;

import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdafen.addmusictovideo.R;
import com.google.android.material.tabs.TabLayout;

import app.filter2.EditorState;
import app.filter2.MediaUtils;
import app.model.ArrayParams;
import app.model.BackgroundInfo;
import app.model.BaseParams;
import app.model.LabelParams;
import app.model.NumberParams;
import app.model.TextParams;
import app.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public final class TabSelectListener implements TabLayout.OnTabSelectedListener {
  public final BackgroundPanel panel;

  public TabSelectListener(BackgroundPanel panel) {
    this.panel = panel;
  }

  @Override public void onTabSelected(TabLayout.Tab tab) {
    // The blur tab scrolls horizontally; every other tab uses a six-column grid.
    if (tab.getPosition() == 0) {
      panel.recyclerView.setLayoutManager(
          new LinearLayoutManager(panel.context, LinearLayoutManager.HORIZONTAL, false));
    } else {
      panel.recyclerView.setLayoutManager(new GridLayoutManager(panel.context, 6));
    }
    // Before setupRecycler creates the adapter, only the layout manager changes.
    if (panel.adapter != null) {
      int position = tab.getPosition();
      panel.items.clear();
      if (position == 0) {
        panel.items = (ArrayList) panel.buildBlurItems();
      } else if (position == 4) {
        EditorState model = panel.model;
        ArrayList imageItems;
        // A non-empty list in the model is reused as is.
        if (model.imageList.size() > 0) {
          imageItems = model.imageList;
        } else {
          // Built once from the bundled assets and cached in the model
          String[] files = MediaUtils.listAssets("background_images", model.context.getResources());
          for (String file : files) {
            TextParams item = new TextParams();
            item.text = "background_images/" + file;
            item.order = 4;
            model.imageList.add(item);
          }
          imageItems = model.imageList;
        }
        panel.items = imageItems;
      } else if (position == 2) {
        EditorState model = panel.model;
        ArrayList gradientItems;
        if (model.transitionList.size() > 0) {
          gradientItems = model.transitionList;
        } else {
          // Each entry holds two space-separated colors
          for (String colors : model.context.getResources().getStringArray(R.array.gradient_colors)) {
            ArrayParams item = new ArrayParams();
            // Each gradient entry's first two space-separated tokens are parsed; Color.parseColor
            // throws IllegalArgumentException for any token it does not know.
            item.kind = R.drawable.edef_small;
            item.order = 2;
            item.values = new int[]{Color.parseColor(colors.split(" ")[0]),
                Color.parseColor(colors.split(" ")[1])};
            model.transitionList.add(item);
          }
          gradientItems = model.transitionList;
        }
        panel.items = gradientItems;
      } else if (position == 1) {
        EditorState model = panel.model;
        ArrayList solidColorItems;
        if (model.audioList.size() > 0) {
          solidColorItems = model.audioList;
        } else {
          String[] colors = model.context.getResources().getStringArray(R.array.solid_colors);
          for (int i = 0; i < colors.length; i++) {
            NumberParams item = new NumberParams();
            // Only the first solid color carries the color_icon drawable.
            if (i == 0) {
              item.kind = R.drawable.color_icon;
            }
            item.order = 1;
            item.value = Color.parseColor(colors[i]);
            model.audioList.add(item);
          }
          solidColorItems = model.audioList;
        }
        panel.items = solidColorItems;
      } else if (position == 3) {
        EditorState model = panel.model;
        ArrayList patternItems;
        if (model.textList.size() > 0) {
          patternItems = model.textList;
        } else {
          String[] files = MediaUtils.listAssets("background_patterns", model.context.getResources());
          for (String file : files) {
            LabelParams item = new LabelParams();
            item.order = 3;
            item.label = "background_patterns/" + file;
            model.textList.add(item);
          }
          patternItems = model.textList;
        }
        panel.items = patternItems;
      }
      int selectedTab = tab.getPosition();
      List items = panel.items;
      BackgroundInfo selected = panel.currentState;
      if (selected != null) {
        int type = ArrayUtils.decrement(selected.currentlyActiveType);
        // Tab positions are compared with the same case numbers applyState uses, so a saved
        // gradient (type 2) is marked on tab 2.
        if (selectedTab == type) {
          ((BaseParams) items.get(selected.bgInfoSelectedPosition)).enabled = true;
          panel.scrollToTab(panel.currentState.bgInfoSelectedPosition);
        } else if (selectedTab == 0 && type == 5) {
          ((BaseParams) items.get(selected.bgInfoSelectedPosition)).enabled = true;
          panel.scrollToTab(panel.currentState.bgInfoSelectedPosition);
        }
      }
      // The adapter keeps its own list, so the panel's items are copied in before the refresh.
      panel.adapter.items.clear();
      panel.adapter.items.addAll(panel.items);
      panel.adapter.notifyDataSetChanged();
    }
  }

  @Override public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override public void onTabReselected(TabLayout.Tab tab) {
  }
}
