/*
 * Runnable whose four object slots mean different things by kind. Kind 0 treats them as a
 * TranscodeSession, a MediaItem, an output Uri and a Size, and starts one TranscodeJob from the
 * item's uri to the output, wiring the dialog text, the cancel button and a TranscodeCallback. Any
 * other kind treats them as TransitionInfo.Args, a TransitionInfo, an EffectFilterInfo and
 * FilterSettings, and calls applyFilter.
 */
package app.transcode;

import android.app.Dialog;
import android.net.Uri;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import com.galdafen.addmusictovideo.R;

import app.media.transcode.TranscodeJob;
import effects.EffectFilterInfo;
import effects.FilterSettings;
import effects.TransitionInfo;
import app.sync.LockObject;

import java.util.Objects;

import media.MediaItem;

public final class TranscodeTask implements Runnable {
    public final Object media;
    public final Object outputSize;
    public final Object outputUri;
    public final Object session;
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                String text;
                TranscodeSession transcodeSession = (TranscodeSession)this.session;
                MediaItem mediaItem = (MediaItem)this.media;
                Uri uri = (Uri)this.outputUri;
                Size size = (Size)this.outputSize;
                Objects.requireNonNull(transcodeSession);
                Uri[] uriArray = new Uri[]{mediaItem.uri};
                LockObject videoEncodeConfig = new LockObject();
                TranscodeJob videoTranscoder = new TranscodeJob(transcodeSession.context, uriArray, uri, videoEncodeConfig);
                // getAndDecrement returns the count before decrementing. A count of 3 shows
                // "Compression remaining for 3 items " and leaves 2, and a count of 1 uses the
                // singular " item ".
                int n2 = transcodeSession.remainingCount.getAndDecrement();
                String string2 = n2 > 1 ? " items " : " item ";
                StringBuilder sb = new StringBuilder();
                sb.append("Compression remaining for ");
                sb.append(n2);
                sb.append(string2);
                text = sb.toString();
                Dialog dialog = transcodeSession.dialog;
                // The text and the cancel handler are set only when a dialog exists and its layout
                // has the view. Otherwise they are skipped silently.
                if (dialog != null && dialog.findViewById(R.id.reencoding_dialog_description_text) != null) {
                    ((TextView)dialog.findViewById(R.id.reencoding_dialog_description_text)).setText((CharSequence)text);
                }
                Dialog cancelDialog = transcodeSession.dialog;
                // Each job installs its own cancel listener, replacing the previous one on the
                // same button, so the button cancels the latest job.
                View.OnClickListener onClickListener = new CancelClickListener(transcodeSession, videoTranscoder);
                if (cancelDialog != null && cancelDialog.findViewById(com.galdafen.welvatix.R.id.dialog_cancel_btn) != null) {
                    cancelDialog.findViewById(com.galdafen.welvatix.R.id.dialog_cancel_btn).setOnClickListener(onClickListener);
                }
                // The output size and the listener are applied before start is called.
                videoTranscoder.setSize(size.getWidth(), size.getHeight());
                videoTranscoder.listener = new TranscodeCallback(transcodeSession, uri);
                videoTranscoder.start();
                return;
            }
        }
        TransitionInfo.Args args = (TransitionInfo.Args)this.session;
        TransitionInfo transitionInfo = (TransitionInfo)this.media;
        EffectFilterInfo effectFilterInfo = (EffectFilterInfo)this.outputUri;
        FilterSettings filterSettings = (FilterSettings)this.outputSize;
        transitionInfo.applyFilter(args.first, args.second, effectFilterInfo, filterSettings);
    }

    /**
     * The constructor's argument order is session, media, outputUri, outputSize, kind.
     */
    public TranscodeTask(Object object, Object object2, Object object3, Object object4, int n2) {
        this.kind = n2;
        this.session = object;
        this.media = object2;
        this.outputUri = object3;
        this.outputSize = object4;
    }
}
