/*
 * Shows the user's saved audio files, reloaded from the Music/AMTV folder on every resume, in a
 * list that filters by name prefix as the user types. The adapter starts empty, and
 * SavedAudioListener receives the query result in onResume. The search watcher and the static
 * filterAudios both rebuild the adapter's contents from the savedAudios field. Pausing stops
 * playback and clears the search, so returning always starts from the full, freshly queried list.
 */
package com.galdafen.addmusictovideo.activities;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;
import com.galdafen.welvatix.views.CustomLinearLayoutManager;

import app.ui.action.LocalizedActivity;
import app.ui.action.SavedAudioClearListener;
import app.ui.action.SavedAudioClickListener;
import app.ui.action.SavedAudioEditorListener;
import app.ui.action.SavedAudioListener;
import app.ui.action.SavedAudioResultListener;

import app.ui.adapters.AudioMusicAdapter;

import app.filter2.AppStorage;

import app.filepicker.SelectionAdapter;

import media.MediaItem;

import app.media3.MediaConfiguration;

import app.media4.MediaQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedExtractedAudioActivity extends LocalizedActivity {

    public RecyclerView recyclerView;
    public AudioMusicAdapter adapter;
    public EditText searchEditText;
    public ImageView clearTextButton;
    public ImageView backButton;
    public TextView noMusicTag;
    /**
     * Full unfiltered result set; the search watcher and filterAudios only read it, and the
     * adapter holds the visible subset.
     */
    public ArrayList<MediaItem> savedAudios = new ArrayList<>();
    /**
     * Set true in onPause and false at the start of onResume, so it is false while the activity is
     * in the foreground.
     */
    public boolean paused = false;

    public final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text filters against savedAudios and shows the clear button; empty
            // text hides the button and puts the whole list back.
            if (s.length() > 0) {
                filterAudios(SavedExtractedAudioActivity.this, savedAudios, searchEditText.getText().toString());
                clearTextButton.setVisibility(View.VISIBLE);
            } else {
                clearTextButton.setVisibility(View.INVISIBLE);
                adapter.clearItems();
                adapter.addItems(savedAudios);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Builds a new list of items whose name starts with the query, ignoring case, and then
     * replaces the adapter contents with it. For example, "be" matches "Beat One" but not "My
     * Beat". An empty query would match every item.
     */
    public static void filterAudios(SavedExtractedAudioActivity activity, List<MediaItem> savedAudios, String newText) {
        ArrayList<MediaItem> audioMusics = new ArrayList<>();
        for (int i = 0; i < savedAudios.size(); i++) {
            if (savedAudios.get(i).name.toLowerCase().startsWith(newText.toLowerCase()))
                audioMusics.add(savedAudios.get(i));
        }
        // Clearing before adding replaces the visible rows; adding alone would append the matches
        // after the old rows.
        activity.adapter.clearItems();
        activity.adapter.addItems(audioMusics);
    }

    @Override
    public final void finish() {
        super.finish();
        // Applied right after super.finish() so the close uses the slide animation, whatever path
        // triggered finish().
        overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_extract_audio);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.app_color));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.gallery_rv_color));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        backButton = findViewById(R.id.back_btn);
        TextView textTitle = findViewById(R.id.text_title);
        textTitle.setText("Saved");

        recyclerView = findViewById(R.id.saved_music_list_recyclerview);
        searchEditText = findViewById(R.id.saved_music_search_edit_text);
        clearTextButton = findViewById(R.id.saved_music_clear_text_btn);
        noMusicTag = findViewById(R.id.no_music_tag);

        backButton.setOnClickListener(new SavedAudioClickListener(this));
        searchEditText.addTextChangedListener(searchWatcher);
        searchEditText.setOnEditorActionListener(new SavedAudioEditorListener(this));
        clearTextButton.setOnClickListener(new SavedAudioClearListener(this));

        // Starts empty; the rows arrive only after the media query started in onResume returns
        // through SavedAudioListener.
        ArrayList<MediaItem> audios = new ArrayList<>();
        adapter = new AudioMusicAdapter(this, audios);

        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        SelectionAdapter selectionAdapter = adapter;
        selectionAdapter.selectionEnabled = true;
        selectionAdapter.setSelectable(true);
        // The adapter's listenerMuted and selection flags are set here, before any data arrives,
        // so they already apply to the first rows it receives.
        adapter.listenerMuted = true;
        adapter.itemClickListener = new SavedAudioResultListener(this);


        recyclerView.setAdapter(adapter);
        // With no item animator, the clear-then-add pattern used by search swaps rows at once
        // instead of animating each removal and insertion.
        recyclerView.setItemAnimator(null);

    }

    @Override
    public final void onPause() {
        super.onPause();
        adapter.stopPlayback();
        // Setting empty text sends the watcher through its empty-text branch, which hides the
        // clear button and restores the full list.
        searchEditText.setText("");
        searchEditText.clearFocus();
        paused = true;
    }

    @Override
    public final void onResume() {
        // Cleared before the reload starts, so anything the listener runs during the query already
        // sees the activity as active.
        paused = false;
        super.onResume();

        SavedAudioListener mediaListener = new SavedAudioListener(this);
        MediaConfiguration.Builder builder = new MediaConfiguration.Builder();
        AppStorage.getInstance();
        // A relative path built from the standard Music directory name plus AMTV, for example
        // "Music/AMTV" with a "/" separator. Only audio is requested from it.
        builder.rootPath = Environment.DIRECTORY_MUSIC + File.separator + "AMTV";
        builder.showVideos = false;
        builder.showAudios = true;
        MediaConfiguration configuration = builder.build();
        // Runs on every resume, not once in onCreate, so files saved while this screen was hidden
        // appear on return.
        MediaQuery.loadMedia(this, mediaListener, configuration, false);
    }

    // Used by the back button listener to run the default back handling.
    public static void callSuperBackPressed(SavedExtractedAudioActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * A static method cannot call super, so this instance method gives callSuperBackPressed access
     * to the inherited back handling.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
