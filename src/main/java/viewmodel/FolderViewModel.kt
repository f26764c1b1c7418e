/*
 * Gives the UI the default folder as observable LiveData and reads the default document key
 * directly from the app database.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.document2.DocumentSelection
import folders.Folder2
import app.util2.getAppDatabase

class FolderViewModel(application: Application) :
    AndroidViewModel(application) {
  private val appDatabase = getAppDatabase()

  fun getParentFolder(): LiveData<Folder2> = appDatabase.folderDao.observeDefault()

  /**
   * Read synchronously on the calling thread; may return null.
   */
  fun getDefaultKey(): DocumentSelection? = appDatabase.documentKeyDao.default
}
