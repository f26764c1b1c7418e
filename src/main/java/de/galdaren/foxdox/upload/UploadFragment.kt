/*
 * Holds a list of files to upload together with a target folder, lets the user rename or drop each
 * file through a bottom sheet, and sends them all from the toolbar action. The factory puts the
 * files and the folder into the fragment's arguments, and every later read or write of either goes
 * through those arguments rather than through fields. The view model supplies a fallback folder
 * and the default key. The adapter draws its rows from the same arguments list, and a successful
 * upload empties that list before the screen is left.
 */
package de.galdaren.foxdox.upload

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowChooserBinding
import app.binding.UploadBottomSheetBindingBase
import app.contacts.UploadFile
import app.ui.EventBusFacade
import app.ui.SnackbarManager
import app.ui.UiActions
import app.ui2.BaseFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.foxdox.postbox.R
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.base.FoxdoxListFragment
import de.galdaren.foxdox.folder.choose.ChooseFolderWithFilterFragment
import folders.Folder2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import model.CornerPosition
import okhttp3.Call
import progress.UploadProgress
import viewmodel.FolderViewModel

/**
 * Files picked or shared from other apps, before they are uploaded into the folder the user was
 * in (the default folder when there is none), which the folder row above the list shows and whose
 * tap chooses another. A file can be renamed or left out; the upload action sends them all, under
 * the account's default key when it has one.
 */
class UploadFragment : FoxdoxListFragment() {

    // Both kept in the arguments, so a screen the system recreates still has the picked files and folder.
    @Suppress("UNCHECKED_CAST")
    private val files: MutableList<UploadFile>
        get() = requireArguments().getSerializable("Files") as ArrayList<UploadFile>
    /**
     * Null until the factory passes a folder, the chooser sets one or the view model's default
     * fills it in; while it is null, uploadFile receives a null folder id.
     */
    private var folder: Folder2?
        get() = requireArguments().getSerializable("Folder") as Folder2?
        set(value) = requireArguments().putSerializable("Folder", value)
    /**
     * Built once by createAdapter and reused, so setupListeners, the options sheet and onUploaded
     * all notify the instance createAdapter returned.
     */
    private var adapter: FileAdapter? = null
    /**
     * Lazy, so the fragment-scoped view model is first fetched when onCreateView observes the
     * parent folder or uploadFiles asks for the default key.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(FolderViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before any view or upload code of this fragment runs.
        MainApplication.getInstance().appComponent.inject(this)
        // Without this, the menu callbacks below are not called and the upload action never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view comes from the base class, so the layout returned by getLayoutRes must contain
        // fragment_upload_folder for the lookup below.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        UiActions.showInfo(getString(R.string.Upload))
        val folderRow = view!!.findViewById<TextView>(R.id.fragment_upload_folder)
        folderRow.setOnClickListener { chooseFolder() }
        // A folder given (or chosen) wins over the default folder loaded here.
        viewModel.getParentFolder().observe(viewLifecycleOwner) {
            // For example, after a rotation the folder restored from the arguments is kept even
            // when the observer delivers the default folder again.
            folder = folder ?: it
            folderRow.text = folder?.name
        }
        return view
    }

    override fun getLayoutRes(): Int = R.layout.fragment_upload

    private fun chooseFolder() {
        // The callback writes the chosen folder straight into the arguments through the setter, so
        // the choice survives recreation and is used by the next upload.
        UiActions.showFragment(ChooseFolderWithFilterFragment.newInstance({ folder = it }, null, getString(R.string.LabelFolder), 0, null))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The item is added in code; its id is what onOptionsItemSelected compares and what tests
        // pass in.
        menu.add(Menu.NONE, R.id.menu_upload, Menu.NONE, R.string.Upload)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_upload) {
            uploadFiles()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // A cached adapter is returned when one exists, so repeated calls do not replace the
        // list's data source.
        if (adapter == null) {
            adapter = FileAdapter()
        }
        return adapter!!
    }

    override fun setupListeners() {
        adapter?.notifyDataSetChanged()
    }

    override fun loadData() {
        refreshUi()
    }

    private fun uploadFiles() {
        // With no files left, for example after every file was left out, the action does nothing
        // and the progress bar stays hidden.
        if (files.isEmpty()) {
            return
        }
        // Shown before the chain starts and hidden again in either onUploaded or onUploadError.
        // Single.merge runs one upload per file and toList waits for all of them, so onUploaded
        // fires once after the last one succeeds, while the first failure goes to onUploadError.
        // Every file is sent with the first key id, or with null when the list is empty.
        progressBar.visibility = View.VISIBLE
        // The default key is read off the main thread (a Room query); without one the files go up plain.
        EventBusFacade.post(Single.fromCallable { listOfNotNull(viewModel.getDefaultKey()?.id) }
            .subscribeOn(Schedulers.io())
            .flatMap { keyIds -> Single.merge(files.map { client.uploadFile(it, folder?.id, NoProgress, keyIds.firstOrNull()) }).toList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onUploaded() }, { onUploadError() }))
    }

    private fun onUploaded() {
        progressBar.visibility = View.GONE
        // Emptying the list leaves the adapter with no rows and makes a repeated upload action
        // return early.
        files.clear()
        adapter?.notifyDataSetChanged()
        SnackbarManager.showResSnackbar(R.string.DocumentsUploaded)
        // Leaves the upload screen as other screens leave themselves: MainActivity pops it.
        UiActions.openActivity(UploadFragment::class.java as Class<BaseFragment>)
    }

    private fun onUploadError() {
        // The list is left as it was, so the same files are still shown and can be sent again.
        progressBar.visibility = View.GONE
        SnackbarManager.showResSnackbar(R.string.ErrorOccurred)
    }

    private fun showFileOptions(file: UploadFile) {
        val dialog = BottomSheetDialog(requireContext())
        // Inflated without a parent because the bottom sheet dialog supplies its own container.
        val binding = UploadBottomSheetBindingBase.inflate(layoutInflater, null, false)
        binding.setFileName(file.fileName)
        binding.executePendingBindings()
        binding.renameLayout.setOnClickListener {
            // Each option first dismisses the sheet, so it does not cover the rename dialog or the
            // shortened list.
            dialog.dismiss()
            renameFile(file)
        }
        binding.doNotUploadLayout.setOnClickListener {
            dialog.dismiss()
            // remove drops the first entry equal to this file. The list is then redrawn, and
            // refreshUi runs as it does on loadData.
            files.remove(file)
            adapter?.notifyDataSetChanged()
            refreshUi()
        }
        dialog.setContentView(binding.root)
        dialog.show()
    }

    private fun renameFile(file: UploadFile) {
        val input = EditText(requireContext())
        input.setText(file.fileName)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.Rename)
            .setView(input)
            .setPositiveButton(R.string.OK) { _, _ ->
                if (input.text.isNotBlank()) {
                    // A blank entry keeps the old name. The row label comes from getFullName,
                    // which is read again when the row is next bound.
                    file.fileName = input.text.toString()
                    adapter?.notifyDataSetChanged()
                }
            }
            .setNegativeButton(R.string.Cancel, null)
            .show()
    }

    /**
     * Rows are read straight from files, so the item count and labels follow every change made to
     * the arguments list.
     */
    private inner class FileAdapter : RecyclerView.Adapter<FileAdapter.FileHolder>() {

        inner class FileHolder(val binding: RowChooserBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int = files.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileHolder =
            FileHolder(RowChooserBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: FileHolder, position: Int) {
            val file = files[position]
            holder.binding.setLabel(file.getFullName())
            holder.binding.setSelected(false)
            holder.binding.executePendingBindings()
            holder.binding.cornerLayout.setCorners(
                when {
                    // The order of these branches matters: a single row is both first and last and
                    // must match here before the TOP branch. With three files, the rows get TOP,
                    // NONE and BOTTOM; with one file, the row gets TOP_BOTTOM.
                    position == 0 && position == itemCount - 1 -> CornerPosition.TOP_BOTTOM
                    position == 0 -> CornerPosition.TOP
                    position == itemCount - 1 -> CornerPosition.BOTTOM
                    else -> CornerPosition.NONE
                })
            // The listener captures this row's file object, so the options act on that file even
            // if positions shift later.
            holder.binding.cornerLayout.setOnClickListener { showFileOptions(file) }
        }
    }

    /** The list shows no per-file progress. */
    private object NoProgress : UploadProgress {
        override fun setCall(call: Call) {}
        override fun onProgress(progressInPercent: Int) {}
        override fun onFinished() {}
    }

    companion object {
        @JvmStatic
        fun ofDocument(file: UploadFile, folder: Folder2?): UploadFragment = ofDocuments(listOf(file), folder)

        @JvmStatic
        fun ofDocuments(files: List<UploadFile>, folder: Folder2?): UploadFragment {
            val fragment = UploadFragment()
            fragment.arguments = Bundle().apply {
                // The files are copied into an ArrayList because the files getter casts the stored
                // value back to ArrayList and a Bundle needs a Serializable.
                putSerializable("Files", ArrayList(files))
                putSerializable("Folder", folder)
            }
            return fragment
        }
    }
}
