// Stand-in for the support library's RecyclerView, under the shortened names that the app calls: one
// holder an item, no recycling, scrolling or animation, laid out as a list or a grid of equal columns.
// Every touch goes to the item touch listeners first; the rows get it unless one takes it.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private final List<l> touchListeners = new ArrayList<>();
    private a_2 adapter;
    private int columns = 1;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        columns = layoutManager.spanCount;
        requestLayout();
    }

    public void setItemAnimator(ak animator) {
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(a_2 adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        removeAllViews();
        for (int position = 0; position < adapter.a(); position++) {
            w holder = adapter.b(this, 0);
            holder.position = position;
            adapter.a(holder, position);
            addView(holder.itemView);
        }
    }

    /** Adds an item touch listener. */
    public void a(l listener) {
        touchListeners.add(listener);
    }

    /** The item view under the point, or null. */
    public View a(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** The adapter position of an item view. */
    public int f(View child) {
        return indexOfChild(child);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean taken = false;
        for (l listener : touchListeners) {
            taken |= listener.a(this, event);
        }
        if (!taken) {
            super.dispatchTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = 0;
        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            row = Math.max(row, child.getMeasuredHeight());
            if (i % columns == columns - 1 || i == getChildCount() - 1) {
                height += row;
                row = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cell = (right - left) / columns;
        int y = 0;
        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = (i % columns) * cell;
            child.layout(x, y, x + cell, y + child.getMeasuredHeight());
            row = Math.max(row, child.getMeasuredHeight());
            if (i % columns == columns - 1) {
                y += row;
                row = 0;
            }
        }
    }

    /** Adapter. */
    public abstract static class a_2<VH extends w> {
        RecyclerView recyclerView;

        /** The item count. */
        public abstract int a();

        /** Makes a holder. */
        public abstract VH b(ViewGroup parent, int viewType);

        /** Binds a holder to the item at position. */
        public abstract void a(VH holder, int position);

        /** The data changed: every item is made and bound again. */
        public final void e() {
            if (recyclerView != null) {
                recyclerView.setAdapter(this);
            }
        }
    }

    /** View holder. */
    public abstract static class w {
        public final View itemView;
        int position = -1;

        public w(View itemView) {
            this.itemView = itemView;
        }

        /** The item's position. */
        public final int d() {
            return position;
        }
    }

    /** Item touch listener. */
    public interface l {
        /** Sees each touch first; true keeps it from the rows. */
        boolean a(RecyclerView rv, MotionEvent e);

        void b(RecyclerView rv, MotionEvent e);

        void a(boolean disallowIntercept);
    }
}
