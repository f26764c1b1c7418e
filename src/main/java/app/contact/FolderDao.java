/*
 * Folder table access. Writes take Folder2 objects, one at a time or as lists. Reads return
 * LiveData observed on the main thread, and the list queries take an owner id and a SortOrder.
 * observeByIdAndName returns FolderItem rows rather than Folder2.
 */
package app.contact;

import androidx.lifecycle.LiveData;

import app.contacts.SortOrder;
import folders.Folder2;
import folders.FolderItem;

import java.util.List;

/**
 * Room DAO of the Folder table (implemented by FolderDaoImpl).
 */
public interface FolderDao {

    void insertAll(List<Folder2> folders);

    void deleteAll(List<Folder2> folders);

    LiveData<List<Folder2>> findByQuery(String ownerSid, SortOrder sortOrder);

    LiveData<Folder2> observeById(String key);

    LiveData<List<FolderItem>> observeByIdAndName(String ownerSid, String parentFolderId, SortOrder sortOrder);

    void insert(Folder2 file);

    void updateAll(List<Folder2> items);

    LiveData<List<Folder2>> observeAll();

    void delete(Folder2 file);

    LiveData<Folder2> observeDefault();

    void update(Folder2 file);
}
