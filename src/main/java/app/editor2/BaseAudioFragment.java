/*
 * A shared base for the editor's pages, keeping three flags: viewReady turns true in
 * onViewCreated, active follows setActive, and subclasses set and read scheduled. When an active
 * page starts, clips whose files are gone are removed and a dialog tells the user.
 */
package app.editor2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdafen.addmusictovideo.R;
import com.galdafen.genericdialog.GenericDialog;

import app.callbacks.ActivityResultCallback2;
import app.callbacks.ActivityResultListener;
import app.callbacks.MediaSource;
import app.callbacks.Refreshable;
import app.draft.db.PlayPoint;
import app.filter2.ClipManager;
import app.ui.action.ViewClickListener;

import java.util.List;

public abstract class BaseAudioFragment extends Fragment implements ActivityResultCallback2, MediaSource, ActivityResultListener, Refreshable {

    public static final int baseState = 0;

    /**
     * Set once the view exists. Nothing in this class resets it, and subclasses check it before
     * running deferred work.
     */
    public boolean viewReady;
    /**
     * Not assigned here; subclasses set and check it.
     */
    public boolean scheduled;
    public boolean active;

    @Override
    public void onStart() {
        super.onStart();
        if (active) {
            List<PlayPoint> clips = ClipManager.getInstance().clips;
            // A null clip list skips the check. The dialog appears only when removeMissingClips
            // returns true.
            if (clips != null && ClipManager.getInstance().removeMissingClips(getContext(), clips)) {
                GenericDialog.Builder builder = new GenericDialog.Builder(getActivity());
                builder.title = getResources().getString(R.string.video_missing_title);
                builder.message = getResources().getString(R.string.video_missing_message);
                builder.cardColor = getResources().getColor(com.dorsavia.droid.filepicker.R.color.gallery_rv_color);
                builder.positiveColor = getResources().getColor(R.color.select_active_color);
                builder.headerColor = getResources().getColor(R.color.select_active_color);
                builder.descriptionColor = getResources().getColor(com.galdafen.welvatix.R.color.text_active_color);
                builder.positiveText = getResources().getString(R.string.ok_btn);
                builder.positiveListener = new ViewClickListener(this, 7);
                builder.build().show();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
    }

    public void setActive(boolean flag) {
        active = flag;
    }

    @Override
    public void refresh() {
    }

    public abstract void openTimeline();
}
