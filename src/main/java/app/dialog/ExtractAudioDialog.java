/*
 * Bottom sheet that previews a video's audio and lets the user pick a trim range to extract. Its
 * arguments supply the video URI and name. onStart builds an audio-only ExoPlayer and wires the
 * scrubber and button listeners, and onStop releases the player, so each start gets a fresh one.
 * Scrubber gestures and the animators share startPosition, endPosition and currentPosition in
 * milliseconds, converted to scrubber units through timeScale. finishWithResult ends the host
 * activity with the outcome, and pendingAction together with isPaused postpones that final step
 * until the fragment is resumed.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.AudioGalleryActivity;
import com.galdafen.addmusictovideo.views.scrubbersimple.VideoScrubberSimple;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.common.collect.ImmutableList;

import app.media5.AnimationFactory;
import app.callbacks.GalleryCallback;
import app.data.music.ImportedMusic;
import app.editor.model.TrimPoint;
import app.filter2.MediaUtils;
import media.MediaItem;
import app.velvetec.MediaFilters;
import app.ui.action.ActionClickListener;
import app.ui.action.AudioGalleryCallbackHolder;

import java.util.ArrayList;

public class ExtractAudioDialog extends BottomSheetDialogFragment {

    public static final int placeholder = 0;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public TextView scrubberTimeView;
    public LinearLayout extractButton;
    public Button playButton;
    /**
     * Trim start in milliseconds; ScrubberMoveListener keeps it at or below endPosition.
     */
    public long startPosition = 0;
    /**
     * Trim end in milliseconds; onStart sets it to the full duration, and scrubbing keeps it at or
     * above startPosition.
     */
    public long endPosition = 0;
    /**
     * Playback position in milliseconds; scrubbing keeps it inside startPosition to endPosition.
     */
    public long currentPosition = 0;
    public RadioButton saveToDeviceRadio;
    /**
     * Created by ExtractClickListener when saving starts. It is dismissed by the finish runnables,
     * by the failure branches there, and in onDetach.
     */
    public Dialog progressDialog;
    public ImageView backButton;
    public Uri videoUri;
    public VideoScrubberSimple scrubber;
    public ExoPlayer player;
    public String videoUriString;
    public long videoDuration;
    /**
     * Cast to AudioGalleryCallbackHolder wherever it is used, so whatever is assigned must be of
     * that type; onDetach clears it.
     */
    public GalleryCallback host;
    /**
     * Set by stopPlayback. PlaybackAnimatorListener reads it to tell a natural end of playback
     * from a stop.
     */
    public boolean isStopped = false;
    /**
     * Milliseconds per scrubber unit. Positions are divided by it to place the thumb, and scroll
     * distances are multiplied by it. With a value of 50, a position of 5000 ms puts the thumb at
     * 100.
     */
    public double timeScale;
    public String videoName;
    /**
     * Animates the scrubber's thumb; configureThumbAnimator sets its range from currentPosition to
     * endPosition.
     */
    public ObjectAnimator thumbAnimator;
    /**
     * Its current play time is set straight from millisecond positions, so its time axis is media
     * time.
     */
    public ValueAnimator playAnimator;
    /**
     * The video name without its extension. It is used as the output file name and prefilled in
     * the rename dialog.
     */
    public String outputName = "";
    /**
     * True between onPause and onResume. While it is set, the finish runnables leave their work in
     * pendingAction instead of running it.
     */
    public boolean isPaused = false;
    public Runnable pendingAction = null;
    public ActionClickListener actionClickListener;

    @Override
    public int getTheme() {
        return R.style.RalleTia_BSD_Theme;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // Both arguments are required later: onStart parses videoUri and calls lastIndexOf on
            // videoName.
            Bundle args = getArguments();
            if (args != null) {
                videoUriString = args.getString("videoUri");
                videoName = args.getString("videoName");
            }
        } catch (ClassCastException e) { /* nothing to do */ }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.extract_audio_dialog_view, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Return a custom dialog that handles back press.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogShowListener(dialog));
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so the sheet's own back handling is
                // skipped and the dialog held by host is dismissed instead.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ((AudioGalleryCallbackHolder) host).dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setNavigationBarColor(
                ContextCompat.getColor(requireContext(),
                        com.dorsavia.droid.filepicker.R.color.gallery_rv_color)
        );

        currentTimeView = view.findViewById(R.id.current_time);
        endTimeView = view.findViewById(R.id.end_time);
        startTimeView = view.findViewById(R.id.start_time);
        totalTimeView = view.findViewById(R.id.extract_total_time);

        currentTimeView.setTextColor(getResources().getColor(R.color.extract_audio_player_time_text_color));
        endTimeView.setTextColor(getResources().getColor(R.color.extract_audio_player_time_text_color));
        startTimeView.setTextColor(getResources().getColor(R.color.extract_audio_player_time_text_color));
        totalTimeView.setTextColor(getResources().getColor(R.color.extract_audio_player_time_text_color));

        scrubberTimeView = view.findViewById(R.id.scrubber_static_time_view);
        saveToDeviceRadio = view.findViewById(R.id.extract_save_device_radio_btn);
        extractButton = view.findViewById(R.id.audio_extract_btn);
        playButton = view.findViewById(R.id.extract_audio_play_btn);
        // A clickable root consumes touches that no child handles, so they do not pass to whatever
        // lies beneath the sheet.
        view.setClickable(true);
        view.setFocusable(true);

        backButton = view.findViewById(R.id.back_btn);
        scrubber = view.findViewById(R.id.audio_extract_bar);
        Drawable timeline = AppCompatResources.getDrawable(requireContext(), R.drawable.music_timeline);
        // Deferred with post so that it runs after onViewCreated returns rather than inside it.
        scrubber.post(new androidx.constraintlayout.motion.widget.a_2(scrubber, timeline, 12));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Throws if the videoUri argument was missing, because Uri.parse does not accept null.
        videoUri = Uri.parse(videoUriString);
        // Strips the last extension. For example, "clip.mp4" gives "clip" and "a.b.mp4" gives
        // "a.b". A name with no dot is kept whole, and ".mp4" gives an empty name.
        int extensionIndex = videoName.lastIndexOf(".");
        outputName = extensionIndex >= 0 ? videoName.substring(0, extensionIndex) : videoName;

        com.google.android.exoplayer2.MediaItem.Builder builder = new com.google.android.exoplayer2.MediaItem.Builder();
        builder.setUri(videoUri);
        com.google.android.exoplayer2.MediaItem data = builder.build();

        // Creates a new player on each onStart, paired with the release in onStop. With
        // setVideoSurface(null) there is no video surface, so only the audio is played.
        player = new ExoPlayer.Builder(requireContext()).build();
        player.setMediaItems(ImmutableList.of(data));
        player.setVideoSurface(null);
        player.prepare();

        // The trim range starts as the whole video: 0 up to its duration.
        videoDuration = AnimationFactory.extractDuration(getContext(), videoUri);
        startPosition = 0;
        endPosition = videoDuration;
        totalTimeView.setText(MediaUtils.formatDurationClock(videoDuration));

        // Deferred through the scrubber's queue, like the timeline setup in onViewCreated.
        scrubber.post(new androidx.constraintlayout.helper.widget.a_2(this, 16));
        scrubber.setViewMoveListener(new ScrubberMoveListener(this));

        // The back button stops playback and dismisses the host's dialog.
        backButton.setOnClickListener(new PlayClickListener(this));
        extractButton.setOnClickListener(new ExtractClickListener(this));
        // Clicking the radio opens the rename dialog; its OK and cancel actions decide whether
        // save mode stays checked.
        saveToDeviceRadio.setOnClickListener(new ModeDialogClickListener(this));
        actionClickListener = new ActionClickListener(this, 7);
        playButton.setOnClickListener(actionClickListener);
    }

    public void stopPlayback() {
        isStopped =  true;
        playButton.setBackgroundResource(R.drawable.audio_edit_play_icon);

        if (player != null) {
            player.setPlayWhenReady(false);
        }

        // The thumb animator is re-ranged from currentPosition before it is cancelled.
        // configureThumbAnimator also touches playAnimator, so that animator must exist whenever
        // this one does.
        if (thumbAnimator != null && (
                thumbAnimator.isStarted() || thumbAnimator.isRunning())) {
            configureThumbAnimator();
            thumbAnimator.cancel();
        }

        if (playAnimator != null && (
                playAnimator.isStarted() || playAnimator.isRunning())) {
            playAnimator.cancel();
        }

    }

    /**
     * Always stops first. The seek happens only when isPlaying is true, so seekTo(x, false) is
     * just stopPlayback. The same millisecond position goes to the player and to playAnimator,
     * which keeps them aligned.
     */
    public void seekTo(long position, boolean isPlaying) {
        stopPlayback();

        if (isPlaying) {
            if (player != null) {
                player.seekTo(position);
            }

            if (playAnimator != null) {
                playAnimator.setCurrentPlayTime(position);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Repeats the release done in onStop; the null check makes this a no-op when onStop has
        // already run.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, requireContext throws, and the extraction callbacks catch that to drop
        // late results. The animators also lose their listeners so none fire into this fragment.
        host = null;

        if (thumbAnimator != null) {
            thumbAnimator.removeAllListeners();
            thumbAnimator.removeAllUpdateListeners();
            thumbAnimator = null;
        }

        if (playAnimator != null) {
            playAnimator.removeAllListeners();
            playAnimator.removeAllUpdateListeners();
            playAnimator = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Set before the superclass call, so a result arriving from this point on is deferred.
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs a finish step that arrived while paused, then clears it so it runs only once.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
        isPaused = false;
    }

    /**
     * Ends the host activity with RESULT_OK. A saved item is sent under saved_extracted_music and
     * also as a one-item list under MEDIA_FILES; otherwise imported is sent under
     * imported_extracted_music. When both are null, a failure message is shown and the activity
     * still finishes, carrying a null imported extra.
     */
    public void finishWithResult(@Nullable MediaItem saved, @Nullable ImportedMusic imported) {

        if (saveToDeviceRadio.isChecked()) {
            saveToDeviceRadio.setChecked(false);
        }

        if (saved == null && imported == null) {
            MediaFilters.showMessage(getContext(), "Unable to extract audio.");
        }

        Intent data = new Intent();

        if (saved != null) {
            data.putExtra("saved_extracted_music", saved);
        } else {
            data.putExtra("imported_extracted_music", imported);
        }

        AudioGalleryCallbackHolder holder = (AudioGalleryCallbackHolder) host;
        holder.dialog.dismiss();
        ArrayList<MediaItem> list = new ArrayList<>();
        // Read back from the intent just filled, so importedExtra is null whenever saved was
        // given.
        MediaItem savedExtra = (MediaItem) data.getParcelableExtra("saved_extracted_music");
        ImportedMusic importedExtra = (ImportedMusic) data.getParcelableExtra("imported_extracted_music");
        if (savedExtra != null) {
            list.add(savedExtra);
            data.putExtra("MEDIA_FILES", list);
        } else {
            data.putExtra("imported_extracted_music", importedExtra);
        }
        AudioGalleryActivity activity = holder.activity;
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * Re-ranges the thumb animation to run from the current position to the trim end, and aligns
     * playAnimator with it. Example: currentPosition 2000, endPosition 10000 and timeScale 50 give
     * values 40 to 200 over 8000 ms. Both animators must already exist.
     */
    public void configureThumbAnimator() {
        long duration = Math.abs(endPosition - currentPosition);
        thumbAnimator.setTarget(scrubber);
        // ObjectAnimator drives this through the scrubber's setThumbBarPosition setter.
        thumbAnimator.setPropertyName("thumbBarPosition");
        thumbAnimator.setIntValues((int) (currentPosition / timeScale),
                (int) (endPosition / timeScale));
        thumbAnimator.setDuration(duration);
        playAnimator.setCurrentPlayTime(currentPosition);
    }

    /**
     * Maps START, END and CURRENT to their time labels; any other value gives null.
     */
    public static TextView getTimeView(ExtractAudioDialog dialog, TrimPoint trimPoint) {
        return trimPoint == TrimPoint.START ? dialog.startTimeView :
                trimPoint == TrimPoint.END ? dialog.endTimeView :
                        trimPoint == TrimPoint.CURRENT ? dialog.currentTimeView : null;
    }

    /**
     * Shows either the given label or the static scrubber time label, never both at once.
     */
    public static void setTimeViewVisible(ExtractAudioDialog dialog, TextView timeView, boolean isVisibleTimeView) {
        if (isVisibleTimeView) {
            timeView.setVisibility(View.VISIBLE);
            dialog.scrubberTimeView.setVisibility(View.INVISIBLE);
        } else {
            timeView.setVisibility(View.INVISIBLE);
            dialog.scrubberTimeView.setVisibility(View.VISIBLE);
        }
    }
}
