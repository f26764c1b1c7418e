/*
 * Connects DocumentDetailFragment's annotated view fields and its edit click handler to views in
 * the inflated layout. The constructor looks up each required view by id and assigns it. unbind
 * later detaches the listener and clears every reference, so the fragment no longer holds the
 * views.
 */
package de.galdaren.foxdox.document.detail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.foxdox.postbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DocumentDetailFragment_ViewBinding implements Unbinder
{
    private DocumentDetailFragment target;

    private View editButton;

    /**
     * findRequiredView throws when an id is absent from source, so the layout must contain all
     * four views.
     */
    public DocumentDetailFragment_ViewBinding(DocumentDetailFragment target, View source)
    {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.fragment_document_detail_image_view, "field 'imageView'", FoxdoxImageView.class);
        target.attributesView = Utils.findRequiredViewAsType(source, R.id.fragment_document_detail_attributes_layout, "field 'attributesView'", LinearLayout.class);
        target.shortCutLayout = Utils.findRequiredViewAsType(source, R.id.fragment_document_detail_short_cut_action_layout, "field 'shortCutLayout'", LinearLayout.class);

        editButton = Utils.findRequiredView(source, R.id.fragment_document_detail_short_cut_edit, "method 'editDocument'");
        // The debouncing listener suppresses rapid repeat clicks before forwarding to
        // editDocument.
        editButton.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.editDocument();
            }
        });
    }

    @Override
    public void unbind()
    {
        DocumentDetailFragment target = this.target;
        // A second unbind fails fast because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.attributesView = null;
        target.shortCutLayout = null;

        editButton.setOnClickListener(null);
        editButton = null;
    }
}
