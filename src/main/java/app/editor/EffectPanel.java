/*
 * Runs a filter or effect picker for the clip at the preview player's current index. bind reads
 * group and item lists from a raw JSON resource, restores the clip's stored selection and
 * strength, and snapshots them so revertChanges can put them back. Selecting an item or reverting
 * goes through applyChanges. applyChanges hands the item's JSON to the PlaybackController host and
 * then writes the selection back into the clip through saveCurrent. Other listeners set the
 * strength value as a seek-bar progress divided by 3000. bind must run before selectItem and the
 * list setup methods, because those read groups, clip and host.
 */
package app.editor;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GroupAdapter;
import app.adapter.ItemAdapter;
import app.ralletia.EmptyFlagClickListener;
import app.billing.DispatchTask;
import app.billing.MixedCallbackHandler;
import app.billing.TaggedCallbackDispatcher;
import app.callbacks.EditorHost;
import app.callbacks.ListenerHolder;
import app.callbacks.SelectionListener;
import app.filter2.ClipManager;
import app.filter2.FilterFactory;
import app.filter2.MediaFiles;
import app.filter2.MediaUtils;
import app.model.GroupInfo;
import app.model.ItemInfo;
import app.model.StaticFilterInfo;
import app.player.VideoPreviewController;
import app.playback.PlaybackController;
import app.playback.PreviewPlayer;
import app.draft.db.PlayPoint;

import com.galdafen.addmusictovideo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EffectPanel implements SelectionListener {
    public ListenerHolder host;
    public int resId;

    /**
     * Set once in the constructor to exactly "filter" or "effect"; any string other than "filter"
     * becomes "effect".
     */
    public final String mode;
    /**
     * Holds the selected item's own extra object, not a copy, so revertChanges writing the
     * snapshot into it also changes that item's JSON.
     */
    public JSONObject currentJson;
    public PlayPoint clip;
    public ArrayList<GroupInfo> groups;
    public ItemInfo selectedItem;
    public int groupIndex;
    public int itemIndex;
    public float value;
    public int progress;
    public final Context context;
    public ItemAdapter adapter;
    public TextView timeLabel;
    public ImageButton minusButton;
    public ImageButton plusButton;
    public ImageButton mainButton, flipHorizontalButton, flipVerticalButton;

    /**
     * Snapshot taken at bind time of the clip's JSON, group, item and strength, restored by
     * revertChanges.
     */
    public JSONObject savedJson;
    /**
     * Group of the selected item. It can differ from groupIndex, the group shown in the lists, so
     * saves use this field.
     */
    public int itemGroup;
    public int savedGroup;
    public int savedItem;
    public float savedValue;


    public RecyclerView recycler;

    /**
     * Collapses the two flip buttons back to the single main button and hides the given view; both
     * the hide and reset click listeners finish with this.
     */
    public static void resetButtons(EffectPanel panel, View view) {
        panel.flipHorizontalButton.setClickable(false);
        panel.flipVerticalButton.setClickable(false);
        panel.flipHorizontalButton.setVisibility(View.GONE);
        panel.flipVerticalButton.setVisibility(View.GONE);
        panel.mainButton.setVisibility(View.VISIBLE);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * A null mode throws NullPointerException here.
     */
    public EffectPanel(Context context, String mode) {
        this.context = context;
        String safeMode = mode;
        this.mode = !safeMode.equals("filter") ? "effect" : "filter";
    }

    /**
     * Takes index from the group currently shown and resets strength to 1.0. It applies and saves
     * the selection before the old item is deselected. Only the previous item's selected flag is
     * cleared; the new item's flag is not set here.
     */
    @Override
    public final void selectItem(int index) {
        ItemInfo item = this.groups.get(this.groupIndex).items.get(index);
        this.itemIndex = index;
        this.itemGroup = this.groupIndex;
        this.currentJson = item.extra;
        this.value = 1.0f;
        applyChanges();
        ItemInfo previous = this.selectedItem;
        if (previous != null) {
            previous.selected = false;
        }
        this.selectedItem = item;
    }

    public final int toProgress() {
        return MediaUtils.scaleByFactor(this.value);
    }

    /**
     * Loads a group's items lazily, parsing the whole resource again only when that group has no
     * list yet. Each entry of the group's "items" array becomes an ItemInfo with id from "name",
     * label from "icon" and extra set to the entry itself.
     */
    public final void loadItems(int groupIndex) {
        ArrayList<GroupInfo> groups = this.groups;
        if (groups == null || groups.get(groupIndex) == null || this.groups.get(groupIndex).items == null) {
            List<ItemInfo> items = new ArrayList<>();
            JSONArray categories = null;

            try {
                categories = new JSONArray(MediaFiles.readRawResource(this.context.getResources(), this.resId));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An entry without "name" throws out of the loop, so later entries are dropped. An
            // entry without "icon" is skipped on its own. For example, if entry 2 of 5 lacks
            // "name", only entries 0 and 1 are kept.
            try {
                JSONObject cat = categories.getJSONObject(groupIndex);
                JSONArray filters = cat.getJSONArray("items");

                for(int i = 0; i < filters.length(); ++i) {
                    JSONObject fi = filters.getJSONObject(i);
                    ItemInfo item = new ItemInfo();
                    item.id = fi.getString("name");

                    try {
                        item.extra = fi;
                        item.id = fi.getString("name");
                        item.label = fi.getString("icon");
                        items.add(item);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The list is stored even when empty or partial, so the group is never parsed again.
            this.groups.get(groupIndex).items = items;
        }
    }

    /**
     * Restores the clip's stored group, item and strength; effects always start at 1.0 because
     * their stored info carries no strength. It builds the group names once from each category's
     * "group-name", loads the stored group's items and marks the stored item selected. Stored
     * indexes past the resource's lists throw IndexOutOfBoundsException.
     */
    public final void bind(ListenerHolder host, EditorHost editor, int resId) {
        this.host = host;
        this.resId = resId;
        this.clip = ClipManager.getInstance().getClip(((VideoPreviewController) editor).player.currentIndex);

        if (isFilterMode(this.mode)) {
            StaticFilterInfo filter = this.clip.getStaticFilterInfo();
            this.groupIndex = filter.staticFilterInfoCategoryPosition;
            this.itemIndex = filter.selectedFilterPosition;
            this.savedValue = filter.speed;
            this.value = filter.speed;
        } else {
            this.groupIndex = this.clip.getEffectFilterInfo().categoryPosition;
            this.itemIndex = this.clip.getEffectFilterInfo().selectedEffectPosition;
            this.savedValue = 1.0f;
            this.value = savedValue;
        }

        // Opening strength on the progress scale. ResetClickListener restores value from it, and
        // SeekChangeListener refreshes it when a drag starts.
        this.progress = this.toProgress();

        // The group list is built only on the first bind; later binds reuse it, item lists
        // included.
        if (this.groups == null) {
            this.groups = new ArrayList<>();
            ArrayList<GroupInfo> gs = this.groups;

            try {
                JSONArray categories = new JSONArray(MediaFiles.readRawResource(this.context.getResources(), resId));

                for(int idx = 0; idx < categories.length(); ++idx) {
                    JSONObject jo = categories.getJSONObject(idx);
                    String name = jo.getString("group-name");
                    GroupInfo i = new GroupInfo();
                    i.name = name;
                    gs.add(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.loadItems(this.groupIndex);
        this.groups.get(this.groupIndex).enabled = true;
        ItemInfo item = this.groups.get(this.groupIndex).items.get(this.itemIndex);
        item.selected = true;
        this.currentJson = item.extra;
        this.savedGroup = groupIndex;
        this.itemGroup = savedGroup;
        this.savedItem = itemIndex;
        JSONObject fi;
        if (isFilterMode(this.mode)) {
            fi = this.clip.getStaticFilterInfo().staticFilterObj;
        } else {
            fi = this.clip.getEffectFilterInfo().json;
        }
        // A clip with no stored JSON yet falls back to the stored item's JSON as the snapshot
        // source.
        if (fi == null) {
            fi = this.groups.get(groupIndex).items.get(itemIndex).extra;
        }

        // The snapshot goes into a new object because fi can be the same object as currentJson,
        // which later selections and reverts overwrite.
        this.savedJson = new JSONObject();
        FilterFactory.copyJsonStrings(fi, this.savedJson);
        ItemInfo item2 = this.groups.get(groupIndex).items.get(itemIndex);
        ItemInfo previous = this.selectedItem;
        if (previous != null) {
            previous.selected = false;
        }
        this.selectedItem = item2;
    }

    public final boolean isFilterMode(String name) {
        return name.equals("filter");
    }

    /**
     * Stores a string copy of json, so later edits to the passed object do not reach the clip.
     * Filter mode also stores value as speed; effect mode keeps only JSON and positions.
     */
    public final void saveState(PlayPoint clip, JSONObject json, int groupIndex, int itemIndex, float value) {
        JSONObject filter = new JSONObject();
        FilterFactory.copyJsonStrings(json, filter);
        if (this.isFilterMode(this.mode)) {
            clip.getStaticFilterInfo().staticFilterObj = filter;
            clip.getStaticFilterInfo().staticFilterInfoCategoryPosition = groupIndex;
            clip.getStaticFilterInfo().selectedFilterPosition = itemIndex;
            clip.getStaticFilterInfo().speed = value;
        } else {
            clip.getEffectFilterInfo().json = filter;
            clip.getEffectFilterInfo().categoryPosition = groupIndex;
            clip.getEffectFilterInfo().selectedEffectPosition = itemIndex;
        }

    }

    /**
     * Uses itemGroup rather than groupIndex, so browsing another group without choosing records
     * the group the chosen item came from.
     */
    public final void saveCurrent() {
        this.saveState(this.clip, this.currentJson, this.itemGroup, this.itemIndex, this.value);
    }

    /**
     * Copies the snapshot back into currentJson and restores positions and strength. applyChanges
     * then pushes them to the host and, through saveCurrent, writes them into the clip again. The
     * explicit applyValue is the only strength update in effect mode, because applyChanges sets
     * strength only in filter mode.
     */
    public final void revertChanges() {
        FilterFactory.copyJsonStrings(this.savedJson, this.currentJson);
        this.itemGroup = savedGroup;
        this.itemIndex = savedItem;
        this.value = savedValue;
        this.applyValue(this.value);
        this.applyChanges();
    }

    /**
     * Filter mode sets strength, hands the JSON to the host as videoInfo and sets colorChanged on
     * the active slot. Effect mode hands it over as audioInfo, rebinds the effect listener to the
     * active slot's effect filter and loading animator, and sets effectChanged. Both paths end by
     * saving to the clip.
     */
    public final void applyChanges() {
        if (this.isFilterMode(this.mode)) {
            this.applyValue(this.value);
            ListenerHolder host = this.host;
            JSONObject filter = this.currentJson;
            PreviewPlayer player = (PlaybackController) host;
            player.videoInfo = filter;
            player.activeSlot.colorChanged = true;
        } else {
            ListenerHolder host = this.host;
            JSONObject effect = this.currentJson;
            PreviewPlayer player = (PlaybackController) host;
            player.audioInfo = effect;
            player.effectListener.bind(player.activeSlot.effectFilter, ((VideoPreviewController) player.player).loadingAnimator);
            player.activeSlot.effectChanged = true;
        }
        this.saveCurrent();
    }

    /**
     * The null checks allow calls before bindViews. Minus dims below 30, one step, so progress 20
     * dims it; plus dims only at exactly 3000.
     */
    public final void updateButtonAlpha(int progress) {
        View button = this.minusButton;
        if (button != null) {
            button.setAlpha(progress < 30 ? 0.5F : 1.0F);
        }
        button = this.plusButton;
        if (button != null) {
            button.setAlpha(progress != 3000 ? 1.0F : 0.5F);
        }
    }

    /**
     * Changes only the live color pass; nothing reaches the clip until saveCurrent runs.
     */
    public final void applyValue(float value) {
        ((PlaybackController) this.host).activeSlot.colorPass.speed = value;
    }


    /**
     * Plus and minus dim while pressed and step the seek bar by 30 through StepClickListener2,
     * direction 1 for plus and 0 for minus; both take the seek bar from the same root view.
     */
    public final void bindViews(View view) {
        this.plusButton = view.findViewById(R.id.plus_btn);
        this.minusButton = view.findViewById(R.id.minus_btn);
        View plus = this.plusButton;
        plus.setOnTouchListener(new AlphaTouchListener(plus));
        View minus = this.minusButton;
        minus.setOnTouchListener(new AlphaTouchListener(minus));
        plus = this.plusButton;
        SeekBar seekBar = view.findViewById(R.id.seekBar);
        plus.setOnClickListener(new StepClickListener2(this, seekBar, 1));
        minus = this.minusButton;
        seekBar = view.findViewById(R.id.seekBar);
        minus.setOnClickListener(new StepClickListener2(this, seekBar, 0));
        // Label that SeekChangeListener fills with the signed percent and ThumbTouchListener moves
        // along the bar.
        this.timeLabel = view.findViewById(R.id.seekbar_time);
    }

    /**
     * Orientation 0 is LinearLayoutManager.HORIZONTAL. Group clicks return to this panel through a
     * TaggedCallbackDispatcher tagged 7. The DispatchTask is posted so it runs after the adapter
     * and layout manager are attached.
     */
    public final void setupGroupList(RecyclerView recycler) {
        LinearLayoutManager manager = new LinearLayoutManager(recycler.getContext(), 0, false);
        MixedCallbackHandler scrollHandler = MediaUtils.createScrollPager(recycler, manager);
        GroupAdapter groupAdapter = new GroupAdapter(this.groups, new TaggedCallbackDispatcher(this, 7), scrollHandler, this.groupIndex);
        recycler.setAdapter(groupAdapter);
        recycler.setLayoutManager(manager);
        recycler.post(new DispatchTask(this, scrollHandler, 4));
    }

    /**
     * Filter mode gives the item adapter a kind-0 CallbackDispatcher carrying the root view;
     * effect mode gives none. Both pass this panel as the SelectionListener together with the
     * current group's items and selected index.
     */
    public final void setupItemList(RecyclerView recycler, View rootView) {
        this.recycler = recycler;
        LinearLayoutManager manager = new LinearLayoutManager(recycler.getContext(), 0, false);
        MixedCallbackHandler scrollHandler = MediaUtils.createScrollPager(recycler, manager);
        if (this.isFilterMode(this.mode)) {
            CallbackDispatcher dispatcher = new CallbackDispatcher(this, rootView, 0);
            ItemAdapter itemAdapter = new ItemAdapter(this.groups.get(this.groupIndex).items, dispatcher, this.groups.get(this.groupIndex).name, scrollHandler, this, this.itemIndex, this.mode);
            this.adapter = itemAdapter;
            recycler.setAdapter(itemAdapter);
            recycler.setLayoutManager(manager);
        } else {
            ItemAdapter item = new ItemAdapter(this.groups.get(this.groupIndex).items,
                    null
                    , this.groups.get(this.groupIndex).name, scrollHandler, this, this.itemIndex, this.mode);
            this.adapter = item;
            recycler.setAdapter(item);
            recycler.setLayoutManager(manager);
        }
        // Binds the step buttons after the adapter, since they read the seek bar from the same
        // root view.
        this.bindViews(rootView);
        DispatchTask dispatchTask = new DispatchTask(this, scrollHandler, 4);
        recycler.post(dispatchTask);
        rootView.setOnClickListener(EmptyFlagClickListener.FLAGGED);
    }

}
