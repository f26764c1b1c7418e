/*
 * Abstract binding for the document search layout that exposes its toolbar and search view. Both
 * overloads named inflate attach the binding to a view that already exists rather than creating
 * one. The shorter overload supplies the default binding component.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.foxdox.postbox.R;

public abstract class FragmentDocumentSearchBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SearchView searchView;

  protected FragmentDocumentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, SearchView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.searchView = searchView;
  }

  @NonNull
  public static FragmentDocumentSearchBinding inflate(@NonNull View view) {
    return inflate(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentSearchBinding inflate(@NonNull View view,
      @Nullable Object component) {
    // The view passed in must be the root of the fragment_document_search layout for the result to
    // be this binding type.
    return (FragmentDocumentSearchBinding) ViewDataBinding.bind(component, view, R.layout.fragment_document_search);
  }
}
