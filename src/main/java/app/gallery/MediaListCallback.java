/*
 * Turns each finished media load into picker state on the fragment. The first load, while
 * selectedPaths is empty, builds the tabs: found folder names with their first uris and counts,
 * then the predefined folders in front with preview uris and counts inserted at the same
 * positions, then the tab views and a selection listener. Later loads either show a no-content
 * message for an empty result on the current tab or filter the items. Every accepted load then
 * rebuilds mediaItems, with stickers first on image tabs, drops missing files and refreshes the
 * adapter. loading is cleared at the end and read by isActive.
 */
package app.gallery;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import app.click.TabLayoutHelper;
import app.media4.MediaLoadCallback;
import app.velvetec.MediaFilters;

import media.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MediaListCallback implements MediaLoadCallback {
    public final FilePickerFragment holder;

    public MediaListCallback(FilePickerFragment g) {
        this.holder = g;
    }

    @Override
    public void onMediaLoaded(@Nullable List<MediaItem> items) {
        // Nothing is changed while the fragment is paused, has no context or is given a null list,
        // though the main-thread post and the loading reset below still happen.
        if (!holder.paused && holder.getContext() != null && items != null) {
            // Refreshes previews of the existing tabs once: first the paths containing "Pictures",
            // then the image and All tabs unless stickers exist. Clearing tabsReady stops this
            // from repeating on the next load.
            if (holder.config.folderPreviewEnabled && holder.tabsReady) {
                for (int a = 0; a < holder.selectedPaths.size(); a++) {
                    if (holder.selectedPaths.get(a).contains("Pictures")) {
                        holder.updateSelectedItem(a, items);
                    }
                }

                if (!holder.hasItems(holder.config.stickerItems)) {
                    for (int a = 0; a < holder.folders.size(); a++) {
                        if (MediaFilters.isImageTab(a, holder.folders) || MediaFilters.isAllTab(a, holder.folders)) {
                            String title = holder.folders.get(a).title;
                            // indexOf gives -1 when the folder title is not among selectedPaths,
                            // and that value is passed on as is.
                            int index = holder.selectedPaths.indexOf(title);
                            holder.updateSelectedItem(index, items);
                        }
                    }
                }

                holder.tabsReady = false;
            }

            // Cleared on every accepted load, so the grid shows only this load's items plus
            // stickers.
            holder.mediaItems.clear();
            //TAB SELECTION
            if (holder.selectedPaths.isEmpty()) {
                // One tab per folder found in the loaded items
                for (int i = 0; i < items.size(); i++) {
                    // Keeps distinct non-null folder names in first-seen order and the uri of each
                    // folder's first item, so paths and uris share indices. Example: folders A, B,
                    // A give paths [A, B] and uris [item0, item1].
                    if (!holder.selectedPaths.contains(items.get(i).folderName) && items.get(i).folderName != null) {
                        holder.selectedPaths.add(items.get(i).folderName);
                        holder.selectedUris.add(items.get(i).uri);
                    }
                }

                if (holder.config.folderPreviewEnabled) {
                    for (int i = 0; i < holder.selectedPaths.size(); i++) {
                        String path = holder.selectedPaths.get(i);
                        int count = 0;
                        for (int b = 0; b < items.size(); b++) {
                            if (items.get(b).folderName != null && items.get(b).folderName.equals(path)) {
                                count++;
                            }
                        }
                        // One count per found folder, in the same order as its path.
                        holder.selectedCounts.add(count);
                    }
                }

                // Predefined folders go in front of the found ones
                for (int i = holder.folders.size() - 1; i >= 0; i--) {
                    holder.selectedPaths.add(0, holder.folders.get(i).title);
                }

                if (holder.config.folderPreviewEnabled) {
                    for (int i = 0; i < holder.folders.size(); i++) {
                        if (MediaFilters.isVideoTab(i, holder.folders)) {
                            for (int b = 0; b < items.size(); b++) {
                                if (MediaFilters.isVideo(b, items)) {
                                    // Inserting at i places each predefined tab's preview in front
                                    // of the found-folder uris, at the same index the tab has in
                                    // selectedPaths.
                                    holder.selectedUris.add(i, items.get(b).uri);
                                    break;
                                }
                            }
                        } else if (MediaFilters.isImageTab(i, holder.folders)) {
                            for (int b = 0; b < items.size(); b++) {
                                if (MediaFilters.isImage(b, items)) {
                                    if (holder.hasItems(holder.config.stickerItems)) {
                                        holder.selectedUris.add(i, holder.config.stickerItems.get(0).uri);
                                        break;
                                    }
                                    if (holder.folders.get(i).mimeTypes.contains("image/*") && items.get(b).mediaType == 1) {
                                        holder.selectedUris.add(i, items.get(b).uri);
                                        break;
                                    }
                                    if (holder.folders.get(i).mimeTypes.contains(items.get(b).mimeType)) {
                                        holder.selectedUris.add(i, items.get(b).uri);
                                        break;
                                    }
                                }
                            }
                        } else if (MediaFilters.isAllTab(i, holder.folders)) {
                            // The All tab previews the first sticker, else the first loaded item,
                            // else nothing.
                            if (holder.hasItems(holder.config.stickerItems)) {
                                holder.selectedUris.add(i, holder.config.stickerItems.get(0).uri);
                            } else if (!items.isEmpty()) {
                                holder.selectedUris.add(i, items.get(0).uri);
                            }
                        }
                    }
                }

                if (holder.config.folderPreviewEnabled) {
                    for (int i = 0; i < holder.folders.size(); i++) {
                        if (MediaFilters.isVideoTab(i, holder.folders)) {
                            // Counts also go in at index i, ahead of the found-folder counts.
                            // Image and All tabs add the sticker count, so 10 items and 2 stickers
                            // give the All tab 12.
                            int count = MediaFilters.countByMime(i, holder.folders, items, "video/*");
                            holder.selectedCounts.add(i, count);
                        } else if (MediaFilters.isImageTab(i, holder.folders)) {
                            int count = MediaFilters.countByMime(i, holder.folders, items, "image/*");
                            if (holder.hasItems(holder.config.stickerItems)) {
                                count += holder.config.stickerItems.size();
                            }
                            holder.selectedCounts.add(i, count);
                        } else if (MediaFilters.isAllTab(i, holder.folders)) {
                            int count = items.size();
                            if (holder.hasItems(holder.config.stickerItems)) {
                                count += holder.config.stickerItems.size();
                            }
                            holder.selectedCounts.add(i, count);
                        }
                    }
                }

                // Zero only when no folder was found and no predefined folder exists.
                if (holder.selectedPaths.size() == 0) {
                    holder.noFolderView.setText("There is no content saved in Gallery album");
                    holder.noFolderView.setVisibility(View.VISIBLE);
                }

                //Filter allowed types
                FilePickerFragment.filterAllowedItems(holder, items, holder.pendingPosition);

                //LOAD TABS
                if (!holder.selectedPaths.isEmpty()) {
                    // Labels are upper-cased with Locale.ROOT, so they do not change with the
                    // device language.
                    for (int i = 0; i < holder.selectedPaths.size(); i++) {
                        holder.tabLayout.addTab(holder.tabLayout.newTab().setText(holder.selectedPaths.get(i).toUpperCase(Locale.ROOT)));
                    }
                    TabLayoutHelper.styleTabs(holder.tabLayout);
                    TabLayoutHelper.adjustTabViews(holder.tabLayout);
                    holder.tabLayout.postInvalidate();
                    // More than four tabs scroll; four or fewer share the width.
                    if (holder.selectedPaths.size() > 4) {
                        holder.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    } else {
                        holder.tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    }

                    holder.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    if (holder.listener != null) {
                        // Reports the first path, which matches the first tab.
                        holder.listener.onPathPicked(holder.selectedPaths.get(0));
                    }
                }

                // The listener is attached only in this branch, after the tabs exist.
                holder.tabLayout.addOnTabSelectedListener(new TabSelectionListener(holder));
            } else if (items.isEmpty()) {
                //DETECTING EMPTY TABS
                if (holder.tabLayout != null) {
                    // The message is shown only when the empty result belongs to the tab now
                    // selected. Example: a tab labelled "VIDEOS" gives "There is no content saved
                    // in videos.", and a blank label gives a bare period.
                    if (holder.tabLayout.getSelectedTabPosition() == holder.pendingPosition) {
                        String folderName;
                        if (holder.tabLayout != null) {
                            folderName = holder.tabLayout.getTabAt(holder.pendingPosition).getText().toString().toLowerCase(Locale.ROOT);
                        } else {
                            folderName = "";
                        }
                        if (!folderName.isEmpty())
                            folderName = " in " + folderName + ".";
                        else
                            folderName = ".";

                        if (holder.noFolderView != null) {
                            holder.noFolderView.setText("There is no content saved" + folderName);
                            holder.noFolderView.setVisibility(View.VISIBLE);
                            // -2 matches no tab position, so later empty results stay silent until
                            // a tab selection sets pendingPosition again.
                            holder.pendingPosition = -2;
                        }
                    }
                }
            } else {
                //Filter allowed types
                FilePickerFragment.filterAllowedItems(holder, items, holder.pendingPosition);
            }

            // Stickers go first on tabs whose mime list is empty or holds an image type other than
            // gif. A tab with several such types is listed more than once, which contains ignores.
            if (holder.hasItems(holder.config.stickerItems)) {
                ArrayList<Integer> imageTabLayoutPositions = new ArrayList<>();

                //Loop through folder
                for (int n = 0; n < holder.folders.size(); n++) {
                    // The cast requires each folder's mimeTypes to be an ArrayList.
                    ArrayList<String> storedMimes = (ArrayList<String>) holder.folders.get(n).mimeTypes;
                    //Check if the mime type is empty
                    if (storedMimes.isEmpty()) {
                        //Add to Stickers options
                        imageTabLayoutPositions.add(n);
                    } else {
                        //Loop through allowed mime types
                        for (int a = 0; a < storedMimes.size(); a++) {
                            if (storedMimes.get(a).startsWith("image/")) {
                                if (!storedMimes.get(a).endsWith("/gif")) {
                                    imageTabLayoutPositions.add(n);
                                }
                            }
                        }
                    }
                }

                if (imageTabLayoutPositions.contains(holder.tabLayout.getSelectedTabPosition())) {
                    //Add stickers
                    holder.mediaItems.addAll(holder.config.stickerItems);
                }
            }


            // Loaded items follow any stickers.
            holder.mediaItems.addAll(items);

            if (!holder.config.skipFileCheck) {
                // Drop entries whose files no longer exist
                List<MediaItem> actualList = holder.adapter.items;
                int listLength = actualList.size();
                // Runs from the end so that remove(i) never shifts an entry not yet checked. A
                // SecurityException counts as a missing file.
                for (int i = listLength - 1; i >= 0; i--) {
                    String path = actualList.get(i).path;
                    File file = new File(path);
                    boolean exists = false;
                    try {
                        exists = file.exists();
                    } catch (SecurityException ignored) {}

                    if (!exists) {
                        actualList.remove(i);
                        holder.selectedAdapter.notifyItemChanged(i);
                    }
                }
                holder.updateSelectedCount();
            }
            holder.adapter.notifyDataSetChanged();
        }
        // Posted to the main thread on every call, including skipped loads.
        new Handler(Looper.getMainLooper()).post(new androidx.core.widget.b_2(this, 1));

        // Cleared last, so isActive stays true for the whole of this handler.
        holder.loading = false;
    }

    @Override
    public boolean isActive() {
        return this.holder.loading;
    }
}
