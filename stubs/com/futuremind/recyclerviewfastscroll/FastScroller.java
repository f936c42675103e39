// Stand-in for the fast-scroll library (not served): a strip beside a RecyclerView. Dragging on it
// scrolls the list to the matching position and shows that position's section title, when the
// adapter is a SectionTitleProvider.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class FastScroller extends TextView {
    private RecyclerView recyclerView;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.argb(48, 0, 0, 0));
        setGravity(Gravity.CENTER);
        setTextSize(28);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setText("");
            return true;
        }
        float fraction = Math.max(0, Math.min(1, event.getY() / Math.max(1, getHeight())));
        int position = Math.round(fraction * (adapter.getItemCount() - 1));
        recyclerView.scrollToPosition(position);
        if (adapter instanceof SectionTitleProvider) {
            setText(((SectionTitleProvider) adapter).getSectionTitle(position));
        }
        return true;
    }
}
