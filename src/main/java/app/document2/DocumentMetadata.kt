/*
 * Holds a document's tags and string properties under its id.
 */
package app.document2

class DocumentMetadata(val id: String) {
    var tags: List<String> = ArrayList()
    var properties: HashMap<String, String> = hashMapOf()
}
