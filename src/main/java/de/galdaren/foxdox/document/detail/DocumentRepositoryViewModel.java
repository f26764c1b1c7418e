/*
 * Reads document types with their attributes from the Room database and writes edited lists of
 * them back. Reads are direct DAO calls: one returns LiveData that tracks a type by id, the other
 * a plain list fetched on the calling thread. saveDocuments hands the whole list to one AsyncTask.
 * For each type, and then each of its attributes, the task inserts the row when no match exists
 * and updates it otherwise.
 */
package de.galdaren.foxdox.document.detail;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.document2.DocumentAttribute;
import app.documents2.DocumentTypeWithAttributes;

import de.galdaren.foxdox.room.AppDatabase;

import java.util.List;

public class DocumentRepositoryViewModel extends AndroidViewModel
{
    private AppDatabase database;

    public DocumentRepositoryViewModel(Application application)
    {
        super(application);
        database = AppDatabase.getInstance(application);
    }

    LiveData<DocumentTypeWithAttributes> loadDocument(String documentId)
    {
        return database.getDocumentTypeDao().observeWithAttributes(documentId);
    }

    List<DocumentAttribute> loadDocumentAttachments(String documentId)
    {
        // Not wrapped in LiveData or a task, so it blocks the caller until the query returns.
        return database.getDocumentAttributeDao().getAttributesByTypeId(documentId);
    }

    void saveDocuments(List<DocumentTypeWithAttributes> documentTypes)
    {
        // toArray with a zero-length array returns a correctly sized array of the list's elements,
        // which become the task's varargs. An empty list runs the task with nothing to save.
        new SaveDocumentWithAttachmentsTask(database).execute(documentTypes.toArray(new DocumentTypeWithAttributes[0]));
    }

    private static class SaveDocumentWithAttachmentsTask extends AsyncTask<DocumentTypeWithAttributes, Void, Void>
    {
        private AppDatabase database;

        SaveDocumentWithAttachmentsTask(AppDatabase database)
        {
            this.database = database;
        }

        @Override
        protected Void doInBackground(DocumentTypeWithAttributes... documentTypes)
        {
            for (DocumentTypeWithAttributes documentType : documentTypes)
            {
                // Existence is checked by the type id before choosing insert or update, so saving
                // the same type twice updates it rather than duplicating it.
                if (database.getDocumentTypeDao().findById(documentType.getDocumentType().getId()) == null)
                {
                    database.getDocumentTypeDao().insert(documentType.getDocumentType());
                }
                else
                {
                    database.getDocumentTypeDao().update(documentType.getDocumentType());
                }

                // A null attribute list skips attribute handling, but the type itself has already
                // been written.
                if (documentType.getAttributes() != null)
                {
                    for (DocumentAttribute attribute : documentType.getAttributes())
                    {
                        // Attributes are matched on their own id together with the parent type id.
                        // The same attribute id under another type therefore counts as new and is
                        // inserted.
                        if (database.getDocumentAttributeDao().findAttribute(attribute.getId(), documentType.getDocumentType().getId()) == null)
                        {
                            database.getDocumentAttributeDao().insertAttribute(attribute);
                        }
                        else{
                            database.getDocumentAttributeDao().updateAttribute(attribute);
                        }
                    }
                }
            }

            return null;
        }
    }
}
