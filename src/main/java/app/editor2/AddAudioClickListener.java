package app.editor2;

import android.content.Intent;
import android.view.View;

/**
 * Clicks call the owner's startForResult with the stored requestCode, an empty Intent, and 3 in
 * the resultCode position.
 */
public final class AddAudioClickListener implements View.OnClickListener {
    public final ProjectVideoFragment owner;
    public final int requestCode;
    public AddAudioClickListener(ProjectVideoFragment owner, int requestCode) {
        this.owner = owner;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        ProjectVideoFragment owner2 = owner;
        owner2.startForResult(requestCode, new Intent(), 3);
    }
}
