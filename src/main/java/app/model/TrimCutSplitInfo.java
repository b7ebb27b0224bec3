/*
 * Cloneable snapshot of a previous trim, cut or split choice: the SplitMode, NONE by default, plus
 * the start, end and split scrub positions and the selected duration.
 */
package app.model;

import androidx.annotation.NonNull;

import app.editor.model.SplitMode;

public final class TrimCutSplitInfo implements Cloneable {
    public SplitMode prevSelectedType = SplitMode.NONE;
    public long prevEndPositionScrub;
    public long prevSelectedDuration;
    public long prevStartPositionScrub;
    public long prevSplitPositionScrub;

    @NonNull
    @Override
    public final Object clone() throws CloneNotSupportedException {
        // super.clone already copies all five fields; the assignments below keep the same values,
        // and prevSelectedType is shared by reference.
        TrimCutSplitInfo trimCutSplitInfo = (TrimCutSplitInfo) super.clone();

        trimCutSplitInfo.prevSelectedType = prevSelectedType;
        trimCutSplitInfo.prevEndPositionScrub = prevEndPositionScrub;
        trimCutSplitInfo.prevSelectedDuration = prevSelectedDuration;
        trimCutSplitInfo.prevSplitPositionScrub = prevSplitPositionScrub;
        trimCutSplitInfo.prevStartPositionScrub = prevStartPositionScrub;

        return trimCutSplitInfo;
    }

    @Override
    public final String toString() {
        // Only prevSelectedDuration is quoted, so 4000 prints as prevSelectedDuration='4000'.
        return "TrimCutSplitInfo{" +
                "prevSelectedType=" + prevSelectedType +
                ", prevSelectedDuration='" + prevSelectedDuration + '\'' +
                ", prevStartPositionScrub=" + prevStartPositionScrub +
                ", prevEndPositionScrub=" + prevEndPositionScrub +
                ", prevSplitPositionScrub=" + prevSplitPositionScrub +
                '}';
    }
}
