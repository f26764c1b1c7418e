package viewmodel

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.contacts.Contact
import app.document2.DocumentSortKey
import app.document2.LocalDocument
import de.galdaren.foxdox.room.AppDatabase

/**
 * Keeps found documents in the local database and looks up the stored contacts whose documents
 * were found.
 */
class DocumentSearchViewModel(application: Application) : AndroidViewModel(application) {

    private val database = AppDatabase.getInstance(application)

    fun updateDocuments(documents: List<LocalDocument>) {
        AsyncTask.execute {
            // Each document's type row first: the stored document refers to it.
            documents.forEach { database.documentTypeDao.insert(DocumentSortKey(it.description)) }
            // Found documents keep the local flags (offline) of their stored rows.
            documents.forEach { found -> database.documentDao.getDocumentById(found.id)?.let { found.mergeMetadata(it) } }
            // Runs after the merge above, so the stored flags are written back along with the
            // found documents.
            database.documentDao.insertDocuments(documents)
        }
    }

    /**
     * The keys of the map are the contacts' ids.
     */
    fun loadAddedContacts(contactPositions: Map<String, Int>): LiveData<List<Contact>> =
        database.contactDao.getByIds(contactPositions.keys)
}
