package app.playback2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;

import callbacks.Renderer;
import callbacks.StopCallback;
import callbacks.TimeListener;
import app.media.MediaClip;
import app.player.ControllerAdapter;
import app.timeline.model.TimelineModel;
import app.timing.Player;
import app.timing.PositionListener;
import app.timing.RangeListener;
import g5.c1_2;
import g5.e1_2;
import g5.f0_2;
import g5.f1_2;
import g5.m_2;
import g5.n1_2;
import g5.o_2;
import g5.p_2;
import g5.q_2;
import g5.r_2;
import g5.s0_2;
import g5.t0_2;
import g5.t1_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays a list of clips back to back by alternating between two players,
 * preparing the next clip on the idle player while the current one plays.
 */
public final class DualPlayerController extends TimelineModel implements Player, f1_2.c_2, h5.b_2 {

    public final f0_2 playerA;
    public final f0_2 playerB;
    public f0_2 activePlayer;
    public final Handler mainHandler;

    public final ArrayList<s0_2> mediaItems = new ArrayList<>();
    public final ArrayList<ClipWindow> clipWindows = new ArrayList<>();

    public boolean ready;
    public boolean preparing = false;
    public boolean playWhenReady = false;
    public volatile boolean seekPending;
    public volatile boolean transitioning = false;
    public volatile boolean playing = false;
    public volatile boolean crossfading = false;
    public volatile boolean muted = false;
    /**
     * Stays -1 until the first seekToPosition.
     */
    public long pendingPositionUs = -1;
    public float leftVolume = 1.0F;
    public float rightVolume = 1.0F;
    public Surface defaultSurface;
    public int surfaceIndex = 0;

    public FrameCallback stateCallback;
    public FrameListener helper;

    public TimeListener eventListener;
    public StopCallback sourceListener;
    public final ArrayList<RangeListener> listeners = new ArrayList<>();

    public Surface outputSurface = null;

    public int repeatMode = 0;
    public int currentIndex = 0;
    /**
     * Starts at -1 so the first report, even for index 0, goes through.
     */
    public int lastReportedIndex = -1;
    public boolean nearEnd;
    public boolean pendingDiscontinuity = false;

    public int resizeMode = 1;
    public ErrorListener listenerA;
    public ErrorListener listenerB;

    public final class ClipWindow {
        public long startUs = 0;
        public long endUs = 0;

        public ClipWindow() {}
    }

    public DualPlayerController(Context context) {
        playerA = (f0_2) createPlayer(context);
        playerB = (f0_2) createPlayer(context);
        listenerA = new ErrorListener(playerA);
        listenerB = new ErrorListener(playerB);
        playerA.r.z0(listenerA);
        playerB.r0(listenerB);
        playerA.Q0(toResizeMode(this.resizeMode));
        playerB.Q0(toResizeMode(this.resizeMode));
        activePlayer = playerA;
        mainHandler = new Handler(Looper.getMainLooper());
        // isReady still returns false until at least one media item exists.
        ready = true;
    }

    public final n1_2 toResizeMode(int mode) {
        switch (mode) {
            case 0:
                throw null;
            case 1:
                return n1_2.c;
            case 2:
                return n1_2.e;
            case 3:
                return n1_2.f;
            case 4:
                return n1_2.d;
            default:
                return n1_2.g;
        }
    }

    /**
     * Ignored while no items are loaded, so a surface set before setMediaItems is not kept.
     */
    public final void setOutputSurface(Surface surface) {
        if (!isReady()) {
            return;
        }
        outputSurface = surface;
        activePlayer.v0();
        activePlayer.h(outputSurface);
    }

    /** Sets the playback speed of the current clip. */
    public final void setPlaybackSpeed(float speed) {
        if (!isReady()) {
            return;
        }
        e1_2 params = new e1_2(speed, 1.0F);
        // The speed is stored on the clip so prepareItemOnPlayer reapplies it whenever this clip
        // is prepared again.
        clips.get(currentIndex).speed = speed;
        activePlayer.a(params);
    }

    /** Sets the audio volume of the current clip. */
    public final void setVolume(float volume) {
        if (!isReady()) {
            return;
        }
        // The volume is stored on the clip for the same reason as the speed.
        clips.get(currentIndex).volume = volume;
        activePlayer.f(volume);
    }

    @Override
    public final void b0(int playbackState) {
        // End of clip is ignored while transitioning is set. With repeatMode 1, or on the last
        // clip, playback pauses and every renderer gets onPlaybackEnded instead of advancing.
        if (playbackState == 4 && !transitioning) {
            if (repeatMode != 1 && currentIndex + 1 < mediaItems.size()) {
                // The current clip ended: switch to the player holding the next clip
                activePlayer.A(false);
                detachPlayer(activePlayer);
                activePlayer.v0();
                selectActivePlayer(currentIndex + 1);
                // currentIndex advances to the clip now playing, and nextIndex is the one after
                // it. For example, if clip 2 ends, clip 3 becomes current and clip 4 is preloaded
                // on the player that just finished.
                int nextIndex = ++currentIndex + 1;
                o_2 inactive = getInactivePlayer();
                if (!preparing && nextIndex < mediaItems.size()) {
                    // Posting defers the preload until after this callback returns instead of
                    // running it inside the callback.
                    mainHandler.post(new NextItemRunnable(this, inactive, nextIndex, 0));
                }
                // During a crossfade the incoming player was already given a surface, volume and
                // speed by crossfadeSurface, so it is only re-attached here. Otherwise it is fully
                // set up and started, with surfaceIndex reset to match resetFadeState.
                if (crossfading) {
                    attachPlayer(activePlayer);
                    activePlayer.Q0(toResizeMode(resizeMode));
                    crossfading = false;
                } else {
                    surfaceIndex = 0;
                    activePlayer.v0();
                    attachPlayer(activePlayer);
                    activePlayer.Q0(toResizeMode(resizeMode));
                    activePlayer.h(outputSurface);
                    activePlayer.m0();
                    if (muted) {
                        activePlayer.f(0.0F);
                    }
                    activePlayer.A(true);
                }
            } else {
                pausePlayback();
                if (tracks != null) {
                    for (Renderer renderer : tracks) {
                        renderer.onPlaybackEnded();
                    }
                }
            }
        }

        if (playbackState == 2 && currentIndex < mediaItems.size()) {
            notifyIndexChanged(currentIndex);
        }

        if (playbackState == 3 && seekPending) {
            seekPending = false;
            if (ready) {
                if (eventListener != null) {
                    eventListener.onSeekCompleted(currentIndex, pendingPositionUs);
                }
            }
            // nearEnd holds only on the last clip when its position is within 350 of S().
            nearEnd = currentIndex == mediaItems.size() - 1
                    && activePlayer.d0() >= activePlayer.S() - 350L;
        }
    }

    @Override
    public final void f0(g7.q_2 videoSize) {
        if (trackSource != null) {
            int width = videoSize.a;
            trackSource.onVideoSizeChanged();
        }
    }

    @Override
    public final void A0(int i) {}

    @Override
    public final void B(int i) {}

    @Override
    public final void B0() {}

    @Override
    public final void C() {}

    @Override
    public final void C0() {}

    @Override
    public final void D() {}

    @Override
    public final void D0() {}

    @Override
    public final void E() {}

    @Override
    public final void E0() {}

    @Override
    public final void F(int i) {}

    @Override
    public final void F0() {}

    @Override
    public final void G() {}

    @Override
    public final void G0(int i) {}

    @Override
    public final void H() {}

    @Override
    public final void H0() {}

    @Override
    public final void I() {}

    @Override
    public final void I0() {
        reportFirstFrame(false);
    }

    @Override
    public final void J(m_2 mediaItem) {}

    @Override
    public final void J0() {}

    @Override
    public final void K() {}

    @Override
    public final void K0() {}

    @Override
    public final void L() {}

    @Override
    public final void L0(f1_2.a_2 event) {}

    @Override
    public final void M(f1_2.d_2 oldPosition, f1_2.d_2 newPosition, int reason) {}

    @Override
    public final void M0(e1_2 params) {}

    @Override
    public final void N() {}

    @Override
    public final void N0() {}

    @Override
    public final void O() {}

    @Override
    public final void O0() {}

    @Override
    public final void P(boolean z) {}

    @Override
    public final void P0() {}

    @Override
    public final void Q() {}

    @Override
    public final void Q0() {}

    @Override
    public final void R() {}

    @Override
    public final void R0() {}

    @Override
    public final void S() {}

    @Override
    public final void S0() {}

    @Override
    public final void T() {}

    @Override
    public final void T0(boolean z, int i) {}

    @Override
    public final void U() {}

    @Override
    public final void U0() {}

    @Override
    public final void V(h5.b_2.a_2 eventTime, int i, long l) {}

    @Override
    public final void V0(c1_2 error) {}

    @Override
    public final void W() {}

    @Override
    public final void W0() {}

    @Override
    public final void X(float f) {}

    @Override
    public final void Y() {}

    @Override
    public final void Y0() {}

    @Override
    public final void Z() {}

    @Override
    public final void Z0() {}

    @Override
    public final void a0() {}

    @Override
    public final void a1(f1_2 player, h5.b_2.b_3 events) {}

    @Override
    public final void b1(t0_2 metadata) {}

    @Override
    public final void c0(t1_2 tracksInfo) {}

    @Override
    public final void c1() {}

    @Override
    public final void d0(i6.r_2 trackGroups) {}

    @Override
    public final void d1() {}

    @Override
    public final void e0(int i) {}

    @Override
    public final void e1() {}

    @Override
    public final void f1() {}

    @Override
    public final void g1(int i, int i2) {}

    @Override
    public final void h(g7.q_2 videoSize) {}

    @Override
    public final void h0() {}

    @Override
    public final void h1() {}

    @Override
    public final void i0(boolean z) {}

    @Override
    public final void i1() {}

    @Override
    public final void j0(c1_2 playerError) {}

    @Override
    public final void j1(s0_2 mediaItem, int reason) {}

    @Override
    public final void k(y5.a_2 metadata) {}

    @Override
    public final void k0() {}

    @Override
    public final void k1() {}

    @Override
    public final void l0() {}

    @Override
    public final void l1() {}

    @Override
    public final void m(boolean z) {}

    @Override
    public final void m0() {}

    @Override
    public final void m1() {}

    @Override
    public final void n0() {}

    @Override
    public final void o(List list) {}

    @Override
    public final void p0() {}

    @Override
    public final void p1() {}

    @Override
    public final void q(j5.e_2 audioAttributes) {}

    @Override
    public final void q0() {}

    @Override
    public final void q1(h5.b_2.a_2 eventTime, i6.r_2 mediaLoadData) {}

    @Override
    public final void r0() {}

    @Override
    public final void r1(f1_2.b_2 commands) {}

    @Override
    public final void s0() {}

    @Override
    public final void s1() {}

    @Override
    public final void t0() {}

    @Override
    public final void t1() {}

    @Override
    public final void u() {}

    @Override
    public final void u0() {}

    @Override
    public final void u1(c1_2 error) {}

    @Override
    public final void v() {}

    @Override
    public final void v0() {}

    @Override
    public final void v1() {}

    @Override
    public final void w0(int i, boolean z) {}

    @Override
    public final void w1() {}

    @Override
    public final void x(s6.d_2 cues) {}

    @Override
    public final void x0(boolean z, int i) {}

    @Override
    public final void x1(boolean z) {}

    @Override
    public final void y() {}

    @Override
    public final void y0() {}

    /**
     * The mask is set only when play-when-ready is requested and a seek is still pending.
     */
    public final void reportFirstFrame(boolean isNewItemStart) {
        notifyIndexChanged(currentIndex);

        if (trackSource != null) {
            trackSource.setMask(playWhenReady && seekPending, isNewItemStart);
        }
    }

    /**
     * An index past the end is ignored. The idle player is detached first, and b0 re-attaches it
     * only once it becomes the active player.
     */
    public final void preloadNext(int index) {
        if (index >= mediaItems.size()) {
            return;
        }

        f0_2 inactive = (f0_2) getInactivePlayer();
        inactive.A(false);
        inactive.l.d(this);
        inactive.r.n1(this);
        inactive.v0();
        inactive.q();

        prepareItemOnPlayer(inactive, index);

        inactive.m0();
    }

    /** Adds a listener for playback events. */
    public final void addListener(RangeListener listener) {
        if (listener == null) {
            return;
        }

        // Null and listeners equal to an existing one are ignored.
        for (RangeListener obj : listeners) {
            if (obj.equals(listener)) {
                return;
            }
        }
        listeners.add(listener);
    }

    /**
     * Updates the clip window at the specified position; when a second item is
     * given, it is inserted right after that position.
     */
    public final void insertMediaItems(int index, MediaClip... items) {
        if (!isReady() || index < 0 || index >= mediaItems.size()) {
            return;
        }

        // Only a second non-null item triggers an insert. Otherwise just the window of items[0] at
        // index is updated.
        if (items.length <= 1 || items[0] == null || items[1] == null) {
            if (items[0] != null) {
                updateMediaItemWindow(index, items[0].startMs, items[0].endMs);
            }
            return;
        }

        // The insert moves currentIndex to index + 1, but updateMediaItemWindow then seeks to
        // index, so index ends up current.
        addMediaItem(index + 1, items[1], false);
        updateMediaItemWindow(index, items[0].startMs, items[0].endMs);
    }

    /**
     * clips, mediaItems and clipWindows must stay the same length and order, so all three are
     * inserted at the same index. transitioning is set so b0 ignores end-of-clip events meanwhile.
     */
    public final void addMediaItem(int index, MediaClip item, boolean startPlayback) {
        transitioning = true;
        clips.add(index, item);
        mediaItems.add(index, toComposition(item));
        clipWindows.add(index, new ClipWindow());
        currentIndex = index;

        resetAndPrepare(index, startPlayback);
    }

    public final void updateMediaItemWindow(int index, long startMs, long endMs) {
        if (!isReady() || index < 0 || index >= mediaItems.size()) {
            return;
        }

        MediaClip clip = clips.get(index);
        clip.startMs = startMs;
        clip.endMs = endMs;

        // The composition is rebuilt from the edited clip, and the clip is then sought to its
        // start, which makes it current.
        mediaItems.set(index, toComposition(clip));
        seekToItemStart(index);
    }

    /**
     * Reports a timeline-wide position: the lengths (e.b - e.a) of all earlier items plus the
     * active player's position. For example, windows 0–5000 and 2000–6000 followed by 1000 into
     * clip 2 give 5000 + 4000 + 1000 = 10000. pendingDiscontinuity is delivered once and then
     * cleared.
     */
    public final void reportProgress() {
        long offset = 0;
        for (int i = 0; i < currentIndex; i++) {
            s0_2 item = mediaItems.get(i);
            offset += item.e.b - item.e.a;
        }

        long position = offset + getCurrentPosition();
        ArrayList<PositionListener> list = pendingClips;

        if (list != null && list.size() > 0) {
            for (PositionListener obj : list) {
                obj.onPosition(position, pendingDiscontinuity);
            }
        }

        if (tracks != null) {
            for (int i = 0; i < tracks.size(); i++) {
                tracks.get(i).draw();
            }
        }

        pendingDiscontinuity = false;
    }

    public final void setMediaItems(@NonNull List<MediaClip> media) {
        if (!ready) {
            return;
        }

        transitioning = true;
        crossfading = false;
        // The previously held clips list is cleared in place before the new list reference is
        // adopted. An empty list leaves isReady false, so nothing is prepared.
        clearMediaItems();
        clips = media;

        for (MediaClip clip : media) {
            mediaItems.add(toComposition(clip));
            clipWindows.add(new ClipWindow());
        }

        if (isReady()) {
            resetAndPrepare(0, true);
        }
    }

    public final void clearMediaItems() {
        if (clips != null) {
            clips.clear();
        }

        mediaItems.clear();
        clipWindows.clear();
    }

    public final void prepareItemOnPlayer(o_2 player, int index) {
        MediaClip item = clips.get(index);
        s0_2 window = mediaItems.get(index);

        // A player whose E() is not 1 is stopped before the new item is set. The clip's stored
        // volume and speed are applied every time.
        if (player.E() != 1) {
            player.stop();
        }

        player.f(item.volume);
        player.a(new e1_2(item.speed));

        ((g5.d_2) player).q0(window);
        player.d();
    }

    public final void stopIdlePlayers() {
        if (playerA.E() != 1) {
            playerA.A(false);
            playerA.stop();
        }

        if (playerB.E() != 1) {
            playerB.A(false);
            playerB.stop();
        }
    }

    public final void seekToItem(int index, long positionUs) {
        switchToIndex(index);
        nearEnd = false;

        // The listener carrying positionUs is registered before the item is prepared on the
        // player.
        activePlayer.r.z0(new PlaybackEventListener(this, positionUs));
        prepareItemOnPlayer(activePlayer, index);

        preloadNext(index + 1);
    }

    /**
     * The outgoing and the incoming player both go through the same calls. Only the incoming one
     * receives the resize mode and outputSurface.
     */
    public final void switchToIndex(int index) {
        currentIndex = index;

        activePlayer.A(false);
        detachPlayer(activePlayer);
        activePlayer.v0();
        activePlayer.q();

        selectActivePlayer(currentIndex);

        detachPlayer(activePlayer);
        activePlayer.A(false);
        activePlayer.v0();
        activePlayer.q();
        activePlayer.Q0(toResizeMode(resizeMode));
        activePlayer.h(outputSurface);
    }

    /**
     * Only 0 and 1 are stored. Any other value keeps the previous mode.
     */
    public final void setRepeatMode(int mode) {
        switch (mode) {
            case 0:
                repeatMode = 0;
                return;
            case 1:
                repeatMode = 1;
                return;
            default:
        }
    }

    /**
     * Seeks playback within a clip.
     *
     * @param index Clip index to seek
     * @param positionUs Position within the clip
     * @param playWhenReady Whether playback should start after seeking
     */
    public final void seekToPosition(int index, long positionUs, boolean playWhenReady) {
        if (!isReady()) {
            return;
        }

        // The position is taken relative to the item's own start e.a. For example, with e.a =
        // 2000000 and positionUs = 500000, the position is 2500000. index is not range-checked
        // here.
        long actualPositionUs = mediaItems.get(index).e.a + positionUs;
        pendingPositionUs = actualPositionUs;
        seekPending = true;
        this.playWhenReady = playWhenReady;

        // Clip indexes alternate between the two players by parity: even indexes use playerA and
        // odd ones playerB. This must match selectActivePlayer, or the crossfade check below
        // compares against the wrong player.
        f0_2 targetPlayer = (index % 2 != 0) ? playerB : playerA;

        if (crossfading && targetPlayer.equals(getInactivePlayer())) {
            detachPlayer(getInactivePlayer());
            resetFadeState();
        }

        // A different clip is reloaded through seekToItem with the relative positionUs, not
        // actualPositionUs.
        if (currentIndex != index) {
            seekToItem(index, positionUs);
            return;
        }

        activePlayer.v0();
        activePlayer.Q0(toResizeMode(resizeMode));
        activePlayer.h(outputSurface);

        if (positionUs != 0) {
            activePlayer.l0(positionUs);
        } else {
            activePlayer.m0();
        }

        float speed = getPlaybackSpeed();
        long inPointUs = clipWindows.get(currentIndex).startUs;
        long outPointUs = clipWindows.get(currentIndex).endUs;
        o_2 inactive = getInactivePlayer();

        // A window that is still 0–0 has never been set, so the inactive player is left alone.
        if (inPointUs == 0 && outPointUs == inPointUs) {
            return;
        }

        // Outside the clip window, the inactive player is stopped with A(false) and m0 instead of
        // being positioned.
        if (actualPositionUs < inPointUs || actualPositionUs > outPointUs) {
            g5.d_2 basePlayer = (g5.d_2) inactive;
            basePlayer.A(false);
            basePlayer.m0();
            return;
        }

        // Position of the inactive player relative to the window start, scaled by speed
        long offsetFromInPointUs = (long) ((actualPositionUs - inPointUs) / speed);

        if (!crossfading) {
            ((f0_2) inactive).h(defaultSurface);
        }

        ((g5.d_2) inactive).l0(Math.max(offsetFromInPointUs, 0));
    }

    /** Gets the total number of media items in the playlist. */
    public final int getItemCount() {
        return mediaItems.size();
    }

    public final o_2 getInactivePlayer() {
        if (activePlayer.equals(playerA)) {
            return playerB;
        }

        return playerA;
    }

    /**
     * Sets the speed and volume applied to the inactive player during a crossfade.
     * Values within 0.01 of 1 are treated as 1.
     */
    public final void setVolumes(float leftValue, float rightValue) {
        // For example, 0.995 becomes 1.0, while 0.98 is kept.
        leftVolume = Math.abs(1.f - leftValue) <= 0.01 ? 1.F : leftValue;
        rightVolume = Math.abs(1.f - rightValue) <= 0.01 ? 1.F : rightValue;
    }

    /** Pauses both players and notifies the renderers. */
    public final void pausePlayback() {
        if (!isReady()) {
            return;
        }

        playing = false;
        transitioning = true;
        playerA.A(false);
        playerB.A(false);

        if (tracks != null) {
            for (Renderer frameListener : tracks) {
                frameListener.prepare();
            }
        }
    }

    /** Gets the playback speed of the active player. */
    public final float getPlaybackSpeed() {
        if (!isReady()) {
            return 0.0F;
        }

        return activePlayer.e().a;
    }

    /** Gets the current playback position of the active player. */
    public final long getCurrentPosition() {
        if (!isReady()) {
            return 0;
        }

        return activePlayer.d0();
    }

    /** Crossfades between player surfaces during transitions. */
    public final void crossfadeSurface(boolean play) {
        if (!isReady()) {
            return;
        }

        f0_2 inactive = (f0_2) getInactivePlayer();

        inactive.v0();

        // surfaceIndex alternates between 0 and 1. Moving from 0 puts the inactive player on
        // defaultSurface, and moving from 1 puts it on outputSurface.
        if (surfaceIndex == 0) {
            surfaceIndex = 1;
            inactive.h(defaultSurface);
        } else {
            surfaceIndex = 0;
            inactive.h(outputSurface);
        }

        // leftVolume is passed as the speed parameter and rightVolume as the volume. When muted,
        // the volume is forced to 0 regardless.
        inactive.a(new e1_2(leftVolume));

        if (!muted) {
            inactive.f(rightVolume);
        } else {
            inactive.f(0.F);
        }

        crossfading = true;

        // The inactive player starts only when the caller asks and the controller is marked as
        // playing.
        if (play && playing) {
            inactive.A(true);
        }
    }

    /** Stops the inactive player and ends the crossfade. */
    public final void resetFadeState() {
        if (!isReady()) {
            return;
        }

        crossfading = false;
        o_2 player = getInactivePlayer();

        ((g5.d_2) player).A(false);

        ((f0_2) player).v0();
        // Resetting to 0 makes the next crossfadeSurface target defaultSurface.
        surfaceIndex = 0;
    }

    public final void seekToItemStart(int index) {
        seekToItem(index, 0L);
    }

    /** Handles the presentation time of a rendered frame. */
    public final void onRenderTimeUs(long presentationTimeUs) {
        long eventPositionMs = TimeUnit.MICROSECONDS.toMillis(presentationTimeUs);

        // Index reports are suppressed while crossfading.
        if (!crossfading) {
            notifyIndexChanged(currentIndex);
        }

        if (seekPending && Math.abs(eventPositionMs - pendingPositionUs) <= 100L) {
            pendingPositionUs = eventPositionMs;
        }

        long inPointUs = clipWindows.get(currentIndex).startUs;
        // A paused crossfade ends when a frame arrives before the window's in-point.
        if (inPointUs > 0 && !playing && crossfading && eventPositionMs < inPointUs) {
            crossfading = false;
            resetFadeState();
        }
    }

    /**
     * Sets the window of the clip at the specified index.
     *
     * @param index Clip index to adjust
     * @param startTimeUs Window start
     * @param endTimeUs Window end
     */
    public final void setClipWindow(int index, long startTimeUs, long endTimeUs) {
        if (!isReady()) {
            return;
        }

        // index is not range-checked. Writes are synchronized on this controller.
        synchronized (this) {
            clipWindows.get(index).startUs = startTimeUs;
            clipWindows.get(index).endUs = endTimeUs;
        }
    }

    /** Whether the controller is ready and has media items. */
    public final boolean isReady() {
        return ready && mediaItems.size() > 0;
    }

    public final void resetAndPrepare(int index, boolean play) {
        playerA.A(false);
        playerA.q();
        playerB.A(false);
        playerB.q();

        // sourceListener must be a ControllerAdapter.
        if (sourceListener != null) {
            ((ControllerAdapter) sourceListener).reset();
        }

        // Without play, both players are reset but no item is prepared.
        if (play) {
            seekToItemStart(index);
        }
    }

    /**
     * The same parity rule as seekToPosition: even indexes go to playerA and odd ones to playerB.
     */
    public final void selectActivePlayer(int index) {
        if (index % 2 == 0) {
            activePlayer = playerA;
        } else {
            activePlayer = playerB;
        }
    }

    /** Adds a renderer callback. */
    public final void addFrameListener(Renderer renderer) {
        // The list is created on first add. Null is ignored, and the same renderer may be added
        // more than once.
        if (renderer != null) {
            if (tracks == null) {
                tracks = new ArrayList<>();
            }

            tracks.add(renderer);
        }
    }

    /** Removes a renderer callback. */
    public final void removeFrameListener(Renderer renderer) {
        if (tracks == null || renderer == null) {
            return;
        }

        tracks.remove(renderer);
    }

    public final void detachPlayer(o_2 player) {
        // Unregister this controller from the player's listeners
        f0_2 mediaEngine = (f0_2) player;
        mediaEngine.l.d(this);
        // Unregister this controller from the player's analytics listeners
        ((f0_2) player).r.n1(this);
    }

    public final void attachPlayer(o_2 player) {
        f0_2 mediaEngine = (f0_2) player;
        mediaEngine.o(this);
        mediaEngine.r.z0(this);
    }

    /** Removes a listener for playback events. */
    public final void removeListener(RangeListener listener) {
        if (listener == null) {
            return;
        }

        // Removing inside the loop is followed by an immediate return, so iteration never
        // continues over the changed list.
        for (RangeListener obj : listeners) {
            if (obj.equals(listener)) {
                listeners.remove(listener);
                return;
            }
        }
    }

    /**
     * Repeated reports of the same index are dropped. sourceListener must be a ControllerAdapter.
     * Selection is not pushed while the player view is scrubbing.
     */
    public final void notifyIndexChanged(int index) {
        if (sourceListener == null || index == lastReportedIndex) {
            return;
        }

        lastReportedIndex = index;

        ControllerAdapter controller = (ControllerAdapter) sourceListener;

        if (controller.controller.uiState != null && !controller.controller.playerView.scrubbing) {
            controller.controller.uiState.setSelectedIndex(index);
        }

        // When the receiving player has repeatMode 1, the clip's speed and volume are not pushed.
        if (controller.controller.player != null && controller.controller.player.repeatMode != 1) {
            float speed = controller.controller.sessionHelper.getClip(index).speed;
            controller.controller.player.setPlaybackSpeed(speed);

            float volume = controller.controller.sessionHelper.getClip(index).volume;
            controller.controller.player.setVolume(volume);
        }
    }

    public final o_2 createPlayer(Context context) {
        e7.o_2 allocator = new e7.o_2();
        g5.j_2 loadControl = new g5.j_2(allocator, false);
        g5.l_2 renderersFactory = new PlayerRenderersFactory(context);
        renderersFactory.c = true;
        o_2.b_2 builder = new o_2.b_2(context, new r_2(renderersFactory, 0), new p_2(context, 2));
        f7.a_2.f(!builder.u);
        builder.s = true;
        f7.a_2.f(!builder.u);
        builder.f = new q_2(loadControl, 1);
        return builder.a();
    }

}
