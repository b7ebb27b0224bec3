/*
 * Runs one of 23 unrelated deferred actions (billing, preview playback, editor UI, export, camera
 * capture, database and decoder hooks), chosen by the integer code given at construction. Each
 * instance carries two untyped operands, and run casts them to whatever types the chosen case
 * expects, so the caller must pair every code with operands of matching types or a
 * ClassCastException follows. Instances keep no state of their own beyond these three final
 * fields; each case reads and writes fields of the objects it is handed. Any code outside 0 to 21
 * runs the case 22 code.
 */
package app.billing;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.database.AppDatabase;
import com.galdafen.addmusictovideo.services.ExportService;
import com.galdafen.addmusictovideo.views.customviews.RoundedCornersView;
import com.galdafen.addmusictovideo.views.scrubbersimple.VideoScrubberSimple;
import com.galdafen.welvatix.activities.WelvaTixActivity;
import com.galdafen.welvatix.models.Albums;
import com.galdafen.welvatix.models.SongListRootModel;
import com.galdafen.videotimeline.widget.VideoItemListView;

import app.ui.action.EditCropCallbacks;

import com.google.android.exoplayer2.Format;

import i6.b0_2;
import i6.c0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import com.google.android.exoplayer2.extractor.SeekMap;

import app.filter2.ClipManager;
import app.filter2.CameraCaptureHelper;
import app.filter2.MediaUtils;

import app.dialog.ExtractAudioDialog;
import app.data.music.ImportedMusic;
import app.velvetec.MediaFilters;
import app.velvetec.MusicPrefs;
import media.storage.MediaStoreHelper;
import app.draft.db.PlayPoint;
import app.editor.model.PickSource;
import app.welvatix.adapter.AlbumCategoryAdapter;
import app.media4.MediaLoaderCallbacks;
import app.editor.EffectController;
import app.audio.AudioTrackController;
import app.audio.PreviewTickTask;
import app.audio.RecordingDialog;
import app.editor2.AudioPageFragment;
import app.editor3.EditorFlowController;
import app.export.tasks.ExportCounterReset;
import app.playback.PreviewPlayer;
import app.filter.GlFilter;
import app.render2.RenderHost;
import app.ui.adapter.BaseImageHolder;
import app.model.ArrayParams;
import app.model.BaseParams;
import app.player.RenderSurfaceBinder;
import app.player.VideoPreviewController;
import app.timing.Player;
import app.playback2.DualPlayerController;
import app.playback2.FrameCallback;
import app.playback2.FrameListener;
import app.billing.result.PurchaseResult;
import i5.j_2;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import k5.b_2;
import g7.p_2;
import parser.SongListParser;

/**
 * A single Runnable whose behaviour is fixed by the type code, so many small posted actions can
 * share one class instead of one class each.
 */
public final class TaskRunner implements Runnable {

    /**
     * Selects the switch case in run; 0 to 21 pick their own case, every other value runs case 22.
     */
    public final int type;
    /**
     * First operand; its runtime type must match what the selected case casts it to.
     */
    public final Object first;
    /**
     * Second operand, cast per case like first; some cases accept null here (case 16) while others
     * throw on it (cases 1 and 22).
     */
    public final Object second;

    /**
     * Stores the operands and code unchanged; no validation happens until run casts them.
     */
    public TaskRunner(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {

        // Each case casts first and second independently, so a mismatch is only detected when the
        // task actually runs.
        switch (type) {

            case 0: {

                BillingConnector connector = (BillingConnector) first;
                List<PurchaseResult> purchases = (List<PurchaseResult>) second;

                BillingManager manager = (BillingManager) connector.billingManager;

                // Iterates every purchase result; an empty list leaves the manager's purchases
                // untouched.
                for (PurchaseResult purchases2 : purchases) {

                    String productId = purchases2.productId;
                    String purchaseToken = purchases2.purchaseToken;

                    // Logs only for this one product id, compared case-insensitively; a null
                    // productId would throw NullPointerException here.
                    if (productId.equalsIgnoreCase("bcl_droid_amtv_monthly")) {
                        Log.d("BillingConnector", "Product purchased: " + productId);
                        Log.d("BillingConnector", "Purchase token: " + purchaseToken);
                    }

                    // Check if the purchase is already added to the list
                    if (!manager.containsProduct(manager.purchases, purchases2)) {
                        // Adding only when absent keeps purchases free of duplicates when the same
                        // result is delivered more than once.
                        manager.purchases.add(purchases2);

                    }

                    // Called for every purchase in the list, including ones that were already
                    // present and not added again.
                    manager.billingClient.onItemRemoved(purchases2);
                }

                break;
            }

            case 1: {

                BillingConnector connector = (BillingConnector) first;
                PurchaseResult purchase = (PurchaseResult) second;

                // Does nothing beyond requiring that the connector's billing manager and the
                // purchase are non-null; either being null throws NullPointerException.
                Objects.requireNonNull((BillingManager) connector.billingManager);
                Objects.requireNonNull(purchase);

                break;
            }

            case 2: {

                VideoScrubberSimple scrubber = (VideoScrubberSimple) first;
                Drawable bitmap = (Drawable) second;

                // Both -1 arguments equal LayoutParams.MATCH_PARENT, so the thumbnail fills the
                // scrubber in width and height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
                scrubber.thumbnailLayoutParams = layoutParams;
                // Gravity is set after the params object is stored on the scrubber; this still
                // takes effect because the scrubber holds the same object.
                layoutParams.gravity = Gravity.CENTER;
                scrubber.setBitmap(bitmap);

                break;
            }

            case 3: {

                RenderSurfaceBinder binder = (RenderSurfaceBinder) first;
                Surface surface = (Surface) second;

                Player player = binder.player;
                // With no player bound the surface is dropped and no listener is notified.
                if (player != null) {

                    DualPlayerController controller = (DualPlayerController) player;
                    controller.setOutputSurface(surface);

                    RenderSurfaceBinder.PlayerListener listener = binder.listener;
                    if (listener != null) {

                        VideoPreviewController previewController = (VideoPreviewController) ((EditCropCallbacks) listener).target;

                        // Clearing the listener before the setup below makes this one-time work; a
                        // later surface event finds listener null and skips it.
                        previewController.surfaceBinder.listener = null;
                        DualPlayerController controller2 = previewController.player;
                        // Both players are attached and prepared only once the controller reports
                        // ready; otherwise the preview is still shown, just without this wiring.
                        if (controller2 != null && controller2.isReady()) {

                            DualPlayerController manager1 = controller2;

                            // Attach player and set callbacks
                            manager1.attachPlayer(manager1.playerA);
                            manager1.attachPlayer(manager1.playerB);

                            manager1.playerA.prepare();
                            manager1.playerB.prepare();

                            // Initialize state callback listener
                            FrameCallback stateCallback = new FrameCallback(manager1, 0);
                            manager1.stateCallback = stateCallback;
                            manager1.helper = new FrameListener(manager1);

                            // Attach state callback listener to player
                            manager1.playerA.setVideoFrameMetadataListener(stateCallback);
                            // playerA reports frames through the FrameCallback while playerB uses
                            // the FrameListener, so each player has its own frame handler.
                            manager1.playerB.setVideoFrameMetadataListener(manager1.helper);
                        }

                        previewController.show();
                    }
                }

                break;
            }

            case 4: {

                BaseImageHolder holder = (BaseImageHolder) first;
                BaseParams color = (BaseParams) second;
                holder.getClass();

                // Assumes ArrayParams with at least two colours; fewer values throw
                // ArrayIndexOutOfBoundsException.
                int[] value = ((ArrayParams) color).values;

                RoundedCornersView textView = holder.image;
                Paint paint = textView.getPaint();

                int color1 = value[0];
                int color2 = value[1];
                int height = textView.getHeight();
                Size size = MediaUtils.previewSize;
                // Vertical gradient from the view's top to its current height, e.g. values {red,
                // blue} with height 200 give red at y 0 and blue at y 200, repeating beyond that;
                // a view not yet laid out has height 0.
                LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 0.0F, height, color1, color2, Shader.TileMode.REPEAT);

                // Reset clears any earlier shader, colour or flags before dithering and the new
                // shader are applied, so old paint settings cannot leak into this draw.
                paint.reset();
                paint.setDither(true);
                paint.setShader(gradient);

                holder.image.invalidate();

                break;
            }

            case 5: {

                Context context = (Context) first;
                MutableLiveData liveData = (MutableLiveData) second;

                // postValue delivers the result on the main thread, so this query can run on a
                // background thread; if several posts arrive before delivery, only the latest is
                // observed.
                liveData.postValue(AppDatabase.getInstance(context).getDao().getMaxPlayPointId());

                break;
            }

            case 6: {

                PreviewPlayer player = (PreviewPlayer) first;
                PlayPoint playPoint = (PlayPoint) second;

                // Playback alternates between two slots: when slotA is active, the new play point
                // goes to slotB and slotA is rebound, and vice versa.
                if (player.activeSlot.equals(player.slotA)) {

                    RenderHost renderer;
                    player.swapSlot(player.slotB, playPoint);

                    PreviewPlayer previewPlayer = player;
                    renderer = previewPlayer.renderer;

                    // Falls back to a fresh GlFilter when no renderer exists, so bindSlot always
                    // receives a filter.
                    GlFilter filter = renderer != null ? renderer.renderer : new GlFilter();

                    previewPlayer.bindSlot(
                            filter,
                            previewPlayer.slotA,
                            player.playerView.getRootTextureId()
                    );

                } else {

                    // In this branch slotB is rebound with the slot holder and texture id -1
                    // instead of a filter and the root texture id.
                    player.swapSlot(player.slotA, playPoint);

                    PreviewPlayer previewPlayer = player;
                    previewPlayer.bindSlot(
                            previewPlayer.slotHolder,
                            previewPlayer.slotB,
                            -1
                    );

                }
                // Waiters on the lock are woken only after the swap and rebind finish, so they
                // observe the completed switch.
                player.notifyWaiters(player.lock);

                break;
            }

            case 7: {

                EffectController controller = (EffectController) first;
                RecyclerView recyclerView = (RecyclerView) second;

                recyclerView.smoothScrollToPosition(controller.lastIndex);

                break;
            }

            case 8: {

                RecordingDialog dialog = (RecordingDialog) first;
                View view = (View) second;

                dialog.getClass();
                // Positioning and the timer only run while the dialog is visible; a hidden dialog
                // leaves everything unchanged.
                if (dialog.isShowing()) {

                    int[] controllerLocation = new int[2];
                    view.getLocationOnScreen(controllerLocation);

                    int[] surfaceLocation = new int[2];
                    dialog.anchorView.getLocationOnScreen(surfaceLocation);

                    int surfaceCenterX = surfaceLocation[0] + dialog.anchorView.getWidth() / 2;
                    int surfaceCenterY = surfaceLocation[1] + dialog.anchorView.getHeight() / 2;

                    int[] centerPoint = new int[2];
                    centerPoint[0] = surfaceCenterX;
                    centerPoint[1] = surfaceCenterY;

                    // Centres the stop button on the anchor in the coordinates of the given view;
                    // e.g. anchor at (100, 300) sized 200x100 gives centre (200, 350), view at
                    // (50, 250) and a 40x40 button give x 130 and y 80.
                    float x = centerPoint[0] - controllerLocation[0] - dialog.stopButton.getWidth() / 2.0f;
                    float y = centerPoint[1] - controllerLocation[1] - dialog.stopButton.getHeight() / 2.0f;

                    dialog.stopButton.setX(x);
                    dialog.stopButton.setY(y);

                    dialog.stopButton.setVisibility(View.VISIBLE);
                    dialog.counterText.setVisibility(View.VISIBLE);
                    dialog.stopIcon.setVisibility(View.GONE);

                    // Stopping the previous timer first keeps two tick timers from running at once
                    // when this case runs repeatedly.
                    dialog.stopTickTimer();

                    dialog.tickTimer = new Timer();
                    PreviewTickTask task = new PreviewTickTask(dialog);
                    Timer timer = dialog.tickTimer;

                    long interval = 1000L;
                    // First tick runs immediately, then every 1000 ms at a fixed rate, so late
                    // ticks are caught up rather than shifted.
                    timer.scheduleAtFixedRate(task, 0L, interval);
                }

                break;
            }

            case 9: {

                AudioPageFragment fragment = (AudioPageFragment) first;
                EditorFlowController kit = (EditorFlowController) second;

                AudioTrackController manager = fragment.presenter;
                manager.getClass();

                // The presenter is wired to the editor's collaborators before the timeline is
                // bound, so bind and refreshTimeline see the new references.
                manager.audioSession = kit.shareIntentHandler;
                manager.player = kit.musicClipManager;
                manager.callback = kit.activity.previewController;

                manager.timelineHolder.bind(kit);

                ClipManager clipManager = ClipManager.getInstance();
                // strips now refers to the same list object as the singleton's selectedClips, so
                // changes through either reference are seen by both.
                manager.strips = clipManager.selectedClips;
                manager.strips.isEmpty();

                fragment.refreshTimeline();

                break;
            }

            case 10: {

                ExportService service = (ExportService) first;
                String path = (String) second;

                ExportCounterReset export = ExportService.activeExport;
                service.getClass();

                // The static state is set to 2 before the result is sent, so anything reading
                // exportState during or after delivery sees the new value.
                ExportService.exportState = 2;
                service.sendExportResult(path);

                // Notification 100 is cancelled only when a builder was created; without one the
                // cancel is skipped.
                if (service.notificationBuilder != null) {
                    service.notificationManager.cancel(100);
                }

                // Stops the service after the result is delivered and the notification removed.
                service.stopSelf();

                break;
            }

            case 11: {

                CameraCaptureHelper helper = (CameraCaptureHelper) first;
                PickSource source = (PickSource) second;

                helper.getClass();

                try {

                    // Only TAKE_VIDEO records video; any other source, including null, takes the
                    // photo branch.
                    if (source == PickSource.TAKE_VIDEO) {

                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // The file name is "VID_" followed by the current epoch milliseconds,
                        // which keeps successive captures from sharing a name.
                        String fileName = "VID_" + System.currentTimeMillis();

                        helper.lastCapturedUri = MediaStoreHelper.createMediaUri(
                                helper.context,
                                "",
                                fileName,
                                "mp4",
                                1,
                                true
                        );

                        // The camera app writes the capture to this pre-created URI, which is kept
                        // in lastCapturedUri for use when the result returns.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, helper.lastCapturedUri);

                        // Request codes 2 (video) and 3 (photo) let the result handler tell the
                        // two capture kinds apart.
                        helper.listener.startForResult(0, intent, 2);

                    } else {

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        String fileName = "IMG_" + System.currentTimeMillis();

                        helper.lastCapturedUri = MediaStoreHelper.createMediaUri(
                                helper.context,
                                "",
                                fileName,
                                "jpeg",
                                0,
                                true
                        );

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, helper.lastCapturedUri);

                        helper.listener.startForResult(0, intent, 3);

                    }

                } catch (ActivityNotFoundException e) {
                    // No camera activity can handle the intent, so the pending capture entry is
                    // deleted and the user is told.
                    helper.deletePending();
                    MediaFilters.showToast(helper.context, "System camera not found!");
                }

                break;
            }

            case 12: {

                ExtractAudioDialog dialog = (ExtractAudioDialog) first;
                ImportedMusic music = (ImportedMusic) second;

                int i = ExtractAudioDialog.placeholder;
                // The insert runs on the calling thread; the dialog only supplies the context used
                // to reach the database.
                AppDatabase.getInstance(dialog.getContext()).getBoundDao().insert(music);

                break;
            }

            case 13: {

                MediaLoaderCallbacks loader = (MediaLoaderCallbacks) first;
                ArrayList list = (ArrayList) second;

                // Hands the loaded list to the loader's callback unchanged.
                loader.callback.onMediaLoaded(list);

                break;
            }

            case 14: {

                WelvaTixActivity activity = (WelvaTixActivity) first;
                MusicPrefs prefs = (MusicPrefs) second;

                int i = WelvaTixActivity.DEFAULT_FLAG;
                activity.getClass();

                SongListParser parser = new SongListParser();
                String json = prefs.getMusicJson();
                // Assumes the stored JSON parses to a non-null root with a non-null album list;
                // otherwise the calls below throw NullPointerException.
                SongListRootModel albumRoot = (SongListRootModel) parser.parse(json);

                // The empty-state view shows only when there are zero albums; INVISIBLE rather
                // than GONE keeps its space in the layout otherwise.
                if (albumRoot.getAlbums().size() == 0) {

                    activity.noAlbumView.setVisibility(View.VISIBLE);

                } else {

                    activity.noAlbumView.setVisibility(View.INVISIBLE);
                }

                ArrayList<String> list = new ArrayList<>();
                for (int j = 0; j < albumRoot.getAlbums().size(); j++) {
                    // Thumbnail address is plain concatenation, e.g. base "a/" + path "b/" + thumb
                    // "c.jpg" gives "a/b/c.jpg", so any separators must already be in the parts.
                    list.add(
                            albumRoot.getAssetBaseUrl()
                                    + albumRoot.getAlbumPath()
                                    + ((Albums) albumRoot.getAlbums().get(j)).getAlbumThumb()
                    );
                }

                // Albums are shown in a two-column grid.
                GridLayoutManager manager = new GridLayoutManager(activity, 2);

                activity.categoryRecyclerView.setLayoutManager(manager);
                activity.categoryRecyclerView.setHasFixedSize(true);
                activity.categoryRecyclerView.setNestedScrollingEnabled(false);

                AlbumCategoryAdapter adapter = new AlbumCategoryAdapter(activity, albumRoot.getAlbums(), list);
                activity.categoryRecyclerView.setAdapter(adapter);

                Dialog dialog = activity.processingDialog;
                // The processing dialog is dismissed only if it exists and is showing, once the
                // album grid has its adapter.
                if (dialog != null) {

                    if (dialog.isShowing()) {
                        activity.processingDialog.dismiss();
                    }
                }

                // The click listener is attached after setAdapter and reuses this file's companion
                // handler class with code 3.
                adapter.listener = new AcknowledgeCallbackHandler(activity, albumRoot, 3);

                break;
            }

            case 15: {

                AlbumCategoryAdapter.AlbumViewHolder holder = (AlbumCategoryAdapter.AlbumViewHolder) first;
                String text = (String) second;

                // Both views are null-checked, so a holder missing either view only skips that
                // view.
                ImageView progressBar = holder.progressImage;
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                TextView textView = holder.tagText;
                if (textView != null) {
                    textView.setText(text);
                    textView.setVisibility(View.VISIBLE);
                }

                break;
            }

            case 16: {

                VideoItemListView listView = (VideoItemListView) first;
                Runnable callback = (Runnable) second;

                // scrollReady is set before refresh so the refresh sees the list as ready; the
                // scroll listener is added only afterwards.
                listView.scrollReady = true;
                listView.refresh();

                RecyclerView.OnScrollListener scrollListener = listView.scrollListener;
                listView.addOnScrollListener(scrollListener);

                // The callback is optional; null skips it.
                if (callback != null) {
                    callback.run();
                }

                break;
            }

            case 17: {

                j_2.a_2 holder = (j_2.a_2) first;
                DecoderCounters item = (DecoderCounters) second;

                // Passes the decoder counters straight to holder.b.g.
                holder.b.g(item);

                break;
            }

            case 18: {

                b_2.e_2 holder = (b_2.e_2) first;
                Format item = (Format) second;
                b_2 render = holder.this$0;

                // Runs only when render.p is non-zero and holder.e is false; otherwise the format
                // is ignored.
                if (render.p != 0 && !holder.e) {

                    b_2.e_2 itemHolder = holder;
                    Format bundle = item;
                    b_2 outer = render;

                    Looper looper = outer.t;
                    // A null looper throws NullPointerException here, before g is called.
                    Objects.requireNonNull(looper);
                    itemHolder.d = outer.g(looper, itemHolder.c, bundle, false);

                    // The holder is added to n only after d has been assigned from g.
                    itemHolder.this$0.n.add(itemHolder);

                }

                break;
            }

            case 19: {

                b0_2 manager = (b0_2) first;
                SeekMap info = (SeekMap) second;

                // Keeps the given seek map when u is null; otherwise stores an unseekable map
                // whose duration is ExoPlayer's TIME_UNSET value (Long.MIN_VALUE + 1).
                manager.B = manager.u == null ? info : new SeekMap.Unseekable(-9223372036854775807L);
                manager.C = info.getDurationUs();

                boolean live = !manager.I && info.getDurationUs() == -9223372036854775807L;
                manager.D = live;
                manager.E = live ? 7 : 1;

                b0_2.b_2 callback = manager.j;
                long duration = manager.C;
                boolean seekable = info.isSeekable();
                boolean isLive = manager.D;
                c0_2 timestampCallback = (c0_2) callback;
                // Reports duration, seekability and the live flag to the callback; seekability
                // comes from info, not from the map stored in B.
                timestampCallback.z(duration, seekable, isLive);

                // z runs only while y is false.
                if (!manager.y) {
                    manager.z();
                }

                break;
            }

            case 20:
                android.support.v4.media.b_2.throwUnexpected(first);
                // The throw ends this case so control never falls into case 21 even if the call
                // returns; throwing null raises NullPointerException.
                throw null;

            case 21: {

                o6.b_2.b_3 holder = (o6.b_2.b_3) first;
                Uri uri = (Uri) second;

                // l is cleared before c is called with the URI.
                holder.l = false;
                holder.c(uri);

                break;
            }

            default:
            // default shares this body, so any unknown type code casts first to p_2.a_2 and throws
            // ClassCastException if it is anything else.
            case 22: {

                p_2.a_2 holder = (p_2.a_2) first;
                DecoderCounters item = (DecoderCounters) second;

                holder.getClass();

                // Takes the item's lock once before it is handed on
                synchronized (item) {
                }

                // q receives the item only after the empty synchronized block, which blocks while
                // another thread holds the item's monitor and throws NullPointerException if item
                // is null.
                p_2 parent = holder.b;
                parent.q(item);

                break;
            }
        }
    }
}
