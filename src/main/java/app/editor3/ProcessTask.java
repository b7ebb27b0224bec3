/*
 * Runs one of four background jobs chosen by kind. Kind 0 checks that the context is still alive,
 * then starts draft preparation from the first clip and observes the project LiveData. Kind 1
 * submits a written file to the media scanner. Kind 2 renders a timeline on a VideoRenderer: it
 * cuts two overlap segments per transition, merges each pair into a transition file, then builds
 * per-segment arrays and starts one TranscodeJob for the whole output. Any other kind forwards a
 * payload through a ResultDispatcher. The payload fields are untyped and are cast according to
 * kind.
 */
package app.editor3;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Size;

import androidx.lifecycle.MutableLiveData;

import com.galdafen.addmusictovideo.activities.core.MainActivity;

import app.media5.AnimationFactory;
import app.billing.MixedCallbackHandler;
import app.data.MediaViewModel;
import app.data.PrepareEditTask;
import app.dispatch.ResultDispatcher;
import app.dispatch.ResultHandler;
import app.dispatch.ResultSource;
import app.draft.db.PlayPoint;
import app.export.CodecProbe;
import app.export.VideoRenderer;
import app.export.FinishListener;
import app.export.MergeListener;
import app.export.SegmentListener;
import app.filter.GlFilter;
import app.filter2.ClipManager;
import app.filter2.FilterFactory;
import app.filter2.MediaFiles;
import app.filter2.ScanWaiter;
import app.media.transcode.TranscodeJob;
import app.media.transcode.TransitionMerge;
import app.model.PlaybackInfo;
import app.shader2.TransitionBase;
import app.sync.LockObject;
import app.timing.TimeTrack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ProcessTask implements Runnable {
    public final int kind;
    public final Object payload1;
    public final Object payload2;
    public final Object payload3;
    public final Object payload4;

    /**
     * Parameters come in the order payload2 then payload1, unlike the field order, so callers must
     * pass the second payload first.
     */
    public ProcessTask(Object payload2, Object payload1, Object payload3, Object payload4, int kind) {
        this.kind = kind;
        this.payload2 = payload2;
        this.payload1 = payload1;
        this.payload3 = payload3;
        this.payload4 = payload4;
    }

    @Override public final void run() {
        final int kind = this.kind;
        final Object payload1 = this.payload1;
        final Object payload2 = this.payload2;
        final Object payload3 = this.payload3;
        final Object payload4 = this.payload4;
        switch (kind) {
            case 0:
                // Starts true and becomes false when the context is null, or is an Activity that
                // is finishing or destroyed.
                boolean canProceed = true;
                ShareIntentHandler handler = (ShareIntentHandler) payload2;
                Context context = (Context) payload1;
                ClipManager clipManager = (ClipManager) payload3;
                List<PlayPoint> clips = (List<PlayPoint>) payload4;

                // skip when the activity is already going away
                if (context != null) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            canProceed = false;
                        }
                    }
                } else
                    canProceed = false;

                if (canProceed) {
                    if (handler.progress != null)
                        handler.progress.setRecordingState(false);

                    boolean isDraftContent = false;
                    if (handler.intent != null)
                        isDraftContent = handler.intent.getBooleanExtra("shared_content", false);

                    // Content marked with the "shared_content" extra leaves the ClipManager
                    // disabled; otherwise it is enabled. A missing intent counts as not shared.
                    clipManager.enabled = !isDraftContent;

                    MediaViewModel viewModel = handler.host.getViewModel();
                    MainActivity activity = handler.host.activity;
                    // clips must contain at least one entry; only the first one seeds
                    // PrepareEditTask.
                    PlayPoint basePlayPoint = clips.get(0);
                    // start draft editor
                    viewModel.projectLiveData = new MutableLiveData<>();
                    viewModel.executor.execute(new PrepareEditTask(viewModel, activity, basePlayPoint, isDraftContent));
                    // The observer is attached to the LiveData created just above, after the task
                    // is queued.
                    viewModel.projectLiveData.observe(handler.host.activity, new TrackSelectionObserver(handler, clips));
                }
                return;
            case 1:
                // payload2 holds the path, payload1 the Context, payload3 the AtomicReference and
                // payload4 the object handed to ScanWaiter, matching the four-argument
                // constructor.
                String finalPath = ((String) payload2);
                // make the written file known to the media library
                MediaScannerConnection.scanFile((Context) payload1, new String[]{finalPath}, new String[]{"video/*"}, new ScanWaiter((AtomicReference) payload3, payload4));
                return;
            case 2:
                VideoRenderer host = (VideoRenderer) payload2;
                String workDir = (String) payload1;
                Size canvasSize = (Size) payload3;
                Uri outputUri = (Uri) payload4;

                // prepare transition clips (if any)
                host.segmentPaths = null;
                // Transition work runs only when indices are listed; otherwise segmentPaths stays
                // null and the final stage adds no extra segments.
                if(host.transitionIndices.size() > 0) {  // generate transitioned clips
                    ArrayList<Integer> tansitionIndices = host.transitionIndices;
                    List<PlayPoint> currentTimeline = host.playPoints;
                    HashMap<Integer, String> segmentPaths = new HashMap<>();

                    // After the sort, names compare alphabetically, so "video/hevc" precedes
                    // "video/mp4v-es". If hevc is listed, only codecFlags[0] is set; codecFlags[1]
                    // is set only when mp4v-es is listed without hevc.
                    String[] codecs = CodecProbe.listCodecs(canvasSize, 30);
                    Arrays.sort(codecs);
                    for (String codec : codecs) {
                        if (codec.equals("video/mp4v-es")) {
                            host.codecFlags[1] = true;
                            break;
                        } else if (codec.equals("video/hevc")) {
                            host.codecFlags[0] = true;
                            break;
                        }
                    }
                    // Each index i pairs clip i with clip i + 1, so no index may be the last
                    // position in the timeline.
                    for (Integer transitionIndex : tansitionIndices) {
                        if (host.cancelled)
                            break;
                        // source clip
                        PlayPoint previous = currentTimeline.get(transitionIndex);
                        // next clip
                        PlayPoint next = currentTimeline.get(transitionIndex + 1);

                        // interim segments cut from both clips
                        String[] interimFile = new String[2];
                        PlaybackInfo transitionInfo = previous.getTransitionInfo();

                        // The name is built from both clips' hash codes, so each pair of clips
                        // maps to its own transition file in workDir.
                        String transitionedFile = workDir + "/vid_tran_" + previous.hashCode() + "_" + next.hashCode() + ".dt";
                        File tranFile = new File(transitionedFile);
                        try {
                            tranFile.createNewFile();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }

                        // first cut the overlapping segment from each clip
                        for (int clipIndex = 0; clipIndex < 2; clipIndex++) {
                            if (host.cancelled)
                                break;

                            PlayPoint currentSection;
                            int flag;
                            long segmentStart;
                            long segmentEnd;

                            // The first pass cuts the tail of the previous clip, and the second
                            // pass cuts the head of the next clip.
                            if (clipIndex == 0) {
                                // from which point where transition starts
                                segmentStart = previous.getScaledEndTime() - (long) (transitionInfo.interval * previous.speedRate) - 50;
                                segmentEnd = previous.getScaledEndTime();
                                currentSection = previous;
                                flag = host.codecFlags[0] ? 1 : 3;
                            } else {
                                currentSection = next;
                                segmentStart = next.getScaledStartTime();
                                // The head cut mirrors the tail cut. For example, with scaled
                                // start 0, interval 1000 and speed 1.5, the segment runs from 0 to
                                // 1550.
                                segmentEnd = next.getScaledStartTime() + (long) (transitionInfo.interval * next.speedRate) + 50;
                                flag = 2;
                            }

                            if (host.pendingCallback != null) {
                                host.pendingCallback = null;
                            }
                            host.pendingCallback = new MixedCallbackHandler(host, host.host, 4);
                            // The name includes segmentStart as well as the clip hash, so the tail
                            // and head cuts of the same clip do not share a file.
                            interimFile[clipIndex] = workDir + "/temp_" + currentSection.hashCode() + "_" + segmentStart + ".dt";
                            File clipFile = new File(interimFile[clipIndex]);
                            try {
                                clipFile.createNewFile();
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }

                            Uri uri = Uri.fromFile(clipFile);
                            GlFilter filter = AnimationFactory.buildEffects(host.context, host.canvasInfo, currentSection);

                            // Both keys carry the same speedRate, so the segment plays at a
                            // constant speed between its start and end.
                            TimeTrack lTimeTrack = new TimeTrack(false);
                            lTimeTrack.addKey(segmentStart, currentSection.speedRate);
                            lTimeTrack.addKey(segmentEnd, currentSection.speedRate);
                            TranscodeJob engine = new TranscodeJob(host.context, new Uri[]{currentSection.videoInfo.videoUri}, uri, new LockObject());
                            engine.setSize(canvasSize.getWidth(), canvasSize.getHeight());
                            engine.filters = new GlFilter[]{filter};
                            engine.startTimes = new long[]{segmentStart};
                            engine.endTimes = new long[]{segmentEnd};
                            engine.frameRate = 30;
                            engine.volumes = new float[]{currentSection.volume};
                            engine.quality = 4;
                            engine.enableAudio = true;
                            engine.timeTracks = new TimeTrack[]{lTimeTrack};
                            engine.outputType = flag;
                            engine.listener = new SegmentListener(host);
                            engine.start();
                            host.currentJob = engine;
                            // The job is stored on the host before runJob, so the host can reach
                            // the running job. The job is cleared again after the call.
                            host.runJob(host.host);
                            // Each cut adds 0.0065 and each merge adds 0.012, so one finished
                            // transition advances progress by 0.025.
                            host.progress += 0.0065f;

                            host.currentJob = null;
                        }
                        // second merge the transition clips
                        if (!host.cancelled) {
                            TransitionMerge merge;
                            // The transition shader is chosen by the selectedIndex in the previous
                            // clip's transition info.
                            TransitionBase transition1 = FilterFactory.createFilter(transitionInfo.selectedIndex, new GlFilter());
                            Uri uri1 = MediaFiles.uriFromPath(interimFile[0]);
                            Uri uri2 = MediaFiles.uriFromPath(interimFile[1]);
                            Uri uri3 = MediaFiles.uriFromPath(transitionedFile);
                            merge = new TransitionMerge(host.context, uri1, uri2, uri3);
                            merge.job.setSize(canvasSize.getWidth(), canvasSize.getHeight());
                            merge.job.quality = 4;
                            GlFilter[] filters = {new GlFilter(), new GlFilter()};
                            merge.job.filters = filters;
                            merge.job.transition = transition1;
                            merge.job.listener = new MergeListener(host);
                            merge.job.start();
                            host.currentMerge = merge;
                            host.runJob(host.host);
                            // delete interim files
                            for (String file : interimFile) {
                                if (file != null && !file.equals(""))
                                    MediaFiles.deleteFile(file);
                            }
                            // The interim cut files have already been deleted at this point; only
                            // the merged transition file remains.
                            host.progress += 0.012f;
                        } else {
                            // On cancellation an empty path is still recorded for this index.
                            transitionedFile = "";
                        }

                        // remember the transitioned file for this index
                        segmentPaths.put(transitionIndex, transitionedFile);
                    }
                    // The map is keyed by transition index, which the final stage reads back by
                    // clip position.
                    host.segmentPaths = segmentPaths;
                }

                // generate final video clip
                if (!host.cancelled) {
                    // Carries the previous clip's transition interval into the next iteration, so
                    // the clip after a transition skips the part already inside the transition
                    // file.
                    long lTransitionMargin = 0;
                    List<PlayPoint> playPoints = host.playPoints;
                    HashMap<Integer, String> interimPaths = host.segmentPaths;
                    int lTransitionUse = interimPaths != null ? interimPaths.size() : 0;
                    // each transition adds one more segment
                    int reqCount = playPoints.size() + lTransitionUse;
                    host.startTimes = new long[reqCount];
                    host.endTimes = new long[reqCount];
                    host.sourceUris = new Uri[reqCount];
                    host.volumes = new float[reqCount];
                    host.fadeIn = new boolean[reqCount];
                    host.fadeOut = new boolean[reqCount];
                    host.filters = new GlFilter[reqCount];
                    host.timeTracks = new TimeTrack[reqCount];

                    // create media params
                    int preInsertsUsed = 0;
                    for (int i = 0; i < playPoints.size(); i++) {
                        PlayPoint currentClip = playPoints.get(i);
                        // preInsertsUsed counts transition slots already inserted, shifting later
                        // clips right. In the example above, clip 1 lands in slot 2.
                        int currIndex = i + preInsertsUsed;
                        host.sourceUris[currIndex] = currentClip.videoInfo.videoUri;
                        host.volumes[currIndex] = currentClip.volume;
                        // A clip following a transition starts margin × speed + 50 later, with no
                        // fade-in, matching the head cut used in the transition file.
                        if (lTransitionMargin > 0) {
                            host.fadeIn[currIndex] = false;
                            // pad by 50 to absorb timing rounding
                            host.startTimes[currIndex] = currentClip.getScaledStartTime() + (long) (lTransitionMargin * currentClip.speedRate) + 50;
                        } else {
                            host.fadeIn[currIndex] = currentClip.isFadeIn;
                            host.startTimes[currIndex] = currentClip.getScaledStartTime();
                        }
                        // A clip with a transition ends margin × speed + 50 earlier, with no
                        // fade-out. Otherwise the margin resets to 0, so the next clip starts
                        // normally.
                        if (currentClip.getTransitionInfo().selectedIndex > 0) {
                            lTransitionMargin = currentClip.getTransitionInfo().interval;
                            // pad by 50 to absorb timing rounding
                            host.endTimes[currIndex] = currentClip.getScaledEndTime() - (long) (lTransitionMargin * currentClip.speedRate) - 50;
                            host.fadeOut[currIndex] = false;
                        } else {
                            // reset
                            host.endTimes[currIndex] = currentClip.getScaledEndTime();
                            host.fadeOut[currIndex] = currentClip.isFadeOut;
                            lTransitionMargin = 0;
                        }
                        host.timeTracks[currIndex] = new TimeTrack(false);
                        host.timeTracks[currIndex].addKey(host.startTimes[currIndex], currentClip.speedRate);
                        host.timeTracks[currIndex].addKey(host.endTimes[currIndex], currentClip.speedRate);
                        host.filters[currIndex] = AnimationFactory.buildEffects(host.context, host.canvasInfo, currentClip);
                        // for transitioned clip
                        if (lTransitionMargin > 0) {
                            // The transition file gets the slot right after its source clip. It
                            // has volume 1.0, zero start and end times, no time track and a plain
                            // filter.
                            int inIndex = currIndex + 1;
                            preInsertsUsed++;
                            // The lookup uses the clip position i, which equals the transition
                            // index stored during the first stage.
                            host.sourceUris[inIndex] = MediaFiles.uriFromPath(interimPaths.get(i));
                            host.volumes[inIndex] = 1.0f;
                            host.fadeIn[inIndex] = false;
                            host.fadeOut[inIndex] = false;
                            host.startTimes[inIndex] = 0;
                            host.endTimes[inIndex] = 0;
                            host.timeTracks[inIndex] = null;
                            host.filters[inIndex] = new GlFilter();
                        }
                    }

                    // merge the segments
                    if (!host.cancelled) {
                        // The final job receives the remaining share of progress. For example, if
                        // progress is 0.05, the FinishListener works with 0.95.
                        float effectPercent = 1.0f - host.progress;
                        TranscodeJob engine = new TranscodeJob(host.context, host.sourceUris, outputUri, new LockObject());
                        engine.setSize(canvasSize.getWidth(), canvasSize.getHeight());
                        engine.frameRate = host.frameRate;
                        engine.startTimes = host.startTimes;
                        engine.endTimes = host.endTimes;
                        engine.volumes = host.volumes;
                        engine.fadeIn = host.fadeIn;
                        engine.fadeOut = host.fadeOut;
                        engine.filters = host.filters;
                        engine.timeTracks = host.timeTracks;
                        engine.outputType = 5;
                        engine.quality = 4;
                        engine.keepAspect = true;
                        engine.enableAudio = true;
                        engine.listener = new FinishListener(host, effectPercent, outputUri);
                        engine.start();
                        host.currentJob = engine;
                    }
                }
                return;
            default: {
                // Any kind other than 0, 1 or 2 lands here and forwards the payload and listener
                // to the dispatcher for the entry's target.
                ResultDispatcher.Holder entry = (ResultDispatcher.Holder) payload2;
                ResultDispatcher dispatcher = (ResultDispatcher) payload1;
                ResultSource.Payload payload = (ResultSource.Payload) payload3;
                ResultHandler listener = (ResultHandler) payload4;
                dispatcher.dispatch(entry.target, payload, listener);
                return;
            }
        }
    }

    /**
     * Builds a kind 1 task; the field assignments match what case 1 reads.
     */
    public ProcessTask(Context context, String path, AtomicReference reference, Object result) {
        this.kind = 1;
        this.payload1 = context;
        this.payload2 = path;
        this.payload3 = reference;
        this.payload4 = result;
    }
}
