/*
 * Builds one LiveData for a document's screen by merging two Room queries: the document row with
 * its type, and the attribute values for the document's current type. Each merged value is a
 * DocumentWithAttributes whose attributes are filled from the latest values query. updateDocument
 * writes fetched details in dependency order on a background task, and the observed queries then
 * deliver them through the merged LiveData.
 */
package viewmodel

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.document2.DocumentAttributeValue
import app.document2.DocumentSortKey
import app.document2.LocalDocument
import app.documents2.DocumentAttributeWithValue
import app.documents2.DocumentWithAttributes
import de.galdaren.foxdox.room.AppDatabase

/**
 * One stored document with its type name and attribute values; details fetched from the server
 * are stored and reach the screen through the observed queries.
 */
class DocumentDetailViewModel(application: Application) : AndroidViewModel(application) {

    private val database = AppDatabase.getInstance(application)
    /**
     * Built once on the first load and reused; later calls return it whatever document they pass.
     */
    private var details: MediatorLiveData<DocumentWithAttributes>? = null

    fun loadDocumentWithAttributes(document: LocalDocument): LiveData<DocumentWithAttributes> {
        if (details == null) {
            val merged = MediatorLiveData<DocumentWithAttributes>()
            var current: DocumentWithAttributes? = null
            var values: List<DocumentAttributeWithValue>? = null
            var typeId: String? = null
            var typeValues: LiveData<List<DocumentAttributeWithValue>>? = null
            // The document row holds its type id in description; the values follow its current type.
            merged.addSource(database.documentDao.observeDocumentWithType(document.id)) {
                current = it
                val type = it?.document?.description ?: document.description
                // The values query is created on the first row and swapped only when the type id
                // changes. When a row moves from type A to type B, A's source is removed and B's
                // added, and the row is emitted with null attributes until B's list arrives.
                if (typeValues == null || type != typeId) {
                    typeId = type
                    // Cleared so that a row of the new type is never shown with the old type's
                    // values.
                    values = null
                    typeValues?.let { old -> merged.removeSource(old) }
                    typeValues = database.documentAttributeDao.observeAttributesWithValues(document.id, type).also { source ->
                        merged.addSource(source) { list ->
                            values = list
                            // The shown document may already carry a newer type than the stored row.
                            current?.takeIf { c -> c.document.description == type }?.let { c ->
                                c.attributes = list
                                merged.value = c
                            }
                        }
                    }
                }
                // Attaches the latest values to the row; a null row is passed on as null.
                it?.attributes = values
                merged.value = it
            }
            details = merged
        }
        return details!!
    }

    fun unsubscribe(owner: LifecycleOwner) {
        details?.removeObservers(owner)
    }

    fun updateDocument(documentWithAttributes: DocumentWithAttributes) {
        // AsyncTask.execute runs on AsyncTask's serial executor, so successive updates are written
        // one after another, off the main thread.
        AsyncTask.execute {
            // The type row and its attribute definitions go first: the values refer to them.
            val typeId = documentWithAttributes.document.description
            // A missing type row is inserted first; then its display name is set and saved.
            val type = database.documentTypeDao.findById(typeId) ?: DocumentSortKey(typeId).also { database.documentTypeDao.insert(it) }
            type.sortName = documentWithAttributes.documentTypeName
            database.documentTypeDao.update(type)
            documentWithAttributes.attributes?.forEach { database.documentAttributeDao.insertAttribute(it.documentAttribute) }
            database.documentDao.insertDocument(documentWithAttributes.document)
            documentWithAttributes.attributes?.forEach {
                val value = DocumentAttributeValue(documentWithAttributes.document.id, it.documentAttribute.id)
                value.value = it.value
                // Each value records in note the type id it was stored for.
                value.note = typeId
                database.documentAttributeDao.insertValue(value)
            }
        }
    }
}
