/*
 * Handles a tap on one frame-rate option of ShareSettingsDialog. It stores the option's rate id in
 * selectedFps, then walks every fps button id. The button at position gets the active background
 * and FrameRate.fromId(position)'s description is shown; the other buttons get the inactive
 * background.
 */
package app.dialog;

import android.view.View;

import com.galdafen.addmusictovideo.R;

import app.editor.model.FrameRate;
import app.filter2.ClickThrottle;
import app.share.FormatItem;

public final class ShareOptionClickListener extends ClickThrottle {
    public final ShareSettingsDialog settingsHolder;
    public final FormatItem option;
    public final int position;
    public final View view;

    @Override
    public final void onClick(View view) {
        // The selection is stored as the rate id string, for example FPS_30 (id 2) becomes "2".
        this.settingsHolder.selectedFps = Integer.toString(option.frameRate.id);
        int i = 0;

       while(true) {
          ShareSettingsDialog holder = this.settingsHolder;
          // With four ids and position 2, buttons 0, 1 and 3 turn inactive and button 2 active;
          // with no ids, only selectedFps changes.
          if (i >= holder.fpsButtonIds.length) {
             return;
          }

          if (i == position) {
        holder.fpsDescription.setText(FrameRate.fromId(i).description);
           this.view.findViewById(this.settingsHolder.fpsButtonIds[i]).setBackgroundResource(R.drawable.share_settings_active);
          } else {
           this.view.findViewById(holder.fpsButtonIds[i]).setBackgroundResource(R.drawable.share_settings_inactive);
          }

          ++i;
       }
    }

    public ShareOptionClickListener(ShareSettingsDialog settingsHolder, FormatItem option, int position, View view) {
            
       this.settingsHolder = settingsHolder;
           this.option = option;
           this.position = position;
           this.view= view;
    }
}
