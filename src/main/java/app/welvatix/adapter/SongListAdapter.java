/*
 * Lists the songs of one album, plays a short preview clip of a tapped song, downloads the full
 * track on request and returns its local path to the calling activity. Tapping a play button marks
 * that row selected, then either plays a cached preview through an ExoPlayer built on first use or
 * downloads the preview first; the download icon fetches the full file the same way. Both kinds of
 * download result reach finishDownload, which wraps them in pendingAction and runs them at once
 * only when ready is true. Every holder shares the player, playingIndex, audioPath and downloading
 * fields, so one download-icon download runs at a time and one song is flagged playing.
 */
package app.welvatix.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.media.c_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import listeners.DownloadListener;
import listeners.ViewClickListener;

import com.galdafen.welvatix.R;
import com.galdafen.welvatix.activities.WelvaTixActivity;
import com.galdafen.welvatix.models.Albums;
import com.galdafen.welvatix.models.Songs;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import dialogs.AlbumDialogFragment;

import app.ui.action.ClickDispatcher;

import app.velvetec.MusicDownloader;
import app.velvetec.MediaFilters;

import app.media5.AnimationFactory;

import app.core.AppUtils;

import app.editor3.TaskRunnable;

import java.io.IOException;
import java.util.List;
import java.io.File;

/**
 * assetBaseUrl, thumbPath and songPath start null and are not set in this file, so the owner must
 * assign them before rows bind, or the built URLs start with the text null.
 */
public final class SongListAdapter extends RecyclerView.Adapter {

    public SongViewHolder currentHolder = null;
    public final LayoutInflater inflater;
    public final Albums album;
    public ExoPlayer player;
    public final Context context;
    public String audioPath;
    public String songPath;
    /**
     * Starts at 0, so a stopPlayback or playSong before any preview has played clears the playing
     * flag of row 0.
     */
    public int playingIndex;
    public String thumbPath;
    public String assetBaseUrl;
    /**
     * Shared by all rows. It is set when the download icon starts work and cleared by
     * finishDownload or by the network check. Preview downloads neither check nor set it.
     */
    public boolean downloading = false;
    public boolean playing = false;
    public AnalyticsListener playerListener;
    public final AlbumDialogFragment fragment;
    /**
     * Holds the latest download result while ready is false; each new result replaces the one
     * before, so only the last one is kept.
     */
    public Runnable pendingAction = null;
    /**
     * Starts false, so every download result is deferred until the owner sets this to true.
     */
    public boolean ready = false;

    public SongListAdapter(Context context, Albums musicAlbum, AlbumDialogFragment albumDialogFragment)
    {
        inflater = LayoutInflater.from(context);
        album = musicAlbum;
        this.context = context;
        fragment = albumDialogFragment;
    }

    @Override
    public final int getItemCount()
    {
        // Binding and every click handler index album.getAlbumSongs() directly, so that list must
        // not change size without notifying the adapter.
        if (album != null) {
            return album.getAlbumSongs().size();
        } else {
            return 0;
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            int position)
    {

        SongViewHolder myViewHolder = (SongViewHolder) holder;
        // Stored because the click listeners are created once per holder and must act on whatever
        // row the holder currently shows.
        myViewHolder.position = position;
        Songs song
                = album.getAlbumSongs().get(
                        position);
        myViewHolder.songNameText.setText(
                song.getSongName());
        String filePathLocal;

        if (song.isSelected()) {
            myViewHolder.rootView.setBackgroundColor(
                    context.getResources().getColor(R.color.copy_right_bg_color));
            myViewHolder.divider.setVisibility(View.INVISIBLE);
            myViewHolder.copyRightView.setVisibility(View.VISIBLE);
            myViewHolder.roundView.setBackgroundResource(
                    R.drawable.music_rounded_bg_select);
            myViewHolder.copyRightName.setText(song.getSongDescription());
            // All action controls are hidden first, and the branch below makes one of them
            // visible: the use button, the progress ring or the download icon.
            myViewHolder.useButton.setVisibility(View.INVISIBLE);
            myViewHolder.progressBar.setVisibility(View.INVISIBLE);
            myViewHolder.downloadProgress.setVisibility(View.INVISIBLE);
            myViewHolder.downloadIcon.setVisibility(View.INVISIBLE);

            // Relative path of the full track; a song named Rain with file a.mp3 gives
            // Rain/Rain_a.mp3, using the platform separator.
            filePathLocal = song.getSongName() + File.separator + song.getSongName() + "_" + song.getSongFile();
            // isMusicFileCached gets the full size here and the short size for the clip. When it returns
            // true, the use button replaces the download controls.
            if (AnimationFactory.isMusicFileCached(context, filePathLocal, song.getFullFileSize())) {
                // A cached full track offers the use button instead of any download control.
                myViewHolder.useButton.setVisibility(View.VISIBLE);
            } else {
                // The downloading flag is kept on the song, so a row rebound while its download is
                // still running shows the progress ring instead of the download icon.
                if (song.isDownloading()) {
                    myViewHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Unselected rows reset every view the selected branch changes and hide the panel with
            // GONE, because holders are reused for other positions.
            myViewHolder.divider.setVisibility(View.VISIBLE);
            myViewHolder.rootView.setBackgroundColor(
                    context.getResources().getColor(R.color.gallery_rv_color));
            myViewHolder.copyRightView.setVisibility(View.GONE);
            myViewHolder.roundView
                    .setBackgroundResource(
                            R.drawable.music_rounded_bg_unselect);
            myViewHolder.useButton.setVisibility(View.INVISIBLE);
            myViewHolder.downloadIcon.setVisibility(View.INVISIBLE);
            myViewHolder.downloadProgress.setVisibility(View.INVISIBLE);
            myViewHolder.progressBar.setVisibility(View.INVISIBLE);
        }

        // The remote thumbnail address is plain concatenation of base, folder and file name; no
        // separator is added between them.
        String albThumb
                = assetBaseUrl + thumbPath + song.getSongThumb();

        // load thumbnail
        androidx.core.widget.a_2 thumbCallback = new androidx.core.widget.a_2(myViewHolder, 13);
        AppUtils.loadImage(
                albThumb,
                myViewHolder.thumb,
                thumbCallback,
                new TaskRunnable(this,albThumb, myViewHolder.thumb, thumbCallback, 2),
                true,
                context.getResources().getDrawable(
                        R.drawable.ic_music_list_thumb
                        )
        );

        // The tag records the bound state ("1" playing, "0" not), and the play button's click
        // handler reads it to choose between starting a preview and stopping it.
        if (song.isPlaying()) {
            myViewHolder.playButton.setTag("1");
            // The preview clip has its own folder and file name, both with the short_ prefix, and
            // is checked against the short file size rather than the full one.
            StringBuilder filePathLocalPlay = c_2.j("short_");
            filePathLocalPlay.append(song.getSongName());
            filePathLocalPlay.append(File.separator);
            filePathLocalPlay.append("short_");
            filePathLocalPlay.append(song.getSongName());
            filePathLocalPlay.append("_");
            filePathLocalPlay.append(song.getSongFile());

            if (AnimationFactory.isMusicFileCached(context, filePathLocalPlay.toString(), song.getShortFileSize())) {
                // A playing row shows a half-transparent thumbnail, the pause icon and the active
                // text color.
                myViewHolder.thumb.setAlpha(0.5f);
                myViewHolder.playButton.setImageResource(R.drawable.ic_server_music_pause);
                myViewHolder.songNameText.setTextColor(
                        context.getResources().getColor(R.color.select_active_color));
            } else {
                // When the clip fails the isMusicFileCached check, the row keeps the visuals of its previous
                // bind, and this message appears on every rebind of the row.
                MediaFilters.showMessage(context, "Something went wrong!");
            }

        } else {
            // Every visual set by the playing branch is reset here, since a recycled holder may
            // still carry them from another row.
            myViewHolder.playButton.setTag("0");
            myViewHolder.thumb.setAlpha(1f);
            myViewHolder.songNameText.setTextColor(
                    context.getResources().getColor(
                            R.color.music_inactive_color)
            );
            myViewHolder.playButton.setImageResource(R.drawable.ic_server_music_play);
        }
    }

    @Override
    public final RecyclerView.ViewHolder
    onCreateViewHolder(
            ViewGroup parent,
            int viewType)
    {

        View listItemView = inflater.inflate(R.layout.gallery_list_item,
                parent, false);
        return new SongViewHolder(listItemView);
    }

    // ViewHolder
    public final class SongViewHolder
            extends RecyclerView
            .ViewHolder implements DownloadListener {
        public TextView copyRightName;
        public TextView songNameText;
        public ImageView playButton;
        public ImageView downloadIcon;
        public ImageView copyButton;
        public ImageView downloadProgress;
        public AnimationDrawable downloadAnimation;
        public ImageView useButton;
        public ColorfulRingProgressView progressBar;
        public View divider;
        public ConstraintLayout copyRightView;
        /**
         * Row last bound to this holder. The click handlers read it when tapped, while the
         * download handlers take a copy of it when the download starts.
         */
        public int position;
        public ConstraintLayout rootView;
        public ImageView thumb;
        public FrameLayout roundView;

        public SongViewHolder(View itemView)
        {
            super(itemView);
            songNameText
                    = itemView.findViewById(
                    R.id.nameText);
            playButton
                    = itemView.findViewById(
                    R.id.playBtn);
            rootView =
                    itemView.findViewById(
                            R.id.music_single_item_root_view);
            downloadIcon =
                    itemView.findViewById(R.id.music_list_download_icon);
            useButton =
                    itemView.findViewById(
                            R.id.use_btn);
            progressBar =
                    itemView.findViewById(
                            R.id.music_progressbar);
            copyRightView =
                    itemView.findViewById(
                            R.id.copy_right_textview);
            TextView copyRightDescription =
                    itemView.findViewById(
                            R.id.copy_right_description_text);
            copyRightName =
                    itemView.findViewById(
                            R.id.copy_right_music_name);
            divider =
                    itemView.findViewById(
                            R.id.divider);
            copyButton =
                    itemView.findViewById(
                            R.id.copy_btn);
            thumb = itemView.findViewById(R.id.music_thumb);
            roundView = itemView.findViewById(R.id.round_view);

            downloadProgress = itemView.findViewById(R.id.download_progress);
            // The background of download_progress must be an AnimationDrawable, or creating the
            // holder throws.
            downloadAnimation = (AnimationDrawable) downloadProgress.getBackground();
            copyButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick() {
                    ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", copyRightName.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    MediaFilters.showMessage(context, "Copied");
                }
            });

            rootView.setOnClickListener(new ClickDispatcher(this, 7));

            downloadIcon.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick() {
                    // Because the flag is shared by the adapter, a full download on any row blocks
                    // the download icon on every other row.
                    if (downloading) {
                        MediaFilters.showMessage(
                                context,
                                "Another download is running," +
                                        " please wait.");
                        return;
                    }
                    // The flag is set before any work, so a second tap during the cache check or
                    // network call is rejected.
                    downloading = true;
                    downloadIcon.setVisibility(View.INVISIBLE);

                    Songs song = album.getAlbumSongs().get(position);
                    // Same relative full-track path as in onBindViewHolder; the check uses the
                    // full file size.
                    String filePathLocal = song.getSongName() + File.separator + song.getSongName() + "_" + song.getSongFile();
                    if (AnimationFactory.isMusicFileCached(context, filePathLocal, song.getFullFileSize())) {
                        // The absolute path puts the relative path inside amtvServerMusic under
                        // the app's external music directory, for example
                        // .../amtvServerMusic/Rain/Rain_a.mp3.
                        audioPath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + File.separator +
                                "amtvServerMusic/" + song.getSongName() + File.separator + song.getSongName() + "_" + song.getSongFile();
                        // A full track that is already cached skips the network and goes through
                        // the same FULL_MUSIC result path as a finished download.
                        onDownloadFinished(audioPath, "FULL_MUSIC");
                    } else {
                        // The context must be a WelvaTixActivity. When networkConnected is false
                        // the internet error is shown, the flag is cleared and the row is rebound
                        // to bring the download icon back.
                        if (!((WelvaTixActivity) context).networkConnected) {
                            MediaFilters.showMessage(context, context.getResources().getString(R.string.internet_error_msg));
                            downloading = false;
                            notifyItemChanged(position);
                        } else {
                            // Both the animated indicator and the ring are shown; only
                            // finishDownload or a rebind hides them again.
                            downloadProgress.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            downloadAnimation.start();
                            // Remote full-track address built from base, song folder and file name
                            // with no separators added; the song name and file are passed to
                            // download separately.
                            String fileUrl = assetBaseUrl + songPath + song.getSongFile();
                            // Marked before the request starts, so a rebind during the download
                            // keeps showing progress for this song.
                            song.setDownloading(true);
                            // Captured now because the holder's position changes if it is rebound
                            // to another row before the download ends.
                            final int downloadIndex = position;
                            // The downloader receives this holder as its DownloadListener and a
                            // lambda that routes the result to finishDownload with the captured
                            // index.
                            MusicDownloader aT =
                                    new MusicDownloader(context, SongViewHolder.this, (resultPath, resultType) -> finishDownload(downloadIndex, resultPath, resultType));
                            aT.download(
                                    fileUrl, song.getSongName(), song.getSongFile(),
                                    "FULL_MUSIC"
                            );
                        }
                    }
                }
            });

            useButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick() {
                    Songs song
                            = album.getAlbumSongs().get(
                            position
                    );
                    String filePathLocal = song.getSongName() + File.separator + song.getSongName() + "_" + song.getSongFile();
                    // A result is returned only when the full file passes the isMusicFileCached check;
                    // otherwise the tap does nothing.
                    if (AnimationFactory.isMusicFileCached(context, filePathLocal, song.getFullFileSize())) {
                        // Same absolute path as the download branch builds, stored in the adapter
                        // field before it is handed back.
                        audioPath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + File.separator + "amtvServerMusic/" + song.getSongName() + File.separator + song.getSongName() + "_" + song.getSongFile();
                        String selectedPath = audioPath;
                        // The player is reached through the fragment's adapter rather than this
                        // adapter's own field, and its listener is removed before release.
                        SongListAdapter fragmentAdapter = fragment.songListAdapter;
                        ExoPlayer fragmentPlayer = fragmentAdapter.player;
                        if (fragmentPlayer != null) {
                            fragmentPlayer.removeAnalyticsListener(fragmentAdapter.playerListener);
                            fragment.songListAdapter.player.release();
                        }
                        // getActivity is null once the fragment is detached; then no result is
                        // sent and nothing is finished.
                        if (fragment.getActivity() != null) {
                            WelvaTixActivity activity = (WelvaTixActivity) fragment.getActivity();
                            Intent intent = new Intent();
                            intent.putExtra("audio_path", selectedPath);
                            // The caller receives the absolute local path in the audio_path extra
                            // together with RESULT_OK, and the activity closes.
                            activity.setResult(WelvaTixActivity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }
                }
            });

            playButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick() {
                    // Selects the tapped row and clears the selection of any other row, so at most
                    // one song is selected after the loop.
                    for (Songs music :
                            album.getAlbumSongs()
                    ) {
                        // indexOf scans the list for each song and returns the first equal entry,
                        // so the loop does a full scan per item.
                        int musicPosition =
                                album.getAlbumSongs().indexOf(
                                        music
                                );
                        // The tapped row is always notified, while other rows are notified only
                        // when their selection actually changes.
                        if (musicPosition == position) {
                            music.setSelected(true);
                            notifyItemChanged(musicPosition);
                        } else {
                            if (music.isSelected()) {
                                music.setSelected(false);
                                notifyItemChanged(musicPosition);
                            }
                        }
                    }

                    // The tag set on the last bind decides: "0" starts a preview, and any other
                    // value stops the current one.
                    if (playButton.getTag().equals("0")) {
                        // play music here
                        Songs song = album.getAlbumSongs().get(position);
                        // Remote preview address: base, song folder and the file name with the
                        // short_ prefix.
                        String audioPath = assetBaseUrl + songPath + "short_" + song.getSongFile();
                        // Captured so a preview that finishes after the holder is rebound still
                        // targets the row that was tapped.
                        final int downloadIndex = position;
                        MusicDownloader aT = new MusicDownloader(context, SongViewHolder.this, (resultPath, resultType) -> finishDownload(downloadIndex, resultPath, resultType));

                        // Relative path of the cached preview, in the same form that
                        // onBindViewHolder checks.
                        StringBuilder filePathLocal = c_2.j("short_");
                        filePathLocal.append(song.getSongName());
                        filePathLocal.append(File.separator);
                        filePathLocal.append("short_");
                        filePathLocal.append(song.getSongName());
                        filePathLocal.append("_");
                        filePathLocal.append(song.getSongFile());

                        // A cached preview plays at once; otherwise it is downloaded as
                        // SHORT_MUSIC and played by finishDownload if the row is still selected
                        // then.
                        if (AnimationFactory.isMusicFileCached(context, filePathLocal.toString(), song.getShortFileSize())) {
                            // Sets the adapter-wide audioPath, not the local remote address of the
                            // same name declared above.
                            SongListAdapter.this.audioPath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + File.separator + "amtvServerMusic/short_" + song.getSongName() + File.separator + "short_" + song.getSongName() + "_" + song.getSongFile();
                            // stopPlayback runs first so the previous row loses its playing flag
                            // and is rebound before playSong flags the new one.
                            stopPlayback();
                            playSong(position, SongListAdapter.this.audioPath);
                        } else {
                            // The name passed to the downloader also carries the short_ prefix,
                            // matching the cached preview path.
                            aT.download(
                                    audioPath, c_2.j("short_").append(song.getSongName()).toString(),
                                    song.getSongFile(), "SHORT_MUSIC"
                            );
                        }
                    } else {
                        // A second tap on the playing row pauses it and rebinds it with the play
                        // icon.
                        stopPlayback();
                    }
                    currentHolder = SongViewHolder.this;
                }
            });
        }

        @Override
        public final void onDownloadFinished(String path, String type) {
            // Uses the holder's current position, unlike the lambdas passed to MusicDownloader,
            // which use the index captured when the download started.
            finishDownload(position, path, type);
        }

        private void finishDownload(int index, String path, String type) {
            // The result is wrapped so it can be deferred. index is the row the download was
            // started for, so a rebind of this recycled holder does not change it.
            pendingAction = () -> {
                // The song is looked up again when the action runs, so its selection is read at
                // that moment, not when the download finished.
                Songs song = album.getAlbumSongs().get(index);
                // Results for a row that is no longer selected are dropped, apart from clearing
                // the flags of a full download.
                if (song.isSelected()) {
                    // A preview result with an empty path is not played; it falls through to the
                    // failure branch below.
                    if (type.equalsIgnoreCase("SHORT_MUSIC") && !path.isEmpty()) {
                        stopPlayback();
                        playSong(index, path);
                    } else if (type.equalsIgnoreCase("FULL_MUSIC") && !path.isEmpty()) {
                        // Clearing both flags lets the download icon work again and stops this
                        // song's row from showing the progress ring.
                        downloading = false;
                        song.setDownloading(false);
                        audioPath = path;
                        notifyItemChanged(index);
                    } else {
                        // Failure branch: reached for an empty path or an unknown type, and it
                        // also clears the full-download flags.
                        downloading = false;
                        song.setDownloading(false);
                        // These views belong to this holder, which may now show another row; the
                        // notifyItemChanged for index below resets the views of the correct row.
                        progressBar.setVisibility(View.INVISIBLE);
                        downloadProgress.setVisibility(
                                View.INVISIBLE);
                        Toast.makeText(context,
                                "Connection Failed",
                                Toast.LENGTH_SHORT).show();
                        // Rebinding the row brings back the download icon, because the song is no
                        // longer marked as downloading.
                        notifyItemChanged(index);
                    }
                } else {
                    // For an unselected row a preview result is ignored, and a full result only
                    // clears the flags, so the icon can be used again.
                    if (!type.equalsIgnoreCase("SHORT_MUSIC")) {
                        if (downloading) {
                            downloading = false;
                        }
                        if (song.isDownloading()) {
                            song.setDownloading(false);
                        }
                    }
                }
            };

            // When ready is false the action waits in pendingAction; running it here clears the
            // field so it is not run twice.
            if (ready) {
                pendingAction.run();
                pendingAction = null;
            }
        }

        public final void playSong(int index, String audioPath) {
            // The player and listener are built on the first call only; later calls reuse them and
            // only swap the media item.
            if (player == null) {
                ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
                player = builder.build();
                // Kept in an adapter field rather than a local, so the same instance can be added
                // here and later removed.
                playerListener = new AnalyticsListener() {
                    @Override
                    public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {

                    }

                    @Override
                    public void onVideoDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters metadata) {

                    }

                    @Override
                    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

                    }

                    @Override
                    public void onPlayerReleased(AnalyticsListener.EventTime eventTime) {

                    }

                    @Override
                    public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {
                        // This is the only callback with a body, so STATE_ENDED is the only player
                        // event that changes the list. It stops playback and rebinds the playing
                        // row.
                        if (state == Player.STATE_ENDED) {
                            // Ending the clip goes through the same path as a tap on the pause
                            // icon.
                            stopPlayback();
                        }
                    }

                    @Override
                    public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {

                    }

                    @Override
                    public void onMetadata(AnalyticsListener.EventTime eventTime, Metadata metadata) {

                    }

                    @Override
                    public void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {

                    }

                    @Override
                    public void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {

                    }

                    @Override
                    public void onPlayerErrorChanged(AnalyticsListener.EventTime eventTime, PlaybackException error) {

                    }

                    @Override
                    public void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception videoCodecError) {

                    }

                    @Override
                    public void onMediaItemTransition(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {

                    }

                    @Override
                    public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.Player.PositionInfo oldPosition, com.google.android.exoplayer2.Player.PositionInfo newPosition, int reason) {

                    }

                    @Override
                    public void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean isPlaying) {

                    }

                    @Override
                    public void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int playbackSuppressionReason) {

                    }

                    @Override
                    public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException tracks) {

                    }

                    @Override
                    public void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

                    }

                    @Override
                    public void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {

                    }

                    @Override
                    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {

                    }

                    @Override
                    public void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {

                    }

                    @Override
                    public void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData error, IOException loadError, boolean wasCanceled) {

                    }

                    @Override
                    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize size) {

                    }

                    @Override
                    public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int error, long elapsedMs) {

                    }

                    @Override
                    public void onCues(AnalyticsListener.EventTime eventTime, CueGroup cueGroup) {

                    }

                    @Override
                    public void onDrmSessionReleased(AnalyticsListener.EventTime eventTime) {

                    }

                    @Override
                    public void onAudioAttributesChanged(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {

                    }

                    @Override
                    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {

                    }

                    @Override
                    public void onDeviceVolumeChanged(AnalyticsListener.EventTime eventTime, int volume, boolean muted) {

                    }

                    @Override
                    public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData error) {

                    }

                    @Override
                    public void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs) {

                    }

                    @Override
                    public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {

                    }

                    @Override
                    public void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {

                    }

                    @Override
                    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {

                    }

                    @Override
                    public void onDeviceInfoChanged(AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo) {

                    }

                    @Override
                    public void onVideoEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {

                    }

                    @Override
                    public void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int repeatMode) {

                    }

                    @Override
                    public void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks tracks) {

                    }

                    @Override
                    public void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {

                    }

                    @Override
                    public void onSeekForwardIncrementChanged(AnalyticsListener.EventTime eventTime, long seekForwardIncrementMs) {

                    }

                    @Override
                    public void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {

                    }

                    @Override
                    public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {

                    }

                    @Override
                    public void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.Player.Commands availableCommands) {

                    }

                    @Override
                    public void onAudioDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {

                    }

                    @Override
                    public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int reason) {

                    }

                    @Override
                    public void onAudioEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {

                    }

                    @Override
                    public void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

                    }

                    @Override
                    public void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height) {

                    }

                    @Override
                    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {

                    }

                    @Override
                    public void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {

                    }

                    @Override
                    public void onSeekBackIncrementChanged(AnalyticsListener.EventTime eventTime, long seekBackIncrementMs) {

                    }

                    @Override
                    public void onTrackSelectionParametersChanged(AnalyticsListener.EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {

                    }

                    @Override
                    public void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error) {

                    }

                    @Override
                    public void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception audioCodecError) {

                    }

                    @Override
                    public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {

                    }

                    @Override
                    public void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception audioSinkError) {

                    }

                    @Override
                    public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {

                    }

                    @Override
                    public void onBandwidthEstimate(
                            AnalyticsListener.EventTime eventTime,
                            int timelineChangeReason,
                            long timeDiff,
                            long bitrateEstimate
                    ) {

                    }

                    @Override
                    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {

                    }

                    @Override
                    public void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int audioSessionId) {

                    }

                    @Override
                    public void onEvents(
                            Player updates,
                            AnalyticsListener.Events positionDiscontinuityReason
                    ) {

                    }

                    @Override
                    public void onMaxSeekToPreviousPositionChanged(AnalyticsListener.EventTime eventTime, long maxSeekToPreviousPositionMs) {

                    }

                    @Override
                    public void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {

                    }

                    @Override
                    public void onSeekStarted(AnalyticsListener.EventTime eventTime) {

                    }

                    @Override
                    public void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {

                    }

                    @Override
                    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {

                    }

                    @Override
                    public void onCues(AnalyticsListener.EventTime eventTime, List cues) {

                    }

                    @Override
                    public void onPlaylistMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata playlistMetadata) {

                    }

                    @Override
                    public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

                    }

                    @Override
                    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {

                    }

                    @Override
                    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {

                    }

                    @Override
                    public void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {

                    }

                    @Override
                    public void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {

                    }

                    @Override
                    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {

                    }
                };
            }
            // stop resets the player before the new clip is set, so the previous item stops before
            // the new one is prepared.
            player.stop();
            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
            // The clip is played from the local file, so audioPath must be an absolute path on the
            // device.
            mediaItemBuilder.setUri(Uri.fromFile(new File(audioPath)));
            player.setMediaItem(mediaItemBuilder.build());
            player.prepare();
            // Repeat mode 1 is Player.REPEAT_MODE_ONE, so the preview loops on its own.
            player.setRepeatMode(1);
            // Playback starts as soon as preparation finishes, without a separate play call.
            player.setPlayWhenReady(true);
            // The same playerListener instance is added on every call. The use button
            // removes that instance before it releases the player.
            player.addAnalyticsListener(playerListener);

            // The old song is cleared before the new one is flagged, so one song stays flagged
            // playing; when index equals playingIndex both calls hit the same song and it ends
            // flagged.
            album.getAlbumSongs().get(playingIndex).setPlaying(false);
            album.getAlbumSongs().get(index).setPlaying(true);
            playingIndex = index;
            // Only the new row is notified here, because callers run stopPlayback first and that
            // call already rebinds the old row.
            notifyItemChanged(index);
            playing = true;
        }

        public final void stopPlayback() {
            // With no player yet, no preview has been played, so nothing is paused and no row
            // changes.
            if (player == null) {
                return;
            }

            // The player is paused rather than stopped or released, so it keeps its item until
            // playSong replaces it or the use button releases it.
            player.setPlayWhenReady(false);
            album.getAlbumSongs().get(playingIndex).setPlaying(false);
            // The rebind switches the row back to the play icon, full opacity and the inactive
            // text color.
            notifyItemChanged(playingIndex);
            playing = false;
        }
    }
}
