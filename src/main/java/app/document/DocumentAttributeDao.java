/*
 * Access to document attribute definitions and their values. Attributes are looked up by id
 * together with a document type id, while values are listed by document id.
 * observeAttributesWithValues returns LiveData pairing each attribute with its value. Insert and
 * update are separate calls for attributes and for values.
 */
package app.document;

import androidx.lifecycle.LiveData;

import app.document2.DocumentAttribute;
import app.document2.DocumentAttributeValue;
import app.documents2.DocumentAttributeWithValue;

import java.util.List;

/**
 * Room DAO of the DocumentAttribute and DocumentAttributeValue tables (implemented by
 * DocumentAttributeDaoImpl).
 */
public interface DocumentAttributeDao {

    void deleteValues(List<DocumentAttributeValue> values);

    DocumentAttribute findAttribute(String id, String documentTypeId);

    LiveData<List<DocumentAttributeWithValue>> observeAttributesWithValues(String id, String documentTypeId);

    List<DocumentAttributeValue> getValuesByDocumentId(String documentId);

    List<DocumentAttribute> getAttributesByTypeId(String documentTypeId);

    void updateValue(DocumentAttributeValue value);

    void insertValue(DocumentAttributeValue value);

    void insertAttribute(DocumentAttribute attribute);

    void updateAttribute(DocumentAttribute attribute);
}
