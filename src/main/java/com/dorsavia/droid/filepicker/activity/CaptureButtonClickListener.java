/*
 * Counts taps on the camera button in a counter stored on the shared activity. On the first tap,
 * and only when both photo and video capture are enabled, it shows a dialog offering the two
 * capture modes, each wired to its own listener.
 */
package com.dorsavia.droid.filepicker.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dorsavia.droid.filepicker.R;

public final class CaptureButtonClickListener implements View.OnClickListener{

    public final FilePickerActivity activity;

    public CaptureButtonClickListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The counter is reset to zero only when a camera result arrives with request code 1.
        // Until then, further taps skip the dialog.
        activity.captureClickCount++;

        if (activity.captureClickCount == 1 && activity.cameraImagesEnabled && activity.videosEnabled) {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialogfor_imagecapture_or_videocapture);

            TextView captureImages = dialog.findViewById(R.id.captureImages);
            TextView takeVideos = dialog.findViewById(R.id.takeVideos);


            captureImages.setOnClickListener(new CaptureImagesClickListener(activity, dialog));
            takeVideos.setOnClickListener(new TakeVideosClickListener(activity, dialog));

            dialog.show();
        }
    }
}
