/*
 * Couples a document sort key with an optional attribute list, null until assigned.
 */
package app.documents2

import app.document2.DocumentAttribute
import app.document2.DocumentSortKey

class DocumentTypeWithAttributes(_typ: DocumentSortKey) {

    var documentType: DocumentSortKey = _typ
    var attributes: List<DocumentAttribute>? = null
}
