/*
 * Declares DocumentSelection storage: a LiveData list of all rows, blocking lookups by sharing id
 * or default, a Maybe lookup by id, and single or bulk writes.
 */
package app.contact;

import androidx.lifecycle.LiveData;

import app.document2.DocumentSelection;
import io.reactivex.Maybe;

import java.util.List;

public interface DocumentSelectionDao {

    LiveData<List<DocumentSelection>> getAll();

    void insertAll(List<DocumentSelection> documents);

    DocumentSelection getDefault();

    DocumentSelection findById(String sharingId);

    Maybe<DocumentSelection> observeById(String sharingId);

    void insert(DocumentSelection document);

    void update(DocumentSelection document);

    void deleteAll();
}
