package app.model;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Represents a video
 */
public final class VideoInfo implements Cloneable {
    /**
     * Uri of the input media
     */
    public Uri videoUri;

    /**
     * Duration of the video
     */
    public long videoDuration;

    /**
     * Height of the video
     */
    public int videoHeight;

    /**
     * Width of the video
     */
    public int videoWidth;

    /**
     * Rotation of the video
     */
    public int videoRotation;

    @NonNull
    @Override
    public String toString() {
        return "VideoInfo{" +
                "videoUri=" + videoUri +
                ", videoDuration=" + videoDuration +
                ", videoHeight=" + videoHeight +
                ", videoWidth=" + videoWidth +
                ", videoRotation=" + videoRotation +
                '}';
    }

    /**
     * copy and clone both rely on Object.clone, which is shallow, so the copy shares the same Uri
     * instance as the original.
     */
    @NonNull
    public VideoInfo copy() throws CloneNotSupportedException {
        return (VideoInfo) super.clone();
    }

    /**
     * This is a public override so callers outside the package can clone, and it still declares
     * the checked exception.
     */
    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
