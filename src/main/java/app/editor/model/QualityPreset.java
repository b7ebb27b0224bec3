/*
 * Lists five output resolutions keyed by id 0 to 4, each with a pixel height, a pixel width and a
 * description. custom is false for every entry.
 */
package app.editor.model;

public enum QualityPreset {

    /** 360p. */
    QUALITY_360P (0,360, 640, "Fast and small but lesser quality"),

    /** 480p — standard definition. */
    QUALITY_480P (1,480,854, "SD - Perfect for sharing on social media"),

    /** 720p — HD. */
    QUALITY_720P (2,720,1280,  "HD - Good balance between quality and file size"),

    /** 1080p — Full HD. */
    QUALITY_1080P (3,1080, 1920, "Full HD - Crystal clear playback for larger screens"),

    /** 1440p — Quad HD. */
    QUALITY_1440P (4,1440, 2560, "Quad HD - Crisp and detailed, movie theater quality");

    // ------------------------------------------------------------------ //
    // Fields
    // ------------------------------------------------------------------ //

    public final int id;

    /**
     * The constructor takes height before width; QUALITY_720P gets height 720 and width 1280, and
     * in every entry the width is the larger value.
     */
    public final int height;
    public final int width;

    /** Description of the preset. */
    public final String description;

    /**
     * Set to false by the constructor for every entry.
     */
    public final boolean custom;

    // ------------------------------------------------------------------ //
    // Constructor
    // ------------------------------------------------------------------ //

    QualityPreset(int id,int height, int width, String description) {
        this.id = id;
        this.height = height;
        this.custom = false;
        this.width = width;

        this.description = description;
    }
}
