/*
 * Landing screen with new-project, premium and settings buttons. onViewCreated gives each button a
 * dimming touch listener and a throttled click listener, and creates the StoragePermissionRequest
 * that NewProjectClickListener later uses. onResume shows a pulsing jump icon until
 * FirstRunCallback writes the bubble key. onStart passes the native_add_container view to
 * ViewUtils.setVisibilityDelayed with false when KEY_SHOW_DIALOG is false. The host context must
 * implement ActivityResultCallback2, since onAttach casts it and FirstRunCallback reaches the host
 * through this fragment.
 */
package app.landing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.callbacks.ActivityResultCallback2;
import app.filter2.PulseAnimation;
import app.filter2.ViewUtils;
import permissions.StoragePermissionRequest;

import com.galdafen.addmusictovideo.R;

public class HomeFragment extends Fragment {

    public ConstraintLayout newProjectButton;
    public ImageView settingsButton, proIcon;
    public View rootView;
    public ActivityResultCallback2 host;
    public ConstraintLayout jumpLayout;
    public Context hostContext;
    public StoragePermissionRequest storagePermission;
    public static final int initialPosition = 0;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        host = (ActivityResultCallback2) context;
        hostContext = context;

    }


    @Override
    public void onResume() {
        super.onResume();

        // Looked up on each resume; rootView is set in onViewCreated, which runs before onResume.
        jumpLayout = rootView.findViewById(R.id.jump_icon);

        String bubbleShown = requireContext().getSharedPreferences("video_editing_prefs", 0)
                .getString("KEY_FIRST_HOME_FRAG_BUBBLE", "");
        // The empty default means the key was never written. Both "" and "false" show the pulsing
        // icon, while "true", as written by FirstRunCallback, hides it.
        boolean isViewEdit = !bubbleShown.isEmpty() && Boolean.parseBoolean(bubbleShown);
        if (isViewEdit) {
            jumpLayout.setVisibility(View.GONE);
        } else {
            jumpLayout.setVisibility(View.VISIBLE);

            View view = rootView.findViewById(R.id.jumper);
            PulseAnimation.pulse(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Defaults to true, so while the key is absent the container is left alone.
        boolean shouldShow = getContext().getSharedPreferences("video_editing_prefs", 0)
                .getBoolean("KEY_SHOW_DIALOG", true);
        if (!shouldShow) {
            ViewUtils.setVisibilityDelayed(getContext(), rootView.findViewById(R.id.native_add_container), false);

        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;

        newProjectButton = rootView.findViewById(R.id.new_project_btn);
        proIcon = rootView.findViewById(R.id.landing_pro_icon);
        settingsButton = rootView.findViewById(R.id.landing_settings_btn);
        // Created here so it exists before any click on the new project button can reach it.
        storagePermission = new StoragePermissionRequest(
                null,
                this,
                true,
                true);
        // PressAlphaTouchListener returns false, so these touch listeners dim the buttons without
        // consuming the touches that the click listeners below need.
        newProjectButton.setOnTouchListener(new PressAlphaTouchListener(newProjectButton));
        proIcon.setOnTouchListener(new PressAlphaTouchListener(proIcon));
        settingsButton.setOnTouchListener(new PressAlphaTouchListener(settingsButton));
        newProjectButton.setOnClickListener(new NewProjectClickListener(this));
        proIcon.setOnClickListener(new SalesClickListener(this));
        settingsButton.setOnClickListener(new SettingsClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
