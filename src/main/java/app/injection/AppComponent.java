/*
 * Declares the members-injection entry points for the application object, its activities, its
 * fragments, one view and a service holder. Each overload takes an object the platform or caller
 * has already created and fills its dependencies in place. AppComponentImpl implements every
 * overload.
 */
package app.injection;

import app.auditlist.AuditProofListFragment;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.StartActivity;
import de.galdaren.foxdox.document.detail.DocumentDetailBottomSheetFragment;
import de.galdaren.foxdox.document.detail.DocumentDetailEditFragment;
import de.galdaren.foxdox.document.detail.DocumentDetailFragment;
import de.galdaren.foxdox.document.detail.DocumentPreviewFragment;
import de.galdaren.foxdox.document.search.DocumentSearchFragment;
import de.galdaren.foxdox.folder.CreateFolderFragment;
import de.galdaren.foxdox.folder.EditFolderFragment;
import de.galdaren.foxdox.folder.choose.ChooseFolderFragment;
import de.galdaren.foxdox.inbox.InboxListFragment;
import de.galdaren.foxdox.inbox.MessageDetailFragment;
import de.galdaren.foxdox.info.InfoFragment;
import de.galdaren.foxdox.login.ForgotPasswordFragment;
import de.galdaren.foxdox.login.LockScreenFragment;
import de.galdaren.foxdox.login.LoginFragment;
import de.galdaren.foxdox.settings.TrackingSettingsFragment;
import de.galdaren.foxdox.tac.TACActivity;
import de.galdaren.foxdox.tac.TACFragment;
import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.galdaren.foxdox.upload.UploadFragment;
import de.galdaren.foxdox.webview.WebViewFragment;

import ui.documents.DocumentListFragment;

import app.documents.ChooseDocumentTypeFragment;

import app.documents3.FolderContentFragment;

import app.offline.OfflineDocumentsFragment;

import de.galdaren.foxdox.base.FoxdoxListFragment;

import documents.RootDocumentFragment;

import app.injection2.ServiceHolder;

import settings.SettingsFragment;

import app.recyclebin.RecycleBinFragment;

import profile.ProfileFragment;

/**
 * Callers obtain an instance from AppComponentImpl.builder().build(). The interface exposes no
 * getters, so dependencies reach targets only through these inject calls.
 */
public interface AppComponent {

    /**
     * Java picks the overload at compile time from the argument's declared type. An object held in
     * a variable of a supertype therefore gets that supertype's overload.
     */
    void inject(MainApplication target);

    void inject(MainActivity target);

    void inject(StartActivity target);

    void inject(TACActivity target);

    // Fragments
    void inject(RootDocumentFragment target);

    void inject(LoginFragment target);

    void inject(ForgotPasswordFragment target);

    void inject(TACFragment target);

    void inject(LockScreenFragment target);

    void inject(TrackingSettingsFragment target);

    void inject(CreateFolderFragment target);

    void inject(EditFolderFragment target);

    void inject(ChooseFolderFragment target);

    void inject(ChooseDocumentTypeFragment target);

    void inject(SettingsFragment target);

    void inject(ProfileFragment target);

    void inject(UploadFragment target);

    void inject(InboxListFragment target);

    void inject(DocumentSearchFragment target);

    /**
     * A subtype of FoxdoxListFragment that has no overload of its own resolves to this method.
     */
    void inject(FoxdoxListFragment target);

    void inject(InfoFragment target);

    void inject(WebViewFragment target);

    void inject(MessageDetailFragment target);

    void inject(DocumentDetailEditFragment target);

    void inject(DocumentPreviewFragment target);

    void inject(DocumentDetailFragment target);

    void inject(OfflineDocumentsFragment target);

    void inject(RecycleBinFragment target);

    void inject(DocumentListFragment target);

    /**
     * The only view among the targets; in the implementation it receives just an image loader and
     * the API.
     */
    void inject(FoxdoxImageView target);

    void inject(FolderContentFragment target);

    /**
     * Injecting a ServiceHolder gives code outside the screens the same cached repository and
     * preference store that the fragments get.
     */
    void inject(ServiceHolder target);

    // Bottom Sheets
    void inject(DocumentDetailBottomSheetFragment target);

    /**
     * Receives the same three values as most fragments.
     */
    void inject(AuditProofListFragment target);

}
