/*
 * Runs one of two actions on a PreviewPlayer. Mode 0 shows the player view. Any other mode clears
 * the active slot's effect alpha, marks the slot ready and pending a draw, and wakes the thread
 * waiting on the lock.
 */
package app.playback;

import android.view.View;

import app.effects.RenderState;

public final class PlaybackTask implements Runnable {
	public final int mode;
	public final PreviewPlayer owner;

	public PlaybackTask(PreviewPlayer owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				owner.playerView.setVisibility(View.VISIBLE);
				break;
			}
			default: {
				RenderState slot = owner.activeSlot;
				slot.effectFilter.alpha = 0.0F;
				slot.ready = true;
				owner.activeSlot.pendingDraw = true;
				owner.notifyWaiters(owner.lock);
				break;
			}
		}
	}
}
