/*
 * A SeekBar that runs vertically. Measuring and sizing swap width and height, drawing rotates the
 * canvas into place, and touch handling maps the vertical position to progress, with progress 0 at
 * the top.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class SO_VerticalSeekBar extends SeekBar
{
    private SeekBar.OnSeekBarChangeListener listener;

    public SO_VerticalSeekBar(Context context,AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // A 90 degree clockwise turn moves the bar above the view; shifting by the width brings it
        // back inside the bounds.
        canvas.rotate(90f);
        canvas.translate(0,-getWidth());
        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
    {
        super.onMeasure(heightMeasureSpec,widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(),getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int width,int height,int oldwidth,int oldheight)
    {
        super.onSizeChanged(height,width,oldheight,oldwidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(!isEnabled())
        {
            return false;
        }
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Progress is max times y over height: with max 100 and height 400, a touch at
                // y=100 gives 25. setProgress clamps values outside the range.
                int i=(int)(getMax()*event.getY()/getHeight());
                setProgress(i);
                // Start and stop tracking are reported here because the base touch handling is
                // never called. A listener must therefore be set before the first touch.
                listener.onStartTrackingTouch(this);
                break;
            case MotionEvent.ACTION_UP:
                int j=(int)(getMax()*event.getY()/getHeight());
                setProgress(j);
                listener.onStopTrackingTouch(this);
                break;
            case MotionEvent.ACTION_CANCEL:
                listener.onStopTrackingTouch(this);
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress((int)(getMax()*event.getY()/getHeight()));
                break;
        }
        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener)
    {
        this.listener=listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    public void setProgress(int progress)
    {
        super.setProgress(progress);
        // Re-runs the swapped size handling with the current dimensions after every progress
        // change.
        onSizeChanged(getWidth(),getHeight(),0,0);
    }
}
