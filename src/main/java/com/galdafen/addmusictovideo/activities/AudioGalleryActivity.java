/*
 * Shows the device's audio files in a searchable list and hands a chosen selection back to the
 * caller. onCreate checks media permission, wires the views and listeners, and loadMusic fills
 * both musicFiles and the adapter through MediaQuery. onResume loads again, while onPause stops
 * playback, clears the search and sets paused so that load results arriving late are dropped.
 * musicFiles keeps the full list, and the adapter shows either all of it or the prefix-filtered
 * copy that filterMusic builds as the search text changes. Results from other screens arrive in
 * onActivityResult, which either passes the picked items back or opens an ExtractAudioDialog for a
 * picked video.
 */
package com.galdafen.addmusictovideo.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;
import com.galdafen.welvatix.views.CustomLinearLayoutManager;

import app.media5.AnimationFactory;

import app.ui.action.AudioGalleryCallbackHolder;
import app.ui.action.AudioGalleryClickListener;
import app.ui.action.AudioGalleryConfigPickerListener;
import app.ui.action.AudioGalleryEditorListener;
import app.ui.action.AudioGalleryPickerButtonListener;
import app.ui.action.AudioGalleryResultListener;
import app.ui.action.AudioGallerySearchClearListener;
import app.ui.action.LocalizedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ui.adapters.AudioMusicAdapter;

import app.filter2.MediaUtils;

import app.transcode.CodecUtil;

import app.media4.MediaLoadCallback;
import app.media4.MediaQuery;

import media.MediaItem;

import app.filepicker.SelectionAdapter;

import app.dialog.ExtractAudioDialog;

import app.media3.MediaConfiguration;

public class AudioGalleryActivity extends LocalizedActivity {

    public static final int DEFAULT_POSITION = 0;
    /**
     * Full, unfiltered list from the last load. It is replaced as a whole in onMediaLoaded, and
     * both filterMusic and the empty-query branch read from it, so filtering never loses items.
     */
    public ArrayList musicFiles = new ArrayList();
    public AudioMusicAdapter musicAdapter;
    public TextView headerText, noMusicText;
    public ImageView backButton, clearTextButton, savedMusicButton, extractMusicButton;
    public EditText searchEditText;
    public RecyclerView recyclerView;
    /**
     * Set in onPause and cleared in onResume before the reload, so onMediaLoaded ignores any
     * result delivered while the screen is not in front.
     */
    public boolean paused = false;
    public final SearchTextWatcher searchWatcher = new SearchTextWatcher();

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text filters. The query is read from the EditText rather than from s,
            // but both hold the same text at this point.
            if (s.length() > 0) {
                filterMusic(AudioGalleryActivity.this, AudioGalleryActivity.this.musicFiles, AudioGalleryActivity.this.searchEditText.getText().toString());
                AudioGalleryActivity.this.clearTextButton.setVisibility(View.VISIBLE);
                return;
            }
            // Empty query: show the full list again
            AudioGalleryActivity.this.clearTextButton.setVisibility(View.INVISIBLE);
            // Clearing before adding keeps the adapter from holding the full list twice.
            AudioGalleryActivity.this.musicAdapter.clearItems();
            AudioGalleryActivity.this.musicAdapter.addItems(AudioGalleryActivity.this.musicFiles);
        }

        @Override
        public final void afterTextChanged(Editable s) {
        }
    }


    @Override
    public final void finish() {
        super.finish();
        // Called after super.finish so the slide-down transition replaces the default closing
        // animation.
        overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_audio_gallery);
        // Without permission the screen closes before any view is looked up, so the view fields
        // and musicAdapter stay null.
        if (!MediaUtils.hasMediaPermission(this)) {
            finish();
            return;
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.app_color));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.gallery_rv_color));
        // Drop the translucent status bar and draw the system bar backgrounds
        getWindow().clearFlags(67108864);
        getWindow().addFlags(Integer.MIN_VALUE);
        getWindow().setFormat(-3);
        headerText = (TextView) findViewById(R.id.audio_gallery_header_text);
        backButton = (ImageView) findViewById(R.id.audio_gallery_back_btn);
        searchEditText = (EditText) findViewById(R.id.audio_gallery_search_edit_text);
        clearTextButton = (ImageView) findViewById(R.id.audio_gallery_clear_text_btn);
        savedMusicButton = (ImageView) findViewById(R.id.saved_music);
        extractMusicButton = (ImageView) findViewById(R.id.extract_music);
        recyclerView = (RecyclerView) findViewById(R.id.audio_music_gallery_recyclerview);
        noMusicText = (TextView) findViewById(R.id.no_music_tag);
        headerText.setText("My Music");
        savedMusicButton.startAnimation(AnimationFactory.createSlideAnimation());
        // Slide the extract button in from the right
        Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        // Half a second, speeding up as it goes, from one parent width to the right into place.
        slideIn.setDuration(500L);
        slideIn.setInterpolator(new AccelerateInterpolator());
        extractMusicButton.startAnimation(slideIn);
        backButton.setOnClickListener(new AudioGalleryClickListener(this));
        searchEditText.addTextChangedListener(searchWatcher);
        searchEditText.setOnEditorActionListener(new AudioGalleryEditorListener(this));
        clearTextButton.setOnClickListener(new AudioGallerySearchClearListener(this));
        savedMusicButton.setOnClickListener(new AudioGalleryPickerButtonListener(this));
        extractMusicButton.setOnClickListener(new AudioGalleryConfigPickerListener(this));
        musicAdapter = new AudioMusicAdapter(this, new ArrayList());
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(musicAdapter);
        // The assignment to a SelectionAdapter variable shows AudioMusicAdapter is one, so these
        // selection fields are set through that type.
        SelectionAdapter musicAdapter2 = musicAdapter;
        musicAdapter2.selectionEnabled = true;
        musicAdapter2.setSelectable(true);
        musicAdapter.listenerMuted = true;
        // Taps on list items go to an AudioGalleryResultListener built with this activity.
        musicAdapter.itemClickListener = new AudioGalleryResultListener(this);
        recyclerView.setAdapter(musicAdapter);
        // With no item animator, the clear-then-add refreshes redraw at once instead of animating
        // every row.
        recyclerView.setItemAnimator(null);
        // onResume runs right after onCreate, so a fresh start loads twice: first with (false,
        // false), then with (true, true).
        loadMusic(false, false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Setting empty text fires the watcher's empty branch, which hides the clear button and
        // restores the full list before the next resume.
        musicAdapter.stopPlayback();
        searchEditText.setText("");
        searchEditText.clearFocus();
        paused = true;
    }

    @Override
    public final void onResume() {
        // Cleared before the reload so that the reload's own result is not thrown away.
        paused = false;
        super.onResume();
        loadMusic(true, true);
    }

    /**
     * restart is passed straight to MediaQuery.loadMedia. active is what the callback reports
     * from isActive(). Only audio is requested.
     */
    public final void loadMusic(boolean restart, final boolean active) {
        MediaConfiguration.Builder builder = new MediaConfiguration.Builder();
        builder.showAudios = true;
        builder.showFiles = false;
        builder.showVideos = false;
        builder.showImages = false;
        // The callback replaces musicFiles and the adapter contents together. A null list is
        // ignored, and an empty one only shows the no-music text. Because onPause has cleared the
        // search, the reloaded list is shown unfiltered.
        MediaQuery.loadMedia(this, new MediaLoadCallback() {
            @Override
            public final void onMediaLoaded(List<MediaItem> list) {
                if (list != null && !AudioGalleryActivity.this.paused) {
                    if (list.size() == 0) {
                        AudioGalleryActivity.this.noMusicText.setVisibility(View.VISIBLE);
                    } else {
                        AudioGalleryActivity.this.noMusicText.setVisibility(View.INVISIBLE);
                    }
                    AudioGalleryActivity.this.musicFiles.clear();
                    AudioGalleryActivity.this.musicFiles.addAll(list);
                    AudioGalleryActivity.this.musicAdapter.clearItems();
                    AudioGalleryActivity.this.musicAdapter.addItems(list);
                }
            }

            @Override
            public final boolean isActive() {
                return active;
            }
        }, builder.build(), restart);
    }

    /**
     * Matching is a case-insensitive prefix test on each item's name. For example, the query "Ro"
     * keeps "rock.mp3" and "Road" but not "Hard Rock". An empty query keeps every item. A null
     * activity fails at requireNonNull before the adapter is touched.
     */
    public static void filterMusic(AudioGalleryActivity audioGalleryActivity, List list, String query) {
        Objects.requireNonNull(audioGalleryActivity);
        ArrayList<MediaItem> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (((MediaItem) list.get(i)).name.toLowerCase().startsWith(query.toLowerCase())) {
                arrayList.add((MediaItem) list.get(i));
            }
        }
        audioGalleryActivity.musicAdapter.clearItems();
        audioGalleryActivity.musicAdapter.addItems(arrayList);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Reattach the callback to a dialog restored by the fragment manager
        for (Fragment next : getSupportFragmentManager().getFragments()) {
            if (next instanceof ExtractAudioDialog) {
                ExtractAudioDialog extractAudioDialog = (ExtractAudioDialog) next;
                extractAudioDialog.host = new AudioGalleryCallbackHolder(this, extractAudioDialog);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results are handled. The picked items always come from the "MEDIA_FILES"
        // extra.
        if (resultCode == RESULT_OK) {
            Intent intent2 = new Intent();
            ArrayList<MediaItem> mediaItems = intent.getParcelableArrayListExtra("MEDIA_FILES");
            // For this request the picked items are forwarded unchanged under the same key, and
            // the gallery closes.
            if (requestCode == 999) {
                intent2.putExtra("MEDIA_FILES", mediaItems);
                setResult(RESULT_OK, intent2);
                finish();
            } else if (requestCode != 998 && requestCode == 555) {
                // Only the first picked item is used. It is checked once as "video/" and once as
                // "audio/", and either check returning the invalid tag stops with a toast.
                if (!mediaItems.isEmpty()) {
                    Uri uri = mediaItems.get(0).uri;
                    if (CodecUtil.checkMediaValidity("video/", this, uri).equals(CodecUtil.invalidContentTag) || CodecUtil.checkMediaValidity("audio/", this, uri).equals(CodecUtil.invalidContentTag)) {
                        Toast.makeText(this, "Video is not supported !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ExtractAudioDialog extractAudioDialog = new ExtractAudioDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("videoUri", mediaItems.get(0).uri.toString());
                    bundle.putString("videoName", mediaItems.get(0).name);
                    // The host is attached before show. onStart attaches it again if the dialog is
                    // later restored.
                    extractAudioDialog.host = new AudioGalleryCallbackHolder(this, extractAudioDialog);
                    extractAudioDialog.setArguments(bundle);
                    extractAudioDialog.show(getSupportFragmentManager(), "ExtractAudioDialog");
                }
            }
        }
    }

    // Runs the default back handling on behalf of the given activity
    public static void navigateBack(AudioGalleryActivity audioGalleryActivity) {
        audioGalleryActivity.superOnBackPressed();
    }

    /**
     * Needed because super.onBackPressed can only be called from an instance method of this class,
     * not from the static navigateBack.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
