// Stand-in for the support library's ViewPager, under the shortened names that the app calls: it shows
// the current page of its adapter and hands every page to the transformer with its distance from the
// current one. No scrolling or animation.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<Object> pages = new ArrayList<>();
    private final List<Runnable> pageListeners = new ArrayList<>();
    private aa adapter;
    private g transformer;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(aa adapter) {
        this.adapter = adapter;
        for (int position = 0; position < adapter.a(); position++) {
            pages.add(adapter.a(this, position));
        }
        a(0, false);
    }

    public aa getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Runs the listener each time the current page is set. */
    public void addPageListener(Runnable listener) {
        pageListeners.add(listener);
    }

    /** Sets the page transformer. */
    public void a(boolean reverseDrawingOrder, g transformer) {
        this.transformer = transformer;
        a(current, false);
    }

    /** Sets the current page. */
    public void a(int item, boolean smoothScroll) {
        current = item;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (int position = 0; position < pages.size(); position++) {
                if (adapter.a(child, pages.get(position))) {
                    child.setVisibility(position == item ? VISIBLE : INVISIBLE);
                    if (transformer != null) {
                        transformer.a(child, position - item);
                    }
                }
            }
        }
        for (Runnable listener : pageListeners) {
            listener.run();
        }
    }

    /** Page transformer. */
    public interface g {
        void a(View page, float position);
    }
}
