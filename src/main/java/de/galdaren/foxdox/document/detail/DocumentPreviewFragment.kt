/*
 * Shows one document: onCreate reads its id and name from the arguments, and onCreateView observes
 * the view model's live data for the stored copy. The first non-null delivery picks a preview from
 * its preview type: a PDF viewer, an inline HTML web view, an encrypted notice or a no-preview
 * notice. onViewCreated, which runs after the view model is set up, also requests fresh details,
 * merges in what the current document knows and saves the result through the view model. Shortcut
 * buttons download, open or share the document, using the cached file when present and otherwise
 * fetching it behind a progress dialog.
 */
package de.galdaren.foxdox.document.detail

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ui2.BaseFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.github.barteksc.pdfviewer.PDFView
import androidx.core.content.ContextCompat
import app.binding.DocumentPreviewBindingBase
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.client.exceptions.FoxdoxException
import de.galdaren.foxdox.provider.ShareFileProvider
import de.galdaren.foxdox.ui.dialog.DownloadProgressDialog
import de.foxdox.postbox.R
import dialogs.NoApplicationDialog
import app.document2.LocalDocument
import app.util.setVisible
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import model.CacheFileType
import errors.ErrorCode
import model.PreviewType
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import app.util2.saveToDownloads
import app.ui.EventBusFacade
import app.ui.SnackbarManager
import app.ui.UiActions

class DocumentPreviewFragment : BaseFragment() {
    /**
     * Set in initViewModel during onCreateView. It must exist before loadDocument's success
     * handler runs, which the onCreateView-then-onViewCreated order ensures.
     */
    private lateinit var viewModel: DocumentFileViewModel
    /**
     * Holds the latest document from either the live data or the details request. It is null until
     * the first one arrives, and every shortcut handler returns early while it is null.
     */
    private var document: LocalDocument? = null

    @BindView(R.id.pdfView)
    lateinit var pdfView: PDFView

    @BindView(R.id.htmlPreviewLayout)
    lateinit var htmlPreviewLayout: WebView

    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.encryptedOpenExternalButton)
    lateinit var encryptedOpenExternalButton: Button

    @BindView(R.id.encryptedLayout)
    lateinit var encryptedLayout: LinearLayout

    @BindView(R.id.noPreviewLayout)
    lateinit var noPreviewLayout: LinearLayout

    @BindView(R.id.shortCutLayout)
    lateinit var shortCutLayout: LinearLayout

    /**
     * Captured in onAttach only when the host is an AppCompatActivity. onResume reads it to tell
     * whether the bar was left hidden.
     */
    private var supportActionBar: ActionBar? = null
    /**
     * Starts empty and stays empty when the argument is missing. It is shown as the title until
     * the loaded document's name replaces it.
     */
    private var documentName: String = ""
    private lateinit var documentId: String
    /**
     * Makes the preview start only once per view, however often the live data emits. onDestroyView
     * resets it, so a recreated view builds its preview again.
     */
    private var previewStarted = false
    /**
     * Created in onCreateView only while an activity is attached. Only the permission request on
     * versions before Q uses it.
     */
    private lateinit var rxPermissions: RxPermissions

    private lateinit var binding: DocumentPreviewBindingBase

    companion object {
        /**
         * These argument keys must match the ones onCreate reads back.
         */
        fun newInstance(documentId: String, documentName: String): DocumentPreviewFragment {
            val f = DocumentPreviewFragment()
            val args = Bundle()
            args.putString("DocumentIdKey", documentId)
            args.putString("DocumentNameKey", documentName)
            f.arguments = args

            return f
        }

        /**
         * Only the id and name travel in the arguments. The full document reaches the fragment
         * later, through the view model and the details request.
         */
        fun newInstanceForDocument(document: LocalDocument): DocumentPreviewFragment {
            return newInstance(document.id, document.name)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            supportActionBar = context.supportActionBar
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainApplication.getInstance().appComponent.inject(this)
        // Without this flag, onCreateOptionsMenu would not be called and the "more" item would not
        // appear.
        setHasOptionsMenu(true)

        val args = arguments
        if (args != null) {
            documentId = args.getString("DocumentIdKey") ?: ""
            documentName = args.getString("DocumentNameKey") ?: ""
        }
    }

    override fun hasCustomToolbarColor(): Boolean {
        return true
    }

    override fun showsBackButton(): Boolean {
        return true
    }

    override fun getNavigationIcon(): Int {
        return R.drawable.ic_vector_arrow_back
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_document_preview, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DocumentPreviewBindingBase.inflate(inflater, container, false)
        ButterKnife.bind(this, binding.root)
        // Uses the argument name as a title right away; showPreviewForType later shows the loaded
        // document's name.
        UiActions.showInfo(documentName)
        // Must run before the details request in onViewCreated, because that request's success
        // handler writes through viewModel.
        initViewModel()

        if (activity != null) {
            rxPermissions = RxPermissions(requireActivity())

            // Builds a rounded, filled background for the shortcut bar in code, from the
            // corner-radius dimension and the secondary text colour.
            val shape = GradientDrawable()
            shape.cornerRadius = resources.getDimension(R.dimen.corner_radius)
            shape.setColor(ContextCompat.getColor(requireActivity(), R.color.textColorSecondary))
            shortCutLayout.background = shape
        }

        // Places the lock drawable at the start of the encrypted-document button.
        val https = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_vector_https)
        encryptedOpenExternalButton.setCompoundDrawablesWithIntrinsicBounds(https, null, null, null)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // If the bar is hidden on resume, for example after fullscreen was left on,
        // toggleFullscreen shows the bar and the shortcuts again and flips the system UI flags
        // back.
        if (supportActionBar != null && !supportActionBar!!.isShowing) {
            toggleFullscreen()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_more) {
            // Before a document has been delivered, the menu item does nothing.
            val bottomSheetFragment = DocumentDetailBottomSheetFragment.create(document ?: return true)
            bottomSheetFragment.setPosition(1)
            UiActions.showFragment(bottomSheetFragment)

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Lets the next view created for this fragment start its preview from scratch.
        previewStarted = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh details request is sent each time a view is created, not only on the first
        // creation.
        loadDocument()
    }

    @OnClick(R.id.fragment_document_preview_short_cut_download)
    internal fun download() {
        if (activity == null || document == null) {
            return
        }
        val document = this.document!!

        // The DEFAULT cache file is keyed by the document's sid. If it already exists, it is
        // copied without any network call.
        val pdfFile = CacheFileType.DEFAULT.getFile(requireActivity(), document.sid)
        if (pdfFile.exists()) {
            saveToDownloadsFile(document, pdfFile)
            return
        }

        // When offline and nothing is cached, a dialog is shown and nothing is fetched.
        if (!client.isNetworkAvailable(activity)) {
            NoApplicationDialog(requireActivity()).show()
            return
        }

        // The dialog is handed to the client call and is dismissed on both outcomes. The error
        // path here shows the generic snackbar directly instead of going through handleError, so a
        // cancellation also shows it.
        val dialog = DownloadProgressDialog(requireActivity(), document)
        dialog.show()
        EventBusFacade.post(client.uploadDocument(requireActivity(), document, pdfFile, dialog)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    dialog.dismiss()
                    saveToDownloadsFile(document, pdfFile)
                },
                {
                    dialog.dismiss()
                    it.printStackTrace()
                    SnackbarManager.showResSnackbar(R.string.ErrorOccurred)
                }))
    }

    private fun initViewModel() {
        // The view model is scoped to this fragment. Observing with viewLifecycleOwner stops
        // updates once the view is destroyed.
        val db = ViewModelProviders.of(this).get(DocumentFileViewModel::class.java)
        db.loadDocument(documentId).observe(viewLifecycleOwner, Observer { this.showDocument(it) })
        this.viewModel = db
    }

    /**
     * Stores every delivery, null included. Only a non-null document updates the binding with its
     * trashed flag and, once per view, starts the preview.
     */
    fun showDocument(document: LocalDocument?) {
        this.document = document
        if (document != null) {
            binding.setLoaded(document.trashed)
            if (!previewStarted) {
                showPreviewForType(document)
            }
        }
    }

    private fun loadDocument() {
        EventBusFacade.post(client.getDocumentDetails(documentId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The fresh details take the metadata already known from the current document.
                    // The merged result is saved through the view model and becomes the current
                    // document. The preview itself is started only from showDocument.
                    var ld = it.document
                    // the loaded document takes over what is known of the current one
                    document?.let { current -> ld.mergeMetadata(current) }
                    viewModel.saveDocument(ld)
                    this.document = ld
                }) { handleError(it, null) })
    }

    @OnClick(R.id.fragment_document_preview_short_cut_open_details)
    internal fun openDetails() {
        UiActions.showFragment(DocumentDetailFragment.newInstance(document, 2))
    }

    @OnClick(R.id.fragment_document_preview_short_cut_open)
    internal fun openExternal() {
        if (activity == null || document == null) {
            return
        }

        // Like download, this does nothing when tapped before a document is loaded.
        val pdfFile = CacheFileType.DEFAULT.getFile(requireActivity(), document!!.sid)
        // A cached file is opened directly, with no dialog and no network call.
        if (pdfFile.exists()) {
            ShareFileProvider.view(requireActivity(), document!!)
            return
        }

        if (!client.isNetworkAvailable(activity)) {
            NoApplicationDialog(requireActivity()).show()
            return
        }

        val dialog = DownloadProgressDialog(requireActivity(), document!!)
        dialog.show()
        // Failures go through handleError with the dialog, which dismisses it and skips the
        // snackbar for a cancellation.
        EventBusFacade.post(client.uploadDocument(requireActivity(), document!!, pdfFile, dialog)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    dialog.dismiss()
                    ShareFileProvider.view(requireActivity(), document!!)
                },
                { handleError(it, dialog) }))
    }

    @OnClick(R.id.fragment_document_preview_short_cut_send_copy)
    internal fun sendCopyExternal() {
        if (activity == null || document == null) {
            return
        }

        // Follows the same cache, network and dialog steps as openExternal, but ends in
        // ShareFileProvider.share instead of view.
        val pdfFile = CacheFileType.DEFAULT.getFile(requireActivity(), document!!.sid)
        if (pdfFile.exists()) {
            ShareFileProvider.share(requireActivity(), document!!)
            return
        }

        if (!client.isNetworkAvailable(activity)) {
            NoApplicationDialog(requireActivity()).show()
            return
        }

        val dialog = DownloadProgressDialog(requireActivity(), document!!)
        dialog.show()
        EventBusFacade.post(client.uploadDocument(requireActivity(), document!!, pdfFile, dialog)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    dialog.dismiss()
                    ShareFileProvider.share(requireActivity(), document!!)
                }, { handleError(it, dialog) }))
    }

    private fun showPreviewForType(document: LocalDocument) {
        // Set first, so that later live-data emissions during a slow fetch do not start a second
        // preview.
        previewStarted = true
        UiActions.showInfo(document.name)

        // PDF and PDF_ONLY_VIEW differ only in the cache file used: DEFAULT or PREVIEW. Any other
        // type does nothing here, so the progress bar keeps spinning.
        when (document.previewType) {
            PreviewType.PDF -> showPdf(document, CacheFileType.DEFAULT)
            PreviewType.HTML -> showHtmlPreview()
            PreviewType.PDF_ONLY_VIEW -> showPdf(document, CacheFileType.PREVIEW)
            PreviewType.NO_PREVIEW -> showNoPreview()
            PreviewType.ENCRYPTED -> showEncryteddLayout()
            else -> {}
        }
    }

    private fun showEncryteddLayout() {
        progressBar.setVisible(false)
        encryptedLayout.setVisible(true)
    }

    /**
     * Makes the viewer visible before loading. A cached file is shown at once; otherwise the file
     * is fetched first.
     */
    private fun showPdf(document: LocalDocument, cacheFileType: CacheFileType) {
        if (activity == null) {
            return
        }

        pdfView.setVisible(true)

        val pdfFile = cacheFileType.getFile(requireActivity(), document.sid)
        if (pdfFile.exists()) {
            showPdfFile(pdfFile)
            return
        }

        // DEFAULT files come from uploadDocument and PREVIEW files from uploadDocumentWithApp.
        // Neither call gets a dialog. Success shows the file, and any failure falls back to the
        // no-preview notice.
        EventBusFacade.post((if (cacheFileType === CacheFileType.DEFAULT)
            client.uploadDocument(
                requireActivity(),
                document,
                pdfFile,
                null
            )
        else
            client.uploadDocumentWithApp(document, pdfFile, null))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showPdfFile(pdfFile) }) { showNoPreview() })
    }

    /**
     * Reads this.document rather than taking a parameter. It relies on showDocument having stored
     * the document before showPreviewForType called this.
     */
    private fun showHtmlPreview() {
        progressBar.setVisible(false)
        htmlPreviewLayout.setVisible(true)
        if (activity == null) {
            return
        }

        pdfView.setVisible(true)

        // HTML previews are cached under the PREVIEW type, keyed by sid, like PDF_ONLY_VIEW.
        val htmlFile = CacheFileType.PREVIEW.getFile(requireActivity(), document!!.sid)
        if (htmlFile.exists()) {
            showHtmlFile(htmlFile)
            return
        }

        EventBusFacade.post(client.uploadDocument(requireActivity(), document!!, htmlFile, null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showHtmlFile(htmlFile) }) { showNoPreview() })
    }

    private fun showHtmlFile(pdfFile: File) {
        // The buffer is sized from the file length, converted to Int. If the read throws, the
        // stack trace is printed and the buffer is still handed to the web view.
        val buffer = ByteArray(pdfFile.length().toInt())
        try {
            FileInputStream(pdfFile).use { `in` -> `in`.read(buffer) }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // loadData takes the markup inline: the file's bytes go base64 encoded, declared as utf-8
        // to the WebView.
        htmlPreviewLayout.loadData(
            Base64.encodeToString(buffer, Base64.NO_PADDING),
            "text/html; charset=utf-8",
            "base64"
        )
    }

    private fun openDownloadsFolder(v: View) {
        // The action from the "downloaded" snackbar. It opens the system view of downloads; the
        // view parameter is not read.
        startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS))
    }

    private fun showNoPreview() {
        // Replaces the spinner with the no-preview notice. Fetch failures, PDF load errors and
        // unsupported files all end here.
        progressBar.setVisible(false)

        noPreviewLayout.setVisible(true)
    }

    private fun showPdfFile(pdfFile: File) {
        if (activity == null) {
            return
        }

        val scrollHandle = DefaultScrollHandle(activity, false)
        // The scroll handle's text uses the foreground colour so it contrasts with the page.
        scrollHandle.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorForeground))

        pdfView.fromFile(pdfFile)
            .enableSwipe(true)
            .spacing(8)
            .onLoad { progressBar.setVisible(false) }
            .onError { showNoPreview() }
            .scrollHandle(scrollHandle)
            .onTap {
                // Each tap flips fullscreen; returning true marks the tap as handled.
                toggleFullscreen()
                return@onTap true
            }
            .load()
    }

    private fun toggleFullscreen() {
        if (activity == null || activity !is AppCompatActivity) {
            return
        }

        // The shortcut bar follows the action bar, so both are always shown or hidden together.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            if (actionBar.isShowing) {
                actionBar.hide()
                shortCutLayout.setVisible(false)
            } else {
                actionBar.show()
                shortCutLayout.setVisible(true)
            }
        }

        // flips the immersive fullscreen flags of the window
        val uiOption =
            requireActivity().window.decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_FULLSCREEN xor View.SYSTEM_UI_FLAG_HIDE_NAVIGATION xor View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN xor View.SYSTEM_UI_FLAG_LAYOUT_STABLE xor View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION xor View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        // The new flags are applied on the next turn of this thread's looper. The activity and
        // window are checked again first, since the fragment may have been detached by then.
        Handler().postDelayed({
            if (activity != null && activity!!.window != null) {
                activity!!.window.decorView.systemUiVisibility = uiOption
            }
        }, 1)
    }

    /**
     * Copies the downloaded file into the public downloads folder
     */
    private fun saveToDownloadsFile(document: LocalDocument, fromFile: File) {
        // From Q on, the file goes through the saveToDownloads extension without asking for a
        // permission. Older versions first request WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fromFile.saveToDownloads(requireContext(), document.name, document.mimeType)
            showDownloadedSnackbar()
        } else {
            EventBusFacade.post(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe({ granted ->
                if (granted) {
                    val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    // The document name becomes the file name. The canonical-path check rejects
                    // names that resolve elsewhere: a name such as ../x.pdf lands outside the
                    // downloads folder and shows the error snackbar.
                    val toFile = File(
                        downloadsDir,
                        document.name
                    )
                    if (!isInsideFolder(downloadsDir, toFile)) {
                        SnackbarManager.showResSnackbar(R.string.ErrorOccurred)
                    } else {
                        // Overwrites any existing download that has the same name.
                        fromFile.copyTo(toFile, true)

                        showDownloadedSnackbar()
                    }
                }
                else {
                    // A denied permission only produces a snackbar; nothing is copied.
                    SnackbarManager.showResSnackbar(R.string.PermissionRejected)
                }
            }) {
                handleError(it, null)
            })
        }
    }

    private fun isInsideFolder(folder: File, file: File): Boolean {
        // The trailing separator stops sibling folders from matching as a prefix. With base
        // "/sdcard/Download/", the path "/sdcard/Download/a.pdf" passes, while
        // "/sdcard/Download2/a.pdf" and the folder itself fail.
        val basePath = folder.canonicalPath.trimEnd(File.separatorChar) + File.separator
        return file.canonicalPath.startsWith(basePath)
    }

    private fun showDownloadedSnackbar() {
        // The snackbar's Open action opens the downloads view.
        SnackbarManager.showTextSnackbarWithListener(
            getString(R.string.DocumentDownloaded),
            getString(R.string.Open),
            View.OnClickListener { this.openDownloadsFolder(it) })
    }

    /**
     * With a dialog, the dialog is dismissed, and a cancellation passes silently while anything
     * else shows the generic message. Without a dialog, nothing is shown unless an activity is
     * attached.
     */
    private fun handleError(e: Throwable, previewDialog: DownloadProgressDialog?) {
        e.printStackTrace()
        if (previewDialog != null) {
            previewDialog.dismiss()
            if (e !is CancellationException) {
                SnackbarManager.showTextSnackbar(getString(R.string.ErrorOccurred))
            }
        } else if (activity != null) {
            // Client errors show their own message, and a not-found error also triggers
            // showSnackbarAnimated(1). An unknown host is only logged; anything else shows the
            // generic message.
            if (e is FoxdoxException) {
                if (e.error == ErrorCode.DOCUMENT_NOT_FOUND) {
                    UiActions.showSnackbarAnimated(1)
                }
                SnackbarManager.showTextSnackbar(e.getErrorMessage(requireActivity()))
            } else if (e is UnknownHostException) {
                Log.i("DocumentPreviewFragment", "No internet connection available")
            }
            else {
                SnackbarManager.showTextSnackbar(requireActivity().getString(R.string.ErrorOccurred))
            }
        }
    }
}
