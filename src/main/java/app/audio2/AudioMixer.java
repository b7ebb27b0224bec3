/*
 * Base for mixers that combine several audio files into one PCM stream; subclasses implement mix.
 * prepareTracks turns the tracks map, ordered by id, into parallel per-track arrays, optionally
 * with a muted placeholder at index 0. It opens a MediaExtractor for each unmuted track, checks
 * its audio format and creates an AudioSegmentDecoder reader for it. While mixing, scheduleTrack
 * submits each reader to the pool shortly before its segment starts, mixBuffers merges one chunk
 * of 16-bit little-endian samples per track, and awaitReaders stops the readers and waits for
 * them. All arrays share one index per track, so volumes[j], muted[j] and readers[j] describe the
 * same track.
 */
package app.audio2;

import android.content.Context;
import android.graphics.PointF;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import app.mix.MixException;
import app.mix.MixListener;
import app.storage.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class AudioMixer
{
    public static final int CHUNK_BYTES = 11 * 4608;
    public Context context;
    public HashMap<Integer, TrackSettings> tracks = null;
    public boolean[] muted = null;
    public float[] volumes = null;
    public float[] tempos = null;
    public PointF[] pans = null;
    public AudioSegmentDecoder[] readers = null;
    public long[] trackOffsets;
    public ArrayList<Integer> trackIds = null;
    public long currentUs = 0L;
    public long[] startUs;
    public long[] endUs;
    public boolean[] scheduled;
    public long[] offsetUs;
    public MediaExtractor[] extractors = null;
    public File[] files;
    public ArrayList futures = new ArrayList();
    public ExecutorService executor;
    public boolean reverse;
    public boolean[] looping = null;
    public long[] crossfadeUs = null;
    public volatile boolean[] cancelled;
    public long durationUs = 0L;
    public FileInputStream[] streams;
    public long bufferedUs = 0L;
    public volatile boolean running = false;
    public MixListener listener;
    public boolean mixing = false;
    public TrackSettings[] activeTracks;
    public long positionUs = 0L;



    public AudioMixer(Context context)
    {
        this.context = context;
        // Each scheduled reader holds one of these threads until it finishes.
        executor = Executors.newFixedThreadPool(30);
        FileUtils.getOrCreateRootDir(context);
    }

    // Starts a track's reader once playback is within 3 s of the track's segment start.
    public final boolean scheduleTrack(int i)
    {
        // Example: for a segment starting at 10,000,000 µs the reader starts once currentUs passes
        // 7,000,000. scheduled limits this to once per track; a reader started before its segment
        // gets computePreRoll, one started inside it computeLoopPosition. readers[i] must exist,
        // which prepareTracks arranges only for tracks with an extractor.
        if(!scheduled[i] && (readers[i].segmentStartUs - 3_000_000) < currentUs )
        {
            scheduled[i] = true;
            readers[i].positionUs = currentUs;
            if (currentUs >= readers[i].segmentStartUs)
                readers[i].computeLoopPosition();
            else readers[i].computePreRoll();
            futures.add(executor.submit(readers[i]));
            return true;
        }
        return false;
    }
    /**
     * The fade flags are read back from pans, whose x and y prepareTracks sets to 1 for fadeIn and
     * fadeOut. cancelled and trackOffsets are passed as arrays, so every reader shares them by
     * index; this track's slots are reset first.
     */
    public void createReader(int i, boolean matchBaseTrack)
    {
        cancelled[i] = false;
        trackOffsets[i] = 0L;

        readers[i] = new AudioSegmentDecoder( extractors[i], files[i], i,
                durationUs, looping[i], startUs[i], endUs[i],offsetUs[i],
                crossfadeUs[i], pans[i].x == 1f, pans[i].y == 1f,
                tempos[i], cancelled, trackOffsets, bufferedUs, matchBaseTrack,
                reverse);
    }

    /**
     * Rebuilds all per-track state from tracks; an empty map returns before anything is replaced.
     * Throws MixException naming every track id whose format is rejected, before any reader is
     * created.
     */
    public final void prepareTracks(int i) throws MixException{

        if (tracks.isEmpty())
            activeTracks = null;
        else {
            (trackIds = new ArrayList<>()).addAll(tracks.keySet());
            Collections.sort(trackIds);
            activeTracks = new TrackSettings[trackIds.size()];
            int index = 0;
            for (Integer id : trackIds)
                activeTracks[index++] = tracks.get(id);
        }

        if(activeTracks == null || activeTracks.length < 1) return;

        // With mode 1 the lowest-id track must be marked as reference.
        if(i == 1 && !activeTracks[0].reference)
            throw new RuntimeException("Reference Audio or Base audio not added for " +
                    "this operation");
        // With mode 0 and no reference, every real track moves up one index behind a muted entry
        // reusing the first track's uri, so index 0 holds the base slot.
        if(i == 0 && !activeTracks[0].reference) {

            // Insert a muted placeholder base track in front of the others
            TrackSettings[] altSet = new TrackSettings[activeTracks.length + 1];
            for (int j = 0; j < altSet.length; j++)
                if (j == 0) {
                    altSet[j] = new TrackSettings(activeTracks[j].uri);
                    altSet[j].muted = true;
                } else altSet[j] = activeTracks[j - 1];

            activeTracks = altSet;
        }

        // Extractors from an earlier call are released before the arrays are replaced.
        for (int j = 0; extractors != null && j < extractors.length; j++) {
            if (extractors[j] != null) {
                extractors[j].release();
                extractors[j] = null;
            }
        }

        extractors = null;
        looping = null;
        volumes = null;

        startUs = null;
        endUs = null;
        offsetUs = null;
        crossfadeUs = null;
        pans = null;
        readers = null;
        trackOffsets = null;

        extractors  = new MediaExtractor[activeTracks.length];

        looping = new boolean[activeTracks.length];

        volumes = new float[activeTracks.length];

        startUs = new long[activeTracks.length];

        endUs = new long[activeTracks.length];

        offsetUs = new long[activeTracks.length];

        crossfadeUs = new long[activeTracks.length];

        pans = new PointF[activeTracks.length];
        readers = new AudioSegmentDecoder[activeTracks.length];
        trackOffsets = new long[readers.length];
        scheduled = new boolean[readers.length];
        muted = new boolean[readers.length];
        tempos = new float[readers.length];
        int j = 0;

        for(TrackSettings track : activeTracks)
        {
            muted[j] = track.muted;

            // Muted tracks get no extractor, so the format check skips them and they get no
            // reader; their slots keep defaults, a null pan and volume 0.
            if(!muted[j])
            {
                extractors[j] = new MediaExtractor();
                try {
                    extractors[j].setDataSource(context, track.uri, null);
                }catch (Exception e){e.printStackTrace();}
                looping[j] = track.looping;
                volumes[j] = track.volume;
                offsetUs[j] = track.offsetUs;
                crossfadeUs[j] = track.getCrossfadeUs();
                pans[j] = new PointF();
                startUs[j] = track.startUs;
                endUs[j] = track.endUs;
                pans[j].x = track.fadeIn ? 1f : 0f;
                pans[j].y = track.fadeOut ? 1f : 0f;
                tempos[j] = track.tempo;
                scheduled[j] = false;
            }
            j++;
        }

        MediaExtractor[] copy = extractors;
        String errorIds = "";
        for (int k = 0; k< copy.length; k++) {

            if( copy[k] == null) continue;
            MediaFormat format = null;

            for (int l = 0; l < copy[k].getTrackCount(); l++) {

                MediaFormat inputFormat = copy[k].getTrackFormat(l);
                String mime = inputFormat.getString(MediaFormat.KEY_MIME);

                if (mime.startsWith("audio/")) {
                    // Only the first audio track in the file is selected.
                    copy[k].selectTrack(l);
                    format = inputFormat;
                    break;
                }
            }

            // A file with no audio track is muted when a duration is already set; with durationUs
            // at 0 it is reported as unsupported.
            if (format == null && durationUs > 0) {
                muted[k] = true;
                continue;
            }
            boolean supportFormat;

            if (format == null)
                supportFormat = false;
            else try {
                String codec = format.getString(MediaFormat.KEY_MIME);
                Integer bitDepth = (format.containsKey("bits-per-sample")) ?
                        format.getInteger("bits-per-sample") :null;
                Integer bitrate = (format.containsKey(MediaFormat.KEY_BIT_RATE)) ?
                        format.getInteger(MediaFormat.KEY_BIT_RATE) : null;
                Integer sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                Integer channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

                // MP3 and AAC are accepted outright. Other types pass when bits-per-sample is at
                // most 16, or else when bitrate per sample per channel is at most 16, e.g. 1411200
                // / (44100 * 2) = 16. With neither key they pass, and any exception while reading
                // the format rejects the file.
                if(codec.startsWith("audio/mpeg") || codec.startsWith("audio/mp4a-latm") )
                    supportFormat = true;
                else{
                    if(bitDepth != null)
                        supportFormat = bitDepth <= 16;
                    else if(bitrate != null)
                        supportFormat = bitrate / (sampleRate * channelCount) <= 16;

                    else supportFormat = true;
                }

            }catch (Exception e)
            {
                supportFormat = false;
            }

            if(!supportFormat)
                errorIds += ("  "+ trackIds.get(k - (activeTracks.length - trackIds.size())) +"  ");

        }

        if(!errorIds.isEmpty())
            throw new MixException("File format not Supported for Track IDs - " + errorIds);

        mixing = true;

        if(extractors != null && extractors.length > 0) {
            cancelled = new boolean[extractors.length];

            files = new File[extractors.length];

            // files is freshly allocated, so each reader receives a null file here.
            for (int l = 0; l < extractors.length; l++)
                if(extractors[l] != null) {
                    createReader(l, activeTracks[l].reference);
                    readers[l].prepareTrack();
                }

        }else mixing = false;
    }

    /**
     * Merges one chunk per track into buffers[0], which is changed in place and returned, or null
     * for no buffers. Buffers must be ordered like the track arrays, since volumes[j] and muted[j]
     * are looked up by position.
     */
    public final byte[] mixBuffers(byte[][] buffers)
    {
        if (buffers.length == 0)
            return null;

        byte[] resultBuffer = buffers[0];
        // A single buffer is only scaled by volumes[0]; muted is not consulted, and each product
        // is stored as its low 16 bits without clamping.
        if(buffers.length == 1)
        {
            //adjust Volume
            for(int i = 0; i < resultBuffer.length/2; i++)
            {
                int sample = (int) ((buffers[0][i*2+1] << 8 | buffers[0][i*2] & 0xFF) * volumes[0]);
                resultBuffer[i*2] = (byte) (sample & 0xFF);
                resultBuffer[i*2+1] = (byte) ((sample & 0xFF00) >> 8);
            }
            return resultBuffer;
        }

        // Every other buffer is zero-padded or cut to the length of buffers[0].
        for (int i = 0; i < buffers.length; i++) {
            if (buffers[i].length < resultBuffer.length) {
                byte[] changedArray = new byte[resultBuffer.length];
                System.arraycopy(buffers[i], 0, changedArray, 0, buffers[i].length);
                buffers[i] = changedArray;
            } else if (buffers[i].length > resultBuffer.length) {
                byte[] changedArray = new byte[resultBuffer.length];
                System.arraycopy(buffers[i], 0, changedArray, 0, changedArray.length);
                buffers[i] = changedArray;
            }
        }

        for (int i = 0; i < resultBuffer.length/2; i++)
        {

            float shortA = 0;
            for(int j = 0; j< buffers.length; j++)
            {
                float shortB = (buffers[j][i*2+1] << 8 | buffers[j][i*2] & 0xFF);
                float volumeB = volumes[j];
                float mutedVal = muted[j] ? 0f : 1f;
                shortB = shortB * volumeB * mutedVal ;

                // Samples are mapped from -32768..32767 onto 0..1 and combined: 2*dv*tv when both
                // are below the midpoint, else 2(dv+tv)-2dv*tv-1. Since shortA starts at 0, dv is
                // just above 0.5 and the result is about tv, so the first track passes nearly
                // unchanged; two samples of -32768 give 0 and stay -32768. A muted or zero-volume
                // track adds silence, which leaves the running value about as it was.
                float dv = (shortA + 32768)/(65535);
                float tv = (shortB + 32768)/(65535);
                float res = dv<0.5f && tv<0.5f?(2*dv*tv):(2*(dv+tv)-2*dv*tv-1);

                shortA = (int) ((Math.floor(res*65535)) - 32768);
            }
            short shortAA = (short)shortA;

            resultBuffer[i*2] = (byte) (shortAA & 0xFF);
            resultBuffer[i*2+1] = (byte) ((shortAA & 0xFF00) >> 8);
        }
        return resultBuffer;
    }
    /**
     * Clears each reader's running flag, then waits for the futures submitted so far. The list is
     * copied and cleared before waiting, so tasks submitted meanwhile stay for a later call.
     * Exceptions are printed, and an interruption ends the wait for the remaining futures.
     */
    public final void awaitReaders()
    {
        try {

            for(int i = 0; readers != null && i< readers.length ; i++)
                if(readers[i] != null && readers[i].running)
                    readers[i].running = false;


            ArrayList<Future> futures = new ArrayList<>(this.futures);

            this.futures.clear();
            for (Future future : futures)
                if (future != null && !future.isDone())
                    future.get();

            futures.clear();

        }catch (InterruptedException e){
            e.printStackTrace();
        }catch (ExecutionException e){
            e.printStackTrace();
        }
    }

    public abstract void mix(MixListener listener);
}
