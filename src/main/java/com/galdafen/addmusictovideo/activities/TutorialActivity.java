/*
 * Plays tutorial videos from the app's raw resources in a VideoScreen helper, with previous and
 * next controls and a close button. The activity builds the resource URI root, hands the helper
 * its views, and simulates a click on the next control so the first video loads right away.
 */
package com.galdafen.addmusictovideo.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galdafen.addmusictovideo.R;

import app.ui.action.LocalizedActivity;

import app.ralletia.BackButtonListener;
import app.ralletia.VideoSourceListener;
import app.ralletia.VideoScreen;

import java.io.File;

public class TutorialActivity extends LocalizedActivity {

    public VideoScreen tutorialHelper;
    /**
     * Three entries, all the same raw resource, passed as-is to VideoScreen.
     */
    public int[] videoResourceIds = {R.raw.video_4, R.raw.video_4, R.raw.video_4};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_tutorial);

        String rootUri = "android.resource" + File.pathSeparator + File.separator + File.separator + this.getPackageName() + File.separator;
        rootUri = String.valueOf(Uri.parse(rootUri));
        tutorialHelper = new VideoScreen(this, videoResourceIds, rootUri);
        ConstraintLayout layout = findViewById(R.id.tutorial_layout);
        View toolbar = layout.findViewById(R.id.tutorial_toolbar_view);
        ConstraintLayout buttonTag = layout.findViewById(R.id.tutorial_button_tag);
        View videoTag = layout.findViewById(R.id.tutorial_video_tag);
        TextView textTitle = toolbar.findViewById(R.id.project_name_tv);
        tutorialHelper.backButton = toolbar.findViewById(R.id.close_button);
        tutorialHelper.videoView = videoTag.findViewById(R.id.tutorial_video_view);
        tutorialHelper.titleText = buttonTag.findViewById(R.id.tutorial_previous_tv);
        tutorialHelper.subtitleText = buttonTag.findViewById(R.id.tutorial_next_tv);
        textTitle.setText("Tutorial");
        tutorialHelper.backButton.setOnClickListener(new BackButtonListener(tutorialHelper));
        // The previous label is stored as titleText with mode 2, and the next label as
        // subtitleText with mode 1.
        tutorialHelper.titleText.setOnClickListener(new VideoSourceListener(tutorialHelper, 2));
        tutorialHelper.subtitleText.setOnClickListener(new VideoSourceListener(tutorialHelper, 1));


        // Clicking next once at startup runs the mode-1 listener, so a video is loaded without
        // user input.
        tutorialHelper.subtitleText.performClick();

    }

}
