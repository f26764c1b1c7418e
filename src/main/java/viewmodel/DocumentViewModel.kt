package viewmodel

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.AndroidViewModel
import app.document2.LocalDocument
import de.galdaren.foxdox.room.AppDatabase
import folders.Folder2
import java.util.Collections

/**
 * Writes the changes the document sheet makes to a document or folder into the local database, in
 * the background; the lists follow through their queries.
 */
class DocumentViewModel(application: Application) : AndroidViewModel(application) {

    private val database = AppDatabase.getInstance(application)

    fun updateDocument(document: LocalDocument) {
        // Room refuses main-thread writes, so each change runs on AsyncTask's shared executor and
        // is not awaited.
        AsyncTask.execute { database.documentDao.updateDocument(document) }
    }

    fun deleteDocument(documentId: String) {
        AsyncTask.execute { database.documentDao.deleteDocumentById(documentId) }
    }

    fun updateFolder(folder: Folder2) {
        AsyncTask.execute { database.folderDao.update(folder) }
    }

    fun deleteFolder(folder: Folder2) {
        // Deletes through the list form, as FolderContentViewModel.removeFolder does.
        AsyncTask.execute { database.folderDao.deleteAll(Collections.singletonList(folder)) }
    }
}
