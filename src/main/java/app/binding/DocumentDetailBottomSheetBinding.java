/*
 * Declares the views and bindable variables of a document bottom sheet for a subclass to fill in.
 * The constructor receives every view reference once and stores it in a public final field, so
 * callers reach rows, switches and labels directly. The bindable values (a document name, editable
 * and active flags and a ContactInfo view model) sit in protected fields, and their setters are
 * left abstract for a subclass. The static inflate methods inflate the sheet layout through the
 * data-binding library and cast the binding it creates to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.contacts.ContactInfo;
import de.foxdox.postbox.R;

/**
 * Abstract, so inflate returns whatever subclass the data-binding library creates for the sheet
 * layout.
 */
public abstract class DocumentDetailBottomSheetBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once in the constructor and never replaced, so a reference read
     * from it stays valid for the life of the binding.
     */
    public final android.view.View dividerView;
    public
    final DocumentDetailBottomSheetHeaderBinding includedRow;
    public
    final android.view.View headerView;
    public final android.widget.ImageView previewImage;
    public
    final android.view.View publicView;
    public
    final android.view.View sharedView;
    /**
     * No listener is attached here; the class only holds the switch references.
     */
    public
    final android.widget.Switch offlineSwitch;
    public
    final android.widget.Switch publicSwitch;
    public final android.widget.TextView offlineLabel;
    public final android.widget.TextView publicLabel;
    public final android.widget.TextView renameLabel;
    public final android.widget.TextView row3Label;
    public
    final androidx.constraintlayout.widget.ConstraintLayout renameLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout row2Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row10Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row11Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row13Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row14Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row16Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row17Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row18Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row18Layout1;
    public final androidx.constraintlayout.widget.ConstraintLayout row18Layout2;
    public final androidx.constraintlayout.widget.ConstraintLayout row19Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row21Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row22Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row3Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row4Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row5Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row6Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row7Layout;
    public final androidx.constraintlayout.widget.ConstraintLayout row9Layout;
    public final android.widget.ImageView row2ionalImage;
    public final android.widget.ImageView row8ionalImage;
    public final android.widget.ImageView row10ionalImage;
    public final android.widget.ImageView row11ionalImage;
    public final android.widget.ImageView row13ionalImage;
    public final android.widget.ImageView row14ionalImage;
    public final android.widget.ImageView row16ionalImage;
    public final android.widget.ImageView row17ionalImage;
    public final android.widget.ImageView row18ionalImage;
    public final android.widget.ImageView row3ionalImage;
    public final android.widget.ImageView row4ionalImage;
    public final android.widget.ImageView row5ionalImage;
    public final android.widget.ImageView row6ionalImage;
    public final android.widget.ImageView row9ionalImage;
    /**
     * Held as a plain field here, whereas in the upload sheet binding the scroll view is the root
     * at slot 0.
     */
    public final androidx.core.widget.NestedScrollView scrollView;

    /**
     * Backing values of the bindable variables, protected so the subclass that implements the
     * setters can store and read them; they start as null and false.
     */
    protected String mDocumentName;
    protected boolean mEditable;
    protected boolean mActive;
    protected ContactInfo mViewModel;

    /**
     * Arguments are stored by position, so their order must match every caller exactly; many
     * neighbours share a type, so a swapped pair still compiles and silently binds the wrong view.
     */
    protected DocumentDetailBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View dividerView
        , android.view.View headerView
        , android.view.View publicView
        , android.view.View sharedView
        , android.widget.ImageView previewImage
        , androidx.constraintlayout.widget.ConstraintLayout renameLayout
        , android.widget.TextView renameLabel
        , DocumentDetailBottomSheetHeaderBinding includedRow
        , androidx.constraintlayout.widget.ConstraintLayout row2Layout
        , android.widget.ImageView row2ionalImage
        , androidx.constraintlayout.widget.ConstraintLayout row3Layout
        , android.widget.ImageView row3ionalImage
        , android.widget.TextView row3Label
        , androidx.constraintlayout.widget.ConstraintLayout row4Layout
        , android.widget.ImageView row4ionalImage
        , androidx.constraintlayout.widget.ConstraintLayout row5Layout
        , android.widget.ImageView row5ionalImage
        , androidx.constraintlayout.widget.ConstraintLayout row6Layout
        , android.widget.ImageView row6ionalImage
        , android.widget.Switch publicSwitch
        , android.widget.TextView publicLabel
        , androidx.constraintlayout.widget.ConstraintLayout row7Layout
        , android.widget.ImageView row8ionalImage
        , androidx.constraintlayout.widget.ConstraintLayout row9Layout
        , android.widget.ImageView row9ionalImage
        , androidx.constraintlayout.widget.ConstraintLayout row10Layout
        , android.widget.ImageView row10ionalImage
        , androidx.constraintlayout.widget.ConstraintLayout row11Layout
        , android.widget.ImageView row11ionalImage
        , android.widget.Switch offlineSwitch
        , android.widget.TextView offlineLabel
        , androidx.constraintlayout.widget.ConstraintLayout row13Layout
        , android.widget.ImageView row13ionalImage
        , androidx.constraintlayout.widget.ConstraintLayout row14Layout
        , android.widget.ImageView row14ionalImage
        , androidx.core.widget.NestedScrollView scrollView
        , androidx.constraintlayout.widget.ConstraintLayout row16Layout
        , android.widget.ImageView row16ionalImage
        , androidx.constraintlayout.widget.ConstraintLayout row17Layout
        , android.widget.ImageView row17ionalImage
        , androidx.constraintlayout.widget.ConstraintLayout row18Layout
        , android.widget.ImageView row18ionalImage
        , androidx.constraintlayout.widget.ConstraintLayout row19Layout
        , androidx.constraintlayout.widget.ConstraintLayout row20Layout
        , androidx.constraintlayout.widget.ConstraintLayout row21Layout
        , androidx.constraintlayout.widget.ConstraintLayout row22Layout
        , androidx.constraintlayout.widget.ConstraintLayout row23Layout
    ) {
        // _localFieldCount tells the base class how many observable fields it tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
        this.headerView = headerView;
        this.publicView = publicView;
        this.sharedView = sharedView;
        this.previewImage = previewImage;
        this.renameLayout = renameLayout;
        this.renameLabel = renameLabel;
        this.includedRow = includedRow;
        this.row2Layout = row2Layout;
        this.row2ionalImage = row2ionalImage;
        this.row3Layout = row3Layout;
        this.row3ionalImage = row3ionalImage;
        this.row3Label = row3Label;
        this.row4Layout = row4Layout;
        this.row4ionalImage = row4ionalImage;
        this.row5Layout = row5Layout;
        this.row5ionalImage = row5ionalImage;
        this.row6Layout = row6Layout;
        this.row6ionalImage = row6ionalImage;
        this.publicSwitch = publicSwitch;
        this.publicLabel = publicLabel;
        this.row7Layout = row7Layout;
        this.row8ionalImage = row8ionalImage;
        this.row9Layout = row9Layout;
        this.row9ionalImage = row9ionalImage;
        this.row10Layout = row10Layout;
        this.row10ionalImage = row10ionalImage;
        this.row11Layout = row11Layout;
        this.row11ionalImage = row11ionalImage;
        this.offlineSwitch = offlineSwitch;
        this.offlineLabel = offlineLabel;
        this.row13Layout = row13Layout;
        this.row13ionalImage = row13ionalImage;
        this.row14Layout = row14Layout;
        this.row14ionalImage = row14ionalImage;
        this.scrollView = scrollView;
        this.row16Layout = row16Layout;
        this.row16ionalImage = row16ionalImage;
        this.row17Layout = row17Layout;
        this.row17ionalImage = row17ionalImage;
        this.row18Layout = row18Layout;
        this.row18ionalImage = row18ionalImage;
        // For the last five fields the name differs from the argument it takes: row18Layout1 gets
        // row19Layout, row18Layout2 gets row20Layout, row19Layout gets row21Layout, row21Layout
        // gets row22Layout and row22Layout gets row23Layout.
        this.row18Layout1 = row19Layout;
        this.row18Layout2 = row20Layout;
        this.row19Layout = row21Layout;
        this.row21Layout = row22Layout;
        this.row22Layout = row23Layout;
        }
    /**
     * Implemented by the subclass, which decides when a new value reaches the views.
     */
    public abstract void setDocumentName(String DocumentName);
    public abstract void setEditable(boolean Editable);
    public abstract void setViewModel(ContactInfo ViewModel);

    /**
     * Uses the library's default binding component, null unless the app set one; with attachToRoot
     * true the inflated sheet is added to root, with false root only supplies layout parameters.
     */
    public static DocumentDetailBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DocumentDetailBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal inflates the sheet layout and builds its binding; the cast holds only
        // while that binding class extends this one, otherwise it throws ClassCastException.
        return (DocumentDetailBottomSheetBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_document_detail_bottom_sheet, root, attachToRoot, bindingComponent);
    }
}
