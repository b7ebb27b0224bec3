/*
 * Holds every setting of a media picker and carries them across a Parcel. A PickerConfigBuilder
 * starts from defaults or from an existing config's values, the caller changes fields, and build()
 * copies them into a new PickerConfig. writeToParcel and the Parcel constructor write and read the
 * fields in one fixed order, and CREATOR rebuilds a config from that stream. A new field has to be
 * added in the builder, both constructors, writeToParcel and the builder's copy constructor, or it
 * is lost when the config is copied or parcelled.
 */
package picker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import albums.MediaFolder;
import media.MediaItem;

/** What a media picker shows and lets the user pick; handed to the picker in the "CONFIGS" extra. */
public class PickerConfig implements Parcelable {
    /**
     * Each boolean here travels as one byte in the parcel; the builder starts with images and
     * videos on and audios and files off.
     */
    public boolean showImages;
    public boolean showVideos;
    public boolean showAudios;
    public boolean showFiles;
    /** Whether the camera may take photos or record videos from the picker. */
    public boolean cameraImages;
    public boolean cameraVideos;
    public boolean showCamera;
    /** Single choice: one tap picks one item, with no selection strip. */
    public boolean singleSelect;
    /** 0 or less means no limit. */
    public int maxSelection;
    public int minSelection;
    /**
     * Grid column counts for each orientation; the builder defaults are 5 in landscape and 3 in
     * portrait.
     */
    public int landscapeSpanCount;
    public int portraitSpanCount;
    /** Thumbnail size in px; 0 or less derives it from the screen width. */
    public int imageSize;
    /** "gridLayout" or "linearLayout". */
    public String layoutType;
    public boolean showDuration;
    /** Shortest video length in ms that may be picked. */
    public long minDuration;
    public boolean selectable;
    public ArrayList<MediaItem> selectedItems;
    /** Sample items shown in front of the image tabs. */
    public ArrayList<MediaItem> stickerItems;
    public boolean ignoreHiddenFile;
    public boolean ignoreNoMedia;
    public boolean skipZeroSizeFiles;
    /** Folder to list only, as "/Name/"; null for every folder. */
    public String rootPath;
    public long minSize;
    public String sortOrder;
    /** File suffixes listed when plain files are shown. */
    public String[] suffixes;
    public boolean useTopSheet;
    public boolean folderPreviewEnabled;
    public boolean skipFileCheck;
    /** Shown when the selection limit is reached. */
    public String toastMessage;

    /**
     * Copies each field from the builder. The two lists and the suffix array are shared, not
     * copied, so changing their contents through the builder after build() also changes this
     * config.
     */
    public PickerConfig(PickerConfigBuilder builder) {
        showImages = builder.showImages;
        showVideos = builder.showVideos;
        showAudios = builder.showAudios;
        showFiles = builder.showFiles;
        cameraImages = builder.cameraImages;
        cameraVideos = builder.cameraVideos;
        showCamera = builder.showCamera;
        singleSelect = builder.singleSelect;
        maxSelection = builder.maxSelection;
        minSelection = builder.minSelection;
        landscapeSpanCount = builder.landscapeSpanCount;
        portraitSpanCount = builder.portraitSpanCount;
        imageSize = builder.imageSize;
        layoutType = builder.layoutType;
        showDuration = builder.showDuration;
        minDuration = builder.minDuration;
        selectable = builder.selectable;
        selectedItems = builder.selectedItems;
        stickerItems = builder.stickerItems;
        ignoreHiddenFile = builder.ignoreHiddenFile;
        ignoreNoMedia = builder.ignoreNoMedia;
        skipZeroSizeFiles = builder.skipZeroSizeFiles;
        rootPath = builder.rootPath;
        minSize = builder.minSize;
        sortOrder = builder.sortOrder;
        suffixes = builder.suffixes;
        useTopSheet = builder.useTopSheet;
        folderPreviewEnabled = builder.folderPreviewEnabled;
        skipFileCheck = builder.skipFileCheck;
        toastMessage = builder.toastMessage;
    }

    /**
     * Reads the fields back in exactly the order writeToParcel writes them; reading one out of
     * step shifts every later field. Any non-zero byte reads as true.
     */
    protected PickerConfig(Parcel in) {
        showImages = in.readByte() != 0;
        showVideos = in.readByte() != 0;
        showAudios = in.readByte() != 0;
        showFiles = in.readByte() != 0;
        cameraImages = in.readByte() != 0;
        cameraVideos = in.readByte() != 0;
        showCamera = in.readByte() != 0;
        singleSelect = in.readByte() != 0;
        maxSelection = in.readInt();
        minSelection = in.readInt();
        landscapeSpanCount = in.readInt();
        portraitSpanCount = in.readInt();
        imageSize = in.readInt();
        layoutType = in.readString();
        showDuration = in.readByte() != 0;
        minDuration = in.readLong();
        selectable = in.readByte() != 0;
        // A null list written by writeTypedList comes back as null and an empty one as an empty
        // list; each element is rebuilt through MediaItem.CREATOR.
        selectedItems = in.createTypedArrayList(MediaItem.CREATOR);
        stickerItems = in.createTypedArrayList(MediaItem.CREATOR);
        ignoreHiddenFile = in.readByte() != 0;
        ignoreNoMedia = in.readByte() != 0;
        skipZeroSizeFiles = in.readByte() != 0;
        rootPath = in.readString();
        minSize = in.readLong();
        sortOrder = in.readString();
        // A null suffix array also comes back as null.
        suffixes = in.createStringArray();
        useTopSheet = in.readByte() != 0;
        folderPreviewEnabled = in.readByte() != 0;
        skipFileCheck = in.readByte() != 0;
        toastMessage = in.readString();
    }

    /** The picker's predefined tabs, a new list on every call: all media, videos, images. */
    public List<MediaFolder> getFolders() {
        // Builds a fresh list on each call, so a caller may add or remove tabs without affecting
        // later calls.
        ArrayList<MediaFolder> folders = new ArrayList<>();
        folders.add(new MediaFolder("All"));
        folders.add(new MediaFolder("Videos", "video/*"));
        folders.add(new MediaFolder("Images", "image/*"));
        return folders;
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte each, 1 for true and 0 for false, which the != 0 reads turn
        // back into booleans.
        dest.writeByte((byte) (showImages ? 1 : 0));
        dest.writeByte((byte) (showVideos ? 1 : 0));
        dest.writeByte((byte) (showAudios ? 1 : 0));
        dest.writeByte((byte) (showFiles ? 1 : 0));
        dest.writeByte((byte) (cameraImages ? 1 : 0));
        dest.writeByte((byte) (cameraVideos ? 1 : 0));
        dest.writeByte((byte) (showCamera ? 1 : 0));
        dest.writeByte((byte) (singleSelect ? 1 : 0));
        dest.writeInt(maxSelection);
        dest.writeInt(minSelection);
        dest.writeInt(landscapeSpanCount);
        dest.writeInt(portraitSpanCount);
        dest.writeInt(imageSize);
        dest.writeString(layoutType);
        dest.writeByte((byte) (showDuration ? 1 : 0));
        dest.writeLong(minDuration);
        dest.writeByte((byte) (selectable ? 1 : 0));
        // Each list is written with its size first; a null list writes a marker that the reader
        // turns back into null.
        dest.writeTypedList(selectedItems);
        dest.writeTypedList(stickerItems);
        dest.writeByte((byte) (ignoreHiddenFile ? 1 : 0));
        dest.writeByte((byte) (ignoreNoMedia ? 1 : 0));
        dest.writeByte((byte) (skipZeroSizeFiles ? 1 : 0));
        dest.writeString(rootPath);
        dest.writeLong(minSize);
        dest.writeString(sortOrder);
        dest.writeStringArray(suffixes);
        dest.writeByte((byte) (useTopSheet ? 1 : 0));
        dest.writeByte((byte) (folderPreviewEnabled ? 1 : 0));
        dest.writeByte((byte) (skipFileCheck ? 1 : 0));
        dest.writeString(toastMessage);
    }

    /**
     * Android's Parcelable machinery uses this static field to rebuild a config from a parcel;
     * newArray only allocates an array of the given length.
     */
    public static final Creator<PickerConfig> CREATOR = new Creator<PickerConfig>() {
        @Override
        public PickerConfig createFromParcel(Parcel in) {
            return new PickerConfig(in);
        }

        @Override
        public PickerConfig[] newArray(int size) {
            return new PickerConfig[size];
        }
    };

    /**
     * Collects the settings of a PickerConfig. The settings from darkMode on are kept as the
     * launch sites set them; the picker does not read them.
     */
    public static class PickerConfigBuilder {
        /**
         * Defaults used when a launch site sets nothing: images and videos shown, no selection
         * limit, thumbnail size taken from the screen, grid layout with durations shown, and
         * ignoreHiddenFile, ignoreNoMedia and skipZeroSizeFiles on.
         */
        public boolean showImages = true;
        public boolean showVideos = true;
        public boolean showAudios;
        public boolean showFiles;
        public boolean cameraImages;
        public boolean cameraVideos;
        public boolean showCamera;
        public boolean singleSelect;
        /**
         * -1 falls under the 0-or-less rule of maxSelection, so by default there is no limit.
         */
        public int maxSelection = -1;
        public int minSelection;
        public int landscapeSpanCount = 5;
        public int portraitSpanCount = 3;
        /**
         * -1 is 0 or less, so unless it is set, the thumbnail size is derived from the screen
         * width.
         */
        public int imageSize = -1;
        public String layoutType = "gridLayout";
        public boolean showDuration = true;
        public long minDuration;
        public boolean selectable = true;
        public ArrayList<MediaItem> selectedItems;
        public ArrayList<MediaItem> stickerItems;
        public boolean ignoreHiddenFile = true;
        public boolean ignoreNoMedia = true;
        public boolean skipZeroSizeFiles = true;
        public String rootPath;
        public long minSize;
        /**
         * The default is kept exactly as written, with its leading space.
         */
        public String sortOrder = " DESC";
        /**
         * Nine suffixes without leading dots; each builder gets its own array, which build() then
         * shares with the config.
         */
        public String[] suffixes = new String[]{"txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "zip"};
        public boolean useTopSheet;
        public boolean folderPreviewEnabled;
        public boolean skipFileCheck;
        public String toastMessage;
        public boolean darkMode;
        public boolean multiSelect;
        public boolean showTitle;
        public boolean showHeader;
        public boolean showTabs;
        public boolean showCount;
        public boolean showPreview;
        public boolean showFolders;
        public boolean showFilter;
        public boolean showHint;
        public boolean showGrid;
        public boolean showSort;
        public boolean showSearch;
        public boolean showGifs;
        public boolean showBanner;
        public boolean showAds;
        public boolean showProgress;
        public boolean showHiddenFiles;
        public boolean sortByDate;
        public boolean fullScreen;
        public boolean cropEnabled;
        public boolean allowGallery;
        public boolean checkPermission;

        /**
         * Starts from the field defaults above.
         */
        public PickerConfigBuilder() {
        }

        /** Starts from the settings of config, so that a picker can change a few of them. */
        public PickerConfigBuilder(PickerConfig config) {
            // Copies only the fields a PickerConfig carries, so darkMode and the flags after it
            // stay false in a builder made this way. The lists and the suffix array are shared
            // with config, so changing their contents affects both.
            showImages = config.showImages;
            showVideos = config.showVideos;
            showAudios = config.showAudios;
            showFiles = config.showFiles;
            cameraImages = config.cameraImages;
            cameraVideos = config.cameraVideos;
            showCamera = config.showCamera;
            singleSelect = config.singleSelect;
            maxSelection = config.maxSelection;
            minSelection = config.minSelection;
            landscapeSpanCount = config.landscapeSpanCount;
            portraitSpanCount = config.portraitSpanCount;
            imageSize = config.imageSize;
            layoutType = config.layoutType;
            showDuration = config.showDuration;
            minDuration = config.minDuration;
            selectable = config.selectable;
            selectedItems = config.selectedItems;
            stickerItems = config.stickerItems;
            ignoreHiddenFile = config.ignoreHiddenFile;
            ignoreNoMedia = config.ignoreNoMedia;
            skipZeroSizeFiles = config.skipZeroSizeFiles;
            rootPath = config.rootPath;
            minSize = config.minSize;
            sortOrder = config.sortOrder;
            suffixes = config.suffixes;
            useTopSheet = config.useTopSheet;
            folderPreviewEnabled = config.folderPreviewEnabled;
            skipFileCheck = config.skipFileCheck;
            toastMessage = config.toastMessage;
        }

        /** Single choice on or off; the launch sites then set maxSelection only while it is off. */
        public void setSingleChoiceMode(boolean singleChoiceMode) {
            // Sets only the flag; maxSelection is not changed here.
            this.singleSelect = singleChoiceMode;
        }

        /**
         * Each call makes a new config from the current fields, so calling it again after more
         * changes gives a second config that shares only the lists and the suffix array with the
         * first.
         */
        public PickerConfig build() {
            return new PickerConfig(this);
        }
    }
}
