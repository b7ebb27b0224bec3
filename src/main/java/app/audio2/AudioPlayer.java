package app.audio2;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaExtractor;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioPlayer
{
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    public boolean paused = false;
    public final boolean[] channelDone = new boolean[2];
    /**
     * Also the monitor PlaybackWriter synchronizes on, so it must not be reassigned.
     */
    public final long[] bufferedBytes = new long[2];
    public boolean seeking = false;
    public boolean released = false;
    public long startUs = 0, endUs = 0, durationUs = 0;
    public MediaExtractor extractor = null;
    public AtomicBoolean stopped = new AtomicBoolean(true);
    public AudioSegmentDecoder currentTrack = null;
    public int bufferSize;
    public AudioTrack audioTrack = null;
    public long lastWriteUs = 0L;
    public TrackSettings settings = null;
    /**
     * The decoder and writer futures of each start; RalleTiaPanel.awaitExtraction waits for them.
     */
    public ArrayList<Future<?>> entries = new ArrayList<>();
    /**
     * The playing track's loop and fades, copied from settings when playback starts.
     * rangeDurationUs is the fade length in µs (TrackSettings.getCrossfadeUs()).
     */
    public boolean loop, fadeIn, fadeOut;
    public long rangeDurationUs;
    /**
     * When playback last started, in Clock.now() milliseconds.
     */
    public long startTime;
    public float gain = 1f;
    public Context context ;
    public float volume = 1f;
    public AudioManager audioManager = null;

    public AudioPlayer(Context context)
    {
        this.context = context;
        // Twice the platform minimum for 44.1 kHz stereo 16-bit. PlaybackWriter waits for
        // bufferedBytes[1] to reach this.
        bufferSize =  AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT) * 2;

        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.AUDIOFOCUS_NONE);

    }
}
