/*
 * Holds the outcome of a live preview capture as a list of items. Each item carries image paths, a
 * flat corner rectangle, preview, camera and screen sizes, and help rectangle defaults. The
 * container passes its list between Android components as a Parcelable with writeList and reads it
 * back with the item class loader. Each item writes and reads its fields in one fixed order. The
 * thumbnail bitmap is never parceled, so an item rebuilt from a parcel has none, and recycle drops
 * those thumbnail references.
 */
package de.almelor.project.android.smingo_valvono.gson;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SO_LivePreviewResult implements Parcelable {
    /*
     * resultItems contains instances of SO_LivePreviewResultItem
     * */
    private List<SO_LivePreviewResultItem> itemList;

    /**
     * Creates an empty list so that addItem works on a fresh result.
     */
    public SO_LivePreviewResult() {

        if (itemList == null){
            itemList = new ArrayList<>();
        }

    }

    /**
     * Reads the items back with the item class loader so the nested Parcelable type can be
     * resolved.
     */
    public SO_LivePreviewResult(Parcel parcel){
        itemList = new ArrayList<>();
        parcel.readList(itemList, SO_LivePreviewResultItem.class.getClassLoader());
    }

    /**
     * Needs a non-null list: after setResultItems(null), this call throws a NullPointerException.
     */
    public void addItem(SO_LivePreviewResultItem item){
        this.itemList.add(item);
    }

    /**
     * Returns the live list rather than a copy, so changes the caller makes affect this result.
     */
    public List<SO_LivePreviewResultItem> getResultItems(){
        return itemList;
    }

    public static final Creator<SO_LivePreviewResult> CREATOR = new Creator<SO_LivePreviewResult>() {
        @Override
        public SO_LivePreviewResult createFromParcel(Parcel in) {
            return new SO_LivePreviewResult(in);
        }

        @Override
        public SO_LivePreviewResult[] newArray(int size) {
            return new SO_LivePreviewResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only clears each item's thumbnail reference, skipping null items; the items and the list
     * itself stay in place.
     */
    public void recycle(){
        if (itemList != null){
            for(SO_LivePreviewResultItem item : itemList){
                if (item != null){
                    item.recycle();
                }
            }
        }
    }

    public void setResultItems(List<SO_LivePreviewResultItem> resultItems){
        this.itemList = resultItems;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing is written when the list is null. A RuntimeException from writeList is printed
        // and not rethrown.
        if (dest != null && itemList != null){
            try {
                dest.writeList(itemList);
            } catch (RuntimeException e){
                e.printStackTrace();
            }

        }
    }

    public static class SO_LivePreviewResultItem implements Parcelable {

        private String path;
        private String workingPath;
        private boolean isWhiteBalanced;
        /**
         * Corner coordinates are stored flat as x, y pairs; see setRect(List).
         */
        private double[] rect;
        private int[] previewSize;
        private boolean isCropped = false;
        private int cameraWidth;
        private int cameraHeight;
        private int screenWidth;
        private int screenHeight;
        /**
         * Kept only in memory, because writeToParcel leaves it out.
         */
        private Bitmap thumb;
        /**
         * Help rectangle corners, stored together with the screen width and height they belong to.
         */
        private List<PointF> helpRectDefaultPoints;
        private int helpRectScreenWidth;
        private int helpRectScreenHeight;
        private boolean isLandscape = false;

        /**
         * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
         * means changing both methods together. The thumbnail is not in the parcel and stays null.
         */
        public SO_LivePreviewResultItem(Parcel parcel){
            path = parcel.readString();
            workingPath = parcel.readString();
            isWhiteBalanced = parcel.readInt() == 1;
            rect = parcel.createDoubleArray();
            previewSize = parcel.createIntArray();
            isCropped = parcel.readInt() == 1;
            cameraWidth = parcel.readInt();
            cameraHeight = parcel.readInt();
            screenWidth = parcel.readInt();
            screenHeight = parcel.readInt();
            helpRectDefaultPoints = parcel.createTypedArrayList(PointF.CREATOR);
            helpRectScreenWidth = parcel.readInt();
            helpRectScreenHeight = parcel.readInt();
            isLandscape = parcel.readInt() == 1;
        }

        public SO_LivePreviewResultItem(String path, double[] rect, int[] size, boolean isWhiteBalanced, Bitmap thumb, boolean isLandscape) {

            // The camera and screen sizes are set to 0.
            this(path, rect, size, isWhiteBalanced, 0, 0, 0, 0, thumb, isLandscape);
        }

        public SO_LivePreviewResultItem(String path, double[] rect, int[] size, boolean isWhiteBalanced, int cameraWidth, int cameraHeight, int screenWidth, int screenHeight, Bitmap thumb, boolean isLandscape) {
            this.path = path;
            this.rect = rect;
            this.previewSize = size;
            this.isWhiteBalanced = isWhiteBalanced;
            this.cameraWidth = cameraWidth;
            this.cameraHeight = cameraHeight;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.thumb = thumb;
            this.isLandscape = isLandscape;
        }

        public SO_LivePreviewResultItem(String path, double[] rect, int[] size, int cameraWidth, int cameraHeight, int screenWidth, int screenHeight, Bitmap thumb) {

            // The white balance and landscape flags are set to false.
            this(path, rect, size, false, cameraWidth, cameraHeight, screenWidth, screenHeight, thumb, false);
        }

        public static final Creator<SO_LivePreviewResultItem> CREATOR = new Creator<SO_LivePreviewResultItem>() {
            @Override
            public SO_LivePreviewResultItem createFromParcel(Parcel in) {
                return new SO_LivePreviewResultItem(in);
            }

            @Override
            public SO_LivePreviewResultItem[] newArray(int size) {
                return new SO_LivePreviewResultItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public int getCameraHeight() {
            return cameraHeight;
        }

        public int getCameraWidth() {
            return cameraWidth;
        }

        public List<PointF> getHelpRectDefaultPoints(){return this.helpRectDefaultPoints;}

        public int getHelpRectScreenHeight(){return this.helpRectScreenHeight;}

        public int getHelpRectScreenWidth(){return this.helpRectScreenWidth;}

        public String getPath() {
            return path;
        }

        public int[] getPreviewSize() {
            return previewSize;
        }

        public double[] getRect() {
            return rect;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public Bitmap getThumb() {
            return thumb;
        }

        public String getWorkingPath() {
            return workingPath;
        }

        public boolean isCropped() {
            return isCropped;
        }

        public boolean isLandscape(){return isLandscape;}

        public boolean isWhiteBalanced() {
            return isWhiteBalanced;
        }

        /**
         * Drops the reference without calling Bitmap.recycle, so the pixels are freed only once
         * nothing else holds the bitmap.
         */
        public void recycle(){
            if (thumb != null){
                thumb = null;
            }
        }

        public void setCropped(boolean cropped) {
            isCropped = cropped;
        }

        /**
         * Sets the points and their screen size together so the three values stay consistent.
         */
        public void setHelpRectDefaultPoints(List<PointF> defaultPoints, int screenWidth, int screenHeight){
            this.helpRectDefaultPoints = defaultPoints;
            this.helpRectScreenWidth = screenWidth;
            this.helpRectScreenHeight = screenHeight;
        }

        public void setIsWhiteBalanced(boolean isWhiteBalanced) {
            this.isWhiteBalanced = isWhiteBalanced;
        }

        public void setLandscape(boolean landscape) {
            isLandscape = landscape;
        }

        public void setPath(String path){this.path = path;}

        public void setPreviewSize(int[] previewSize) {
            this.previewSize = previewSize;
        }

        public void setRect(double[] rect) {
            this.rect = rect;
        }

        /**
         * Flattens the points into x, y pairs, widening each float to double. For example, points
         * (10, 20) and (30, 40) give {10, 20, 30, 40}. A null list throws.
         */
        public void setRect(List<PointF> rect) {
            this.rect = new double[rect.size() * 2];
            int counter = 0;
            for(int i = 0; i < rect.size(); i++) {
                this.rect[counter] = rect.get(i).x;
                counter++;
                this.rect[counter] = rect.get(i).y;
                counter++;
            }
        }

        public void setThumb(Bitmap thumb) {
            this.thumb = thumb;
        }

        public void setWorkingPath(String path){
            this.workingPath = path;
        }

        /**
         * The write order here must match the Parcel constructor, and booleans are written as 1 or
         * 0 ints.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeString(workingPath);
            dest.writeInt(isWhiteBalanced ? 1 : 0);
            dest.writeDoubleArray(rect);
            dest.writeIntArray(previewSize);
            dest.writeInt(isCropped ? 1 : 0);
            dest.writeInt(cameraWidth);
            dest.writeInt(cameraHeight);
            dest.writeInt(screenWidth);
            dest.writeInt(screenHeight);
            dest.writeTypedList(helpRectDefaultPoints);
            dest.writeInt(helpRectScreenWidth);
            dest.writeInt(helpRectScreenHeight);
            dest.writeInt(isLandscape ? 1 : 0);
        }
    }
}
