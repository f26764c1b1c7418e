/*
 * Shows the live camera preview for a given Camera and takes still pictures from it. When the
 * surface is created, configureCamera picks a picture size near 3:4, the preview size closest to
 * it, NV21 frames and continuous focus, then the view resizes itself to fit its parent and passes
 * both sizes to the overlay view. capture() takes a picture only while `ready` is true. The
 * picture callback hands the JPEG bytes, the preview size and a rotation to the listener, then
 * restarts the preview. `ready` is first set once the preview starts in surfaceCreated, so
 * captures before that are ignored.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import de.almelor.project.android.base.BaseApplication;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
    private SurfaceHolder holder;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;

    protected CameraPreviewListener listener;
    private LiveDetector.FrameOverlayView sizeListener;

    /**
     * Defaults stay in effect when no supported picture size has a 0.70 to 0.80 ratio, since
     * configureCamera then changes nothing.
     */
    private int viewWidth=480;
    private int viewHeight=640;
    private int previewWidth=240;
    private int previewHeight=320;
    private String filePath;
    private boolean ready=false;
    private boolean shutterEnabled=false;

    public CameraPreview(Context context,Camera camera,Camera.PreviewCallback previewCallback,LiveDetector.FrameOverlayView sizeListener,String filePath)
    {
        super(context);
        this.previewCallback=previewCallback;
        this.camera=camera;
        this.sizeListener=sizeListener;
        this.filePath=filePath;

        holder=getHolder();
        holder.addCallback(this);
    }

    private void configureCamera()
    {
        // Landscape only when the context is an Activity whose display is rotated by 90 or 270
        // degrees; any other context counts as portrait.
        boolean landscape=getContext()!=null
                && getContext() instanceof Activity
                && ((((Activity)getContext()).getWindowManager()
                .getDefaultDisplay().getRotation()==Surface.ROTATION_90)
                || (((Activity)getContext()).getWindowManager()
                .getDefaultDisplay().getRotation()==Surface.ROTATION_270));
        // When BaseApplication.isDebugEnabled() is true, the orientation flag is inverted.
        landscape=BaseApplication.isDebugEnabled()?!landscape:landscape;

        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();

        int w=((View)getParent()).getWidth();
        int h=((View)getParent()).getHeight();

        // Keeps the largest picture size whose height/width lies between 0.70 and 0.80: 4000x3000
        // (0.75) qualifies, 1920x1080 (0.5625) does not.
        double maxSize=0;
        Camera.Size size=null;
        for (Camera.Size s : supportedPictureSizes)
        {
            double imgRatio = 1.0 * s.height / s.width;
            if(s.height * s.width > maxSize && imgRatio >= 0.70 && imgRatio <= 0.80)
            {
                maxSize = s.height * s.width;
                size = s;
            }
        }
        if(size!=null)
        {
            parameters.setPictureSize(size.width,size.height);

            // Both ratios below are taken in the same orientation, so the search finds the preview
            // size whose shape best matches the picture; ties keep the first size listed.
            double imgRatio = 0;
            if (landscape)
            {
                imgRatio = 1.0 * size.width / size.height;
            }
            else
            {
                imgRatio = 1.0 * size.height / size.width;
            }
            double minRatio = Double.MAX_VALUE;
            for (Camera.Size s : supportedPreviewSizes)
            {
                double cameraRatio = 0;
                if (landscape)
                {
                    cameraRatio = 1.0 * s.width / s.height;
                }
                else
                {
                    cameraRatio = 1.0 * s.height / s.width;
                }
                if (Math.abs(cameraRatio - imgRatio) < minRatio)
                {
                    minRatio = Math.abs(cameraRatio - imgRatio);
                    // `size` is reused here and from now on holds the chosen preview size, not the
                    // picture size.
                    size = s;
                }
            }
            // Stores the preview dimensions in screen orientation, so in portrait the camera's
            // width and height are swapped.
            if (landscape)
            {
                previewWidth = size.width;
                previewHeight = size.height;
            }
            else
            {
                previewWidth = size.height;
                previewHeight = size.width;
            }
            parameters.setZoom(0);
            // Scales the preview to the parent along the long screen axis. Portrait example:
            // camera size 640x480 gives previewWidth 480 and previewHeight 640; with parent height
            // 1280, wrl is 0.5 and the view becomes 960x1280.
            int previewSize = landscape ? previewWidth : previewHeight;
            int currentSize = landscape ? w : h;
            double wrl = 1.0 * previewSize / currentSize;
            viewWidth = (int) (previewWidth / wrl);
            viewHeight = (int) (previewHeight / wrl);

            parameters.setPreviewFormat(ImageFormat.NV21);
            // The camera expects its own landscape order, so the portrait swap is undone here.
            if (landscape)
            {
                parameters.setPreviewSize(previewWidth, previewHeight);
            }
            else
            {
                parameters.setPreviewSize(previewHeight, previewWidth);
            }

            if(listener!=null)
            {
                listener.onPreviewSizeChanged(viewWidth,viewHeight);
            }

            // Sizes are applied first, then focus in a second call, so if the device rejects
            // continuous-picture focus with a RuntimeException the size settings remain.
            camera.setParameters(parameters);
            try
            {
                parameters=camera.getParameters();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            catch(RuntimeException e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Passed to takePicture only when capture is called with shutterEnabled true.
     */
    Camera.ShutterCallback shutterCallback=new Camera.ShutterCallback()
    {
        @Override
        public void onShutter()
        {
        }
    };
    Camera.PictureCallback pictureCallback=new Camera.PictureCallback()
    {
        @Override
        public void onPictureTaken(byte[] data,Camera camera)
        {
            // Display rotation 0, 90, 180 or 270 maps to 90, 0, 270 or 180 degrees; 90 is kept
            // when the context is not an Activity.
            int deg=90;
            if(getContext()!=null && getContext() instanceof Activity)
            {
                switch(((Activity)getContext()).getWindowManager().getDefaultDisplay().getRotation())
                {
                    case Surface.ROTATION_0:
                    {
                        deg=90;
                        break;
                    }
                    case Surface.ROTATION_90:
                    {
                        deg=0;
                        break;
                    }
                    case Surface.ROTATION_180:
                    {
                        deg=270;
                        break;
                    }
                    case Surface.ROTATION_270:
                    {
                        deg=180;
                        break;
                    }
                }
            }

            // Passes the preview size, not the picture size, and the shutter flag as the
            // listener's hasFlash argument.
            listener.onPictureTaken2(filePath,data,new int[]{previewWidth,previewHeight},shutterEnabled,deg);
            ready=true;
            // The Camera API stops the preview after a picture, so it is restarted here and
            // `ready` reopens capture.
            camera.startPreview();
        }
    };

    public void capture(boolean shutterEnabled)
    {
        this.shutterEnabled=shutterEnabled;
        // Clearing `ready` before takePicture drops further calls until the callback runs; if
        // takePicture throws, `ready` is restored so capture can be tried again.
        if(ready)
        {
            try
            {
                ready=false;
                camera.takePicture(shutterEnabled?shutterCallback:null,null,pictureCallback);
            }
            catch(RuntimeException e)
            {
                ready=true;
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the scaled view size, not the camera preview size; likewise for the width.
     */
    public int getPreviewHeight()
    {
        return viewHeight;
    }

    public int getPreviewWidth()
    {
        return viewWidth;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public void setListener(CameraPreviewListener listener)
    {
        // A null argument is ignored, so an existing listener cannot be cleared this way.
        if (listener!=null)
        {
            this.listener=listener;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        try
        {
            configureCamera();
            // Needs layout params to be present, so the view must already be added to a parent
            // before its surface is created.
            ViewGroup.LayoutParams layoutParams=getLayoutParams();
            layoutParams.height=viewHeight;
            layoutParams.width=viewWidth;
            setLayoutParams(layoutParams);
            sizeListener.setLayoutSize(viewWidth,viewHeight);
            sizeListener.setPreviewSize(previewWidth,previewHeight);

            int deg=90;
            if(getContext()!=null && getContext() instanceof Activity)
            {
                switch(((Activity)getContext()).getWindowManager().getDefaultDisplay().getRotation())
                {
                    case Surface.ROTATION_0:
                    {
                        deg=90;
                        break;
                    }
                    case Surface.ROTATION_90:
                    {
                        deg=0;
                        break;
                    }
                    case Surface.ROTATION_180:
                    {
                        deg=270;
                        break;
                    }
                    case Surface.ROTATION_270:
                    {
                        deg=180;
                        break;
                    }
                }
            }
            // In debug mode the angle is turned back by 90 degrees, wrapping -90 to 270.
            if(BaseApplication.isDebugEnabled())
            {
                deg-=90;
                if(deg<0)
                {
                    deg=270;
                }
            }

            // Orientation, display and frame callback are set before the preview starts, and
            // `ready` is only set once it runs.
            camera.setDisplayOrientation(deg);
            camera.setPreviewDisplay(this.holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            ready=true;
        }
        catch (IOException e)
        {
            Log.e("CameraPreview","Error in creating Surface: "+e.getLocalizedMessage(),e);
        }
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder,int format,int width,int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }

    /**
     * onPictureTaken2 receives the stored file path, the JPEG bytes, {previewWidth,
     * previewHeight}, the shutter flag and the rotation in degrees.
     */
    public interface CameraPreviewListener
    {
        void onPictureTaken2(String filePath,byte[] data,int[] previewSize,boolean hasFlash,int dep);
        void onPreviewSizeChanged(int width,int height);
    }
}
