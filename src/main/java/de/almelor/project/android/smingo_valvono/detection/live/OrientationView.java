/*
 * Draws a tilt indicator driven by the rotation-vector sensor. Between startListening and
 * stopListening, each sensor event is converted to pitch and roll in degrees, remapped for the
 * display rotation and passed to setTilt, which stores the values and invalidates the view. onDraw
 * redraws a crosshair and a green circle shifted by the tilt into a source bitmap. It then
 * composites that bitmap with SRC_IN over a dimmed oval, so only the part inside the oval shows.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import de.almelor.project.android.base.BaseApplication;
import util.DensityHelper;

public class OrientationView extends View implements SensorEventListener
{
    private final SensorManager sensorManager;
    /**
     * Null on devices without a rotation-vector sensor; startListening checks this.
     */
    private final Sensor rotationSensor;
    private float pitch = 0f;
    private float roll = 0f;
    /**
     * Starts at 0, the value of SENSOR_STATUS_UNRELIABLE, so onSensorChanged ignores events until
     * onAccuracyChanged reports another level.
     */
    private int accuracy;
    private Bitmap srcBitmap, dstBitmap;
    private Canvas srcCanvas;
    private PorterDuffXfermode xfermode;
    private Paint bitmapPaint;
    private Paint linePaint;
    private Paint circlePaint;
    private int viewWidth, viewHeight;
    private final static int dimColor = Color.parseColor("#30000000");
    private final static int strokeColor = Color.parseColor("#ffffffff");

    public OrientationView(Context context, SensorManager sensorManager)
    {
        this(context, null, sensorManager);
    }

    public OrientationView(Context context, AttributeSet attrs, SensorManager sensorManager)
    {
        super(context, attrs);

        this.sensorManager = sensorManager;
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.GREEN);
        circlePaint.setStrokeWidth(DensityHelper.toPx(1, context));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(strokeColor);
        linePaint.setStrokeWidth(DensityHelper.toPx(2, context));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Builds the oval mask once and reuses it. It is created at first draw from viewWidth and
     * viewHeight, which must then be non-zero because createBitmap rejects a zero size.
     */
    private Bitmap getDst()
    {
        if(dstBitmap == null)
        {
            this.dstBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas dstCanvas = new Canvas(dstBitmap);
            Paint dstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dstPaint.setColor(dimColor);
            dstCanvas.drawOval(new RectF(0, 0, viewWidth, viewHeight), dstPaint);
        }

        return dstBitmap;
    }

    /**
     * Redrawn on every call; only the bitmap and its canvas are reused.
     */
    private Bitmap getSrc()
    {
        if(srcBitmap == null)
        {
            this.srcBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            srcCanvas = new Canvas(this.srcBitmap);
        }

        Canvas srcCanvas = this.srcCanvas;

        // Integer division happens before conversion to float; for example, a width of 601 gives
        // an origin at 300.
        float originX = viewWidth / 2;
        float originY = viewHeight / 2;

        float crossSize = viewWidth / 6;

        // The previous frame's contents are cleared before the dim color is drawn.
        srcCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        srcCanvas.drawColor(dimColor);

        srcCanvas.save();
        // Shifts the green circle in proportion to tilt. Example with a 600 px view: roll 45 moves
        // it 300 px right, and pitch 30 moves it 200 px up.
        srcCanvas.translate((roll / 90 * viewWidth), 0);
        srcCanvas.translate(0, (-pitch / 90 * viewHeight));
        srcCanvas.drawCircle(originX, originY, viewWidth / 15, this.circlePaint);
        srcCanvas.restore();

        // Draw center
        srcCanvas.drawPoint(originX, originY, linePaint);
        // Draw outer circle
        srcCanvas.drawArc(new RectF(originX - crossSize, originY - (viewHeight / 6), originX + crossSize, originY + (viewHeight / 6)), 0, 360, false, linePaint);
        // Draw center cross
        // Left
        srcCanvas.drawLine(originX - crossSize - (viewWidth / 6), originY, originX - crossSize, originY, linePaint);
        // Right
        srcCanvas.drawLine(originX + crossSize, originY, originX + crossSize + (viewWidth / 6), originY, linePaint);
        // Top
        srcCanvas.drawLine(originX, originY - crossSize - (viewWidth / 6), originX, originY - crossSize, linePaint);
        // Bottom
        srcCanvas.drawLine(originX, originY + crossSize, originX, originY + crossSize + (viewWidth / 6), linePaint);

        return srcBitmap;
    }

    public void setTilt(float pitch, float roll)
    {
        this.pitch = pitch;
        this.roll = roll;

        invalidate();
    }

    public void startListening()
    {
        if(rotationSensor == null)
        {
            Log.w("Rotation", "vector sensor not available; will not provide orientation data.");
            return;
        }
        // The sampling period is in microseconds, so 50,000 means about one event every 50 ms.
        this.sensorManager.registerListener(this, rotationSensor, 50000);
    }

    public void stopListening()
    {
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        if(this.accuracy != accuracy)
            this.accuracy = accuracy;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Bitmap src = getSrc();
        Bitmap dst = getDst();

        // An offscreen layer makes SRC_IN combine the source only with the oval drawn into this
        // layer, not with whatever lies behind the view.
        int sc = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);

        canvas.drawBitmap(dst, 0, 0, bitmapPaint);
        bitmapPaint.setXfermode(xfermode);
        canvas.drawBitmap(src, 0, 0, bitmapPaint);
        // Reset so the shared paint draws normally the next time the mask is drawn.
        bitmapPaint.setXfermode(null);

        canvas.restoreToCount(sc);
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if(accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE)
        {
            return;
        }

        if(event.sensor == rotationSensor)
        {
            updateOrientation(event.values);
        }
    }

    /**
     * getOrientation yields azimuth, pitch and roll in radians; pitch and roll are negated and
     * turned into degrees.
     */
    private void updateOrientation(float[] rotationVector)
    {
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);

        float[] orientation = new float[3];
        SensorManager.getOrientation(rotationMatrix, orientation);
        // Convert the result from radians to degrees
        float pitch = -(float)Math.toDegrees(orientation[1]);
        float roll = -(float)Math.toDegrees(orientation[2]);

        if(BaseApplication.isDebugEnabled())
        {
            // In debug builds the 90-degree mapping is always used, whatever the real display
            // rotation.
            setTilt(-roll, pitch);
        }
        else
        {
            if(getContext() != null && getContext() instanceof Activity)
            {
                int rotation = ((Activity)getContext()).getWindowManager().getDefaultDisplay().getRotation();
                // For 0 and 180 degrees the axes are used unchanged; 90 and 270 swap them with
                // opposite signs. Any other value leaves the tilt untouched.
                switch(rotation)
                {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        setTilt(pitch, roll);
                        break;
                    case Surface.ROTATION_90:
                        setTilt(-roll, pitch);
                        break;
                    case Surface.ROTATION_270:
                        setTilt(roll, -pitch);
                        break;
                }
            }
            else
            {
                setTilt(pitch, roll);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the stored size changes here; bitmaps that getSrc and getDst have already created
        // keep their first size.
        this.viewWidth = w;
        this.viewHeight = h;
    }
}
