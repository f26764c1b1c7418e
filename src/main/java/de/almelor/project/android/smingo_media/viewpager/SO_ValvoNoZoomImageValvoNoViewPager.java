package de.almelor.project.android.smingo_media.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of scanned pages. With the default measure off (the default) it takes the height of
 * its tallest page when its own height is not fixed.
 */
public class SO_ValvoNoZoomImageValvoNoViewPager extends ViewPager {

    private boolean useDefaultMeasure;

    public SO_ValvoNoZoomImageValvoNoViewPager(Context context) {
        super(context);
    }

    public SO_ValvoNoZoomImageValvoNoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseDefaultMeasure(boolean useDefaultMeasure) {
        this.useDefaultMeasure = useDefaultMeasure;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed (EXACTLY) height is kept as given. Otherwise each page is measured with no
        // height limit.
        if (!useDefaultMeasure && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // For example, pages of 400, 650 and 520 px give an exact height of 650 px. With no
            // pages the height is 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
