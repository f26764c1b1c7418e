/*
 * Wires the document detail bottom sheet to its fragment. It binds a thumbnail field and two
 * switches whose check changes call toggleOffline and toggleFavorite. It also wires a set of
 * action rows, each of whose clicks calls one matching fragment method. Only the thumbnail and the
 * info row are required. Every other view is looked up with findViewById and wired only if the
 * inflated layout contains it, so the same binding works for layouts that show different subsets
 * of actions. Each wired view is kept in a field so that unbind can detach its listener and drop
 * the reference.
 */
package de.galdaren.foxdox.document.detail;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.foxdox.postbox.R;

public final class DocumentDetailBottomSheetFragment_ViewBinding implements Unbinder {
  private DocumentDetailBottomSheetFragment target;

  /**
   * Each of these view fields holds a view only if the constructor found it and gave it a
   * listener. Null means the layout lacked that view, and unbind then skips it.
   */
  private View favoriteSwitchView;

  private View offlineSwitchView;

  private View infoView;

  private View editView;

  private View favoriteView;

  private View offlineView;

  private View auditProofView;

  private View shareView;

  private View sendToProviderView;

  private View publishView;

  private View openExternalView;

  private View sendExternalView;

  private View moveView;

  private View downloadView;

  private View deleteView;

  private View restoreView;

  private View deletePermanentlyView;

  public DocumentDetailBottomSheetFragment_ViewBinding(
      final DocumentDetailBottomSheetFragment target, View source) {
    this.target = target;

    // The thumbnail is required, so a missing or wrongly typed view throws here and the whole
    // binding fails.
    target.imageThumb = Utils.findRequiredViewAsType(source, R.id.fragment_document_detail_bottom_sheet_image, "field 'imageThumb'", FoxdoxImageView.class);
    // This is an optional lookup, so view may be null from this point on.
    View view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_offline_layout_switch);
    // castView passes a null view through, which leaves the switch field null when the layout has
    // no switch; only a view of another class makes it throw.
    target.offlineSwitch = Utils.castView(view, R.id.fragment_document_detail_bottom_sheet_offline_layout_switch, "field 'offlineSwitch'", Switch.class);
    // The listener is attached only when the switch exists, and the view is remembered so unbind
    // can remove that listener.
    if (view != null) {
      offlineSwitchView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // This forwards the switch and its new checked state. It also fires when code calls
          // setChecked and the state actually changes, not only on user taps.
          target.toggleOffline(p0, p1);
        }
      });
    }
    // The favorite switch follows the same optional pattern: field set through castView, and a
    // listener only when the view exists.
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_favorite_layout_switch);
    target.favoriteSwitch = Utils.castView(view, R.id.fragment_document_detail_bottom_sheet_favorite_layout_switch, "field 'favoriteSwitch'", Switch.class);
    if (view != null) {
      favoriteSwitchView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.toggleFavorite(p0, p1);
        }
      });
    }
    // The info row is required, and the description string names its handler so a missing id
    // reports which method could not be bound.
    view = Utils.findRequiredView(source, R.id.fragment_document_detail_bottom_sheet_info, "method 'onDocumentDetailsRequested'");
    infoView = view;
    // The debouncing listener drops clicks that arrive before the main thread has finished
    // handling the last accepted one, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDocumentDetailsRequested();
      }
    });
    // From here on every action row is optional. When present it is stored and its click is routed
    // to one fragment method; when absent nothing is wired and its field stays null.
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_edit_layout);
    if (view != null) {
      editView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.editDocument();
        }
      });
    }
    // This row and the switch inside it are separate views: tapping the row calls
    // triggerToggleFavorite, while the switch's own check change calls toggleFavorite.
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_favorite_layout);
    if (view != null) {
      favoriteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.triggerToggleFavorite();
        }
      });
    }
    // This works the same way as the favorite row: the row click goes to triggerToggleOffline, and
    // the switch change goes to toggleOffline.
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_offline_layout);
    if (view != null) {
      offlineView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.triggerToggleOffline();
        }
      });
    }
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_audit_proof_layout);
    if (view != null) {
      auditProofView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.auditProof();
        }
      });
    }
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_share_layout);
    if (view != null) {
      shareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.share();
        }
      });
    }
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_send_to_provider_layout);
    if (view != null) {
      sendToProviderView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.sendToProvider();
        }
      });
    }
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_publish_layout);
    if (view != null) {
      publishView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.publish();
        }
      });
    }
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_open_external_layout);
    if (view != null) {
      openExternalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openExternal();
        }
      });
    }
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_send_external_layout);
    if (view != null) {
      sendExternalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.sendExternal();
        }
      });
    }
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_move_layout);
    if (view != null) {
      moveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.move();
        }
      });
    }
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_download_layout);
    if (view != null) {
      downloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.download();
        }
      });
    }
    // The delete, restore and permanent-delete rows are wired independently of each other, so a
    // layout may carry any combination of them.
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_delete_layout);
    if (view != null) {
      deleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.delete();
        }
      });
    }
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_restore_document);
    if (view != null) {
      restoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.restoreDocument();
        }
      });
    }
    view = source.findViewById(R.id.fragment_document_detail_bottom_sheet_delete_permanently);
    if (view != null) {
      deletePermanentlyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.deleteDocumentPermanently();
        }
      });
    }
  }

  @Override
  public void unbind() {
    DocumentDetailBottomSheetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three view fields are cleared on the fragment itself; the action rows were never
    // stored on the fragment, only in this binding.
    target.imageThumb = null;
    target.offlineSwitch = null;
    target.favoriteSwitch = null;

    // Removing the check listeners stops the switches from calling back into a fragment that has
    // been unbound.
    if (favoriteSwitchView != null) {
      ((CompoundButton) favoriteSwitchView).setOnCheckedChangeListener(null);
      favoriteSwitchView = null;
    }
    if (offlineSwitchView != null) {
      ((CompoundButton) offlineSwitchView).setOnCheckedChangeListener(null);
      offlineSwitchView = null;
    }
    // infoView is always set by the constructor, because that lookup is required and throws
    // otherwise, so it needs no null check.
    infoView.setOnClickListener(null);
    infoView = null;
    // Each optional row is cleared only if it was found: its click listener is removed and the
    // stored reference is dropped.
    if (editView != null) {
      editView.setOnClickListener(null);
      editView = null;
    }
    if (favoriteView != null) {
      favoriteView.setOnClickListener(null);
      favoriteView = null;
    }
    if (offlineView != null) {
      offlineView.setOnClickListener(null);
      offlineView = null;
    }
    if (auditProofView != null) {
      auditProofView.setOnClickListener(null);
      auditProofView = null;
    }
    if (shareView != null) {
      shareView.setOnClickListener(null);
      shareView = null;
    }
    if (sendToProviderView != null) {
      sendToProviderView.setOnClickListener(null);
      sendToProviderView = null;
    }
    if (publishView != null) {
      publishView.setOnClickListener(null);
      publishView = null;
    }
    if (openExternalView != null) {
      openExternalView.setOnClickListener(null);
      openExternalView = null;
    }
    if (sendExternalView != null) {
      sendExternalView.setOnClickListener(null);
      sendExternalView = null;
    }
    if (moveView != null) {
      moveView.setOnClickListener(null);
      moveView = null;
    }
    if (downloadView != null) {
      downloadView.setOnClickListener(null);
      downloadView = null;
    }
    if (deleteView != null) {
      deleteView.setOnClickListener(null);
      deleteView = null;
    }
    if (restoreView != null) {
      restoreView.setOnClickListener(null);
      restoreView = null;
    }
    if (deletePermanentlyView != null) {
      deletePermanentlyView.setOnClickListener(null);
      deletePermanentlyView = null;
    }
  }
}
