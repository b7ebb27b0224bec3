package media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked or scanned media file, as the pickers, the galleries and the editor hand it on, also
 * through the "MEDIA_FILES" extra. mediaType is 0 for a plain file, 1 an image, 2 audio, 3 video.
 */
public class MediaItem implements Parcelable {
    public Uri uri;
    public String path;
    public String name;
    public String mimeType;
    public int mediaType;
    /** Length in ms; 0 for images. */
    public long duration;
    public long width;
    public long height;
    public String folderName;
    public Uri albumArtUri;
    public Uri thumbUri;
    /** The item's place in the list it was picked in; negative once it has failed a scan. */
    public long position;
    public long mediaId;

    public MediaItem() {
    }

    protected MediaItem(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        name = in.readString();
        mimeType = in.readString();
        mediaType = in.readInt();
        duration = in.readLong();
        width = in.readLong();
        height = in.readLong();
        folderName = in.readString();
        albumArtUri = in.readParcelable(Uri.class.getClassLoader());
        thumbUri = in.readParcelable(Uri.class.getClassLoader());
        position = in.readLong();
        mediaId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(mimeType);
        dest.writeInt(mediaType);
        dest.writeLong(duration);
        dest.writeLong(width);
        dest.writeLong(height);
        dest.writeString(folderName);
        dest.writeParcelable(albumArtUri, flags);
        dest.writeParcelable(thumbUri, flags);
        dest.writeLong(position);
        dest.writeLong(mediaId);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
