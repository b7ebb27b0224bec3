package app.editor2;

import android.content.Intent;
import android.view.View;

/**
 * Clicks call the owner's startForResult with the stored clip index, an empty Intent, and request
 * code 3, which deletes that clip.
 */
public final class AddAudioClickListener implements View.OnClickListener {
    public final ProjectVideoFragment owner;
    public final int clipIndex;
    public AddAudioClickListener(ProjectVideoFragment owner, int clipIndex) {
        this.owner = owner;
        this.clipIndex = clipIndex;
    }

    @Override
    public void onClick(View v) {
        owner.startForResult(clipIndex, new Intent(), 3);
    }
}
