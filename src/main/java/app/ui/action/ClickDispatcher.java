/*
 * One click listener shared by several screens. The kind given at construction picks the switch
 * branch and the type that target is cast to, so a mismatched pair throws ClassCastException on
 * click. The branches dismiss dialogs and restart an export, replace an audio strip, return to the
 * landing screen or leave the editor, confirm a back press, open a draft, ask to delete a timeline
 * video, or forward a tap to a song's play button.
 */
package app.ui.action;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import app.audio.SheetDismissCallback;
import app.ralletia.RalleTiaPanel;
import app.ralletia.PlayerController;
import app.draft.DraftDataAdapter;
import app.editor2.AddAudioClickListener;
import app.editor2.EditorAction;
import app.editor2.ProjectVideoFragment;
import app.editor3.EditorFlowController;
import app.filter2.MediaUtils;
import app.welvatix.adapter.SongListAdapter;
import app.ui.adapter.DraftViewHolder;
import com.dorsavia.droid.filepicker.R;
import com.galdafen.addmusictovideo.activities.ExportActivity;
import com.galdafen.addmusictovideo.activities.LandingActivity;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.genericdialog.DialogUtils;
import com.galdafen.videotimeline.widget.VideoItemAdapter;
import com.galdafen.videotimeline.widget.VideoItemListView;

import java.util.Objects;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Object that the chosen branch reads and changes; its runtime type must match kind.
     */
    public final Object target;
    // Selects the action run on click and the type target is cast to.
    public final int kind;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // Dismisses the cancel dialog. If an export is running, the flag is cleared before
            // startExportService(true, true) is called. The progress dialog is then shown again if
            // it exists.
            case 0: {
                ExportActivity ea = (ExportActivity) target;
                ea.cancelDialog.dismiss();
                if (ea.exporting.get()) {
                    ea.exporting.set(false);
                    ea.startExportService(true, true);
                }
                if (ea.progressDialog != null) {
                    ea.progressDialog.show();
                }
                break;
            }
            // Closes the info dialog. When an edit listener is set, it is cast to
            // SheetDismissCallback and told to replace the strip with the panel's audioTrack.
            case 1: {
                RalleTiaPanel panel = (RalleTiaPanel) target;
                panel.infoDialog.dismiss();
                if (panel.editListener != null) {
                    ((SheetDismissCallback) panel.editListener).replaceStrip(panel.audioTrack, true);
                }
                break;
            }
            case 2: {
                PlayerController pc = (PlayerController) target;
                // The app-wide reload flag is set before leaving, so the landing screen is flagged
                // for a reload.
                MediaUtils.getAppInstance(pc.activity).reloadRequired = true;
                Intent intent = new Intent(pc.activity, LandingActivity.class);
                intent.putExtra("landing_screen_draft", Boolean.FALSE);
                // NEW_TASK together with CLEAR_TASK wipes the current task, so the landing screen
                // becomes the only screen, opened with landing_screen_draft false.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                pc.activity.startActivity(intent);
                pc.activity.overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom);
                break;
            }
            // Finishes the editor activity and sets exportRequested before calling goToLanding, so
            // the flag is already true when goToLanding runs.
            case 3: {
                EditorFlowController efc = (EditorFlowController) target;
                efc.activity.finish();
                efc.exportRequested = true;
                efc.goToLanding();
                break;
            }
            case 4: {
                MainActivity ma = (MainActivity) target;
                ma.exitDialog.dismiss();
                // backConfirmed is set before onBackPressed is called, so that call sees the exit
                // as already confirmed.
                ma.backConfirmed = true;
                ma.onBackPressed();
                break;
            }
            case 5: {
                DraftViewHolder dvh = (DraftViewHolder) target;
                int type = DraftViewHolder.DEFAULT_VIEW_TYPE;
                // Gated by the holder's click throttle. On success it opens MainActivity for the
                // popup's draftId in full play mode, clearing the task.
                if (dvh.isClickAllowed()) {
                    DraftDataAdapter dda = dvh.previewHelper;
                    int draftId = dvh.popupHelper.draftId;
                    // Throws NullPointerException when the holder has no previewHelper; dda.source
                    // must also be a Context for the casts below.
                    Objects.requireNonNull(dda);
                    Intent intent = new Intent((Context) dda.source, MainActivity.class);
                    intent.putExtra("draft_item_id", draftId);
                    intent.putExtra("play_mode", "full");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ((Context) dda.source).startActivity(intent);
                }
                break;
            }
            // Also reached by kind 6 and by any other kind not listed, because placing default
            // before case 7 does not change which case matches.
            default: {
                VideoItemAdapter.VideoViewHolder vvh = (VideoItemAdapter.VideoViewHolder) target;
                VideoItemAdapter adapter = vvh.outer;
                // With no item listener, nothing is deleted, but the selection is still cleared
                // below.
                VideoItemListView.ItemListener listener = adapter.itemListener;
                if (listener != null) {
                    // The adapter position is mapped to an index in the video list, and that index
                    // is handed to the delete action of the dialog.
                    int index = adapter.toVideoIndex(vvh.getBindingAdapterPosition());
                    ProjectVideoFragment pvf = (ProjectVideoFragment) listener;
                    // The last remaining video cannot be deleted. With one item, only a toast is
                    // shown; with two or more, a confirm dialog is built.
                    if (pvf.itemListView.getVideoItemList().size() == 1) {
                        String message = "There should be at least one item";
                        Toast.makeText(pvf.getContext(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        String title = "Are you sure to delete this content?";
                        String msg = pvf.requireContext().getResources().getString(com.galdafen.addmusictovideo.R.string.dialog_delete_text);
                        String neg = pvf.requireContext().getResources().getString(com.galdafen.addmusictovideo.R.string.dialog_cancel_text);
                        // The dialog gets an ActionClickListener of kind 6 and an
                        // AddAudioClickListener holding the index. EditorAction(pvf, 0) is posted
                        // to the main looper 100 ms later.
                        pvf.dialog = DialogUtils.createDialog(pvf.getContext(), title, msg, neg, new ActionClickListener(pvf, 6), new AddAudioClickListener(pvf, index));
                        new Handler(Looper.getMainLooper()).postDelayed(new EditorAction(pvf, 0), 100);
                    }
                }
                // Runs whether or not a dialog was built, so the tapped item never stays selected.
                adapter.clearSelection();
                break;
            }
            case 7: {
                SongListAdapter.SongViewHolder svh = (SongListAdapter.SongViewHolder) target;
                // performClick runs the play button's own click listener, as if the user had
                // tapped it.
                svh.playButton.performClick();
                break;
            }
        }
    }
}
