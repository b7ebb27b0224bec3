/*
 * Resets strength to the panel's stored progress on a throttled click. It moves the seek bar
 * there, applies the value to the color pass, then collapses the flip controls and hides the root
 * view. Nothing is written to the clip here.
 */
package app.editor;

import android.view.View;
import android.widget.SeekBar;

import app.filter2.ClickThrottle;

import com.galdafen.addmusictovideo.R;

public final class ResetClickListener extends ClickThrottle {
    public final EffectPanel panel;
    public final View rootView;

    public ResetClickListener(EffectPanel panel, View view) {
        super();
        this.panel = panel;
        this.rootView = view;
    }

    @Override
    public final void onClick(View v) {
        EffectPanel e = this.panel;
        View rootView = this.rootView;

        int progress = e.progress;
        // Stored progress 1500, for example, gives a value of 0.5.
        float normalized = (float) progress / 3000f;
        e.value = normalized;

        ((SeekBar) rootView.findViewById(R.id.seekBar)).setProgress(progress);

        e.applyValue(e.value);
        EffectPanel.resetButtons(this.panel, this.rootView);
    }
}
