// Stand-in for the circle page indicator library: one circle a page of its ViewPager, in a row at
// the middle, the current one filled.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private float radius = 3;

    /**
     * Ignores the indicator attributes in attrs; the library reads its radius and colours from
     * them.
     */
    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no ViewPager set, this throws; the library's version draws nothing.
        int count = viewPager.getAdapter().getCount();
        float gap = radius * 3;
        float left = (getWidth() - gap * (count - 1)) / 2;
        for (int page = 0; page < count; page++) {
            paint.setStyle(page == viewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + page * gap, getHeight() / 2f, radius, paint);
        }
    }
}
