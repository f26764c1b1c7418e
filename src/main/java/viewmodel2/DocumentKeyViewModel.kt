package viewmodel2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.document2.DocumentSelection
import app.util2.getAppDatabase
import de.galdaren.foxdox.room.AppDatabase
import kotlin.concurrent.thread

class DocumentKeyViewModel(
        application: Application
) : AndroidViewModel(application) {
    private val appDatabase: AppDatabase = getAppDatabase()

    fun getDocumentKeys(): LiveData<List<DocumentSelection>?> {
        return appDatabase.documentKeyDao.all
    }

    fun saveDocumentKeys(documentKeyList: List<DocumentSelection>) {
        // Database writes run on a new background thread, so this call returns before the keys are
        // stored.
        thread { applyKeys(documentKeyList) }
    }

    /**
     * Updates the list of keys in the database. This includes
     * - Adding keys that did not exist locally before
     * - Overriding existing keys with changed data
     */
    private fun applyKeys(list: List<DocumentSelection>) {
        // Save Keys in database
        list.forEach {
            // Each key is looked up by its id and then inserted or updated as a separate step.
            // Keys stored locally but absent from the list are left in place.
            if (appDatabase.documentKeyDao.findById(it.id) == null) {
                appDatabase.documentKeyDao.insert(it)
            } else {
                appDatabase.documentKeyDao.update(it)
            }
        }
    }
}
