/*
 * Draws a square gray grid sized from the whole screen's display metrics, not this view's bounds,
 * or nothing when disabled. setIsGridEnabled switches the mode and invalidates the view so it
 * redraws.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import util.DensityHelper;

public class SO_GridView extends View
{
    private Paint gridPaint=new Paint();
    private Context context;
    private boolean gridEnabled=true;

    public SO_GridView(Context context,AttributeSet attrs)
    {
        super(context, attrs);
        this.context=context;
    }

    public boolean isGridEnabled()
    {
        return gridEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if(gridEnabled)
        {
            DisplayMetrics metrics=Resources.getSystem().getDisplayMetrics();
            int width=metrics.widthPixels;
            int height=metrics.heightPixels;

            gridPaint.setAntiAlias(true);
            gridPaint.setStrokeWidth(1);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setColor(Color.GRAY);

            // Column count is the screen width over 40 dp, rounded. Spacing is width/horQuan in
            // integer division: with 1080 pixels and 9 columns it is 120, and any remainder is
            // dropped.
            int horQuan=Math.round(width/DensityHelper.toPx(40,context));
            float horLineLen=width/horQuan;
            // Rows use the column spacing so cells stay square. The loop adds before drawing, so
            // it starts one spacing down and may draw one line past the screen height.
            float verLineLen=horLineLen;
            for(int i=1;i<=horQuan;i++)
            {
                float horLinePos=horLineLen*i;
                canvas.drawLine(horLinePos,0f,horLinePos,height,gridPaint);
            }
            float verLinePos=0f;
            while(verLinePos<height)
            {
                verLinePos+=verLineLen;
                canvas.drawLine(0f,verLinePos,width,verLinePos,gridPaint);
            }
        }
        else
        {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    public void setIsGridEnabled(boolean enabled)
    {
        gridEnabled=enabled;
        invalidate();
    }
}
