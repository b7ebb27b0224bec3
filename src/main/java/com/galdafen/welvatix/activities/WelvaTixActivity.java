/*
 * Runs a music gallery screen. onCreate binds the back button, the search box and its clear
 * button, then calls loadMusic. loadMusic shows a blocking progress dialog and then either runs
 * the success task at once from a cached song list while a refresh runs in the background, or
 * passes success and failure tasks to a network fetch. A NetworkMonitor is created in onCreate,
 * started in onStart and stopped in onStop. The album dialog is held through a weak reference;
 * back presses close it first, and onDestroy dismisses it along with the progress dialog.
 */
package com.galdafen.welvatix.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import dialogs.AlbumDialogFragment;

import com.galdafen.welvatix.R;

import app.velvetec.MusicLoader;
import app.velvetec.MusicPrefs;
import app.velvetec.NetworkMonitor;
import app.velvetec.SongListFetchTask;

import app.ui.action.ActionClickListener;

import connectivity.ConnectivityObserver;
import app.billing.TaskRunner;

import gallery.ui.ClearTextListener;
import gallery.ui.SearchSubmitListener;
import gallery.ui.SystemUiVisibilityListener;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class WelvaTixActivity extends AppCompatActivity {

    public final static int DEFAULT_FLAG = 0;
    public NetworkMonitor audioPlayer;
    public ImageView backButton;
    public RecyclerView categoryRecyclerView;
    public EditText searchEditText;
    public ImageView clearTextButton;
    public TextView noAlbumView;
    public Dialog processingDialog;
    /**
     * Weak, so this field does not by itself keep the fragment reachable; every use below checks
     * get() for null first.
     */
    public WeakReference<AlbumDialogFragment> dialogRef;
    public long lastUpdateTime = 0L;
    /**
     * Whether the last connectivity probe found the network; starts true because onCreate loads
     * the list already.
     */
    public boolean networkConnected = true;
    /**
     * One watcher instance, added to the search box in onCreate.
     */
    public final SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    @Override
    public final void finish() {
        super.finish();
        // Has to come right after super.finish() so the slide animations replace the default exit
        // transition.
        this.overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom);
    }

    /**
     * Called from onCreate; the context argument is used for preferences and the loader, while the
     * dialog is always bound to this activity.
     */
    public final void loadMusic(Context context) {
        processingDialog = new Dialog(this, R.style.no_application_alert_dialog);
        processingDialog.setCancelable(false);
        processingDialog.setCanceledOnTouchOutside(false);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView
        // below.
        processingDialog.requestWindowFeature(1);
        Window window = processingDialog.getWindow();
        Objects.requireNonNull(window);
        // Color 0 is fully transparent, so only the processing layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        processingDialog.setContentView(R.layout.processing_dialog);
        TextView textView = processingDialog.findViewById(R.id.textView2);
        textView.setText("Connecting with server...");
        // Shows the dialog only once the activity has at least started, and never a second time
        // while it is already up.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && !processingDialog.isShowing()) {
            processingDialog.show();
        }

        MusicPrefs musicPrefs = new MusicPrefs(context);
        TaskRunner onSuccessTask = new TaskRunner(this, musicPrefs, 14);
        androidx.constraintlayout.helper.widget.a_2 onFailureTask = new androidx.constraintlayout.helper.widget.a_2(this, 19);

        // A cached song list lets the gallery load at once while a fresh copy is fetched in the background
        String musicJson = context.getSharedPreferences("video_editing_prefs", 0).getString("music_json", "");
        // Any non-empty cached string counts as a usable cache; its contents are not checked here.
        if (musicJson != null && !musicJson.isEmpty()) {
            onSuccessTask.run();
            new SongListFetchTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            // With no cache, the success task does not run here; it goes to the loader together
            // with the failure task.
            MusicLoader.fetchMusicList(context, onSuccessTask, onFailureTask);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first closes a visible album dialog; otherwise it leaves through the back button's
        // own click handler, so both exits share one path.
        if (dialogRef != null && dialogRef.get() != null && dialogRef.get().isVisible()) {
            dialogRef.get().dismiss();
        } else {
            backButton.performClick();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_gallery);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.app_color));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.gallery_rv_color));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        backButton = findViewById(R.id.backBtn);
        categoryRecyclerView = findViewById(R.id.categoryBottomRecyclerView);
        searchEditText = findViewById(R.id.search_edit_text);
        clearTextButton = findViewById(R.id.clear_text_btn);
        noAlbumView = findViewById(R.id.no_album_view);

        backButton.setOnClickListener(new ActionClickListener(this, 8));
        searchEditText.addTextChangedListener(searchTextWatcher);
        clearTextButton.setOnClickListener(new ClearTextListener(this));
        searchEditText.setOnEditorActionListener(new SearchSubmitListener(this));

        loadMusic(this);
        // Created after loadMusic and before onStart, which is the first place that uses it.
        audioPlayer = new NetworkMonitor();
    }

    @Override
    public final void onDestroy() {
        // Dismissing here avoids a leaked window if the activity is destroyed while the dialog is
        // still up.
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.dismiss();
        }
        // Errors while tearing down the fragment are only logged, so super.onDestroy() still runs.
        try {
            if (dialogRef != null && dialogRef.get() != null) {
                dialogRef.get().dismiss();
                dialogRef.get().onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set again on every resume, replacing any earlier listener on the decor view.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
    }

    @Override
    public final void onStart() {
        // Started before super.onStart() and stopped after super.onStop(), so the monitor runs
        // across the whole visible span.
        audioPlayer.start(new ConnectivityObserver(this, 9));
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        audioPlayer.stop();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only onTextChanged acts; the other two callbacks do nothing.
     */
    final class SearchTextWatcher implements TextWatcher {
        public final void afterTextChanged(Editable s) {

        }

        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                clearTextButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout while the box
                // is empty.
                clearTextButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
