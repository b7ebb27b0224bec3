/*
 * Holds the per-track options read by mixing and playback: source uri, looping, volume, an
 * optional start/end range, offset, fades and their length, reference and mute flags, tempo and
 * priority.
 */
package app.audio2;

import android.net.Uri;

import androidx.annotation.NonNull;

public final class TrackSettings {

    public Uri uri;
    public boolean looping = false;
    public float volume = 1f;
    public boolean rangeActive = false;
    public long startUs = 0L, endUs = 0L;
    public long offsetUs;
    public int priority = 0;
    public long crossfadeUs = 3_000_000L;
    public boolean fadeIn = false;
    public boolean fadeOut = false;
    public boolean reference = false;
    public boolean muted = false;
    public float tempo = 1f;

    public TrackSettings(@NonNull Uri source)
    {
        this.uri = source;
        this.offsetUs = 0L;
    }
    public TrackSettings(TrackSettings vo)
    {
        this.uri = vo.uri;
        this.looping = vo.looping;
        this.volume = vo.volume;
        this.rangeActive = vo.rangeActive;
        this.endUs = vo.endUs;
        this.startUs = vo.startUs;
        this.offsetUs = vo.offsetUs;
        // Copied from the field directly, so the stored duration is kept even with neither fade set.
        this.crossfadeUs = vo.crossfadeUs;
        this.fadeIn = vo.fadeIn;
        this.fadeOut = vo.fadeOut;
        this.reference = vo.reference;
        this.muted = vo.muted;
        this.tempo = vo.tempo;
        this.priority = vo.priority;
    }
    /**
     * Returns a field-by-field copy through the copy constructor rather than Object.clone.
     */
    @Override
    public final Object clone()
    {
        return new TrackSettings(this);
    }

    public final long getCrossfadeUs()
    {
        // The stored length, 3,000,000 µs by default, counts only when a fade is enabled; with
        // both flags off this returns 0.
        long crossfadeTime = fadeIn || fadeOut ? crossfadeUs : 0;
        return crossfadeTime;
    }
    public final void resetRange(boolean enabled)
    {
        rangeActive = enabled;
        startUs = 0L;
        endUs = 0L;
    }
    public final void setRange(long start, long end)
    {
        // Marks the range active and sets both bounds; resetRange(false) instead clears it to
        // 0..0.
        resetRange(true);
        startUs = start;
        endUs = end;
    }
}
