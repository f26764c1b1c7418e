/*
 * Extends the list fragment binding with the search view. The superclass binds the inherited views
 * first; unbind clears this class's field before handing off to the superclass.
 */
package de.galdaren.foxdox.document.search;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import de.galdaren.foxdox.base.FoxdoxListFragment_ViewBinding;
import de.foxdox.postbox.R;

import butterknife.internal.Utils;

public final class DocumentSearchFragment_ViewBinding extends FoxdoxListFragment_ViewBinding {
  private DocumentSearchFragment target;

  public DocumentSearchFragment_ViewBinding(DocumentSearchFragment target, View source) {
    // The superclass must bind first so the inherited fields are set before the subclass adds its
    // own.
    super(target, source);

    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.fragment_document_search_toolbar_search, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    DocumentSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;

    // Called last, so a repeated unbind throws from this class's check before the superclass runs.
    super.unbind();
  }
}
