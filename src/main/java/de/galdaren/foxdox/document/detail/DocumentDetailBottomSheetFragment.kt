/*
 * Shows a bottom sheet of actions for one ContactInfo item, either a LocalDocument or a Folder2,
 * and picks one of three layouts from the item's kind and its trashed and encrypted flags. Most
 * handlers check the network through foxdoxClient, then start an Rx request that is observed on
 * the main thread and registered with EventBusFacade. On success they update DocumentViewModel,
 * close the sheet and show a snackbar. The factory must set the item before setupDialog runs, and
 * onCreate must inject dependencies and load the profile before any handler runs. Files are taken
 * from the local cache by sid and fetched behind a DownloadProgressDialog when they are missing,
 * before download, view, share or offline marking.
 */
package de.galdaren.foxdox.document.detail

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnCheckedChanged
import butterknife.OnClick
import butterknife.Optional
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.tbruyelle.rxpermissions2.RxPermissions
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.client.exceptions.FoxdoxException
import de.galdaren.foxdox.folder.EditFolderFragment
import de.galdaren.foxdox.folder.choose.ChooseFolderFragment
import de.galdaren.foxdox.network.API
import de.galdaren.foxdox.provider.ShareFileProvider
import de.galdaren.foxdox.room.AppDatabase
import de.galdaren.foxdox.ui.FoxdoxImageView
import de.galdaren.foxdox.ui.dialog.DownloadProgressDialog
import de.galdaren.foxdox.webview.AngularWebViewFragment
import de.foxdox.postbox.R
import app.binding.DocumentDetailBottomSheetBinding
import app.binding.DeletedDocumentBottomSheetBinding
import app.binding.SharedDocumentBottomSheetBinding
import app.contacts.ContactInfo
import app.contacts.ContactItem
import app.document2.LocalDocument
import folders.Folder2
import app.util2.saveToDownloads
import app.account.UserProfile
import app.actions.ToolbarAction
import app.ui.EventBusFacade
import app.ui.UiActions
import app.ui.SnackbarManager
import app.repository.FoxdoxRepository
import viewmodel.DocumentViewModel
import model.CacheFileType
import model.PreviewType
import model.Feature
import preferences.PreferenceStore
import app.dialogs.NoInternetDialog
import dialogs.FeatureNotAvailableDialog
import navigation.ToolbarPosition
import androidx.core.content.ContextCompat
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.CancellationException

/**
 * The fragment which shows the action buttons for a document or folder in a bottom sheet.
 */
class DocumentDetailBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Set only by the factory, not through fragment arguments, so a fragment the system re-creates
     * has null here, and the layout listener in setupDialog then closes the dialog.
     */
    private var document: ContactInfo? = null
    /**
     * The same object as document when it is a ContactItem; it is only used to fill the thumbnail
     * in setupDialog.
     */
    private var contactItem: ContactItem? = null
    @BindView(R.id.imageThumb) lateinit var imageThumb: FoxdoxImageView
    /**
     * Nullable because the bound layouts may lack these switches; the trigger methods below check
     * them for null before flipping them.
     */
    @JvmField @BindView(R.id.offline_switch) var offlineSwitch: Switch? = null
    @JvmField @BindView(R.id.favorite_switch) var favoriteSwitch: Switch? = null
    private lateinit var contentView: View
    /**
     * The item's index in the caller's list; it goes to UiActions.showSnackbarAnimated, and
     * position + 1 goes to DocumentDetailFragment.
     */
    private var position: Int = 0
    private lateinit var coordinatorContainer: View
    /**
     * Passed to whichever binding createContentView inflates: as the deleted flag, the favorite
     * flag or the editable flag, depending on the layout.
     */
    private var editable: Boolean = false

    private lateinit var viewModel: DocumentViewModel
    private lateinit var rxPermissions: RxPermissions
    private lateinit var profile: UserProfile
    /**
     * These three are injected in onCreate; reading any of them before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var foxdoxClient: FoxdoxRepository
    lateinit var preferences: PreferenceStore
    lateinit var api: API


    companion object Factory {

        /**
         * Same as createWithFlag with editable set to false.
         */
        fun create(document: ContactInfo): DocumentDetailBottomSheetFragment {
            return createWithFlag(document, false)
        }

        /**
         * Fields are assigned directly on the new instance, so they live only as long as this
         * object and are not restored after re-creation.
         */
        fun createWithFlag(document: ContactInfo, editable: Boolean): DocumentDetailBottomSheetFragment {
            val fragment = DocumentDetailBottomSheetFragment()
            fragment.document = document
            fragment.setEditable(editable)
            if (document is ContactItem) {
                fragment.contactItem = document
            }
            return fragment
        }

    }


    fun setPosition(position: Int) {
        this.position = position
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    /**
     * The audit-proof web view opens only when the profile has AUDIT_PROOF; otherwise a feature
     * dialog explains that it is unavailable. The button is also greyed in updateOptionalViews,
     * but it stays clickable.
     */
    @OnClick(R.id.auditProofButton)
    @Optional
    fun auditProof() {
        if (profile.features.hasFeature(Feature.AUDIT_PROOF)) {
            activity?.let {
                if (!foxdoxClient.isNetworkAvailable(it)) {
                    NoInternetDialog(requireActivity()).show()
                    return
                }
            }
            val action: ToolbarAction
            // isOnline selects the folder variant of the action, the same test moveTo uses to
            // choose between moving a folder and moving a document.
            action = if (document!!.isOnline) {
                ToolbarAction.AUDIT_PROOF_FOLDERS
            } else {
                ToolbarAction.AUDIT_PROOF_DOCS
            }
            val title = getString(action.titleRes)
            showItems(requireActivity(), listOf(document!!.id), action, title)
            dialog?.dismiss()
        } else {
            activity?.let { FeatureNotAvailableDialog(it, Feature.AUDIT_PROOF).show() }
        }
    }

    @OnClick(R.id.deleteButton)
    @Optional
    fun delete() {
        // Private items are ignored here, and updateOptionalViews greys their delete button.
        if (!document!!.isPrivate) {
            activity?.let {
                if (!foxdoxClient.isNetworkAvailable(it)) {
                    NoInternetDialog(requireActivity()).show()
                    return
                }
            }

            // Folders are removed from the view model outright. Documents are only marked trashed
            // on the server and stay in the view model with trashed = true.
            if (document is Folder2) {
                EventBusFacade.post(foxdoxClient.deleteFolder(document).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    viewModel.deleteFolder(document as Folder2)
                    dialog?.dismiss()
                    SnackbarManager.showTextSnackbar(getString(R.string.FolderDeleted))
                    UiActions.showSnackbarAnimated(position)
                }, { throwable ->
                    val message = String.format("%s. %s", getString(R.string.ErrorOccurred), getString(R.string.ErrorDeleteNonEmptyFolder))
                    showInfoText(message)
                }))
            } else if (document is LocalDocument) {
                EventBusFacade.post(foxdoxClient.markAsDeleted(document).observeOn(AndroidSchedulers.mainThread()).subscribe({ model ->
                    val trashedDocument = model as LocalDocument
                    trashedDocument.trashed = true
                    viewModel.updateDocument(trashedDocument)
                    dialog?.dismiss()
                    SnackbarManager.showTextSnackbar(getString(R.string.DocumentMovedToRecycleBin))
                    UiActions.showSnackbarAnimated(position)
                }, {
                    throwable -> handleError(throwable)
                }))
            }
        }
    }

    @OnClick(R.id.image_delete_entirely_layout)
    @Optional
    fun deleteDocumentPermanently() {
        activity?.let {
            if (!foxdoxClient.isNetworkAvailable(it)) {
                NoInternetDialog(requireActivity()).show()
                return
            }
        }

        EventBusFacade.post(foxdoxClient.deleteDocument(document!!.id).observeOn(AndroidSchedulers.mainThread()).subscribe({ model ->
            viewModel.deleteDocument(model)
            dialog?.dismiss()
            SnackbarManager.showTextSnackbar(getString(R.string.DocumentDeletedSuccessfully))
            UiActions.showSnackbarAnimated(position)
        }, {
            throwable -> handleError(throwable)
        }))
    }

    @OnClick(R.id.image_download_layout)
    @Optional
    fun download() {
        // The property is copied to a local val so the `is` check can smart-cast it; a var
        // property cannot be smart-cast.
        val document = document
        if (document is LocalDocument && activity != null) {
            // The cached original is looked up by sid. If it exists, no network is needed, and the
            // network check only applies when it must be fetched first.
            val originalFile = CacheFileType.DEFAULT.getFile(requireActivity(), document.sid)
            if (originalFile.exists()) {
                downloadToDevice(document, originalFile)
            } else if (!foxdoxClient.isNetworkAvailable(activity)) {
                NoInternetDialog(requireActivity()).show()
            } else {
                downloadWithProgress(document, originalFile)
            }
        }
    }

    @OnClick(value = [(R.id.image_details_layout)])
    @Optional
    fun editDocument() {
        // The sheet is closed before the editor opens; items that are neither LocalDocument nor
        // Folder2 only close the sheet.
        dialog?.dismiss()
        when (document) {
            is LocalDocument -> UiActions.showFragment(DocumentDetailEditFragment.newInstance(document as LocalDocument))
            is Folder2 -> UiActions.showFragment(EditFolderFragment.newInstance(document as Folder2))
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        // contentView must exist before ButterKnife.bind and updateOptionalViews, because both
        // look up views inside it.
        contentView = createContentView()
        dialog.setContentView(contentView)
        // Runs on every layout pass. When no item is set, as after re-creation, it closes the
        // dialog instead of showing an empty sheet.
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            if (document == null) {
                dialog.dismiss()
            }
        }
        ButterKnife.bind(this, contentView)
        // The view model must be created here, before any click handler can call updateDocument,
        // updateFolder or deleteFolder on it.
        viewModel = ViewModelProviders.of(this).get(DocumentViewModel::class.java)
        contactItem?.let { imageThumb.setDocument(it) }
        updateOptionalViews()
        // The dialog wraps contentView in a bottom-sheet container, so the behavior is looked up
        // on the parent and not on contentView itself.
        val contentViewParent = contentView.parent as View
        val behavior = BottomSheetBehavior.from(contentViewParent) as BottomSheetBehavior<*>
        if (activity != null) {
            behavior.peekHeight = peekHeight()
        }
        if (dialog.window != null) {
            // coordinatorContainer anchors every snackbar this fragment shows through
            // showInfoMessage, showInfoText and showDownloadedSnackbar; those need it assigned
            // here.
            coordinatorContainer = dialog.window!!.findViewById(R.id.container_coordinator)
        }
        // Used only by downloadToDevice on releases below Q to request storage permission.
        rxPermissions = RxPermissions(requireActivity())
    }

    @OnClick(R.id.send_to_folder_layout)
    @Optional
    fun move() {
        activity?.let {
            if (!foxdoxClient.isNetworkAvailable(it)) {
                NoInternetDialog(requireActivity()).show()
                return
            }
        }

            // The current UI action is cancelled before the folder chooser opens. The sheet stays
            // open, and moveTo closes it after a successful move.
            UiActions.cancel()
            UiActions.showFragment(ChooseFolderFragment.newInstance({ folder -> this.moveTo(folder.id) }, null,
                    getString(R.string.MoveTo), 0))

    }

    override fun onDismiss(dialog: DialogInterface) {
        // Every dismissal, whether after an action or a plain cancel, asks the UI to refresh.
        super.onDismiss(dialog)
        UiActions.refresh()
    }

    @OnClick(R.id.show_document_detail)
    fun onDocumentDetailsRequested() {
        val document = document as? LocalDocument ?: return
        dialog?.dismiss()
        UiActions.showFragment(DocumentDetailFragment.newInstance(document, position + 1))
    }

    @OnClick(R.id.image_open_layout)
    @Optional
    fun openExternal() {
        if (activity == null)
            return

        val document = document
        if (document is LocalDocument) {
            val originalFile = CacheFileType.DEFAULT.getFile(requireActivity(), document.sid)
            if (originalFile.exists()) {
                ShareFileProvider.view(requireActivity(), document)
            } else if (activity == null || foxdoxClient.isNetworkAvailable(activity)) {
                val progressDialog = DownloadProgressDialog(requireActivity(), document)
                progressDialog.show()
                EventBusFacade.post(foxdoxClient.uploadDocument(requireActivity(), document, originalFile, progressDialog)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ showExternal(progressDialog, this, document) }, {
                            // On failure the progress dialog is closed and a generic error
                            // snackbar appears; the sheet stays open.
                            progressDialog.dismiss()
                            it.printStackTrace()
                            showInfoMessage(R.string.ErrorOccurred)
                        }))
            } else {
                NoInternetDialog(requireActivity()).show()
            }
        }
    }

    @OnClick(R.id.send_to_public_layout)
    @Optional
    fun publish() {
        activity?.let {
            if (!foxdoxClient.isNetworkAvailable(it)) {
                NoInternetDialog(requireActivity()).show()
                return
            }
        }
        val action = ToolbarAction.PUBLISH
        val title = getString(action.titleRes)
        val document = document
        when (document) {
            is LocalDocument ->
                showItems(requireActivity(), listOf(this.document!!.id), action, title)
            is Folder2 -> {
                val url = String.format("%sdocument/views/publish/%s", api.createRouteWithBaseUrl(activity), this.document!!.id)
                UiActions.showFragment(AngularWebViewFragment.create(title, url))
            }
        }
        dialog?.dismiss()
    }

    @OnClick(R.id.button_restore_deleted_document)
    @Optional
    fun restoreDocument() {

        activity?.let {
            if (!foxdoxClient.isNetworkAvailable(it)) {
                NoInternetDialog(requireActivity()).show()
                return
            }
        }

        EventBusFacade.post(foxdoxClient.restoreDocument(document!!.id).observeOn(AndroidSchedulers.mainThread()).subscribe({ document1 ->
            val document = this.document as LocalDocument
            document.trashed = false
            viewModel.updateDocument(document)
            dialog?.dismiss()
            SnackbarManager.showTextSnackbar(getString(R.string.DocumentRestoredSuccessfully))
            UiActions.showSnackbarAnimated(position)
        }, {
            throwable -> handleError(throwable)
        }))
    }

    @OnClick(R.id.send_external_layout)
    @Optional
    fun sendExternal() {
        if (activity == null)
            return

        val document = document
        if (document is LocalDocument) {
            val originalFile = CacheFileType.DEFAULT.getFile(requireActivity(), document.sid)
            if (originalFile.exists()) {
                ShareFileProvider.share(requireActivity(), document)
            } else if (activity == null || foxdoxClient.isNetworkAvailable(activity)) {
                val progressDialog = DownloadProgressDialog(requireActivity(), document)
                progressDialog.show()
                EventBusFacade.post(foxdoxClient.uploadDocument(requireActivity(), document, originalFile, progressDialog)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ sendExternalFile(progressDialog, this, document) }, {
                            progressDialog.dismiss()
                            it.printStackTrace()
                            showInfoMessage(R.string.ErrorOccurred)
                        }))
            } else {
                NoInternetDialog(requireActivity()).show()
            }
        }
    }

    @OnClick(R.id.send_to_ecm_layout)
    @Optional
    fun sendToProvider() {
        activity?.let {
            if (!foxdoxClient.isNetworkAvailable(it)) {
                NoInternetDialog(requireActivity()).show()
                return
            }
        }
        val title = getString(R.string.SendToProvider)
        if (document is LocalDocument) {
            showItems(requireActivity(), listOf(document!!.id), ToolbarAction.DELIVERY_TO_PROVIDER, title)
        }
        dialog?.dismiss()
    }

    @OnClick(R.id.image_share_layout)
    @Optional
    fun share() {
        activity?.let {
            if (!foxdoxClient.isNetworkAvailable(it)) {
                NoInternetDialog(requireActivity()).show()
                return
            }
        }


        val title = getString(R.string.Share)
        val document = document
        if (document is LocalDocument) {
            val url = String.format("%sdocument/views/share/%s", api.createRouteWithBaseUrl(activity), this.document!!.id)
            UiActions.showFragment(AngularWebViewFragment.create(title, url, ToolbarPosition.BOTTOM_BAR))
        } else if (document is Folder2) {
            val url = String.format("%sdocument/views/share/folders/%s", api.createRouteWithBaseUrl(activity), this.document!!.id)
            UiActions.showFragment(AngularWebViewFragment.create(title, url, ToolbarPosition.BOTTOM_BAR))
        }
        dialog?.dismiss()
    }

    @OnCheckedChanged(R.id.favorite_switch)
    @Optional
    fun toggleFavorite(button: CompoundButton, isChecked: Boolean) {
        val document = document
        if (document is Folder2) {
            if (isChecked != document.isFavorite) {
                activity?.let {
                    if (!foxdoxClient.isNetworkAvailable(it)) {
                        button.isChecked = document.isFavorite
                        NoInternetDialog(requireActivity()).show()
                        return
                    }
                }
                // The folder is sent unchanged; its flag is flipped only in updateFavorite after
                // the server succeeds, so a failure leaves the model as it was.
                EventBusFacade.post(foxdoxClient.setFavorite(document).observeOn(AndroidSchedulers.mainThread()).subscribe({ updateFavorite(document) },
                        { throwable ->
                            button.isChecked = document.isFavorite
                            handleError(throwable)
                        }))
            }
        }
    }

    @OnCheckedChanged(R.id.offline_switch)
    @Optional
    fun toggleOffline(button: CompoundButton, isChecked: Boolean) {
        if (activity == null) return
        val document = document
        if (document is LocalDocument) {
            // This early return stops re-entry. For example, with isFavorite false, the resets to
            // false below fire this handler again with equal values and stop here.
            if (isChecked == document.isFavorite) return
            if (!profile.features.hasFeature(Feature.OFFLINE)) {
                // Without the OFFLINE feature the switch is forced back off and a feature dialog
                // is shown.
                button.isChecked = false
                FeatureNotAvailableDialog(requireActivity(), Feature.OFFLINE).show()
                return
            }
            if (isChecked) {
                activity?.let {
                    if (!foxdoxClient.isNetworkAvailable(it)) {
                        // Resets offlineSwitch rather than button; both are the same view when the
                        // change comes from offline_switch.
                        offlineSwitch!!.isChecked = false
                        NoInternetDialog(requireActivity()).show()
                        return
                    }
                }
                downloadForOffline(document, button)
            } else {
                // Switching off needs no network: the cached files are deleted, the flag is
                // cleared and the model is stored.
                document.deleteCachedFiles(requireActivity())
                document.isFavorite = false
                viewModel.updateDocument(document)
                showInfoMessage(R.string.OfflineRemoved)
            }
        }
    }

    @OnClick(R.id.image_offline_layout)
    @Optional
    fun triggerToggleOffline() {
        if (offlineSwitch != null) {
            offlineSwitch!!.isChecked = !offlineSwitch!!.isChecked
        }
    }

    @OnClick(R.id.image_favorite_layout)
    @Optional
    fun triggerToggleFavorite() {
        if (favoriteSwitch != null) {
            favoriteSwitch!!.isChecked = !favoriteSwitch!!.isChecked
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs only when the host application is MainApplication; preferences must be
        // injected before the profile is read below.
        if (activity != null && requireActivity().application != null && requireActivity().application is MainApplication) {
            val app = requireActivity().application as MainApplication
            app.appComponent.inject(this)
        }
        // Reads the stored profile under "Profile" and falls back to a new UserProfile; the
        // feature checks in this fragment read it.
        profile = preferences.get("Profile", UserProfile::class.java, UserProfile())!!
    }

    private fun downloadForOffline(document: LocalDocument, button: CompoundButton) {
        // Offline use needs the original, thumbnail and preview cache files. When all three exist,
        // only the flag is set and stored.
        val originalFile = CacheFileType.DEFAULT.getFile(requireActivity(), document.sid)
        val thumbFile = CacheFileType.THUMB.getFile(requireActivity(), document.sid)
        val previewFile = CacheFileType.PREVIEW.getFile(requireActivity(), document.sid)
        if (originalFile.exists() && thumbFile.exists() && previewFile.exists()) {
            document.isFavorite = true
            viewModel.updateDocument(document)
        } else {
            val progressDialog = DownloadProgressDialog(requireActivity(), document)
            progressDialog.setIndeterminate(true)
            progressDialog.show()
            var downloadObservable = foxdoxClient.uploadDocument(requireActivity(), document, originalFile, progressDialog)
            // For PDF_ONLY_VIEW previews, andThen starts the preview fetch only after the original
            // has completed, and both must succeed before the flag is set.
            if (document.previewType == PreviewType.PDF_ONLY_VIEW) {
                downloadObservable = downloadObservable.andThen(foxdoxClient.uploadDocumentWithApp(document, previewFile, progressDialog))
            }
            EventBusFacade.post(downloadObservable.observeOn(AndroidSchedulers.mainThread()).subscribe({
                progressDialog.dismiss()
                document.isFavorite = true
                viewModel.updateDocument(document)
                showInfoMessage(R.string.OfflineAdded)
            },
                    { throwable ->
                        progressDialog.dismiss()
                        // Setting the switch back to false re-enters toggleOffline, which returns
                        // early because isFavorite is still false.
                        button.isChecked = false
                        throwable.printStackTrace()
                        showInfoMessage(R.string.ErrorOccurred)
                    }))
        }
    }

    private fun downloadWithProgress(document: LocalDocument, originalFile: File) {
        // Fetches the original into its cache path with visible progress, then hands the file to
        // downloadToDevice; failures close the dialog and show a generic error.
        var progressDialog: DownloadProgressDialog? = DownloadProgressDialog(requireActivity(),
                document)
        progressDialog!!.show()
        EventBusFacade.post(foxdoxClient.uploadDocument(requireActivity(), document, originalFile, progressDialog).observeOn(AndroidSchedulers.mainThread()).subscribe({
            progressDialog!!.dismiss()
            downloadToDevice(document, originalFile)
        }, { throwable ->
            progressDialog!!.dismiss()
            throwable.printStackTrace()
            showInfoMessage(R.string.ErrorOccurred)
        }))
    }

    private fun downloadToDevice(document: LocalDocument, originalFile: File) {
        // From Q on, the saveToDownloads extension writes the file with no permission request.
        // Older releases first ask for WRITE_EXTERNAL_STORAGE and copy into the public Downloads
        // directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            originalFile.saveToDownloads(requireContext(), document.name, document.mimeType)
            showDownloadedSnackbar()
        } else {
            EventBusFacade.post(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe({
                if (it) {
                    val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    val download = File(downloadsDir, document.name)
                    // The name is joined to the Downloads path, and the canonical result must stay
                    // inside it. For example, a name of "../x.pdf" resolves to the parent
                    // directory and yields an error instead of a copy.
                    if (!download.canonicalPath.startsWith(downloadsDir.canonicalPath + File.separator)) {
                        showInfoMessage(R.string.ErrorOccurred)
                    } else {
                        // overwrite = true replaces any existing file of the same name in
                        // Downloads.
                        originalFile.copyTo(download, true)
                        showDownloadedSnackbar()
                    }
                } else {
                    showInfoMessage(R.string.PermissionRejected)
                }
            }, { handleError(it) }))
        }
    }

    private fun showDownloadedSnackbar() {
        // The Open action fires the VIEW_DOWNLOADS intent to show the system downloads list.
        val downloadSnackbar =
                Snackbar.make(coordinatorContainer, R.string.DocumentDownloaded, Snackbar.LENGTH_LONG)
                        .setAction(R.string.Open) { startActivity(Intent("android.intent.action.VIEW_DOWNLOADS")) }
        showSnackbar(downloadSnackbar)
    }

    private fun moveTo(target: String) {
        // isOnline decides three things: the progress title, whether moveFolder or moveDocument is
        // called and the success message.
        if (activity != null) {
            val loadingDialog = DownloadProgressDialog(requireActivity(),
                    getString(if (document!!.isOnline) R.string.MoveFolder else R.string.MoveDocument))
            loadingDialog.show()
            val req: Single<ContactInfo> = if (document!!.isOnline) {
                foxdoxClient.moveFolder(document, target)
            } else {
                foxdoxClient.moveDocument(document, target)
            }
            val message = getString(if (document!!.isOnline) R.string.FolderMoved else R.string.DocumentMoved)
            EventBusFacade.post(req.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { model ->
                        if (model is Folder2) {
                            model.parentId = target
                            viewModel.updateFolder(model)
                        } else if (model is LocalDocument) {
                            model.path = target
                            viewModel.updateDocument(model)
                        }
                        dialog?.dismiss()
                        loadingDialog.dismiss()
                        SnackbarManager.showTextSnackbar(message)
                    },
                    {
                        loadingDialog.dismiss()
                        // An exception carrying an error shows its own message; anything else
                        // shows ElementNotMoved. Both appear in an AlertDialog, not a snackbar.
                        if (it is FoxdoxException && it.error != null) {
                            showErrorMessage(it.getErrorMessage(requireActivity()))
                        } else {
                            showErrorMessage(getString(R.string.ElementNotMoved))
                        }
                    }
            ))
        }
    }

    private fun showItems(context: Context, ids: List<String>, action: ToolbarAction, title: String) {
        // Resolves the ids to an object whose properties map holds a value under action.key. That
        // value and action.urlSuffix form the web-view URL, opened at action.location. A missing
        // value or a failed request gives a generic error snackbar.
        EventBusFacade.post(foxdoxClient.getDocumentIdList(ids).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ folder ->
                    if (folder.properties[action.key] != null) {
                        val url = api.createRouteWithBaseUrl(context, folder.properties[action.key], action.urlSuffix)
                        UiActions.showFragment(AngularWebViewFragment.create(title, url, action.location))
                    } else {
                        SnackbarManager.showResSnackbar(R.string.ErrorOccurred)
                    }
                }, { SnackbarManager.showResSnackbar(R.string.ErrorOccurred) }))
    }

    private fun showSnackbar(snackbar: Snackbar) {
        if (activity != null) {
            val view = snackbar.view
            val viewLayoutParams = view.layoutParams
            // The cast assumes the snackbar sits in a CoordinatorLayout. The bottom margin lifts
            // it above the navigation bar.
            val layoutParams = viewLayoutParams as CoordinatorLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, navigationBarHeight(requireActivity()))
            view.layoutParams = layoutParams
            snackbar.show()
        }
    }

    private fun navigationBarHeight(activity: Activity): Int {
        // The navigation bar height is taken as real display height minus usable height. For
        // example, 2280 real and 2154 usable give 126 px; equal heights give 0.
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        var usableHeight = metrics.heightPixels
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        var realHeight = metrics.heightPixels
        if (realHeight > usableHeight)
            return realHeight - usableHeight
        return 0
    }

    private fun peekHeight(): Int {
        if (activity != null) {
            val displayMetrics = requireActivity().resources.displayMetrics

            var peekHeightPixel: Int
            try {
                // Converts 465 dp to pixels. For example, density 2.75 gives 1278.75, which
                // truncates to 1278. The catch repeats the same conversion through TypedValue.
                peekHeightPixel = (465 * displayMetrics.density).toInt()
            } catch (e: NoSuchFieldError) {
                peekHeightPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 465f, displayMetrics).toInt()
            }

            return peekHeightPixel
        }
        // Without an activity the value comes back unscaled; setupDialog only calls this when an
        // activity is present.
        return 465
    }

    private fun createContentView(): View {
        var view: View? = null
        // A trashed LocalDocument gets the deleted layout, and an unencrypted one gets the shared
        // layout. Encrypted documents, folders and a null item all fall through to the default
        // layout below.
        when (document) {
            is LocalDocument -> {
                if ((document as LocalDocument).trashed) {
                    val deletedBottomSheetBinding =
                            DeletedDocumentBottomSheetBinding.inflate(LayoutInflater.from(context), null, false)
                    deletedBottomSheetBinding.setViewModel(document)
                    deletedBottomSheetBinding.setDeletedFlag(editable)
                    view = deletedBottomSheetBinding.root
                } else if (!(document as LocalDocument).encrypted) {
                    val binding =
                            SharedDocumentBottomSheetBinding.inflate(LayoutInflater.from(context), null, false)
                    binding.setViewModel(document)
                    binding.setFavorite(editable)
                    // The header formats its shared subtitle from this text; it names the sharer once
                    // the contact is read from the database.
                    binding.header.setDocumentName(getString(R.string.LabelShared))
                    // The contact is found by the document's revision through Room LiveData tied
                    // to this fragment's lifecycle, and only the first match is used. Percent
                    // signs are doubled because the header formats the text again; for example,
                    // "50% Co" becomes "50%% Co" and is shown as "50% Co".
                    AppDatabase.getInstance(requireContext()).contactDao.getByIds(setOf((document as LocalDocument).revision))
                            .observe(this, Observer { contacts ->
                                contacts.firstOrNull()?.let { binding.header.setDocumentName(getString(R.string.SharedBy, it.name.replace("%", "%%"))) }
                            })
                    view = binding.root
                }
            }
        }
        if (view == null) {
            val binding =
                    DocumentDetailBottomSheetBinding.inflate(LayoutInflater.from(context), null, false)
            binding.setViewModel(document)
            binding.setEditable(editable)
            binding.setDocumentName(getString(R.string.Modified))
            view = binding.root
        }
        return view
    }

    /**
     * Each image and text pair is looked up in the inflated layout, and pairs the layout lacks are
     * skipped. Greying only changes colours; the click handlers run their own feature and privacy
     * checks.
     */
    private fun updateOptionalViews() {
        if (document == null) return
        val auditProofImage = contentView.findViewById<ImageView>(R.id.fragment_document_detail_bottom_sheet_audit_proof_image)
        val auditProofText = contentView.findViewById<TextView>(R.id.fragment_document_detail_bottom_sheet_audit_proof_text)
        if (auditProofImage != null && auditProofText != null) {
            if (!profile.features.hasFeature(Feature.AUDIT_PROOF)) {
                setDisabled(auditProofImage, auditProofText)
            } else if (document!!.isPrivate) {
                // Private items with the feature show the audit-proof text filled with the item's
                // email.
                auditProofText.text = String.format(getString(R.string.AuditProofUntil), document!!.email)
            }
        }
        val offlineImage = contentView.findViewById<ImageView>(R.id.fragment_document_detail_bottom_sheet_offline_layout_image)
        val offlineText = contentView.findViewById<TextView>(R.id.fragment_document_detail_bottom_sheet_offline_layout_text)
        if (offlineImage != null && offlineText != null) {
            if (!profile.features.hasFeature(Feature.OFFLINE)) {
                setDisabled(offlineImage, offlineText)
            }
        }
        val deleteImage = contentView.findViewById<ImageView>(R.id.fragment_document_detail_bottom_sheet_delete_layout_image)
        val deleteText = contentView.findViewById<TextView>(R.id.fragment_document_detail_bottom_sheet_delete_layout_text)
        if (deleteImage != null && deleteText != null) {
            if (document!!.isPrivate) {
                setDisabled(deleteImage, deleteText)
            }
        }
    }

    private fun setDisabled(image: ImageView, text: TextView) {
        if (activity != null) {
            val color = ContextCompat.getColor(requireActivity(), R.color.disabledColor)
            // mutate gives this view its own copy of the drawable, so the colour filter does not
            // tint other views that share the same drawable.
            image.drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
            text.setTextColor(color)
        }
    }

    private fun showErrorMessage(errorMessage: String?) {
        // Used only by moveTo for its failures; the dialog has a single OK button.
        AlertDialog.Builder(activity).setTitle(R.string.ErrorOccurred)
                .setMessage(errorMessage).setPositiveButton(R.string.OK, null).show()
    }

    private fun showInfoMessage(messageResource: Int) {
        val snackbar = Snackbar.make(coordinatorContainer, messageResource, Snackbar.LENGTH_LONG)
        showSnackbar(snackbar)
    }

    private fun handleError(throwable: Throwable) {
        // An exception of the client's own type shows its message when an activity is present.
        // With no activity it falls through to the generic message. A CancellationException is
        // only printed and shows nothing.
        throwable.printStackTrace()
        if (throwable is FoxdoxException && activity != null) {
            showInfoText(throwable.getErrorMessage(requireActivity()))
        } else if (throwable !is CancellationException) {
            showInfoMessage(R.string.ErrorOccurred)
        }
    }

    private fun showInfoText(infoText: String?) {
        // infoText must be non-null; the assertion throws otherwise.
        val infoSnackbar = Snackbar.make(coordinatorContainer, infoText!!, Snackbar.LENGTH_LONG)
        showSnackbar(infoSnackbar)
    }

    private fun updateFavorite(document: Folder2) {
        // Runs only after setFavorite succeeds: it flips the stored flag, saves it and picks the
        // message from the new state.
        document.isFavorite = !document.isFavorite
        viewModel.updateFolder(document)
        showInfoMessage(if (document.isFavorite) R.string.FavoriteAdded else R.string.FavoriteRemoved)
    }

}

private fun sendExternalFile(progressDialog: DownloadProgressDialog, dialog: DocumentDetailBottomSheetFragment, document: LocalDocument) {
    // Called from sendExternal's success branch: it closes the progress dialog, hands the cached
    // file to the share chooser and then closes the sheet through the fragment's dialog.
    progressDialog.dismiss()
    ShareFileProvider.share(dialog.requireActivity(), document)
    dialog.dialog?.dismiss()
}

private fun showExternal(progressDialog: DownloadProgressDialog, dialog: DocumentDetailBottomSheetFragment, document: LocalDocument) {
    // Same sequence as sendExternalFile, but it opens the file in a viewer; it is called from
    // openExternal.
    progressDialog.dismiss()
    ShareFileProvider.view(dialog.requireActivity(), document)
    dialog.dialog?.dismiss()
}
