// Stand-in for the PDF viewer library's DefaultScrollHandle (not served): a small page label shown
// at the side of the PDFView stand-in.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

public class DefaultScrollHandle extends TextView implements ScrollHandle {

    private final boolean inverted;

    public DefaultScrollHandle(Context context, boolean inverted) {
        super(context);
        this.inverted = inverted;
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                (inverted ? Gravity.START : Gravity.END) | Gravity.TOP);
        pdfView.addView(this, params);
    }

    /**
     * Only shows the number. The library's handle can also be dragged to scroll the document.
     */
    @Override
    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
