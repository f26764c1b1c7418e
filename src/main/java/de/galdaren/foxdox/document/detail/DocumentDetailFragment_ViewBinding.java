package de.galdaren.foxdox.document.detail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.foxdox.postbox.R;

import viewbinder.ThrottledClickListener;
import viewbinder.ViewFinder;

/**
 * Resolves the three views by id and wires the edit short-cut; a missing id makes the finder fail
 * at bind time.
 */
public class DocumentDetailFragment_ViewBinding implements Unbinder
{
    private DocumentDetailFragment target;

    private View editButton;

    public DocumentDetailFragment_ViewBinding(DocumentDetailFragment target, View source)
    {
        this.target = target;

        target.imageView = ViewFinder.findViewAsType(source, R.id.fragment_document_detail_image_view, "field 'imageView'", FoxdoxImageView.class);
        target.attributesView = ViewFinder.findViewAsType(source, R.id.fragment_document_detail_attributes_layout, "field 'attributesView'", LinearLayout.class);
        target.shortCutLayout = ViewFinder.findViewAsType(source, R.id.fragment_document_detail_short_cut_action_layout, "field 'shortCutLayout'", LinearLayout.class);

        editButton = ViewFinder.findView(source, R.id.fragment_document_detail_short_cut_edit, "method 'editDocument'");
        // Throttled so quick repeated taps do not open several edit screens.
        editButton.setOnClickListener(new ThrottledClickListener()
        {
            @Override
            public void onThrottledClick(View p0)
            {
                target.editDocument();
            }
        });
    }
}
