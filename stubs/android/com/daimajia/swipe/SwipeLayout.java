// Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout, built for the old support library):
// a row whose surface (last child) slides left to show its bottom view (first child).
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {LayDown, PullOut}

    /** Told when the row opens or closes; the item manager of RecyclerSwipeAdapter listens. */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private ShowMode showMode = ShowMode.PullOut;
    private SwipeListener swipeListener;
    private boolean open;
    private float downX;
    private final int touchSlop;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        place();
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void open() {
        setOpen(true);
    }

    public void close() {
        setOpen(false);
    }

    /**
     * The row jumps straight to its new place, while the library's open() and close() slide it
     * there with an animation.
     */
    private void setOpen(boolean open) {
        if (this.open == open) return;
        this.open = open;
        place();
        if (swipeListener != null) {
            if (open) swipeListener.onOpen(this);
            else swipeListener.onClose(this);
        }
    }

    /** LayDown: the bottom view lies still under the surface; PullOut: it slides in beside it. */
    private void place() {
        if (getChildCount() < 2) return;
        View bottom = getChildAt(0);
        View surface = getChildAt(getChildCount() - 1);
        bottom.setVisibility(open ? VISIBLE : INVISIBLE);
        surface.setTranslationX(open ? -bottom.getWidth() : 0);
        bottom.setTranslationX(showMode == ShowMode.PullOut && !open ? bottom.getWidth() : 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // The surface doesn't follow the finger: on release, a leftward move past the slop
            // opens the row and a rightward one closes it, where the library drags the surface
            // along.
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop) setOpen(dx < 0);
        }
        return true;
    }
}
