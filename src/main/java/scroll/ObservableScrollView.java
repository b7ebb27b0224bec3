/*
 * Vertical counterpart that tracks the same three scroll states from touch and fling, but
 * listeners get no state or position. Every state change calls onScrollStopped and every scroll
 * calls onScrollChanged, so a listener reads getScrollState itself. onTouchEvent clears
 * flingPending before the superclass runs. Only a fling that the superclass starts on the current
 * event puts the view into state 2 and starts the 60 ms settle poll.
 */
package scroll;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.ArrayList;

public final class ObservableScrollView extends ScrollView {

    /**
     * Scrolled state
     */
    public boolean flingPending = false;
    /**
     * 0 means idle, 1 dragging and 2 settling after a fling.
     */
    public int scrollState = 0;
    /**
     * Listeners
     */
    public ArrayList<ScrollStateListener> listeners = new ArrayList();
    /**
     * Settle runnable
     */
    public Handler handler;
    public Runnable settleRunnable;
    public int lastScrollY = 0;

    public boolean scrollableOnTouch = true;
    public boolean flingEnabled = true;


    public interface ScrollStateListener {
        void onScrollStopped();
        void onScrollChanged();
    }


    public ObservableScrollView(Context context) {
        super(context);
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
            handler = new Handler();
        }
        if (settleRunnable == null) {
            settleRunnable = new Runnable() {
                @Override
                public void run() {
                    // Example: a snapshot of 500 with scrollY still 500 after 60 ms returns the
                    // state to 0, and any other value polls again.
                    if ((lastScrollY - getScrollY()) == 0) {
                        if (scrollState != 0) {
                            scrollState = 0;
                            notifyListeners();
                        }
                    } else {
                        startSettleCheck();
                    }
                }
            };
        }
        lastScrollY = getScrollY();
        handler.postDelayed(settleRunnable, 60);
    }

    /**
     * onScrollStopped fires on every change, including when entering states 1 and 2, not only on
     * stopping.
     */
    public final void notifyListeners() {
        for (ScrollStateListener scrollListener : listeners) {
            scrollListener.onScrollStopped();
        }
    }

    @Override
    public final void fling(int velocityY) {
        velocityY = flingEnabled ? velocityY : 0;
        super.fling(velocityY);
        // flingPending becomes true only when flings are enabled, and a disabled fling passes
        // velocity 0.
        flingPending = flingEnabled;
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (ScrollStateListener scrollListener : listeners) {
            scrollListener.onScrollChanged();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (handler != null && settleRunnable != null) {
            handler.removeCallbacks(settleRunnable);
        }
        flingPending = false;
        if (ev.getAction() == MotionEvent.ACTION_MOVE && scrollState != 1) {
            scrollState = 1;
            notifyListeners();
        }
        // The superclass runs after the state update and before the release check, so a fling it
        // starts on ACTION_UP is seen below.
        boolean result = super.onTouchEvent(ev);
        if ((ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP)
                && scrollState == 1) {
            if (flingPending) {
                scrollState = 2;
                // Fling is pending
                notifyListeners();
                startSettleCheck();
            } else {
                // No fling, just finish
                scrollState = 0;
                notifyListeners();
            }
        }
        return result;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touch state is tracked only in onTouchEvent; intercepting updates nothing and is refused
        // when scrollableOnTouch is false.
        return scrollableOnTouch && super.onInterceptTouchEvent(ev);
    }
}
