/*
 * Attaches DocumentPreviewFragment's views and shortcut click handlers to the inflated layout. The
 * constructor assigns six view fields and casts the decrypt view into a typed Button field. It
 * also installs five debouncing click listeners, each calling one method on the fragment. The
 * clickable views are kept in fields so unbind can remove their listeners after clearing the
 * fragment's references.
 */
package de.galdaren.foxdox.document.detail;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.github.barteksc.pdfviewer.PDFView;

import de.foxdox.postbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class DocumentPreviewFragment_ViewBinding implements Unbinder
{
    private DocumentPreviewFragment target;

    /**
     * Kept only so unbind can clear its listener; it is the same view as
     * target.encryptedOpenExternalButton.
     */
    private View decryptButton;

    private View openButton;

    private View openDetailsButton;

    private View downloadButton;

    private View sendCopyButton;

    public DocumentPreviewFragment_ViewBinding(DocumentPreviewFragment target, View source)
    {
        this.target = target;

        // findRequiredViewAsType checks both that the view exists and its class, throwing if
        // either fails. A layout change that drops or retypes one of these ids makes this
        // constructor throw.
        target.pdfView = Utils.findRequiredViewAsType(source, R.id.fragment_document_preview_pdf, "field 'pdfView'", PDFView.class);
        target.shortCutLayout = Utils.findRequiredViewAsType(source, R.id.fragment_document_preview_short_cut_action_layout, "field 'shortCutLayout'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_document_preview_progress, "field 'progressBar'", ProgressBar.class);
        target.noPreviewLayout = Utils.findRequiredViewAsType(source, R.id.fragment_document_preview_no_preview, "field 'noPreviewLayout'", LinearLayout.class);
        target.encryptedLayout = Utils.findRequiredViewAsType(source, R.id.fragment_document_preview_encrypted, "field 'encryptedLayout'", LinearLayout.class);
        target.htmlPreviewLayout = Utils.findRequiredViewAsType(source, R.id.fragment_document_preview_html, "field 'htmlPreviewLayout'", WebView.class);

        // This view is both a field and a click target, so it is fetched untyped first and then
        // cast with castView for the Button field.
        View encryptedOpenExternal = Utils.findRequiredView(source, R.id.fragment_document_preview_encrypted_decrypt_button, "field 'encryptedOpenExternalButton' and method 'openExternal$postbox'");
        target.encryptedOpenExternalButton = Utils.castView(encryptedOpenExternal, R.id.fragment_document_preview_encrypted_decrypt_button, "field 'encryptedOpenExternalButton'", Button.class);
        decryptButton = encryptedOpenExternal;
        decryptButton.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // The decrypt button and the open shortcut below both call
                // openExternal$app_postboxLiveRelease, so the two buttons act the same.
                target.openExternal$app_postboxLiveRelease();
            }
        });

        View openDetails = Utils.findRequiredView(source, R.id.fragment_document_preview_short_cut_open_details, "method 'openDetails$postbox'");
        openDetailsButton = openDetails;
        openDetails.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.openDetails$app_postboxLiveRelease();
            }
        });

        View download = Utils.findRequiredView(source, R.id.fragment_document_preview_short_cut_download, "method 'download$postbox'");
        downloadButton = download;
        download.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.download$app_postboxLiveRelease();
            }
        });

        View sendCopy = Utils.findRequiredView(source, R.id.fragment_document_preview_short_cut_send_copy, "method 'sendCopyExternal$postbox'");
        sendCopyButton = sendCopy;
        sendCopy.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.sendCopyExternal$app_postboxLiveRelease();
            }
        });

        View open = Utils.findRequiredView(source, R.id.fragment_document_preview_short_cut_open, "method 'openExternal$postbox'");
        openButton = open;
        open.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.openExternal$app_postboxLiveRelease();
            }
        });
    }

    @Override
    public void unbind()
    {
        DocumentPreviewFragment target = this.target;
        // A second call throws, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to the views, leaving its view fields null after this
        // point.
        target.pdfView = null;
        target.shortCutLayout = null;
        target.progressBar = null;
        target.noPreviewLayout = null;
        target.encryptedLayout = null;
        target.htmlPreviewLayout = null;
        target.encryptedOpenExternalButton = null;

        // Listeners are removed before the view fields are nulled, because after nulling there is
        // no handle left to reach them.
        decryptButton.setOnClickListener(null);
        decryptButton = null;
        openDetailsButton.setOnClickListener(null);
        openDetailsButton = null;
        downloadButton.setOnClickListener(null);
        downloadButton = null;
        sendCopyButton.setOnClickListener(null);
        sendCopyButton = null;
        openButton.setOnClickListener(null);
        openButton = null;
    }
}
