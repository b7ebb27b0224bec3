/*
 * Room entity for one saved draft. Column names differ from field names, so isPublished is stored
 * as isFocus and isVisible as isPersistent.
 */
package app.draft;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "DraftItem")
public final class DraftItem {

    @PrimaryKey(autoGenerate = true)
    public int draftId;
    @ColumnInfo(name = "titleText")
    public String title;
    @ColumnInfo(name = "firstVideoUri")
    public Uri uri;
    @ColumnInfo(name = "durationMs")
    public long durationMs;
    @ColumnInfo(name = "isFocus")
    public boolean isPublished = false;
    @ColumnInfo(name = "isPersistent")
    public boolean isVisible = true;

    /**
     * Copies every field except isVisible, which keeps its default true in the copy.
     */
    @Override
    @NonNull
    public DraftItem clone() {
        DraftItem copy = new DraftItem();

        copy.title = this.title;
        copy.draftId = this.draftId;
        copy.uri = this.uri;
        copy.isPublished = this.isPublished;
        copy.durationMs = this.durationMs;

        return copy;
    }
}
