/*
 * Shows media found by MediaQuery in a grid or list, lets the user select items and reports the
 * selection to the host through OnFilePickedListener. onCreateView reads the theme and
 * PickerConfig from the arguments, sets up the permission view, trims each folder's MIME filters
 * to the media kinds shown, and wires the gallery adapter and a horizontal strip of selected
 * items. onResume checks storage permission each time it runs. When access is held, loadMedia
 * shows a processing dialog and starts a query whose results come back through MediaListCallback.
 * The strip, the next button and the drag listener all work from the gallery adapter's
 * selectedItems list, so its order is the order reported to the host.
 */
package app.gallery;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.droid.dragdrop_swipe.DragDropSwipeRecyclerView;
import com.dorsavia.droid.filepicker.R;
import com.dorsavia.droid.filepicker.utils.LayoutManagerSmoothScroller;
import com.dorsavia.droid.filepicker.view.TopSheetBehavior;
import com.dorsavia.droid.permissionlibrary.allowPermissionView.SimpleMediaAllowPermissionView;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import app.filepicker.FileGalleryAdapter;
import app.filepicker.FileListAdapter;
import app.filepicker.SelectionAdapter;
import albums.MediaFolder;
import app.ralletia.EmptyClickListener;
import grid.GridSpacingDecoration;
import app.billing.CallbackAdapter;
import media.MediaItem;
import app.media3.MediaConfiguration;
import app.media4.MediaLoader;
import app.media4.MediaQuery;
import permissions.BasePermissionRequest;
import permissions.PermissionRequest;
import permissions.StoragePermissionRequest;
import permissionview.PermissionView;
import picker.PickerConfig;
import app.util2.Callback;

public class FilePickerFragment extends Fragment implements SelectionAdapter.SelectionListener<FileGalleryAdapter.FileViewHolder>, FileGalleryAdapter.OnCameraClickListener, Callback, PermissionRequest.PermissionCallback {

    /**
     * Set true by loadMedia when a query starts.
     */
    public boolean loading = false;
    /**
     * Value of SystemClock.elapsedRealtime when loadMedia last showed the processing dialog.
     */
    public long lastShownTime = 0;
    public TabLayout tabLayout;
    public boolean tabSelected = false;
    public ArrayList<MediaFolder> folders = new ArrayList<>();
    public int pendingPosition = -2;
    public ArrayList<MediaItem> mediaItems;
    public FileGalleryAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout selectedContainer;
    public DragDropSwipeRecyclerView selectedRecyclerView;
    public FileListAdapter selectedAdapter;
    /**
     * Column count picked from the orientation in onCreateView; also added to a position to scroll
     * one row further down.
     */
    public int spanCount;
    public ArrayList<String> selectedPaths;
    /**
     * Parallel to selectedCounts: updateSelectedItem replaces the entry at a position in both
     * lists at once.
     */
    public ArrayList<Uri> selectedUris = new ArrayList<>();
    public ArrayList<Integer> selectedCounts = new ArrayList<>();
    public TextView selectedTitle;
    public ImageView nextButton;
    public TopSheetBehavior topSheetBehavior;
    public ConstraintLayout rootLayout;
    public RelativeLayout folderListView;
    public TextView noFolderView;
    public View rootView;
    public PickerConfig config;
    public Bundle arguments;
    public OnFilePickedListener listener;
    public StoragePermissionRequest permissionHelper;
    public SimpleMediaAllowPermissionView permissionView;
    @StyleRes
    public int themeRes;

    /**
     * Passed to the media query as its excludedPaths list; it starts empty.
     */
    public ArrayList<String> mimeFilters = new ArrayList<>();
    /**
     * Progress dialog built in onCreateView, shown by loadMedia and dismissed by
     * DismissDialogRunnable or onDestroyView.
     */
    public Dialog processingDialog;
    /**
     * Set true by perform.
     */
    public boolean tabsReady = false;
    public static final int DEFAULT_VALUE = 0;
    /**
     * True between onPause and the next onResume.
     */
    public boolean paused = false;
    /**
     * Written by GridScrollListener as the first visible index plus the visible child count, which
     * is the index just past the visible range. Only the grid layout installs that listener, so in
     * list layout this and visibleCount stay 0.
     */
    public int firstVisiblePosition = DEFAULT_VALUE;
    public int visibleCount = DEFAULT_VALUE;


    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            listener = (OnFilePickedListener) context;
        } catch (ClassCastException e) {
            // activity does not implement the listener
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        arguments = this.getArguments();
        if (arguments != null) {
            // The theme goes on the context before inflating, so the layout resolves its theme
            // attributes from it. GalleryTheme is used when KEY_CHANGE_STYLE is absent.
            themeRes = arguments.getInt("KEY_CHANGE_STYLE", R.style.GalleryTheme);
            this.requireContext().setTheme(themeRes);
            config = arguments.getParcelable("CONFIGS");
            // The request covers visual media when images or videos are shown, and audio when
            // audios are shown.
            permissionHelper = new StoragePermissionRequest(null,
                    this,
                    (config.showImages || config.showVideos),
                    config.showAudios);
        }

        rootView = inflater.inflate(R.layout.fragment_file_picker, container, false);
        permissionView = rootView.findViewById(R.id.simple_allow_permission_view);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        recyclerView = rootView.findViewById(R.id.file_gallery);
        selectedContainer = rootView.findViewById(R.id.selectedVideoView);
        selectedRecyclerView = rootView.findViewById(R.id.selectedRecyclerView);
        selectedTitle = rootView.findViewById(R.id.selectedViewTitleText);
        rootLayout = rootView.findViewById(R.id.file_picker_root_layout);
        folderListView = rootView.findViewById(R.id.folderListView);
        noFolderView = rootView.findViewById(R.id.no_folder_view);
        recyclerView.setVisibility(View.VISIBLE);
        if (config.layoutType.equals("linearLayout")){
            folderListView.setVisibility(View.GONE);

      }
        // The background colour depends on the layout type: the music gallery colour for
        // linearLayout, the page background otherwise.
        rootLayout.setBackgroundColor(config.layoutType.equals("linearLayout")? getResources().getColor(R.color.music_gallery_bg_color):getResources().getColor(R.color.all_page_background));
        // Giving the panel a click listener makes it clickable, so taps on it do not pass through
        // to the gallery beneath.
        selectedContainer.setOnClickListener(EmptyClickListener.INSTANCE);
        //permission
        boolean hasAllow = false;

        // The media kinds whose wording the permission view shows, in the order added: photo or
        // GIF, then video, then audio.
        ArrayList<SimpleMediaAllowPermissionView.a_2> types = new ArrayList<>();

        if (config.showImages) {
            ArrayList<String> imageMimeType = MediaLoader.imageFilter;
            // Works on a copy of the shared image filter list. When that list holds only
            // image/gif, the view uses GIF wording instead of photo.
            imageMimeType = new ArrayList<>(imageMimeType);
            if (imageMimeType.size() == 1 && imageMimeType.get(0).equals("image/gif")) {
                types.add(SimpleMediaAllowPermissionView.a_2.GIF);
            } else {
                types.add(SimpleMediaAllowPermissionView.a_2.PHOTO);
            }
            hasAllow = true;
        }
        if (config.showVideos) {
            types.add(SimpleMediaAllowPermissionView.a_2.VIDEO);
            hasAllow = true;
        }
        if (config.showAudios) {
            types.add(SimpleMediaAllowPermissionView.a_2.AUDIO);
            hasAllow = true;
        }

        // The view is customised only when at least one media kind is shown, so a files-only
        // config leaves it as inflated.
        if (hasAllow) {
            permissionView.setMediaTypes(types);
            // optional icon, texts and colours passed in the arguments
            BaseBundle args = arguments;
            PermissionView view = permissionView;
            BasePermissionRequest helper = permissionHelper;
            // An int value of 0 counts as not supplied, and a string counts only when it is
            // present and non-empty, so each setter runs only for values the caller actually
            // passed.
            if (args.getInt("picker_key_permission_default_icon", 0) != 0) {
                view.setIcon(args.getInt("picker_key_permission_default_icon"));
            }
            if (args.getString("picker_key_permission_default_title_text", "") != null
                    && !args.getString("picker_key_permission_default_title_text", "").isEmpty()) {
                view.setTitle(args.getString("picker_key_permission_default_title_text"));
            }
            if (args.getInt("picker_key_permission_default_title_text_color", 0) != 0) {
                view.setTitleColor(args.getInt("picker_key_permission_default_title_text_color"));
            }
            if (args.getString("picker_key_permission_default_description_text", "") != null
                    && !args.getString("picker_key_permission_default_description_text", "").isEmpty()) {
                view.setDescription(args.getString("picker_key_permission_default_description_text"));
            }
            if (args.getInt("picker_key_permission_default_description_text_color", 0) != 0) {
                view.setDescriptionColor(args.getInt("picker_key_permission_default_description_text_color"));
            }
            if (args.getString("picker_key_permission_default_action_button_text", "") != null
                    && !args.getString("picker_key_permission_default_action_button_text", "").isEmpty()) {
                view.setActionButtonText(args.getString("picker_key_permission_default_action_button_text"));
            }
            if (args.getInt("picker_key_permission_default_action_button_text_color", 0) != 0) {
                view.setActionButtonTextColor(args.getInt("picker_key_permission_default_action_button_text_color"));
            }
            if (args.getInt("picker_key_permission_default_action_button_background_color", 0) != 0) {
                view.setActionButtonTextBackgroundColor(args.getInt("picker_key_permission_default_action_button_background_color"));
            }
            // These dialog texts go to the permission helper, not to the view.
            if (args.getString("picker_key_permission_dialog_title", "") != null
                    && !args.getString("picker_key_permission_dialog_title", "").isEmpty()) {
                helper.setDialogTitle(args.getString("picker_key_permission_dialog_title"));
            }
            if (args.getString("picker_key_permission_dialog_description", "") != null
                    && !args.getString("picker_key_permission_dialog_description", "").isEmpty()) {
                helper.setDialogDescription(args.getString("picker_key_permission_dialog_description"));
            }
            if (args.getString("picker_key_permission_dialog_allowButtonText", "") != null
                    && !args.getString("picker_key_permission_dialog_allowButtonText", "").isEmpty()) {
                helper.setAllowButtonText(args.getString("picker_key_permission_dialog_allowButtonText"));
            }
            if (args.getString("picker_key_permission_dialog_denyButtonText", "") != null
                    && !args.getString("picker_key_permission_dialog_denyButtonText", "").isEmpty()) {
                helper.setDenyButtonText(args.getString("picker_key_permission_dialog_denyButtonText"));
            }
            if (args.getString("picker_key_permission_dialog_notNowButtonText", "") != null
                    && !args.getString("picker_key_permission_dialog_notNowButtonText", "").isEmpty()) {
                helper.setNotNowButtonText(args.getString("picker_key_permission_dialog_notNowButtonText"));
            }
            if (args.getString("picker_key_permission_dialog_appSettingsButtonText", "") != null
                    && !args.getString("picker_key_permission_dialog_appSettingsButtonText", "").isEmpty()) {
                helper.setAppSettingsButtonText(args.getString("picker_key_permission_dialog_appSettingsButtonText"));
            }
            if (args.getString("picker_key_permission_dialog_appSettingsIndicationText", "") != null
                    && !args.getString("picker_key_permission_dialog_appSettingsIndicationText", "").isEmpty()) {
                helper.setAppSettingsIndicationText(args.getString("picker_key_permission_dialog_appSettingsIndicationText"));
            }
            permissionView.setOnActionButtonClickListener(new AlbumPickerListener(this));
        }
        // The top sheet needs top_sheet to be a direct child of a CoordinatorLayout with
        // TopSheetBehavior attached; any other layout fails here with IllegalArgumentException
        // instead of later in collapseTopSheet.
        if (config.useTopSheet) {
            folderListView.setVisibility(View.GONE);
            FrameLayout view = rootView.findViewById(R.id.top_sheet);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (!(params instanceof CoordinatorLayout.LayoutParams)) {
                throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
            }
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
            if (!(behavior instanceof TopSheetBehavior)) {
                throw new IllegalArgumentException("The view is not associated with TopSheetBehavior");
            }
            topSheetBehavior = (TopSheetBehavior) behavior;
            RecyclerView recyclerView = rootView.findViewById(R.id.top_sheet_recyclerview);
        } else {
            folderListView.setVisibility(View.VISIBLE);
        }
        // One dialog is built per view. Back and outside touches cannot cancel it, so only code
        // dismisses it, and the transparent window background leaves just the custom layout
        // visible.
        processingDialog = new Dialog(getContext());
        processingDialog.setCancelable(false);
        processingDialog.setCanceledOnTouchOutside(false);
        processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        processingDialog.setContentView(R.layout.custom_processing_dialog);

        // This walks backwards so that removing entries does not shift the ones still to be
        // visited. It edits the folder list and the filter lists taken from config in place.
        folders = (ArrayList<MediaFolder>) config.getFolders();
        boolean showVideos = config.showVideos;
        boolean showImages = config.showImages;
        boolean showAudios = config.showAudios;
        for (int i = folders.size() - 1; i >= 0; i--) {
            MediaFolder folder = folders.get(i);
            List<String> filters = folder.mimeTypes;
            // A folder with no filters is removed when exactly one media kind is shown and kept
            // when two or more are shown, or none. For example, showImages alone removes it, while
            // images plus videos keeps it.
            if (filters.isEmpty()) {
                if ((showVideos && !showImages && !showAudios) || (showImages && !showVideos && !showAudios) || (showAudios && !showVideos && !showImages)) {
                    folders.remove(i);
                }

            } else {
                boolean removed = false;
                for (int j = filters.size() - 1; j >= 0; j--) {
                    String[] strings = filters.get(j).split("/");
                    String mediaType = strings[0];
                    if ((mediaType.equals("video") && !showVideos) || (mediaType.equals("image") && !showImages) || (mediaType.equals("audio") && !showAudios)) {
                        filters.remove(j);
                        removed = true;
                    }
                }
                if (removed && filters.isEmpty()) {
                    folders.remove(i);
                }

            }
        }
        // On Android 10 and later, a files-only config hands picking to the system document picker
        // with request code 4, once: a view rebuilt from saved state does not open it again.
        // Multiple choice is allowed only when maxSelection is above 1.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && config.showFiles && !config.showImages && !config.showVideos && !config.showAudios) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // Each suffix loses every dot before lookup, so ".pdf" becomes "pdf" and maps to
            // application/pdf. An extension the map does not know leaves a null entry in the
            // array.
            String[] mimeTypes = new String[config.suffixes.length];
            for (int i = 0; i < config.suffixes.length; i++) {
                String extension = config.suffixes[i].replace(".", "");
                mimeTypes[i] = mimeTypeMap.getMimeTypeFromExtension(extension);
            }
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .setType("*/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, (config.maxSelection > 1))
                    .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            startActivityForResult(intent, 4);
        }

        int columnCount;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnCount = config.landscapeSpanCount;
        } else {
            columnCount = config.portraitSpanCount;
        }
        this.spanCount = columnCount;
        // An imageSize of 0 or below means derive it: the shorter screen side divided by the
        // portrait column count. For example, 1080 x 2340 with 4 columns gives 270 px. Both inputs
        // ignore orientation, so the size does not change on rotation.
        int imageResize = config.imageSize;
        if (imageResize <= 0) {
            Point point = new Point();
            requireActivity().getWindowManager().getDefaultDisplay().getSize(point);
            int screenWidth = Math.min(point.x, point.y);
            int desiredImageCount = config.portraitSpanCount;
            imageResize = screenWidth / desiredImageCount;
        }
        boolean isSingle = config.singleSelect;
        mediaItems = new ArrayList<>();
        adapter = new FileGalleryAdapter(getActivity(), mediaItems, imageResize, config.showDuration, config.layoutType, config.minDuration, config.stickerItems);
        adapter.selectionEnabled = true;
        adapter.setSelectable(config.selectable);
        adapter.selectionListener2 = this;
        adapter.listenerMuted = isSingle;
        // Single select caps the adapter at one item whatever maxSelection says, and also sets
        // listenerMuted.
        adapter.maxSelection = (isSingle) ? 1 : config.maxSelection;
        adapter.setSelectedItems(config.selectedItems);
        adapter.onCameraClickListener = this;
        // When the adapter invokes this, the current selection is reported to the host, if one is
        // attached.
        adapter.useListener = () -> {
            if (listener != null) {
                listener.onFilesPicked(adapter.selectedItems);
            }
        };

        // Only the grid gets the spacing decoration and the GridScrollListener that feeds
        // firstVisiblePosition and visibleCount to animateSelectedView.
        if (config.layoutType.equals("gridLayout")) {
            LayoutManagerSmoothScroller layoutManager = new LayoutManagerSmoothScroller(getContext(), this.spanCount);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.grid_spacing), columnCount));
            recyclerView.addOnScrollListener(new GridScrollListener(this, layoutManager));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setAdapter(adapter);
        // With no item animator, selection changes redraw at once rather than running the default
        // change animations.
        recyclerView.setItemAnimator(null);
        selectedPaths = new ArrayList<>();
        // The strip is built over the gallery adapter's selectedItems, and refreshSelectedView
        // later hands it that same list again.
        selectedAdapter = new FileListAdapter(adapter.selectedItems, new CallbackAdapter(this, 1));
        selectedRecyclerView.setItemLayoutId(R.layout.selected_list_item_layout);
        selectedRecyclerView.setLongPressToStartDragging(true);
        selectedRecyclerView.setOrientation(DragDropSwipeRecyclerView.ListOrientation.HORIZONTAL_LIST_WITH_HORIZONTAL_DRAGGING);
        selectedRecyclerView.applyDirectionFlag(DragDropSwipeRecyclerView.ListOrientation.DirectionFlag.UP);
        selectedRecyclerView.applyDirectionFlag(DragDropSwipeRecyclerView.ListOrientation.DirectionFlag.DOWN);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        selectedRecyclerView.setAdapter(selectedAdapter);
        // Dragging within the strip reorders the gallery adapter's selectedItems, which sets the
        // order reported to the host.
        selectedRecyclerView.setDragListener(new SelectedItemDragListener(this));
        // In single select the strip is hidden and nextButton is never looked up, so it stays
        // null; updateSelectedCount checks for that.
        if (config.singleSelect) {
            selectedContainer.setVisibility(View.GONE);
        } else {
            nextButton = rootView.findViewById(R.id.nextBtn);
            nextButton.setOnClickListener(new NextButtonListener(this));
        }
        // Restores the adapter's outputFileUri when the saved state holds one under URI.
        if (savedInstanceState != null && savedInstanceState.containsKey("URI")) {
            adapter.outputFileUri = savedInstanceState.getParcelable("URI");
        }
        return rootView;
    }

    /**
     * Hands the documents chosen in the system document picker (request code 4) to the host, one
     * item per uri. A cancelled pick brings no data and leaves the picker as it is.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null listener means no host that implements OnFilePickedListener is attached, so the
        // result is dropped.
        if (requestCode != 4 || data == null || listener == null) {
            return;
        }
        ContentResolver resolver = requireContext().getContentResolver();
        ArrayList<MediaItem> items = new ArrayList<>();
        // A single pick arrives in getData(); multiple picks arrive in ClipData.
        if (data.getData() != null) {
            items.add(MediaQuery.queryMediaItem(resolver, data.getData(), null));
        } else {
            ClipData clipData = data.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                items.add(MediaQuery.queryMediaItem(resolver, clipData.getItemAt(i).getUri(), null));
            }
        }
        listener.onFilesPicked(items);
    }

    @Override
    public final void onDestroyView() {
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        listener = null;
        super.onDetach();
    }

    // checking storage permission
    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        // This runs on every resume, so access granted or revoked in settings meanwhile takes
        // effect. A helper with a single permission is checked on that permission; otherwise all
        // of its permissions must be held. A files-only config needs none.
        StoragePermissionRequest helper = permissionHelper;
        boolean granted;
        if (helper.getPermission() != null) {
            String permission = helper.getPermission();
            granted = helper.hasPermission(permission);
        } else {
            String[] permissions = helper.getPermissions();
            granted = permissions == null || helper.hasPermissions(permissions);
        }
        if (granted) {
            onGranted();
        } else {
            onDenied();
        }

    }

    @Override
    public final void onGranted() {
        permissionView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        if (config.useTopSheet) {
            folderListView.setVisibility(View.GONE);
        } else {
            folderListView.setVisibility(View.VISIBLE);
        }

        loadMedia(true);
        refreshSelectedView();
    }

    @Override
    public final void onDenied() {
        permissionView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        folderListView.setVisibility(View.GONE);
    }


    /**
     * Removes from items, in place, every item whose mimeType matches none of the filters of
     * folder number position. A negative position is treated as 0. A position past the end, an
     * empty folder list or a folder with no filters leaves items unchanged.
     */
    public static void filterAllowedItems(FilePickerFragment picker, List<MediaItem> items, int position) {
        if (position < 0) {
            position = 0;
        } else if (position >= picker.folders.size()) {
            return;
        }

        if (picker.folders.size() <= 0 || picker.folders.get(position).mimeTypes.isEmpty())
            return;

        int i;
        boolean found;
        MediaItem item;
        List<String> filters = picker.folders.get(position).mimeTypes;

        // Runs from the end so that removals do not shift the items still to be checked. Here
        // found stays true only when no filter matched, and that marks the item for removal.
        for (i = items.size() - 1; i >= 0; --i) {
            item = items.get(i);

            String mimeType = item.mimeType;
            found = true;
            for (int j = 0; j < filters.size(); ++j) {
                String filter = filters.get(j);
                if ((mimeType.startsWith(filter.split("/")[0]) && filter.endsWith("/*")) || mimeType.equals(filter)) {
                    found = false;
                }
            }
            if (found) {
                items.remove(i);
            }
        }
    }

    /**
     * Collapses the top sheet; returns false when there is no top sheet.
     */
    public final boolean collapseTopSheet() {
        TopSheetBehavior behavior = topSheetBehavior;
        if (behavior == null) {
            return false;
        }
        // 4 is the collapsed state, 2 the settling state
        if (4 != behavior.state) {
            Reference<?> viewRef = behavior.viewRef;
            // With no view reference there is nothing to animate, so only the state field is set.
            if (viewRef == null) {
                behavior.state = 4;
            } else {
                View view = (View) viewRef.get();
                if (view != null) {
                    int top = behavior.collapsedOffset;
                    behavior.setStateInternal(2);
                    // smoothSlideViewTo starts a slide toward collapsedOffset and returns true
                    // while motion remains. SettleRunnable is then posted on the animation
                    // timeline to carry the sheet into state 4 over later frames.
                    if (behavior.dragHelper.smoothSlideViewTo(view, view.getLeft(), top)) {
                        ViewCompat.postOnAnimation(view, behavior.new SettleRunnable(view, 4));
                    }
                }
            }
        }
        // This returns true whenever a top sheet exists, even if it was already collapsed or its
        // view is gone.
        return true;
    }

    /**
     * Returns false for both null and empty lists.
     */
    public final boolean hasItems(ArrayList<MediaItem> items) {
        return items != null && !items.isEmpty();
    }

    /**
     * Starts an asynchronous media query built from config. With diff true it shows the processing
     * dialog, unless it is already showing, and records the time. Precondition: the host activity
     * is an AppCompatActivity, because of the cast below.
     */
    public final void loadMedia(boolean diff) {
        if (diff && !processingDialog.isShowing()) {
            processingDialog.show();
            lastShownTime = SystemClock.elapsedRealtime();
        }
        loading = true;
        PickerConfig pickerConfig = config;
        MediaConfiguration.Builder builder = new MediaConfiguration.Builder();
        builder.ignoreHiddenFile = pickerConfig.ignoreHiddenFile;
        builder.ignoreNoMedia = pickerConfig.ignoreNoMedia;
        builder.imageSize = pickerConfig.imageSize;
        String rootPath = pickerConfig.rootPath;
        builder.rootPath = rootPath;
        builder.excludedPaths = mimeFilters;
        builder.showAudios = pickerConfig.showAudios;
        builder.showFiles = pickerConfig.showFiles;
        builder.showImages = pickerConfig.showImages;
        builder.minSize = pickerConfig.minSize;
        builder.sortOrder = pickerConfig.sortOrder;
        builder.showVideos = pickerConfig.showVideos;
        builder.skipZeroSizeFiles = pickerConfig.skipZeroSizeFiles;
        builder.suffixes = pickerConfig.suffixes;
        if (rootPath != null) {
            // extraFilter is the text between the first and second '/'. For example,
            // "/storage/emulated/0" splits into ["", "storage", "emulated", "0"] and gives
            // "storage", while "DCIM/Camera" gives "Camera".
            builder.extraFilter = rootPath.split("/")[1];
        }
        MediaConfiguration configuration = new MediaConfiguration(builder);
        // Results are delivered to a new MediaListCallback that holds this fragment.
        MediaQuery.loadMedia(((AppCompatActivity) getActivity()), new MediaListCallback(this), configuration, true);
    }

    @Override
    public final void onSelectionStarted() {
    }

    @Override
    public final void onSelectionEnded() {
    }

    @Override
    public final void onSelectionLimitReached() {
    }

    @Override
    public final void onCameraClicked() {

    }

    @Override
    public final void onItemDeselected(FileGalleryAdapter.FileViewHolder viewHolder, int position) {
        if (!config.singleSelect) {
            refreshSelectedView();
        }
    }


    /**
     * Updates the count text, then shows the strip and slides the panel to 0 dp when anything is
     * selected, or hides the strip and slides the panel down 200 dp when nothing is. Finally it
     * hands the current selection to the strip. Single select returns before any of this.
     */
    public final void refreshSelectedView() {
        if (config.singleSelect) {
            return;
        }
        updateSelectedCount();
        if (!adapter.selectedItems.isEmpty()) {
            selectedRecyclerView.setVisibility(View.VISIBLE);
            animateSelectedView(0);
        } else {
            selectedRecyclerView.setVisibility(View.GONE);
            animateSelectedView(200);
        }
        selectedAdapter.setItems(adapter.selectedItems);
        // posted so that it runs after the layout pass
        selectedRecyclerView.post(new androidx.constraintlayout.helper.widget.a_2(this, 2));
    }

    @Override
    public final void onItemSelected(FileGalleryAdapter.FileViewHolder item, int position) {
        if (config.singleSelect) {
            if (config.layoutType.equals("gridLayout")) {
                OnFilePickedListener listener = this.listener;
                if (listener != null) {
                    listener.onFilesPicked(adapter.selectedItems);
                }
            }
        } else {
            refreshSelectedView();
            recyclerView.smoothScrollToPosition(adapter.mPreviousPosition + spanCount);
        }

    }

    /**
     * Replaces the uri at position with the first item's uri and adds one to the count at the same
     * position. Any exception, such as an out-of-range position or an empty items list, is caught
     * and ignored.
     */
    public final void updateSelectedItem(int position, List<MediaItem> items) {
        try {
            selectedUris.remove(position);
            selectedUris.add(position, items.get(0).uri);
            int playPosition = selectedCounts.get(position);
            selectedCounts.remove(position);
            selectedCounts.add(position, ++playPosition);
        } catch (Exception ignored) {
        }
    }

    /**
     * Pads counts below 10 to two digits, so 3 becomes "03" and 12 stays "12". The title uses the
     * please-select text for 0, the singular text for 1 and the plural text otherwise. The next
     * button is enabled only while something is selected.
     */
    public final void updateSelectedCount() {
        if (config.singleSelect) {
            return;
        }
        if (adapter.selectedItems.isEmpty()) {
            animateSelectedView(200);
        }
        int count = adapter.selectedItems.size();
        String numberText;
        if (count < 10) {
            numberText = "0" + count;
        } else {
            numberText = "" + count;
        }

        if (count == 0) {
            selectedTitle.setText(getString(R.string.please_select));
        } else if (count == 1) {
            selectedTitle.setText(numberText + " " + getString(R.string.item_selected));
        } else {
            selectedTitle.setText(numberText + " " + getString(R.string.items_selected));
        }
        ImageView nextBtn = nextButton;
        if (nextBtn != null) {
            nextBtn.setEnabled(!adapter.selectedItems.isEmpty());
        }
    }

    /**
     * Y is in dp: 200 hides the panel and lets the gallery use the full height, while any other
     * value shows it and gives the gallery 170 dp of bottom padding so that its last rows can
     * scroll clear of the panel.
     */
    public final void animateSelectedView(float Y) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170f, requireContext().getResources().getDisplayMetrics());
        if (Y == 200) {
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            recyclerView.setPadding(0, 0, 0, height);
            // scroll the last selected item back into view when the panel would cover it
            int fvp = firstVisiblePosition;
            int vc = visibleCount;
            int sc = spanCount;
            int cm = vc % sc;
            // The window covers the bottom two rows when the visible count is a whole number of
            // rows, and the bottom row plus the part-row otherwise. For example, with fvp 24, vc
            // 12 and sc 3, cm is 0 and limit is 18, so a previous position from 18 to 23 scrolls
            // to position plus 3.
            int limit = cm == 0 ? fvp - (cm + sc * 2) : fvp - (cm + sc);
            if (limit <= adapter.mPreviousPosition && fvp - 1 >= adapter.mPreviousPosition) {
                recyclerView.smoothScrollToPosition(adapter.mPreviousPosition + spanCount);
            }

        }
        // The dp value is converted to pixels, so the slide distance is the same on every screen
        // density.
        float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Y, getResources().getDisplayMetrics());
        // change view with animation
        selectedContainer.animate().translationY(pixel).setInterpolator(new LinearInterpolator()).setDuration(300);
    }

    @Override
    public final void perform() {
        tabsReady = true;
        if (config.useTopSheet) {
            collapseTopSheet();
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        tabLayout.scrollTo(0, 0);
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            tabSelected = true;
            tab.select();
        }
    }


    /**
     * Host callback; onFilesPicked gets MediaItems either from the gallery selection or from the
     * system document picker.
     */
    public interface OnFilePickedListener {
        void onPathPicked(String folderPath);

        void onFilesPicked(List<MediaItem> uris);
    }

    @Override
    public final void onPause() {
        paused = true;
        super.onPause();
        collapseTopSheet();
    }

}
