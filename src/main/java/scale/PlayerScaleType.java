package scale;

/**
 * The aspect ratio the preview view is laid out at. The ids match the canvas ratio ids
 * (app.editor.model.CanvasRatio); RATIO_FREE and RATIO_NONE follow the video, so their
 * {@link #ratio} is overwritten with the video's aspect when the view is measured.
 */
public enum PlayerScaleType {
    RATIO_FREE(0, 1.0f),
    RATIO_1_1(1, 1.0f),
    RATIO_4_5(2, 0.8f),
    RATIO_16_9(3, 16.0f / 9.0f),
    RATIO_9_16(4, 9.0f / 16.0f),
    RATIO_3_4(5, 0.75f),
    RATIO_4_3(6, 4.0f / 3.0f),
    RATIO_2_3(7, 2.0f / 3.0f),
    RATIO_3_2(8, 1.5f),
    RATIO_2_1(9, 2.0f),
    RATIO_1_2(10, 0.5f),
    RATIO_NONE(11, 1.0f);

    /** The canvas ratio id this type stands for. */
    public final int id;
    /** Width over height the view is laid out at. */
    public float ratio;

    PlayerScaleType(int id, float ratio) {
        this.id = id;
        this.ratio = ratio;
    }
}
