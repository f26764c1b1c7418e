/*
 * Holds the views of the document preview screen, among them a web view, a PDF view, a progress
 * bar and several image views, and inflates that layout through data binding. One bound value,
 * whether the document has loaded, is kept here. Subclasses implement setLoaded, which writes that
 * value.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;

import de.foxdox.postbox.R;

public abstract class DocumentPreviewBindingBase extends ViewDataBinding {

    public final LinearLayout container;

    public final Button button;

    public final WebView webView;

    public final LinearLayout layout;

    public final PDFView pdfView;

    public final ProgressBar progress;

    public final LinearLayout optionsLayout;

    public final ImageView previewImage;

    public final ImageView secondaryImage;

    public final ImageView tertiaryImage;

    public final ImageView quaternaryImage;

    // variables

    protected boolean mLoaded;


    /**
     * Every view reference is set once here and cannot change afterwards, since the fields are
     * final.
     */
    protected DocumentPreviewBindingBase(Object bindingComponent, View root, int localFieldCount,
        LinearLayout container, Button button, WebView webView, LinearLayout layout, PDFView pdfView,
        ProgressBar progress, LinearLayout optionsLayout, ImageView previewImage,
        ImageView secondaryImage, ImageView tertiaryImage, ImageView quaternaryImage) {
        // The base class records the root view and the number of observed local fields.
        super(bindingComponent, root, localFieldCount);

        this.container = container;
        this.button = button;
        this.webView = webView;
        this.layout = layout;
        this.pdfView = pdfView;
        this.progress = progress;
        this.optionsLayout = optionsLayout;
        this.previewImage = previewImage;
        this.secondaryImage = secondaryImage;
        this.tertiaryImage = tertiaryImage;
        this.quaternaryImage = quaternaryImage;
    }

    @NonNull
    public static DocumentPreviewBindingBase inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot) {

        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DocumentPreviewBindingBase inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {

        // Inflates the preview layout, attaches it to root only when attachToRoot is true, and
        // casts the created binding to this type.
        return (DocumentPreviewBindingBase)inflateInternal(inflater, R.layout.fragment_document_preview, root, attachToRoot, component);
    }



    public abstract void setLoaded(boolean loaded);
}
