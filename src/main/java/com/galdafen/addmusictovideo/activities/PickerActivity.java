/*
 * Hosts the file picker fragment and returns the chosen media to the caller as a MEDIA_FILES list
 * with RESULT_OK. The PickerConfig from the CONFIGS extra decides whether images, videos or both
 * can also be captured with the camera button. When one type is allowed, the button starts that
 * capture directly; when both are, a dialog asks which. Capture results come back through
 * onActivityResult, where a success goes to the media scanner and a cancel removes the pending
 * file. The last capture URI survives recreation through onSaveInstanceState and restoreState, and
 * the header shows the path the fragment reports through onPathPicked.
 */
package com.galdafen.addmusictovideo.activities;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdafen.addmusictovideo.R;

import app.ui.action.LocalizedActivity;
import app.ui.action.PickerMediaScanListener;
import app.ui.action.SoftFadeOnTouchListener;
import app.ui.action.PickerCaptureImageListener;
import app.ui.action.PickerTakeVideoListener;

import app.callbacks.ActivityResultCallback2;

import app.filter2.CameraCaptureHelper;
import app.filter2.MediaUtils;
import app.filter2.ViewUtils;

import app.gallery.FilePickerFragment;

import app.editor.model.PickSource;

import media.MediaItem;

import picker.PickerConfig;

import app.util2.Callback;

import media.storage.MediaStoreHelper;

import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends LocalizedActivity implements FilePickerFragment.OnFilePickedListener, View.OnClickListener, ActivityResultCallback2 {

    public static final int NO_FLAGS = 0;
    public ImageView backButton;
    public ImageView cameraButton;
    public TextView headerText;
    public PickerConfig config;
    /**
     * The theme style resource passed on to the picker fragment; it defaults to CustomGalleryTheme
     * when the intent has no KEY_CHANGE_STYLE.
     */
    public int themeStyle;
    public CameraCaptureHelper captureHelper;
    public boolean imageAllowed;
    public boolean videoAllowed;
    /**
     * Set in onStart to the last attached fragment that implements Callback.
     */
    public Callback mediaFragment;
    /**
     * One timestamp is shared by the back and camera buttons, so a tap on either within 1000 ms of
     * the last accepted tap on either is ignored.
     */
    public long lastClickTime = 0;
    /**
     * True from onCreate until the first resume that finds media permission granted, so the banner
     * is hidden once per creation.
     */
    public boolean bannerPending = false;

    @Override
    public final void startForResult(int i, Intent intent, int code) {
        startActivityForResult(intent, code);
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.no_animation);
    }

    @Override
    public final void startActivityFor(Class destination) {

    }

    @Override
    public final void onFilesPicked(List<MediaItem> files) {
        // A null or empty selection is ignored and the picker stays open, so the caller never
        // receives RESULT_OK with no media.
        if (files != null && !files.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("MEDIA_FILES", new ArrayList(files));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final void onActivityResult(int i, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(i, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Codes 2 and 3 are the capture requests; on success, the file at the real path behind
            // lastCapturedUri is handed to the media scanner so it gets indexed, and
            // PickerMediaScanListener receives the scan result.
            if (i == 2 || i == 3) {
                MediaScannerConnection.scanFile(PickerActivity.this,
                        new String[]{MediaStoreHelper.getRealPathFromUri(PickerActivity.this, captureHelper.lastCapturedUri)},
                        null,
                        new PickerMediaScanListener(PickerActivity.this));
            }
        } else if (resultCode == RESULT_CANCELED && (i == 2 || i == 3)) {
            try {
                captureHelper.deletePending();
            } catch (SecurityException ignored) {
            }

        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom);
    }

    @Override
    public void onClick(View view) {
        if (view == this.backButton) {
            // Example: a back tap at elapsed 5000 ms records 5000; a camera tap at 5600 gives 600,
            // which is under 1000, so it returns with no effect, while a tap at 6100 is accepted.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000L)
                return;

            lastClickTime = SystemClock.elapsedRealtime();
            this.onBackPressed();
        } else if (view == this.cameraButton) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000L)
                return;
            lastClickTime = SystemClock.elapsedRealtime();
            // With exactly one type allowed, capture starts directly; with both, a dialog offers
            // the choice; with neither, nothing happens, and onCreate hides the button in that
            // case.
            if (!imageAllowed || !videoAllowed) {
                if (imageAllowed) {
                    startCapture(PickSource.CAPTURE_IMAGE);
                } else if (videoAllowed) {
                    startCapture(PickSource.TAKE_VIDEO);
                }
            } else {
                Dialog dialog = new Dialog(PickerActivity.this);
                dialog.setContentView(R.layout.dialogfor_imagecapture_or_videocapture);
                TextView captureImages = dialog.findViewById(R.id.captureImages);
                TextView takeVideos = dialog.findViewById(R.id.takeVideos);

                captureImages.setOnClickListener(new PickerCaptureImageListener(PickerActivity.this, dialog));

                takeVideos.setOnClickListener(new PickerTakeVideoListener(PickerActivity.this, dialog));
                dialog.show();
            }

        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_picker);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().setFormat(-3);
        this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.app_color));
        this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.app_color));

        // The launching intent is expected to carry CONFIGS, whose showImages and showVideos flags
        // set which capture types the camera button offers.
        this.config = getIntent().getParcelableExtra("CONFIGS");
        this.themeStyle = getIntent().getIntExtra("KEY_CHANGE_STYLE", R.style.CustomGalleryTheme);
        imageAllowed = config.showImages;
        videoAllowed = config.showVideos;

        this.backButton = this.findViewById(R.id.picker_back_btn);
        this.cameraButton = this.findViewById(R.id.picker_camera);
        this.headerText = this.findViewById(R.id.picker_header);

        if (!imageAllowed && !videoAllowed) {
            cameraButton.setVisibility(View.GONE);
        }

        captureHelper = new CameraCaptureHelper(this, this);

        FragmentManager fm = this.getSupportFragmentManager();
        // After recreation, the fragment manager restores the picker fragment by itself, so a new
        // one is added only when none is attached; otherwise the container would hold two pickers.
        boolean alreadyAdded = false;
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof FilePickerFragment) {
                alreadyAdded = true;
                break;
            }
        }
        if (!alreadyAdded) {
            FragmentTransaction ft = fm.beginTransaction();
            Integer style = themeStyle;
            // Texts and colors for the picker's storage permission prompt
            Bundle permissionInfo = new Bundle();
            permissionInfo.putString("picker_key_permission_dialog_title", "Enable Storage Permission");
            permissionInfo.putString("picker_key_permission_dialog_description",
                    getResources().getString(R.string.app_name)
                    + " needs permission to access files from your gallery. To begin editing, please allow us to access your storage.");
            permissionInfo.putInt("picker_key_permission_default_icon", R.drawable.storage_icon);
            permissionInfo.putInt("picker_key_permission_default_action_button_background_color",
                    getResources().getColor(R.color.selected_item_color));

            // The fragment's arguments are the same PickerConfig, the theme style, and the
            // permission prompt values copied key by key from permissionInfo.
            Bundle args = new Bundle();
            args.putParcelable("CONFIGS", config);
            if (style != null) {
                args.putInt("KEY_CHANGE_STYLE", style);
            } else {
                args.putInt("KEY_CHANGE_STYLE", com.dorsavia.droid.filepicker.R.style.GalleryTheme);
            }
            args.putInt("picker_key_permission_default_icon",
                    permissionInfo.getInt("picker_key_permission_default_icon", 0));
            args.putString("picker_key_permission_default_title_text",
                    permissionInfo.getString("picker_key_permission_default_title_text", ""));
            args.putInt("picker_key_permission_default_title_text_color",
                    permissionInfo.getInt("picker_key_permission_default_title_text_color", 0));
            args.putString("picker_key_permission_default_description_text",
                    permissionInfo.getString("picker_key_permission_default_description_text", ""));
            args.putInt("picker_key_permission_default_description_text_color",
                    permissionInfo.getInt("picker_key_permission_default_description_text_color", 0));
            args.putString("picker_key_permission_default_action_button_text",
                    permissionInfo.getString("picker_key_permission_default_action_button_text", ""));
            args.putInt("picker_key_permission_default_action_button_text_color",
                    permissionInfo.getInt("picker_key_permission_default_action_button_text_color", 0));
            args.putInt("picker_key_permission_default_action_button_background_color",
                    permissionInfo.getInt("picker_key_permission_default_action_button_background_color", 0));
            args.putString("picker_key_permission_dialog_title",
                    permissionInfo.getString("picker_key_permission_dialog_title", ""));
            args.putString("picker_key_permission_dialog_description",
                    permissionInfo.getString("picker_key_permission_dialog_description", ""));
            args.putString("picker_key_permission_dialog_allowButtonText",
                    permissionInfo.getString("picker_key_permission_dialog_allowButtonText", ""));
            args.putString("picker_key_permission_dialog_denyButtonText",
                    permissionInfo.getString("picker_key_permission_dialog_denyButtonText", ""));
            args.putString("picker_key_permission_dialog_notNowButtonText",
                    permissionInfo.getString("picker_key_permission_dialog_notNowButtonText", ""));
            args.putString("picker_key_permission_dialog_appSettingsButtonText",
                    permissionInfo.getString("picker_key_permission_dialog_appSettingsButtonText", ""));
            args.putString("picker_key_permission_dialog_appSettingsIndicationText",
                    permissionInfo.getString("picker_key_permission_dialog_appSettingsIndicationText", ""));
            Fragment fragment = new FilePickerFragment();
            fragment.setArguments(args);
            ft.add(R.id.picker_frag_container, fragment);
            ft.commit();
        }

        this.backButton.setOnTouchListener(new SoftFadeOnTouchListener(this.backButton));
        this.cameraButton.setOnTouchListener(new SoftFadeOnTouchListener(this.cameraButton));

        this.backButton.setOnClickListener(this);
        this.cameraButton.setOnClickListener(this);

        // RESTORE URI IF NEEDED

        if (captureHelper != null) {
            // Reads back the last_captured_uri saved by onSaveInstanceState, so onActivityResult
            // can still scan or delete a capture after the activity was recreated.
            captureHelper.restoreState(savedInstanceState);
        }
        bannerPending = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Header and buttons appear only once MediaUtils.hasMediaPermission reports permission;
        // because this runs on every resume, granting permission and returning shows them.
        if (MediaUtils.hasMediaPermission(this)) {
            this.headerText.setVisibility(View.VISIBLE);
            this.cameraButton.setVisibility(View.VISIBLE);
            this.backButton.setVisibility(View.VISIBLE);

            if (bannerPending) {
                ViewUtils.hideView(this, findViewById(R.id.banner_view));
                bannerPending = false;
            }
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The URI is saved only when a capture exists; onCreate passes this bundle to
        // restoreState.
        if (captureHelper != null && captureHelper.lastCapturedUri != null) {
            outState.putString("last_captured_uri",
                    captureHelper.lastCapturedUri.toString());
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        FragmentManager fm = this.getSupportFragmentManager();
        // Scans every attached fragment; if several implement Callback the last one wins, and if
        // none does, mediaFragment keeps its previous value.
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof Callback) {
                mediaFragment = (Callback) fragment;
            }
        }
    }

    @Override
    public final void onPathPicked(String pickedPath) {
        // The path the fragment reports replaces the header title.
        this.headerText.setText(pickedPath);
    }

    public final void startCapture(PickSource captureSource) {
        // Capture begins with CameraCaptureHelper's permission request for the chosen source.
        captureHelper.requestPermission(captureSource);
    }

}
