/*
 * Extends HorizontalScrollView to report a three-value scroll state and every scroll position
 * change to registered listeners. Touch events drive the state: a move sets 1, and lifting or
 * cancelling sets 0, or 2 if a fling started. In state 2, a 60 ms poll on a Handler waits for
 * scrollX to stop changing before returning to 0. fling records whether a fling was requested, and
 * onTouchEvent calls the superclass first so that record is set before the touch handling reads
 * it.
 */
package scroll;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * Class used to track the state of scroll changes when a user is scrolling the HorizontalScrollView.
 * Drags and flings are are tracked.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    /**
     * Scrolled state
     */
    public boolean flingPending = false;
    /**
     * 0 means idle, 1 a finger drag and 2 a fling that is settling; listeners are told on each
     * change.
     */
    public int scrollState = 0x00;
    /**
     * Listeners
     */
    public ArrayList<ScrollListener> listeners = new ArrayList();
    /**
     * Settle runnable
     */
    public Handler handler;
    public Runnable settleRunnable;
    /**
     * Scroll position at the last poll, compared on the next poll to detect a stop.
     */
    public int lastScrollX = 0;

    public boolean scrollableOnTouch = true;
    public boolean flingEnabled = true;

    /**
     * Listener for scroll position and scroll state changes
     */
    public interface ScrollListener {
        void onScrollStateChanged(ObservableHorizontalScrollView horizontalScrollView, int state);

        void onScrolled(int scrollX, int oldScrollX);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getScrollState() {
        return scrollState;
    }

    public void setFlingEnabled(boolean enabled) {
        flingEnabled = enabled;
    }

    public void setScrollableOnTouch(boolean enabled) {
        scrollableOnTouch = enabled;
    }

    public final void startSettleCheck() {
        if (handler == null) {
            // The Handler is created lazily on the calling thread's looper, which must exist.
            handler = new Handler();
        }
        if (settleRunnable == null) {
            settleRunnable = new Runnable() {
                @Override
                public void run() {
                    // Example: a snapshot of 300 with scrollX still 300 after 60 ms ends the
                    // fling, while a scrollX of 340 takes a new snapshot and polls again.
                    if ((lastScrollX - getScrollX()) == 0) {
                        if (scrollState != 0x00) {
                            scrollState = 0x00;
                            notifyListeners();
                        }
                    } else {
                        startSettleCheck();
                    }
                }
            };
        }
        lastScrollX = getScrollX();
        handler.postDelayed(settleRunnable, 60);
    }

    public final void notifyListeners() {
        for (ScrollListener scrollListener : listeners) {
            scrollListener.onScrollStateChanged(this, scrollState);
        }
    }

    @Override
    public final void fling(int velocityX) {
        // With flings disabled, the superclass gets velocity 0 and flingPending stays false, so
        // release goes straight to state 0.
        velocityX = flingEnabled ? velocityX : 0;
        super.fling(velocityX);
        flingPending = flingEnabled;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (ScrollListener scrollListener : listeners) {
            scrollListener.onScrolled(l, oldl);
        }

    }

    /**
     * Called from both onInterceptTouchEvent and onTouchEvent, and any touch first cancels a
     * pending settle poll.
     */
    public final void handleTouch(MotionEvent event) {
        if (handler != null && settleRunnable != null) {
            handler.removeCallbacks(settleRunnable);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && scrollState != 0x01) {
            scrollState = 0x01;
            notifyListeners();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            flingPending = false;
        }
        if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
                && scrollState == 0x01) {
            if (flingPending) {
                scrollState = 0x02;
                // Fling is pending
                notifyListeners();
                startSettleCheck();
            } else {
                // No fling, just finish
                scrollState = 0x00;
                notifyListeners();
            }
            flingPending = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        // With scrollableOnTouch false the view never intercepts, though handleTouch still tracks
        // the event.
        return scrollableOnTouch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        handleTouch(ev);
        return handled;
    }

}
