package app.documents

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.document2.DocumentSortKey
import app.documents2.DocumentTypeWithAttributes
import de.galdaren.foxdox.room.AppDatabase

/**
 * The stored document types; types loaded from the server are saved in the background and reach
 * the list through the observed query.
 */
class DocumentTypeViewModel(application: Application) : AndroidViewModel(application) {

    private val database = AppDatabase.getInstance(application)

    val documentTypes: LiveData<List<DocumentSortKey>> = database.documentTypeDao.all

    fun setDocumentTypes(types: List<DocumentTypeWithAttributes>) {
        // The builder does not allow main-thread queries, so these reads and writes run on
        // AsyncTask's shared background executor.
        AsyncTask.execute {
            val dao = database.documentTypeDao
            types.forEach {
                // Looking the type up first lets a stored type be updated in place rather than
                // inserted a second time.
                if (dao.findById(it.documentType.id) == null) {
                    dao.insert(it.documentType)
                } else {
                    dao.update(it.documentType)
                }
            }
        }
    }
}
