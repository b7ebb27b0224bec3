/*
 * Bound to one resolution button. On click it records that preset's id as the selected resolution,
 * highlights its button and greys the others, and rebuilds the fps buttons from the item's format
 * list. Each enabled fps button gets a ShareOptionClickListener. A selected fps whose rate is now
 * disabled is reset to MediaUtils.minSpanCount. It then clicks the fps button whose id matches the
 * selection, or else the first enabled one.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;

import com.galdafen.addmusictovideo.R;

import java.util.List;

import app.filter2.ClickThrottle;
import app.filter2.MediaUtils;
import app.editor.model.FrameRate;
import app.share.FormatItem;
import app.share.ResolutionItem;

public final class FpsOptionClickListener extends ClickThrottle {
    private final ShareSettingsDialog dialog;
    private final ResolutionItem item;
    private final int index;
    private final View view;

    public FpsOptionClickListener(ShareSettingsDialog dialog, ResolutionItem item, int index, View view) {
        this.dialog = dialog;
        this.item = item;
        this.index = index;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Stored as the decimal preset id, which ExportClickListener and the dialog later parse
        // with Integer.parseInt.
        dialog.selectedResolution = Integer.toString(item.preset.id);

        for (int i = 0; i < dialog.resolutionButtonIds.length; i++) {
            if (i == index) {
                dialog.resolutionDescription.setText(item.preset.description);
                view.findViewById(dialog.resolutionButtonIds[i])
                        .setBackgroundResource(R.drawable.share_settings_active);

            } else {
                view.findViewById(dialog.resolutionButtonIds[i])
                        .setBackgroundResource(R.drawable.share_settings_inactive);
            }

            boolean didChecked = false;

            List<FormatItem> formatItemList = item.formats;

            // formats must hold exactly one entry per fps button, five with the dialog's current
            // id arrays, since index j addresses both fpsButtonIds and fpsPremiumIconIds.
            if (formatItemList.size() != dialog.fpsButtonIds.length) {
                throw new IllegalArgumentException("FPS item list and resource list are not equal.");
            }

            for (int j = 0; j < formatItemList.size(); j++) {
                FormatItem formatItem = formatItemList.get(j);
                Button button = view.findViewById(dialog.fpsButtonIds[j]);

                // The premium icon shows only for an enabled format whose frame rate has dropFrame
                // set.
                view.findViewById(dialog.fpsPremiumIconIds[j]).setVisibility(
                        (!formatItem.frameRate.dropFrame || !formatItem.enabled) ? View.INVISIBLE : View.VISIBLE
                );

                // Compared by fps value, not by id: if the selected rate matches a disabled
                // format, the default id is substituted before the matching pass below.
                if (!formatItem.enabled
                        && FrameRate.fromId(Integer.parseInt(dialog.selectedFps)).fps
                        == formatItem.frameRate.fps
                ) {
                    dialog.selectedFps = Integer.toString(MediaUtils.minSpanCount);
                }

                if (formatItem.enabled) {
                    button.setAlpha(1f);
                    button.setEnabled(true);
                    button.setOnClickListener(
                            new ShareOptionClickListener(dialog, formatItem, j, view)
                    );
                } else {
                    button.setAlpha(0.5f);
                    button.setEnabled(false);
                    button.setOnClickListener(null);
                }

            }

            for (int j = 0; j < formatItemList.size(); j++) {
                FormatItem formatItem = formatItemList.get(j);
                if (!formatItem.enabled) continue;

                // Without a break, every enabled format whose frame rate id equals the selection
                // is clicked; each click runs the ShareOptionClickListener attached above.
                if (Integer.parseInt(dialog.selectedFps) == formatItem.frameRate.id
                        && view.findViewById(dialog.fpsButtonIds[j]) != null
                ) {
                    view.findViewById(dialog.fpsButtonIds[j]).performClick();
                    didChecked = true;
                }
            }

            // When nothing matched, the first enabled fps button present in the view is clicked
            // instead.
            if (!didChecked) {
                for (int j = 0; j < formatItemList.size(); j++) {
                    FormatItem formatItem = formatItemList.get(j);

                    if (formatItem == null || !formatItem.enabled) continue;

                    if (view.findViewById(dialog.fpsButtonIds[j]) != null) {
                        view.findViewById(dialog.fpsButtonIds[j]).performClick();
                        break;
                    }
                }
            }
        }
    }
}
