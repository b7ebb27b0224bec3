package app.frames;

import android.view.View;

import com.galdafen.addmusictovideo.R;

import app.callbacks.ClickListener;
import app.list.FilterViewHolder;
import app.player.VideoPreviewController;
import app.ralletia.PlayerController;

/**
 * Click handler of the video frames and their thumbnails; kind picks the target's type. Kind 1:
 * the share screen's video (a {@link PlayerController}) plays or pauses. Kind 2: the editor's
 * preview (a {@link VideoPreviewController}) plays or pauses. Kind 3: a filter thumbnail (a
 * {@link FilterViewHolder}) selects its row.
 */
public final class FrameLoader implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public FrameLoader(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                PlayerController controller = (PlayerController) target;
                if (controller.player == null) {
                    return;
                }
                if (controller.player.isPlaying()) {
                    controller.player.pause();
                    controller.sharePlayButton.setImageResource(R.drawable.ic_share_play);
                } else {
                    controller.player.play();
                    controller.sharePlayButton.setImageResource(R.drawable.ic_share_pause);
                }
                return;
            }
            case 2: {
                VideoPreviewController controller = (VideoPreviewController) target;
                if (controller.player == null) {
                    return;
                }
                if (controller.player.playing) {
                    controller.pausePlayback();
                } else {
                    controller.startPlayback();
                }
                return;
            }
            default: {
                FilterViewHolder holder = (FilterViewHolder) target;
                ClickListener listener = holder.listener;
                if (listener != null) {
                    listener.onItemClicked(holder.getBindingAdapterPosition());
                }
            }
        }
    }
}
