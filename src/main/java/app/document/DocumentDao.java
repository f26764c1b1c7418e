/*
 * Document table access. Writes come as single documents or lists, plus a delete by id alone.
 * Reads return LiveData for one document, one document with its type, or the lists for a folder,
 * shared, deleted, audit-proof and offline views; each list query takes a SortOrder.
 * getDocumentById is the only read that blocks and returns the row directly.
 */
package app.document;

import androidx.lifecycle.LiveData;

import app.contacts.SortOrder;
import app.document2.LocalDocument;
import app.documents2.DocumentWithAttributes;

import java.util.List;

/**
 * Room DAO of the Document table (implemented by DocumentDaoImpl).
 */
public interface DocumentDao {

    void insertDocuments(List<LocalDocument> documents);

    void deleteDocuments(List<LocalDocument> documents);

    LiveData<LocalDocument> observeDocument(String id);

    void deleteDocumentById(String id);

    LiveData<List<LocalDocument>> observeSharedDocumentsInFolder(String ownerSID, String folderName, SortOrder sortBy);

    LiveData<DocumentWithAttributes> observeDocumentWithType(String id);

    void updateDocuments(List<LocalDocument> documents);

    LocalDocument getDocumentById(String id);

    void updateDocument(LocalDocument document);

    LiveData<List<LocalDocument>> observeDeletedDocuments(SortOrder sortBy);

    void insertDocument(LocalDocument document);

    LiveData<List<LocalDocument>> observeAuditProofDocuments(String ownerSID, SortOrder sortBy);

    LiveData<List<LocalDocument>> observeOfflineDocuments(SortOrder sortBy);

    LiveData<List<LocalDocument>> observeDocumentsInFolder(String folderId, SortOrder sortBy);
}
