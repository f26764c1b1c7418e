/*
 * Document type table access. Rows can be observed by id, as the default, or as the full list, or
 * read once by id. findById lets callers choose between insert and update.
 */
package app.document;

import androidx.lifecycle.LiveData;

import app.document2.DocumentSortKey;
import app.documents2.DocumentTypeWithAttributes;

import java.util.List;

/**
 * Room DAO of the DocumentType table (implemented by DocumentTypeRoomDao).
 */
public interface DocumentTypeDao {

    LiveData<DocumentSortKey> observeById(String id);

    LiveData<DocumentSortKey> observeDefault();

    DocumentSortKey findById(String id);

    void insert(DocumentSortKey type);

    void update(DocumentSortKey type);

    LiveData<DocumentTypeWithAttributes> observeWithAttributes(String id);

    LiveData<List<DocumentSortKey>> getAll();
}
