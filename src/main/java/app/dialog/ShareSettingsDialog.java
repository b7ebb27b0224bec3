/*
 * Bottom sheet for choosing export resolution and frame rate; its listener classes read and write
 * its public fields directly. onAttach takes the EditorFlowController from the host. onViewCreated
 * finds an AVC encoder's capabilities and builds one ResolutionItem per QualityPreset, enabled
 * only when the encoder reaches 24 fps or more at that size for the canvas ratio. It then restores
 * the saved ids from EditorPrefs. Clicking the saved or fallback resolution runs
 * FpsOptionClickListener, which fills in the fps buttons.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Bundle;
import android.util.Range;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdafen.addmusictovideo.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import app.callbacks.FactoryProvider;
import app.editor3.EditorFlowController;
import app.editor.model.QualityPreset;
import app.filter2.EditorPrefs;
import app.filter2.MediaUtils;
import app.share.ResolutionItem;
import app.transcode.CodecHolder;

public class ShareSettingsDialog extends BottomSheetDialogFragment {
    public View rootView;

    public EditorFlowController listener;
    public EditorFlowController controller;
    public EditorPrefs settings;

    /**
     * Raw list of ResolutionItem filled in onViewCreated; index i pairs with
     * resolutionButtonIds[i] and resolutionPremiumIconIds[i].
     */
    public ArrayList resolutionItems;

    public Button cancelButton;
    public Button exportButton;

    public TextView resolutionDescription;
    public TextView fpsDescription;

    // Resolution
    public int[] resolutionButtonIds = {
            R.id.btn_360P,
            R.id.btn_480P,
            R.id.btn_720P,
            R.id.btn_1080P,
            R.id.btn_2K,
    };

    // Resolution tag
    public int[] resolutionPremiumIconIds = {
            R.id.premium_icon_360,
            R.id.premium_icon_480,
            R.id.premium_icon_720,
            R.id.premium_icon_1080,
            R.id.premium_icon_2k,
    };

    // FPS tag
    public int[] fpsPremiumIconIds = {
            R.id.premium_icon_20_fps,
            R.id.premium_icon_25_fps,
            R.id.premium_icon_30_fps,
            R.id.premium_icon_50_fps,
            R.id.premium_icon_60_fps,
    };

    /**
     * Index j pairs with the j-th entry of a ResolutionItem's formats and with
     * fpsPremiumIconIds[j]; FpsOptionClickListener rejects a format list of any other length.
     */
    public int[] fpsButtonIds = {
            R.id.btn_24_fps,
            R.id.btn_25_fps,
            R.id.btn_30_fps,
            R.id.btn_50_fps,
            R.id.btn_60_fps,
    };

    /**
     * Both hold numeric ids as decimal strings and stay empty until onViewCreated loads or
     * defaults them.
     */
    public String selectedResolution = "";
    public String selectedFps = "";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // listener and controller receive the same object, and both stay null if the host is
            // not a FactoryProvider. onDetach clears only listener, so ExportClickListener skips
            // the export after detach.
            listener = controller = ((FactoryProvider) context).getFactory();
        } catch (ClassCastException ignored) {

        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The show listener locks the sheet against outside taps and dragging, and the key
        // listener closes it on back.
        dialog.setOnShowListener(new ShowListener(dialog));
        dialog.setOnKeyListener(new KeyListener());
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_settings_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;

        Bundle bundle = getArguments();
        // -1 marks a missing ratio; any negative value later becomes 16:9 (1.7777778).
        float currentRatio = -1;
        if (bundle != null) {
            currentRatio = bundle.getFloat("current_canvas_ratio", -1);
        }

        // The encoder lookup runs only while CodecHolder.codecCapabilities is null, and the result
        // is cached in that static field for later dialogs.
        if (CodecHolder.codecCapabilities == null) {
            ArrayList<MediaCodecInfo.CodecCapabilities> codecList = new ArrayList<>();

            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();

            for (MediaCodecInfo mediaCodecInfo : mediaCodecInfos) {
                mediaCodecInfo.isEncoder();
                if (mediaCodecInfo.isEncoder()) {
                    // Only the first type starting with video/avc is taken from each encoder; the
                    // list keeps MediaCodecList order, and index 0 is used below.
                    for (String type : mediaCodecInfo.getSupportedTypes()) {
                        if (type.startsWith("video/avc")) {
                            codecList.add(mediaCodecInfo.getCapabilitiesForType(type));
                            break;
                        }
                    }
                }
            }
            if (codecList.isEmpty()) throw new IllegalStateException("No Encoder found by type of AVC.");
            CodecHolder.codecCapabilities = codecList.get(0);
        }

        MediaCodecInfo.CodecCapabilities capabilities = CodecHolder.codecCapabilities;

        float cRatio = currentRatio < 0 ? 1.7777778f : currentRatio;
        MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();

        ArrayList<ResolutionItem> resolutionItems = new ArrayList<>();

        for (QualityPreset preset : QualityPreset.values()) {
            ResolutionItem resolutionItem = new ResolutionItem(preset);
            // Each preset starts disabled with a format list built from Integer.MAX_VALUE, so
            // items skipped by continue or by the catch still carry formats.
            resolutionItem.enabled = false;
            resolutionItem.formats = MediaUtils.buildFormatList(Integer.MAX_VALUE);
            resolutionItems.add(resolutionItem);

            int wImaginary;
            int hImaginary;

            // getSupportedHeightsFor, getSupportedWidthsFor and getAchievableFrameRatesFor throw
            // IllegalArgumentException for unsupported sizes, and the catch leaves such a preset
            // disabled.
            try {
                Range<Double> fps;
                // For landscape or square ratios, preset.width is the frame width and the height
                // is derived from it: width 1280 at ratio 1.7777778 with alignment 2 gives
                // round(720.0) = 720. Both are rounded down to the encoder's alignment, and the
                // preset is skipped if the encoder's maximum height for that width is smaller.
                if (cRatio >= 1) {
                    wImaginary = preset.width;
                    wImaginary -= wImaginary % videoCapabilities.getWidthAlignment();
                    int maxBrightnessImaginary = videoCapabilities.getSupportedHeightsFor(wImaginary).getUpper();

                    hImaginary = Math.round(preset.width / cRatio);
                    hImaginary -= hImaginary % videoCapabilities.getHeightAlignment();
                    if (maxBrightnessImaginary < hImaginary) continue;
                    fps = videoCapabilities.getAchievableFrameRatesFor(wImaginary, hImaginary);

                } else {
                    // For portrait ratios, preset.width becomes the height and the width is
                    // derived: 1280 at ratio 0.5625 gives 720. The maximum supported width is
                    // checked instead.
                    hImaginary = preset.width;
                    hImaginary -= hImaginary % videoCapabilities.getHeightAlignment();
                    int maxBrightnessImaginary = videoCapabilities.getSupportedWidthsFor(hImaginary).getUpper();

                    wImaginary = Math.round(preset.width * cRatio);
                    wImaginary -= wImaginary % videoCapabilities.getWidthAlignment();
                    if (maxBrightnessImaginary < wImaginary) continue;
                    fps = videoCapabilities.getAchievableFrameRatesFor(wImaginary, hImaginary);

                }

                // Enabled only if the upper achievable frame rate reaches 24; that bound truncated
                // to int (59.9 becomes 59) sets the fps formats.
                if (fps.getUpper() >= 24) {
                    resolutionItem.enabled = true;
                    resolutionItem.formats = MediaUtils.buildFormatList(fps.getUpper().intValue() );
                }

            } catch (IllegalArgumentException ignored) {

            }
        }

        this.resolutionItems = resolutionItems;

        resolutionDescription = rootView.findViewById(R.id.resolution_description_tag);
        fpsDescription = rootView.findViewById(R.id.fps_description_tag);
        cancelButton = rootView.findViewById(R.id.share_settings_cancel);
        exportButton = rootView.findViewById(R.id.share_settings_export);

        settings = new EditorPrefs(getContext());

        selectedResolution = settings.getExportResolution();
        selectedFps = settings.getExportFps();

        // Missing saved values default to MediaUtils.spanCount and MediaUtils.minSpanCount and are
        // written back at once, so later parseInt calls receive a number.
        if (selectedResolution.isEmpty()) {
            selectedResolution = Integer.toString(MediaUtils.spanCount);
            settings.putString("export_resolution_value", selectedResolution);
        }

        if (selectedFps.isEmpty()) {
            selectedFps = Integer.toString(MediaUtils.minSpanCount);
            settings.putString("export_fps_value", selectedFps);
        }

        boolean didChecked = false;

        // resolutionButtonIds has five entries, so QualityPreset must not define more values or
        // this lookup throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < resolutionItems.size(); i++) {
            ResolutionItem resolutionItem = resolutionItems.get(i);
            Button button = rootView.findViewById(resolutionButtonIds[i]);

            boolean enabled = resolutionItem.enabled;
            if (!enabled) {
                button.setAlpha(0.5f);
                button.setEnabled(false);
                button.setOnClickListener(null);
            } else {
                button.setAlpha(1f);
                button.setEnabled(true);
                button.setOnClickListener(new FpsOptionClickListener(this, resolutionItem, i, rootView));
            }

            // Premium icons are only made visible here, for custom presets that are enabled;
            // others keep the layout's visibility.
            if (resolutionItem.preset.custom && enabled) {
                rootView.findViewById(resolutionPremiumIconIds[i]).setVisibility(View.VISIBLE);
            }
        }

        for (int i = 0; i < resolutionItems.size(); i++) {
            ResolutionItem resolutionItem = resolutionItems.get(i);
            if (!resolutionItem.enabled) continue;

            // performClick runs the FpsOptionClickListener set above, which also lays out the fps
            // buttons for that resolution.
            if (Integer.parseInt(selectedResolution) == resolutionItem.preset.id) {
                rootView.findViewById(resolutionButtonIds[i]).performClick();
                didChecked = true;
                break;
            }
        }

        // The fallback scans from the end and picks the last enabled preset in QualityPreset
        // order; if none is enabled, nothing is clicked.
        if (!didChecked) {
            for (int i = resolutionItems.size() - 1; i >= 0 ; i--) {
                ResolutionItem resolution = resolutionItems.get(i);
                if (!resolution.enabled) continue;

                selectedResolution = Integer.toString(resolution.preset.id);
                rootView.findViewById(resolutionButtonIds[i]).performClick();
                break;
            }
        }

        cancelButton.setOnClickListener(new CancelClickListener(this));
        exportButton.setOnClickListener(new ExportClickListener(this));

        // With tracksEnabled false, the sheet closes right after setup.
        if (!controller.tracksEnabled) {
            dismiss();
        }
    }
}
