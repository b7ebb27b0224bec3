/*
 * Shows a media picker. onCreate reads the theme, permission texts and a PickerConfig from the
 * intent, then takes one of two paths. On Android 10+ with files as the only kind, it hands off to
 * the system document picker; otherwise it builds a grid or list backed by FileGalleryAdapter plus
 * a horizontal drag-and-drop strip of selected items. The adapter's selectedItems list is the
 * shared state: the strip, the package's helper listeners and every result intent read it, and it
 * is returned under "MEDIA_FILES". Media loading starts from onResume, after a pause, once storage
 * permission is seen as granted.
 */
package com.dorsavia.droid.filepicker.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filepicker.FileGalleryAdapter;
import app.filepicker.FileListAdapter;
import app.filepicker.SelectionAdapter;
import app.media3.MediaConfiguration;
import app.media4.MediaQuery;
import app.util.ImageOrientation;
import com.dorsavia.droid.dragdrop_swipe.DragDropSwipeRecyclerView;
import com.dorsavia.droid.filepicker.R;
import com.google.android.material.tabs.TabLayout;
import grid.GridSpacingDecoration;
import media.storage.MediaStoreHelper;
import picker.PickerConfig;
import player.CacheCleaner;
import media.MediaItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * Receives selection and camera callbacks from the gallery adapter; helper listeners in this
 * package read and write its public fields directly.
 */
@Deprecated
public class FilePickerActivity extends AppCompatActivity
        implements SelectionAdapter.SelectionListener,
        FileGalleryAdapter.OnCameraClickListener {

    public PickerConfig config;
    public FileGalleryAdapter adapter;
    public ArrayList<MediaItem> mediaList;
    public TextView titleView;
    public ArrayList<String> pendingPaths;
    public LinearLayout selectedContainer;
    public FileListAdapter selectedAdapter;
    /**
     * Set in onPause and checked then cleared in onResume, so the permission re-check and media
     * load run only when the activity returns from a pause.
     */
    public boolean pendingPermissionCheck = false;
    /**
     * Marks that loadMedia has started a media query.
     */
    public boolean loading = false;
    /**
     * Compared with the selected count in updateTitle to choose the "please select" text.
     */
    public static final int ZERO_INDEX = 0;
    public DragDropSwipeRecyclerView selectedRecyclerView;
    public ImageView nextButton;
    /**
     * Copied from the config; zero or less turns off the "count of max" title updates.
     */
    public int maxSelection;
    /**
     * An empty message means no toast appears when the selection limit is reached.
     */
    public String toastMessage = "";
    /**
     * Static, so the Next-button debounce spans activity instances; holds the elapsedRealtime of
     * the last Next tap, ignored or not.
     */
    public static long lastNextClickTime;
    public ImageView cameraButton;
    public ImageView backButton;
    public TextView folderNameView;
    public ConstraintLayout rootLayout;
    public TextView permissionTextView;
    public String storagePermissionTitle;
    public String storagePermissionDescription;
    public String storagePermissionButtonText;
    public String cameraPermissionTitle;
    public String cameraPermissionDescription;
    public String cameraPermissionButtonText;
    public Dialog processingDialog;
    public TabLayout tabLayout;
    public RecyclerView galleryRecyclerView;
    public RelativeLayout headerView;
    public RelativeLayout folderListContainer;
    /**
     * Mirrors config.cameraImages; together with videosEnabled it decides whether the camera
     * button shows the choice dialog.
     */
    public boolean cameraImagesEnabled;
    public boolean videosEnabled;
    /**
     * A second read of the same "CONFIGS" extra; unlike config, it stays null when the extra is
     * absent.
     */
    public PickerConfig configCopy;
    /**
     * When true, cancelling a camera capture also closes the picker through the default back
     * handling.
     */
    public boolean cameraCaptureFromOutside;
    public boolean tabSelectedFromIntent = false;
    /**
     * Number of camera-button taps since the last camera result; the capture dialog opens only
     * when it reaches 1.
     */
    public int captureClickCount;

    public FilePickerActivity() {
        new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Theme ids come from extras with library defaults. setTheme runs before super.onCreate
        // and setContentView so that the chosen style applies to the inflated layout.
        int styleId = getIntent().getIntExtra("KEY_CHANGE_STYLE", R.style.GalleryTheme);
        int permissionStyleId = getIntent().getIntExtra("KEY_PERMISSION_LIBRARY_CHANGE_STYLE", R.style.PermissionDialogTheme);
        setTheme(styleId);
        storagePermissionTitle = getIntent().getStringExtra("KEY_STORAGE_PERMISSION_TITLE");
        storagePermissionDescription = getIntent().getStringExtra("KEY_STORAGE_PERMISSION_DESCRIPTION");
        storagePermissionButtonText = getIntent().getStringExtra("KEY_STORAGE_PERMISSION_BTN_TEXT");
        cameraPermissionTitle = getIntent().getStringExtra("KEY_CAMERA_PERMISSION_TITLE");
        cameraPermissionDescription = getIntent().getStringExtra("KEY_CAMERA_PERMISSION_DESCRIPTION");
        cameraPermissionButtonText = getIntent().getStringExtra("KEY_CAMERA_PERMISSION_BTN_TEXT");
        int storageBannerIconRes = getIntent().getIntExtra("KEY_DIALOG_STORAGE_BANNER_IMAGE", R.drawable.dialog_banner_storage_icon);
        int cameraBannerIconRes = getIntent().getIntExtra("KEY_DIALOG_CAMERA_BANNER_IMAGE", R.drawable.dialog_banner_camera_icon);


        // Each permission text falls back to built-in English text when its extra is missing.
        if (storagePermissionTitle == null) {
            storagePermissionTitle = "Enable Gallery Permission";
        }

        if (storagePermissionDescription == null) {
            storagePermissionDescription = "To begin editing, please enable\naccess to your photos.";
        }

        if (storagePermissionButtonText == null) {
            storagePermissionButtonText = "Allow Access to All Photos";
        }

        if (cameraPermissionTitle == null) {
            cameraPermissionTitle = "Enable Camera Permission";
        }

        if (cameraPermissionDescription == null) {
            cameraPermissionDescription = "To capture photos and videos, please enable\naccess to your camera.";
        }

        if (cameraPermissionButtonText == null) {
            cameraPermissionButtonText = "Allow Access to Camera";
        }


        super.onCreate(savedInstanceState);

        pendingPermissionCheck = false;
        setContentView(R.layout.filepicker_gallery);

        // A missing "CONFIGS" extra yields a default config from a fresh builder, so config is
        // non-null for the rest of the activity.
        config = getIntent().getParcelableExtra("CONFIGS");
        if (config == null) {
            PickerConfig.PickerConfigBuilder pickerConfigBuilder = new PickerConfig.PickerConfigBuilder();
            config = new PickerConfig(pickerConfigBuilder);
        }

        // "linearLayout" uses the fixed music-gallery colour for both system bars; any other
        // layout reads them from theme attributes. Bar colours can only be set from Lollipop on.
        if (config.layoutType.equals("linearLayout")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.music_gallery_bg_color));
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.music_gallery_bg_color));
            }
        } else {
            @ColorInt int statusBarColor = 0;
            TypedValue statusBarTypedValue = new TypedValue();
            @ColorInt int navigationBarColor = 0;
            TypedValue navigationBarTypedValue = new TypedValue();

            getTheme().resolveAttribute(R.attr.picker_statusBarColor, statusBarTypedValue, true);
            statusBarColor = statusBarTypedValue.data;

            getTheme().resolveAttribute(R.attr.picker_bottomNavigationColor, navigationBarTypedValue, true);
            navigationBarColor = navigationBarTypedValue.data;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(statusBarColor);
                getWindow().setNavigationBarColor(navigationBarColor);
            }

        }

        permissionTextView = findViewById(R.id.permission_turn_on);
        tabLayout = findViewById(R.id.tabLayout);
        galleryRecyclerView = findViewById(R.id.file_gallery);
        selectedContainer = findViewById(R.id.selectedVideoView);
        selectedRecyclerView = findViewById(R.id.selectedRecyclerView);
        titleView = findViewById(R.id.title);
        rootLayout = findViewById(R.id.file_picker_root_layout);
        headerView = findViewById(R.id.topHeader);
        folderNameView = findViewById(R.id.folderNameHeader);
        folderListContainer = findViewById(R.id.folderListView);
        backButton = findViewById(R.id.backButton);
        cameraButton = findViewById(R.id.openCamera);
        galleryRecyclerView.setVisibility(View.VISIBLE);
        // The folder list is hidden only for "linearLayout".
        folderListContainer.setVisibility(config.layoutType.equals("linearLayout") ? View.GONE : View.VISIBLE);

        configCopy = getIntent().getParcelableExtra("CONFIGS");
        cameraCaptureFromOutside = getIntent().getBooleanExtra("isCameraCaptureRequestFromOutside", false);
        boolean goToVideoGalleryOutside = getIntent().getBooleanExtra("isVideo", false);

        // setMargins takes raw pixels: a 20 px left margin for "linearLayout" and none otherwise.
        // The cast requires the back button's parent to be a RelativeLayout.
        if (config.layoutType.equals("linearLayout")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            params.setMargins(20, 0, 0, 0);
            backButton.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            backButton.setLayoutParams(params);
        }

        @ColorInt int tabBarBackgroundColor = 0;
        TypedValue typedValue = new TypedValue();
        // Theme toolbar colour, used for the header background in every layout except
        // "linearLayout".
        getTheme().resolveAttribute(R.attr.picker_toolBarBackgroundColor, typedValue, true);
        tabBarBackgroundColor = typedValue.data;
        folderNameView.setText("All");


        rootLayout.setBackgroundColor(config.layoutType.equals("linearLayout") ? getResources().getColor(R.color.music_gallery_bg_color) : getResources().getColor(R.color.all_page_background));
        headerView.setBackgroundColor(config.layoutType.equals("linearLayout") ? getResources().getColor(R.color.music_gallery_bg_color) : tabBarBackgroundColor);
        selectedContainer.setOnClickListener(new EmptyClickListener());
        // Starts the counter at zero so that the first camera tap opens the capture dialog.
        captureClickCount = 0;


        // Built as a non-cancelable dialog with no title and a transparent window background, so
        // only the layout's own content is visible.
        processingDialog = new Dialog(this);
        processingDialog.setCancelable(false);
        processingDialog.setCanceledOnTouchOutside(false);
        processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(processingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        processingDialog.setContentView(R.layout.custom_processing_dialog);

        // In system-picker mode, each suffix loses its dots before lookup, e.g. ".pdf" becomes
        // "pdf". An extension MimeTypeMap does not know leaves a null entry in the array.
        if (useSystemPicker()) {
            // Map the given suffixes to MIME types for the system document picker
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String[] mimeTypes = new String[config.suffixes.length];
            for (int i = 0; i < config.suffixes.length; i++) {
                mimeTypes[i] =
                        mimeTypeMap.getMimeTypeFromExtension(config.suffixes[i].replace(".", ""));
            }

            // Opened once: a screen recreated from saved state waits for the pending result.
            if (savedInstanceState == null) {
                // Request code 4 is handled in onActivityResult. Multiple picks are allowed only
                // when maxSelection is above 1, so 0 or 1 means a single document.
                startActivityForResult(
                        new Intent(Intent.ACTION_OPEN_DOCUMENT)
                                .setType("*/*")
                                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.maxSelection > 1)
                                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes),
                        4);
            }
            // Returning here skips all gallery setup and leaves adapter null. This is why
            // onSaveInstanceState and onRestoreInstanceState check useSystemPicker before touching
            // it.
            return;
        }

        // Column count follows the current orientation, so a rotation that recreates the activity
        // picks the other span count.
        int columns = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? config.landscapeSpanCount : config.portraitSpanCount;

        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        int imageSize = config.imageSize;
        // With no configured size, cells are sized from the shorter screen side divided by the
        // portrait span count. For example, on 1080×2340 with 3 columns the size is 360 px, in
        // either orientation. portraitSpanCount must be non-zero here.
        if (imageSize <= 0) { // Negative values are treated like zero
            Point screenSize = new Point();
            getWindowManager().getDefaultDisplay().getSize(screenSize);
            imageSize = Math.min(screenSize.x, screenSize.y) / config.portraitSpanCount;
        }

        boolean forceSingleSelect = config.singleSelect;

        // Initialize with an empty list first
        mediaList = new ArrayList<>();

        // Initialize adapter with the empty list but correct parameters
        adapter = new FileGalleryAdapter(this, mediaList, imageSize, config.showDuration, config.layoutType, config.minDuration, new ArrayList<>());

        // The activity is both the selection listener and the camera-click listener for the
        // adapter.
        adapter.selectionEnabled = true;
        adapter.setSelectable(config.selectable);
        adapter.selectionListener2 = this;
        adapter.listenerMuted = forceSingleSelect;

        // When single-select is enabled, maximum selection must be treated as 1
        adapter.maxSelection = forceSingleSelect ? 1 : config.maxSelection;
        // Preselects the items passed in the config before anything is loaded.
        adapter.setSelectedItems(config.selectedItems);
        adapter.onCameraClickListener = this;

        // Lets the adapter finish the picker with the current selection through the same path
        // single-select uses.
        adapter.useListener = () -> returnSelectedMedia();

        // Only "gridLayout" gets a grid with spacing decoration; any other value, including
        // "linearLayout", gets a vertical list.
        if (config.layoutType.equals("gridLayout")) {
            galleryRecyclerView.setLayoutManager(new GridLayoutManager(this, columns));
            galleryRecyclerView.addItemDecoration(new GridSpacingDecoration(spacing, columns));
        } else {
            galleryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        galleryRecyclerView.setAdapter(adapter);
        // With no item animator, selection changes redraw in place without change animations.
        galleryRecyclerView.setItemAnimator(null);
        maxSelection = config.maxSelection;
        toastMessage = config.toastMessage;

        // The window title shows the count against the limit only when a positive limit is set.
        if (maxSelection > 0) {
            setTitle(getResources().getString(
                    R.string.selection_count, adapter.getSelectedCount(), maxSelection));
        }
        pendingPaths = new ArrayList<>();

        backButton.setOnClickListener(new BackButtonClickListener(this));

        // The camera button is hidden when showCamera is false or when neither capture kind is
        // enabled; either check alone hides it.
        if (!config.showCamera) {
            cameraButton.setVisibility(View.GONE);
        }

        boolean allowCameraImages = config.cameraImages;
        boolean allowCameraVideos = config.cameraVideos;

        cameraImagesEnabled = allowCameraImages;
        videosEnabled = allowCameraVideos;

        if (!allowCameraImages && !allowCameraVideos) {
            cameraButton.setVisibility(View.GONE);
        } else {
            cameraButton.setOnClickListener(new CaptureButtonClickListener(this));
        }

        // On an outside capture request, the gallery and tab strip scroll back to the start. The
        // first tab is then selected, with the flag set just before so tab handling can tell this
        // selection came from the intent.
        if (cameraCaptureFromOutside) {
            if (galleryRecyclerView != null) {
                galleryRecyclerView.scrollToPosition(0);
            }

            if (tabLayout != null) {
                tabLayout.scrollTo(0, 0);
                TabLayout.Tab firstTab = tabLayout.getTabAt(0);
                if (firstTab != null) {
                    tabSelectedFromIntent = true;
                    firstTab.select();
                }
            }
        }

        // The strip adapter starts from the same selectedItems list; tapping remove on an item
        // goes through SelectedItemRemovedListener.
        selectedAdapter = new FileListAdapter(adapter.selectedItems, new SelectedItemRemovedListener(this));

        selectedRecyclerView.setItemLayoutId(R.layout.selected_list_item_layout);
        selectedRecyclerView.setLongPressToStartDragging(true);
        // The strip scrolls and drags horizontally, and dragging starts on long press. Its drag
        // callback reorders adapter.selectedItems.
        selectedRecyclerView.setOrientation(DragDropSwipeRecyclerView.ListOrientation.HORIZONTAL_LIST_WITH_HORIZONTAL_DRAGGING);
        selectedRecyclerView.applyDirectionFlag(DragDropSwipeRecyclerView.ListOrientation.DirectionFlag.UP);
        selectedRecyclerView.applyDirectionFlag(DragDropSwipeRecyclerView.ListOrientation.DirectionFlag.DOWN);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedRecyclerView.setAdapter(selectedAdapter);
        selectedRecyclerView.setDragListener(new SelectedItemDragListener(this));

        // In single-select mode the strip is hidden and the Next button is never looked up, so
        // nextButton stays null; updateTitle checks for that.
        if (config.singleSelect) {
            selectedContainer.setVisibility(View.GONE);
        } else {
            nextButton = findViewById(R.id.nextBtn);
            nextButton.setOnClickListener(new NextButtonClickListener(this));
        }

        // Brings back the camera output Uri saved under "URI", so a capture result that arrives
        // after recreation can still find its file.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("URI")) {
                adapter.outputFileUri = savedInstanceState.getParcelable("URI");
            }
        }

    }

    /**
     * Returns adapter.selectedItems under "MEDIA_FILES" with RESULT_OK and closes.
     * NextButtonClickListener builds the same result but adds a debounce.
     */
    public final void returnSelectedMedia() {
        Intent intent = new Intent();
        intent.putExtra("MEDIA_FILES", adapter.selectedItems);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Refreshes the count title and, unless single-select, the title, strip and Next button
     * through refreshSelection.
     */
    @Override
    public final void onItemDeselected(Object holder, int position) {

        FileGalleryAdapter.FileViewHolder fileVh = (FileGalleryAdapter.FileViewHolder) holder;

        if (maxSelection > 0) {
            setTitle(getResources().getString(R.string.selection_count, adapter.getSelectedCount(), maxSelection));
        }

        if (!config.singleSelect) {
            refreshSelection();
        }
    }

    @Override
    public final void onSelectionEnded() {

    }


    /**
     * Restores the header views, hides the permission prompt and starts a query via MediaQuery.
     * The config is converted by createMediaConfig, and results go to FileListCallback.
     */
    public final void loadMedia() {
        backButton.setVisibility(View.VISIBLE);
        folderNameView.setVisibility(View.VISIBLE);
        permissionTextView.setVisibility(View.INVISIBLE);
        if (config.showCamera) {
            cameraButton.setVisibility(View.VISIBLE);
        }
        loading = true;
        MediaConfiguration configuration = createMediaConfig(config);
        MediaQuery.loadMedia(this, new FileListCallback(this), configuration, true);
    }

    /**
     * A non-empty selection shows the strip and slides its container to 0 dp; an empty one hides
     * it and slides it 200 dp down. The strip then receives the current list.
     */
    public final void refreshSelection() {
        updateTitle();

        if (!adapter.selectedItems.isEmpty()) {
            selectedRecyclerView.setVisibility(View.VISIBLE);
            float translatePx = 0f;
            slideSelectedContainer(translatePx);
        } else {
            selectedRecyclerView.setVisibility(View.GONE);
            float translatePx = 200f;
            slideSelectedContainer(translatePx);
        }

        selectedAdapter.setItems(adapter.selectedItems);
    }

    /**
     * Title text follows the count: 0 gives "please select", 1 gives "1 " plus the singular
     * string, and 3 gives "3 " plus the plural string. Next is enabled only when something is
     * selected.
     */
    public final void updateTitle() {
        if (adapter.selectedItems.isEmpty()) {
            float translatePx = 200f;
            slideSelectedContainer(translatePx);
        }

        int selectedSize = adapter.selectedItems.size();

        String size = new StringBuilder().append(selectedSize).toString();

        if (selectedSize == ZERO_INDEX) {
            titleView.setText(getString(R.string.please_select));
        } else if (selectedSize == 1) {
            titleView.setText(size + " " + getString(R.string.item_selected));
        } else {
            titleView.setText(size + " " + getString(R.string.items_selected));
        }

        if (nextButton != null) {
            nextButton.setEnabled(!adapter.selectedItems.isEmpty());
        }
    }

    /**
     * In single-select mode, a selection finishes the picker at once only for "gridLayout"; other
     * layouts stay open.
     */
    @Override
    public final void onItemSelected(Object holder, int position) {

        FileGalleryAdapter.FileViewHolder fileVh = (FileGalleryAdapter.FileViewHolder) holder;

        if (maxSelection > 0) {
            setTitle(getResources().getString(R.string.selection_count, adapter.getSelectedCount(), maxSelection));
        }

        if (!config.singleSelect) {
            refreshSelection();
        } else {
            if (config.layoutType.equals("gridLayout")) {
                returnSelectedMedia();
            }
        }

    }

    /**
     * Copies the filter, size, root-path and sort fields into a MediaConfiguration; selection and
     * layout settings are not part of it. Used both by loadMedia and by the system-picker result
     * path.
     */
    public final MediaConfiguration createMediaConfig(PickerConfig config) {

        MediaConfiguration.Builder builder = new MediaConfiguration.Builder();
        builder.ignoreHiddenFile = config.ignoreHiddenFile;
        builder.ignoreNoMedia = config.ignoreNoMedia;
        builder.imageSize = config.imageSize;
        builder.rootPath = config.rootPath;

        builder.showAudios = config.showAudios;
        builder.showFiles = config.showFiles;
        builder.showImages = config.showImages;
        builder.showVideos = config.showVideos;

        builder.minSize = config.minSize;
        builder.sortOrder = config.sortOrder;

        builder.skipZeroSizeFiles = config.skipZeroSizeFiles;
        builder.suffixes = config.suffixes;
        return builder.build();
    }


    /**
     * Request code 1 is a camera capture, whose target Uri the adapter holds; request code 4 is
     * the system document picker started in onCreate.
     */
    @Override
    @SuppressLint("NewApi")
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            Uri uri = adapter.outputFileUri;
            if (resultCode == RESULT_OK) {
                // After a successful capture, the file's path is handed to the media scanner so
                // the new file is indexed; ScanCompletedListener ignores the outcome.
                String path = MediaStoreHelper.getRealPathFromUri(this, uri);
                if (path == null) {
                    Log.e("FilePicker", new IllegalAccessException("File path can not be empty or null").getMessage());
                }
                MediaScannerConnection.scanFile(this, new String[]{path}, null, ScanCompletedListener.INSTANCE);
            } else {
                // On cancel or failure, the pending output entry at the adapter's Uri is removed
                // through the content resolver.
                if (uri != null) {
                    getContentResolver().delete(uri, null, null);
                }
                if (cameraCaptureFromOutside) {
                    // Calls the superclass back handling directly, bypassing this class's
                    // override.
                    FilePickerActivity.super.onBackPressed();
                }
            }
            // Resets the tap counter so the next camera tap opens the capture dialog again.
            captureClickCount = 0;
        } else if (requestCode == 4) {
            MediaConfiguration configuration = createMediaConfig(config);
            ContentResolver resolver = getContentResolver();
            ArrayList<MediaItem> result = new ArrayList<>();
            // With no data, the picker closes without setResult, so the caller receives the
            // default RESULT_CANCELED.
            if (data == null) {
                finish();
                return;
            }
            // A single pick arrives as getData; a multiple pick leaves it null and lists each Uri
            // in ClipData. Each Uri is turned into a MediaItem with the same filters as the
            // gallery.
            Uri singleUri = data.getData();
            if (singleUri == null) {
                // Multiple items selected
                ClipData clipData = data.getClipData();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    result.add(MediaQuery.queryMediaItem(
                            resolver, clipData.getItemAt(i).getUri(), configuration));
                }
            } else {
                result.add(MediaQuery.queryMediaItem(resolver, singleUri, configuration));
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("MEDIA_FILES", result);
            setResult(RESULT_OK, resultIntent);
            finish();

        }

    }

    @Override
    public final void onCameraClicked() {
    }

    /**
     * Detaches the camera listener before the default back handling.
     */
    @Override
    public final void onBackPressed() {
        cameraButton.setOnClickListener(null);
        super.onBackPressed();
    }

    /**
     * Media loads here only when a pause came before this resume and WRITE_EXTERNAL_STORAGE is
     * granted. The flag is cleared either way, so a denied permission waits for the next pause.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (pendingPermissionCheck) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                permissionTextView.setVisibility(View.INVISIBLE);
                galleryRecyclerView.setVisibility(View.VISIBLE);
                loadMedia();
                updateTitle();
                refreshSelection();
            }
        }
        pendingPermissionCheck = false;
    }

    /**
     * Saves the camera output Uri and the selection. This is skipped in system-picker mode, where
     * no adapter exists.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (useSystemPicker()) {
            return;
        }
        outState.putParcelable("URI", adapter.outputFileUri);
        outState.putParcelableArrayList("SELECTED_MEDIA_FILES", adapter.selectedItems);
    }

    /**
     * Runs after onCreate, so the adapter exists and can take the saved selection;
     * notifyDataSetChanged redraws the selection marks.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (useSystemPicker()) {
            return;
        }
        ArrayList<MediaItem> selectedImages = savedInstanceState.getParcelableArrayList("SELECTED_MEDIA_FILES");
        if (selectedImages != null) {
            adapter.setSelectedItems(selectedImages);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Arms the permission re-check for the next onResume.
     */
    @Override
    public final void onPause() {
        super.onPause();
        pendingPermissionCheck = true;
        CacheCleaner.release();
    }

    /**
     * Converts dp to pixels using display density; for example, 200 dp at density 2.0 becomes 400
     * px. The container then slides vertically to that offset over 300 ms at a constant speed.
     */
    public final void slideSelectedContainer(float translatePx) {

        float translatePx1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, translatePx,
                getResources().getDisplayMetrics());

        selectedContainer
                .animate()
                .translationY(translatePx1)
                .setInterpolator(new LinearInterpolator())
                .setDuration(300);
    }

    /**
     * True only on Android 10+ when files are the sole kind requested. For example, showFiles
     * alone on API 29 gives true, and adding showImages gives false.
     */
    public final boolean useSystemPicker() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && (config.showFiles && !config.showVideos && !config.showImages && !config.showAudios);
    }

    /**
     * Cancels the previous toast held in ImageOrientation's static field, so repeated limit hits
     * replace it instead of queueing more.
     */
    @Override
    public final void onSelectionLimitReached() {
        if (!toastMessage.equalsIgnoreCase("")) {
            Toast currentToast = ImageOrientation.toast;
            if (currentToast != null) {
                currentToast.cancel();
            }
            ImageOrientation.toast = Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT);
            ImageOrientation.toast.show();
        }
    }

    @Override
    public final void onSelectionStarted() {
    }
}
