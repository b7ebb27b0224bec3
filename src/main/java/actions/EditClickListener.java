package actions;

import android.view.View;

import com.galdafen.videotimeline.widget.VideoItemAdapter;

import app.editor.model.EditTool;
import app.editor2.ProjectVideoFragment;
import app.editor3.EditorFlowController;

/**
 * Click on the edit option of the selected clip in the clip list: opens the trim tool on that
 * clip. Does nothing while no item listener (the video page) is attached.
 */
public final class EditClickListener implements View.OnClickListener {
    public final VideoItemAdapter.VideoViewHolder holder;
    public final int kind;

    public EditClickListener(VideoItemAdapter.VideoViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        VideoItemAdapter adapter = holder.adapter;
        if (adapter.itemListener instanceof ProjectVideoFragment) {
            ProjectVideoFragment fragment = (ProjectVideoFragment) adapter.itemListener;
            if (fragment.host instanceof EditorFlowController) {
                ((EditorFlowController) fragment.host).selectTool(EditTool.TRIM.index);
            }
        }
    }
}
