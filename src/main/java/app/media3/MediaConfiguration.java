/*
 * Holds the settings for a media scan, assembled through Builder and passed between Android
 * components inside a Parcel. Builder starts with defaults, such as skipZeroSizeFiles,
 * ignoreNoMedia and ignoreHiddenFile on, sortOrder " DESC" and a list of document suffixes, and
 * build copies them over. Ignore paths are not set by the builder; compileIgnorePaths turns them
 * into regex matchers, which the parcel carries as pattern strings and recompiles when read.
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order.
 */
package app.media3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaConfiguration implements Parcelable {
    public static final Parcelable.Creator<MediaConfiguration> CREATOR = new Parcelable.Creator<MediaConfiguration>() {
        @Override
        public MediaConfiguration createFromParcel(Parcel source) {
            return new MediaConfiguration(source);
        }

        @Override
        public MediaConfiguration[] newArray(int size) {
            return new MediaConfiguration[size];
        }
    };
    public final String extraFilter;
    public final List<String> excludedPaths;
    public final long minSize;
    public final String sortOrder;
    public final boolean ignoreHiddenFile;
    public final boolean ignoreNoMedia;
    public final String rootPath;
    public final boolean showAudios;
    public final boolean showFiles;
    public final boolean showImages;
    public final boolean showVideos;
    public final boolean skipZeroSizeFiles;
    public final String[] suffixes;
    public final int imageSize;
    /**
     * Stays null until compileIgnorePaths receives a non-empty array, which the Builder path never
     * does.
     */
    public Matcher[] ignorePathMatchers;

    public MediaConfiguration(Builder builder) {
        this.showVideos = builder.showVideos;
        this.showImages = builder.showImages;
        this.showAudios = builder.showAudios;
        this.showFiles = builder.showFiles;
        this.skipZeroSizeFiles = builder.skipZeroSizeFiles;
        this.imageSize = builder.imageSize;
        this.rootPath = builder.rootPath;
        this.suffixes = builder.suffixes;
        this.ignoreNoMedia = builder.ignoreNoMedia;
        this.ignoreHiddenFile = builder.ignoreHiddenFile;
        this.sortOrder = builder.sortOrder;
        this.minSize = builder.minSize;
        this.excludedPaths = builder.excludedPaths;
        this.extraFilter = builder.extraFilter;
    }

    public final void compileIgnorePaths(String[] ignorePaths) {
        // Null or empty input leaves the current matchers as they are, so this method never clears
        // them.
        if (ignorePaths != null && ignorePaths.length > 0) {
            this.ignorePathMatchers = new Matcher[ignorePaths.length];
            for (int i2 = 0; i2 < ignorePaths.length; ++i2) {
                // An invalid pattern throws PatternSyntaxException mid-loop, after the new array
                // is already assigned, leaving its later slots null.
                this.ignorePathMatchers[i2] = Pattern.compile(ignorePaths[i2]).matcher("");
            }
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // Only some fields are listed; sortOrder, minSize, excludedPaths and extraFilter are left
        // out.
        final StringBuilder sb = new StringBuilder("Configurations{");
        sb.append(", showVideos=").append(showVideos);
        sb.append(", showImages=").append(showImages);
        sb.append(", showAudios=").append(showAudios);
        sb.append(", showFiles=").append(showFiles);
        sb.append(", skipZeroSizeFiles=").append(skipZeroSizeFiles);
        sb.append(", imageSize=").append(imageSize);
        sb.append(", rootPath='").append(rootPath).append('\'');
        sb.append(", suffixes=").append(Arrays.toString(suffixes));
        sb.append(", ignorePathMatchers=").append(Arrays.toString(ignorePathMatchers));
        sb.append(", ignoreNoMedia=").append(ignoreNoMedia);
        sb.append(", ignoreHiddenFile=").append(ignoreHiddenFile);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as single bytes, 1 for true and 0 for false, and the reader takes any
        // nonzero byte as true.
        dest.writeByte((byte) (this.showVideos ? 1 : 0));
        dest.writeByte((byte) (this.showImages ? 1 : 0));
        dest.writeByte((byte) (this.showAudios ? 1 : 0));
        dest.writeByte((byte) (this.showFiles ? 1 : 0));
        dest.writeByte((byte) (this.skipZeroSizeFiles ? 1 : 0));
        dest.writeInt(this.imageSize);
        dest.writeString(this.rootPath);
        dest.writeStringArray(this.suffixes);
        // Matchers are written back as their pattern strings
        String[] ignorePaths = null;
        // With no matchers a null array is written, so on reading compileIgnorePaths gets null and
        // the field stays null.
        if (this.ignorePathMatchers != null && this.ignorePathMatchers.length > 0) {
            ignorePaths = new String[this.ignorePathMatchers.length];
            for (int i2 = 0, length = ignorePaths.length; i2 < length; ++i2) {
                ignorePaths[i2] = this.ignorePathMatchers[i2].pattern().pattern();
            }

        }
        dest.writeStringArray(ignorePaths);
        dest.writeByte((byte) (this.ignoreNoMedia ? 1 : 0));
        dest.writeByte((byte) (this.ignoreHiddenFile ? 1 : 0));
        dest.writeString(this.sortOrder);
        dest.writeLong(this.minSize);
        // writeValue records the value's type, letting readValue rebuild the list; a null list
        // comes back as null.
        dest.writeValue(this.excludedPaths);
        dest.writeString(this.extraFilter);
    }



    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same position in
     * both, or every later field is misread.
     */
    public MediaConfiguration(Parcel in) {
        this.showVideos = (in.readByte() != 0);
        this.showImages = (in.readByte() != 0);
        this.showAudios = (in.readByte() != 0);
        this.showFiles = (in.readByte() != 0);
        this.skipZeroSizeFiles = (in.readByte() != 0);
        this.imageSize = in.readInt();
        this.rootPath = in.readString();
        this.suffixes = in.createStringArray();
        // Rebuilds the matchers from their pattern strings, so this side gets fresh Matcher
        // objects.
        compileIgnorePaths(in.createStringArray());
        this.ignoreNoMedia = (in.readByte() != 0);
        this.ignoreHiddenFile = (in.readByte() != 0);
        this.sortOrder = in.readString();
        this.minSize = in.readLong();
        // The cast is unchecked, so whatever list writeValue stored is accepted as a List of
        // String.
        this.excludedPaths = (List<String>) in.readValue(String.class.getClassLoader());
        this.extraFilter = in.readString();
    }

    /**
     * Callers set the public fields directly and then call build; excludedPaths and suffixes are
     * passed on by reference, so changing them afterwards also changes configurations built from
     * them.
     */
    public static final class Builder {
        public boolean skipZeroSizeFiles = true;
        public int imageSize = -1;
        public boolean ignoreNoMedia = true;
        public boolean ignoreHiddenFile = true;
        public String sortOrder = " DESC";
        public long minSize = 0L;
        public List<String> excludedPaths = new ArrayList<>();
        public boolean showVideos;
        public boolean showImages;
        public boolean showAudios;
        public boolean showFiles;
        public String rootPath;
        public String extraFilter;
        public String[] suffixes = new String[]{
                "txt", "pdf", "html", "rtf", "csv", "xml",
                "zip", "tar", "gz", "rar", "7z", "torrent",
                "doc", "docx", "odt", "ott", "ppt", "pptx", "pps",
                "xls", "xlsx", "ods", "ots"
        };

        /**
         * Each call makes a new configuration from the current field values; ignore paths still
         * have to be compiled on it afterwards.
         */
        public final MediaConfiguration build() {
            return new MediaConfiguration(this);
        }
    }
}
