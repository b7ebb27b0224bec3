/*
 * Adds MediaItem selection to a RecyclerView adapter. Each bind installs click and long-click
 * listeners that call the internal clickHandler. The handler changes selectedItems through
 * updateSelection, tracks selectionActive, and then forwards to selectionListener;
 * FileGalleryAdapter sets that listener to itself. selectionEnabled gates all selection, a long
 * press starts selection mode, and selectOnClick lets a plain tap select without it. With
 * listenerMuted set, selecting replaces the current item instead of adding to it, and start, end
 * and limit events are not forwarded.
 */
package app.filepicker;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import media.MediaItem;

public abstract class SelectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Single entry point for selection changes, which updates the base state before any outside
     * listener hears of the change.
     */
    public SelectionListener<VH> clickHandler = new SelectionListener<VH>() {

        @Override
        public final void onItemDeselected(VH vh, int i) {
            SelectionAdapter.this.updateSelection(i, false);
            SelectionListener<VH> selectionListener = SelectionAdapter.this.selectionListener;
            if (selectionListener != null) {
                selectionListener.onItemDeselected(vh, i);
            }
        }

        @Override
        public final void onItemSelected(VH vh, int i) {
            // Muted mode keeps one selection: the previously selected item, found by its list
            // index, is removed before the new one is added.
            if (SelectionAdapter.this.listenerMuted && SelectionAdapter.this.selectedItems.size() > 0) {
                SelectionAdapter selectionAdapter = SelectionAdapter.this;
                int indexOf = selectionAdapter.items.indexOf(selectionAdapter.selectedItems.get(0));
                if (indexOf >= 0 && indexOf != i) {
                    // a quick second tap on another item is ignored while the single-selection swap is pending
                    if (!(SelectionAdapter.this.lastSelectTime == -1 || System.currentTimeMillis() - SelectionAdapter.this.lastSelectTime >= 150)) {
                        // A tap 100 ms after the last selection returns here; at 150 ms or later,
                        // or when nothing has been selected yet (-1), it goes on.
                        return;
                    }
                }
                if (indexOf >= 0) {
                    // If the removal empties the set, selection ends and then restarts, so
                    // selectionActive comes back true when it was active; muted mode keeps both
                    // events from reaching the listener.
                    boolean wasActive = SelectionAdapter.this.selectionActive;
                    if (SelectionAdapter.this.selectedItems.remove(SelectionAdapter.this.items.get(indexOf))) {
                        SelectionAdapter selectionAdapter2 = SelectionAdapter.this;
                        if (selectionAdapter2.selectedItems.isEmpty()) {
                            selectionAdapter2.clickHandler.onSelectionEnded();
                            if (wasActive) {
                                selectionAdapter2.clickHandler.onSelectionStarted();
                            }
                        }
                    }
                    SelectionAdapter selectionAdapter3 = SelectionAdapter.this;
                    // Redraws the previous row at its adapter position.
                    selectionAdapter3.notifyItemChanged(indexOf + selectionAdapter3.headerCount);
                }
            }
            // A maxSelection of zero or less means no limit; with 3 and three items selected, the
            // tap reports the limit instead.
            if (SelectionAdapter.this.maxSelection <= 0 || SelectionAdapter.this.selectedItems.size() < SelectionAdapter.this.maxSelection) {
                Objects.requireNonNull(SelectionAdapter.this);
                // The time is stamped and the listener is told even when updateSelection refuses
                // the item, which is how FileGalleryAdapter reaches its too-short toast.
                SelectionAdapter.this.lastSelectTime = System.currentTimeMillis();
                SelectionAdapter.this.updateSelection(i, true);
                SelectionListener<VH> selectionListener = SelectionAdapter.this.selectionListener;
                if (selectionListener != null) {
                    selectionListener.onItemSelected(vh, i);
                    return;
                }
                return;
            }
            // Calls this handler's own limit method, which forwards unless muted.
            onSelectionLimitReached();
        }

        @Override
        public final void onSelectionStarted() {
            // selectionActive changes even when muted; only the forwarding is suppressed.
            SelectionAdapter.this.selectionActive = true;
            if (!SelectionAdapter.this.listenerMuted) {
                SelectionListener<VH> selectionListener = SelectionAdapter.this.selectionListener;
                if (selectionListener != null) {
                    selectionListener.onSelectionStarted();
                }
            }
        }

        @Override
        public final void onSelectionEnded() {
            SelectionAdapter.this.selectionActive = false;
            if (!SelectionAdapter.this.listenerMuted) {
                SelectionListener<VH> selectionListener = SelectionAdapter.this.selectionListener;
                if (selectionListener != null) {
                    selectionListener.onSelectionEnded();
                }
            }
        }

        @Override
        public final void onSelectionLimitReached() {
            if (!SelectionAdapter.this.listenerMuted) {
                SelectionListener<VH> selectionListener = SelectionAdapter.this.selectionListener;
                if (selectionListener != null) {
                    selectionListener.onSelectionLimitReached();
                }
            }
        }
    };
    /**
     * The same list object the subclass passes in; indices here are list indices, not adapter
     * positions.
     */
    public List<MediaItem> items;
    /**
     * -1 means nothing has been selected yet, which turns off the 150 ms guard.
     */
    public long lastSelectTime = -1;
    public long minDuration;
    /**
     * Number of adapter positions before list index 0; it is subtracted from holder positions and
     * added back when notifying.
     */
    public int headerCount = 0;
    public int maxSelection = -1;
    public boolean listenerMuted = false;
    public boolean selectOnClick = false;
    public boolean selectionEnabled = false;
    public boolean selectionActive = false;
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();
    public SelectionListener<VH> selectionListener;

    public interface SelectionListener<VH> {
        void onItemDeselected(VH vh, int i);

        void onItemSelected(VH vh, int i);

        void onSelectionEnded();

        void onSelectionLimitReached();

        void onSelectionStarted();
    }

    public SelectionAdapter(List<MediaItem> items, long minDuration) {
        this.items = items;
        this.minDuration = minDuration;
    }

    public final void setSelectable(boolean selectable) {
        // Once enabled, selection stays enabled; calling setSelectable(false) later only stops
        // plain taps from selecting outside selection mode.
        this.selectionEnabled = selectable || this.selectionEnabled;
        this.selectOnClick = selectable;
    }

    public final int getSelectedCount() {
        return this.selectedItems.size();
    }

    public final boolean isSelected(MediaItem mediaItem) {
        return this.selectedItems.contains(mediaItem);
    }

    /**
     * Adding skips type 3 items shorter than minDuration, items with no uri, and duplicates; with
     * minDuration 3000, a type 3 item of 2000 is never added.
     */
    public final void updateSelection(int i, boolean selected) {
        if (selected) {
            if (this.items.get(i).mediaType == 3 && this.items.get(i).duration < this.minDuration) {
                return;
            }
            if (this.items.get(i).uri != null && !this.selectedItems.contains(this.items.get(i))) {
                this.selectedItems.add(this.items.get(i));
            }
        } else if (this.selectedItems.remove(this.items.get(i)) && this.selectedItems.isEmpty()) {
            this.clickHandler.onSelectionEnded();
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to that list change the selection; null
     * becomes an empty list.
     */
    public final void setSelectedItems(ArrayList<MediaItem> items) {
        if (items == null) {
            this.selectedItems = new ArrayList<>();
        } else {
            this.selectedItems = items;
        }
    }

    @Override
    @CallSuper
    public void onBindViewHolder(@NonNull VH vh, int i) {
        vh.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                int adapterPosition = vh.getAdapterPosition() - SelectionAdapter.this.headerCount;
                // Taps act only when selection is enabled and it is either already active or
                // allowed on a plain click.
                if (SelectionAdapter.this.selectionEnabled && (SelectionAdapter.this.selectionActive || SelectionAdapter.this.selectOnClick)) {
                    if (SelectionAdapter.this.items.get(adapterPosition).uri != null) {
                        if (SelectionAdapter.this.selectedItems.contains(SelectionAdapter.this.items.get(adapterPosition))) {
                            SelectionAdapter.this.clickHandler.onItemDeselected(vh, adapterPosition);
                            SelectionAdapter selectionAdapter = SelectionAdapter.this;
                            if (selectionAdapter.selectedItems.isEmpty() && selectionAdapter.selectionActive) {
                                selectionAdapter.clickHandler.onSelectionEnded();
                            }
                        } else {
                            SelectionAdapter.this.clickHandler.onItemSelected(vh, adapterPosition);
                        }
                    } else {
                        SelectionAdapter.this.clickHandler.onItemSelected(vh, adapterPosition);
                    }
                }
                Objects.requireNonNull(SelectionAdapter.this);
            }
        });
        // Header positions give a negative index and are skipped.
        int index = i - this.headerCount;
        if (index >= 0 && this.items.get(index).uri != null) {
            updateSelection(index, this.selectedItems.contains(this.items.get(index)));
        }
        View view = vh.itemView;
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public final boolean onLongClick(View view) {
                int adapterPosition = vh.getAdapterPosition() - SelectionAdapter.this.headerCount;
                if (SelectionAdapter.this.selectionEnabled) {
                    // A long press outside selection mode starts it with this item; inside the
                    // mode, pressing the only selected item ends the mode and deselects it.
                    if (!SelectionAdapter.this.selectionActive) {
                        SelectionAdapter.this.clickHandler.onSelectionStarted();
                        SelectionAdapter.this.clickHandler.onItemSelected(vh, adapterPosition);
                    } else if (SelectionAdapter.this.selectedItems.size() <= 1 && SelectionAdapter.this.selectedItems.contains(SelectionAdapter.this.items.get(adapterPosition))) {
                        SelectionAdapter.this.clickHandler.onSelectionEnded();
                        SelectionAdapter.this.clickHandler.onItemDeselected(vh, adapterPosition);
                    }
                }
                Objects.requireNonNull(SelectionAdapter.this);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    public final void onBindViewHolder(@NonNull VH viewHolder, int i, @NonNull List<Object> list) {
        // Payload binds fall through to the two-argument version, so payloads are ignored and the
        // listeners are reinstalled.
        super.onBindViewHolder(viewHolder, i, list);
    }
}
