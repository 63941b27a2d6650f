/*
 * Keeps two pieces of state: currentItem, and scrollingOffset, the pixel shift of the rows, held
 * within half a row. doScroll adds pixel deltas and turns each whole row crossed into a
 * currentItem change. Drags call doScroll directly, while flings run a Scroller whose positions
 * animationStep feeds in frame by frame. Once motion stops and the finger is up, justify animates
 * the offset back to zero and reports the end of scrolling. Item views come from the adapter, are
 * cached per index, and are measured and drawn onto the canvas by hand instead of being added as
 * children.
 */
package com.quamedex.zhw.pro.widget.wheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quamedex.zhw.pro.widget.picker.adapter.TextWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: shows visibleItems rows of the adapter around the current item, scrolls and flings
 * by touch, settles on a whole row and reports item changes and scroll start/end to its listeners.
 */
public class WheelView extends View {
    private TextWheelAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    /**
     * Zero means not yet measured; getItemHeight fills it lazily, and setViewAdapter resets it.
     */
    private int itemHeight;
    /**
     * Positive values shift the rows down, toward earlier items.
     */
    private int scrollingOffset;
    /**
     * The last Scroller y read by animationStep, so that only differences reach doScroll; it is
     * reset to 0 before each fling or startScroll because both begin at 0.
     */
    private int lastScrollY;
    private boolean scrolling;
    /**
     * True between ACTION_DOWN and UP/CANCEL; while set, animationStep does not justify and
     * doScroll does not stop the Scroller at the clamp.
     */
    private boolean touching;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();
    private final SparseArray<View> items = new SparseArray<>();
    /**
     * Used only as the parent handed to the adapter; it is never attached or drawn.
     */
    private final LinearLayout itemsParent;
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<>();
    /**
     * Reposts itself each frame while the Scroller still moves; once the Scroller is done and the
     * finger is up, it calls justify, which may start one more short scroll that ends here again.
     */
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int delta = y - lastScrollY;
                lastScrollY = y;
                if (delta != 0) doScroll(delta);
                postOnAnimation(this);
            } else if (!touching) {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        itemsParent = new LinearLayout(context);
        linePaint.setColor(0xFFEEEEEE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling or settle animation so the wheel can be caught.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous y minus the current y, so it is negated: moving the
                // finger down gives a positive delta and moves toward earlier items.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // Flings from 0 with effectively unbounded limits; doScroll clamps at the list
                // ends and stops the Scroller there.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                animateScroll();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Moves by the number of rows between the tap and the centre. Example: height 200,
                // row 40, tap at y 190 gives (190-100)/40 = 2.25, which rounds to 2, so the
                // current item becomes currentItem+2, clamped by setCurrentItem.
                setCurrentItem(currentItem + Math.round((e.getY() - getHeight() / 2f) / getItemHeight()));
                return true;
            }
        });
    }

    public void setViewAdapter(TextWheelAdapter adapter) {
        viewAdapter = adapter;
        // Drops cached views and the measured height of the previous adapter.
        items.clear();
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public TextWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) return;
        // Clamps into range. Nothing happens on an empty adapter or when the index is unchanged,
        // so listeners only hear real changes.
        index = Math.max(0, Math.min(count - 1, index));
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        // Iterates over a copy so that a listener may register further listeners during the
        // callback.
        for (OnWheelChangedListener l : new ArrayList<>(changedListeners)) l.onChanged(this, old, index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addScrollListener(OnWheelScrollListener listener) {
        addScrollingListener(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private View getItemView(int index) {
        View view = items.get(index);
        if (view == null) {
            view = viewAdapter.getItem(index, null, itemsParent);
            items.put(index, view);
        }
        return view;
    }

    private int getItemHeight() {
        if (itemHeight == 0 && getItemsCount() > 0) {
            // Measures a single item, the current one, with unspecified width; every row is then
            // assumed to have that height.
            View view = getItemView(Math.min(currentItem, getItemsCount() - 1));
            measureItem(view, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();
        }
        // Falls back to 40dp while nothing can be measured; for example density 2 gives 80 px.
        return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    private void measureItem(View view, int widthSpec) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
        view.measure(widthSpec, ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, height));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows, for example 5 × 40 = 200 px, as limited by the spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int h = getItemHeight();
        float center = getHeight() / 2f;
        // Draws one extra row beyond each edge so rows sliding in during a scroll are already
        // painted; visibleItems 5 gives rows currentItem-3 to currentItem+3.
        int half = visibleItems / 2 + 1;
        for (int i = Math.max(0, currentItem - half); i <= Math.min(count - 1, currentItem + half); i++) {
            View view = getItemView(i);
            measureItem(view, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            canvas.save();
            // Centres row i at its distance from the current row plus the offset. Example: centre
            // 100, i = current+1, h 40, offset 10, view 40 gives 100+40+10-20 = 130.
            canvas.translate(0, center + (i - currentItem) * h + scrollingOffset - view.getMeasuredHeight() / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        // Two lines mark the bounds of the selected row.
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty lets the touch go to other views.
        if (!isEnabled() || getItemsCount() == 0) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            // Keeps a scrolling parent from taking over the drag.
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // Settles at once unless a fling has just started; a running fling settles itself
            // through animationStep.
            if (!handled || action == MotionEvent.ACTION_CANCEL || scroller.isFinished()) justify();
        }
        return true;
    }

    private void animateScroll() {
        // Removing first keeps at most one animation step queued.
        removeCallbacks(animationStep);
        postOnAnimation(animationStep);
    }

    private void startScrolling() {
        // Reports the start only once until justify clears the flag.
        if (scrolling) return;
        scrolling = true;
        for (OnWheelScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollingStarted(this);
    }

    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) return;
        int h = getItemHeight();
        scrollingOffset += delta;
        // Turns the offset into whole rows. Example: h 40, offset 55 gives rows 1, so the item
        // moves back by one and the offset becomes 15.
        int rows = Math.round((float) scrollingOffset / h);
        int pos = Math.max(0, Math.min(count - 1, currentItem - rows));
        // Recomputed after clamping so that, at either end, only the rows actually moved are taken
        // off the offset.
        rows = currentItem - pos;
        setCurrentItem(pos);
        scrollingOffset -= rows * h;
        // Limits the offset to half a row. Example: at item 0, offset 55 stays unconverted and is
        // clamped to 20.
        int limited = Math.max(-h / 2, Math.min(h / 2, scrollingOffset));
        // Reaching the clamp without a finger down means a fling hit an end, so it is stopped.
        if (limited != scrollingOffset && !touching) scroller.forceFinished(true);
        scrollingOffset = limited;
        invalidate();
    }

    private void justify() {
        // Offsets of 1 px or less are snapped to zero; larger ones animate back over 300 ms, and
        // that animation ends by calling justify again.
        if (Math.abs(scrollingOffset) > 1) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -scrollingOffset, 300);
            animateScroll();
            return;
        }
        scrollingOffset = 0;
        // Reports the finish only if a start was reported, so a plain tap sends neither.
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollingFinished(this);
        }
        invalidate();
    }
}
