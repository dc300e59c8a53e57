/*
 * A RecyclerView that acts as the container for swipeable rows. While a row reports a horizontal
 * drag through setSwipeState, the list stops intercepting and handling touches, so it does not
 * scroll under the gesture. Once it has a nonzero width it finds the nearest ancestor that is also
 * a container and forwards each swipe state there, so outer scrolling parents pause too. It also
 * stores the SwipeView whose menu is open, letting a newly opened row close the previous one.
 */
package com.miteren.ramazanvakti.infrastructure.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView implements SwipeView.SwipeViewContainer {
    private SwipeView.SwipeViewContainer swipeViewContainer;
    private boolean isSwipeEnabled = false;
    private SwipeView swipeView;

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false leaves the whole gesture to the row that claimed the swipe.
        if (isSwipeEnabled)
            return false;
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isSwipeEnabled)
            return false;
        return super.onTouchEvent(e);
    }


    /**
     * Walks up the parent chain and keeps the first container found; with none, the field stays
     * null and states are not forwarded.
     */
    void findSwipeContainer(ViewParent v) {
        if (v == null)
            return;

        if (v instanceof SwipeView.SwipeViewContainer)
            swipeViewContainer = (SwipeView.SwipeViewContainer) v;
        else
            findSwipeContainer(v.getParent());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w > 0)
            findSwipeContainer(getParent());
    }

    @Override
    public void setSwipeState(boolean swipeState) {
        isSwipeEnabled = swipeState;
        if (swipeViewContainer != null)
            swipeViewContainer.setSwipeState(swipeState);
    }

    @Override
    public void setSActiveSwipeView(SwipeView sActiveSwipeView) {
        swipeView = sActiveSwipeView;
    }

    @Override
    public SwipeView getActiveSwipeView() {
        return swipeView;
    }
}
