/*
 * Maps Android data binding layout resource ids to the binding classes built for them. LAYOUT_IDS
 * turns each R.layout id into a private number from 1 to 23. getDataBinder looks that number up,
 * checks that the root view's tag equals "layout/<layout name>_0", and constructs the matching
 * binding, throwing when the tag is missing or different. Layouts not in the table yield null, and
 * collectDependencies lists the library's base adapters mapper as this mapper's only dependency.
 */
package de.galdaren.foxdox;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BottomSheetImageBinding;
import app.binding.CornerTextBinding;
import app.binding.DeletedDocumentBottomSheetBindingImpl;
import app.binding.DocumentDetailAttributesBindingImpl;
import app.binding.DocumentDetailBinding;
import app.binding.DocumentDetailBottomSheetBindingImpl;
import app.binding.DocumentDetailBottomSheetBinding2;
import app.binding.DocumentDetailEditBinding;
import app.binding.DocumentListRowBindingImpl;
import app.binding.DocumentPreviewBinding;
import app.binding.EncryptedDocumentPasswordBinding;
import bindings.FragmentCreateFolderBinding;
import app.binding.FragmentDocumentSearchBindingImpl;
import app.binding.FragmentInboxDetailBindingImpl;
import app.binding.FragmentProfileBindingImpl;
import app.binding.InboxRowBindingImpl;
import app.binding.InfoFragmentBindingImpl;
import app.binding.LoginFragmentBindingImpl;
import app.binding.RowChooserBindingImpl;
import bindings.SettingsFragmentBinding;
import app.binding.SortingBottomSheetBindingImpl;
import bindings.TrackingSettingsFragmentBinding;
import app.binding.UploadBottomSheetBinding;

import de.foxdox.postbox.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The capacity matches the 23 entries put in the static block; a new layout needs an entry there
   * and a case in the switch below.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(23);

  static {
    // The values serve only as switch keys and must stay unique and positive, because
    // SparseIntArray.get returns 0 for an unknown id.
    LAYOUT_IDS.put(R.layout.fragment_create_folder, 1);
    LAYOUT_IDS.put(R.layout.fragment_document_detail, 2);
    LAYOUT_IDS.put(R.layout.fragment_document_detail_bottom_sheet, 3);
    LAYOUT_IDS.put(R.layout.fragment_document_detail_bottom_sheet_deleted_document, 4);
    LAYOUT_IDS.put(R.layout.fragment_document_detail_bottom_sheet_shared_document, 5);
    LAYOUT_IDS.put(R.layout.fragment_document_detail_edit, 6);
    LAYOUT_IDS.put(R.layout.fragment_document_preview, 7);
    LAYOUT_IDS.put(R.layout.fragment_document_search, 8);
    LAYOUT_IDS.put(R.layout.fragment_inbox_detail, 9);
    LAYOUT_IDS.put(R.layout.fragment_info, 10);
    LAYOUT_IDS.put(R.layout.fragment_login, 11);
    LAYOUT_IDS.put(R.layout.fragment_profile, 12);
    LAYOUT_IDS.put(R.layout.fragment_settings, 13);
    LAYOUT_IDS.put(R.layout.fragment_tacking_settings, 14);
    LAYOUT_IDS.put(R.layout.fragment_upload_bottom_sheet, 15);
    LAYOUT_IDS.put(R.layout.layout_document_detail_attributes, 16);
    LAYOUT_IDS.put(R.layout.layout_document_detail_bottom_sheet_header, 17);
    LAYOUT_IDS.put(R.layout.layout_encrypted_document_password, 18);
    LAYOUT_IDS.put(R.layout.layout_info_item, 19);
    LAYOUT_IDS.put(R.layout.layout_list_sorting_bottom_sheet, 20);
    LAYOUT_IDS.put(R.layout.row_chooser, 21);
    LAYOUT_IDS.put(R.layout.row_document_list, 22);
    LAYOUT_IDS.put(R.layout.row_inbox_list, 23);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name keeps it apart from this class, which has the same simple name
    // DataBinderMapperImpl.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_login gives 11, so the view's tag must be layout/fragment_login_0
    // and a LoginFragmentBindingImpl is returned; an id that was not put in the table gives 0, and
    // the method returns null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    // Zero, the value for an unmapped id, skips the tag check entirely.
    if(localizedLayoutId > 0) {
      // For a known layout a null tag is an error rather than a reason to return null, so callers
      // get a RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only the _0 tag of its own layout name; any other tag throws
        // IllegalArgumentException that shows the received tag, so a view from another layout
        // passed with this id fails at once.
        case  1: {
          if ("layout/fragment_create_folder_0".equals(tag)) {
            return new FragmentCreateFolderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_folder is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_document_detail_0".equals(tag)) {
            return new DocumentDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document_detail is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_document_detail_bottom_sheet_0".equals(tag)) {
            return new DocumentDetailBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document_detail_bottom_sheet is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_document_detail_bottom_sheet_deleted_document_0".equals(tag)) {
            return new DeletedDocumentBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document_detail_bottom_sheet_deleted_document is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_document_detail_bottom_sheet_shared_document_0".equals(tag)) {
            // The shared_document layout is bound by DocumentDetailBottomSheetBinding2, a
            // different class from the one built in case 3 for the plain bottom sheet.
            return new DocumentDetailBottomSheetBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document_detail_bottom_sheet_shared_document is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_document_detail_edit_0".equals(tag)) {
            return new DocumentDetailEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document_detail_edit is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_document_preview_0".equals(tag)) {
            return new DocumentPreviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document_preview is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_document_search_0".equals(tag)) {
            return new FragmentDocumentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_document_search is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_inbox_detail_0".equals(tag)) {
            return new FragmentInboxDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inbox_detail is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_info_0".equals(tag)) {
            return new InfoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new LoginFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_settings_0".equals(tag)) {
            // This class, like the ones for fragment_create_folder and fragment_tacking_settings,
            // comes from the bindings package rather than app.binding.
            return new SettingsFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  14: {
          // The tag must spell the layout name exactly as R.layout.fragment_tacking_settings does,
          // or this case throws.
          if ("layout/fragment_tacking_settings_0".equals(tag)) {
            return new TrackingSettingsFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tacking_settings is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_upload_bottom_sheet_0".equals(tag)) {
            return new UploadBottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upload_bottom_sheet is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/layout_document_detail_attributes_0".equals(tag)) {
            return new DocumentDetailAttributesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_document_detail_attributes is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/layout_document_detail_bottom_sheet_header_0".equals(tag)) {
            return new BottomSheetImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_document_detail_bottom_sheet_header is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/layout_encrypted_document_password_0".equals(tag)) {
            return new EncryptedDocumentPasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_encrypted_document_password is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/layout_info_item_0".equals(tag)) {
            // Class names do not always follow layout names: layout_info_item is bound by
            // CornerTextBinding, just as the header layout in case 17 is bound by
            // BottomSheetImageBinding.
            return new CornerTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_info_item is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/layout_list_sorting_bottom_sheet_0".equals(tag)) {
            return new SortingBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_list_sorting_bottom_sheet is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/row_chooser_0".equals(tag)) {
            return new RowChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_chooser is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/row_document_list_0".equals(tag)) {
            return new DocumentListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_document_list is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/row_inbox_list_0".equals(tag)) {
            return new InboxRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_inbox_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id is not in LAYOUT_IDS, since each mapped number from 1 to 23 has a
    // case that either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    // For a mapped layout this variant only checks the first view's tag and then returns null, the
    // same as for unmapped ids; it builds no binding from several root views.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
