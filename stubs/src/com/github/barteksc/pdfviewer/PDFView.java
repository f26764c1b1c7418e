// Plain stand-in for the PDF viewer library's PDFView, a renderer (not served): reads the page count
// and page sizes of a PDF file with OpenPDF and shows a vertical scrolling column of blank pages
// sized like them; the scroll handle shows the page in view. Only what the preview calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;

public class PDFView extends FrameLayout {

    public interface OnLoadCompleteListener {
        void loadComplete(int pageCount);
    }

    public interface OnErrorListener {
        void onError(Throwable error);
    }

    public interface OnTapListener {
        boolean onTap(MotionEvent event);
    }

    private final ScrollView scrollView;
    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages);
        addView(scrollView);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int spacing;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private OnTapListener onTap;
        private ScrollHandle scrollHandle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) {
            scrollView.setEnabled(enable);
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onError = listener;
            return this;
        }

        public Configurator onTap(OnTapListener listener) {
            this.onTap = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /**
         * This reads the file on the calling thread and calls onError or onLoad before it returns.
         * The library's load() decodes in the background and calls those listeners later.
         */
        public void load() {
            pages.removeAllViews();
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int count;
            try {
                PdfReader reader = new PdfReader(file.getPath());
                count = reader.getNumberOfPages();
                for (int i = 1; i <= count; i++) {
                    Rectangle size = reader.getPageSize(i);
                    View page = new View(getContext());
                    page.setBackgroundColor(Color.WHITE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            Math.max(1, (int) (width * size.getHeight() / Math.max(1, size.getWidth()))));
                    // The spacing value is used here as pixels. The library takes spacing in dp
                    // and converts it to pixels.
                    params.bottomMargin = spacing;
                    pages.addView(page, params);
                }
                reader.close();
            } catch (Exception e) {
                if (onError != null) {
                    onError.onError(e);
                }
                return;
            }
            if (scrollHandle != null) {
                scrollHandle.setupLayout(PDFView.this);
                // the page at the middle of the view, as pages scroll
                scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                    int page = 1;
                    while (page < pages.getChildCount() && pages.getChildAt(page).getTop() <= y + scrollView.getHeight() / 2) page++;
                    scrollHandle.setPageNum(page);
                });
                scrollHandle.setPageNum(1);
            }
            if (onTap != null) {
                GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        return onTap.onTap(e);
                    }
                });
                scrollView.setOnTouchListener((v, event) -> {
                    detector.onTouchEvent(event);
                    return false;
                });
            }
            if (onLoad != null) {
                onLoad.loadComplete(count);
            }
        }
    }
}
