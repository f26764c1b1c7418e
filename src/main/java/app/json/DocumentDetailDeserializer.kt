/*
 * Builds a DocumentWithAttributes from a detail JSON object. The document fields are the same as
 * in the list deserializer, plus a title from Description and a page count. The document is then
 * paired with its DocumentTypeName, and the Attributes array is parsed into attribute/value pairs.
 * The attribute parser is a singleton that takes the document type id through its shared parentId
 * field, so that field must be assigned before getList runs.
 */
package app.json

import app.document2.DocumentAttribute
import app.document2.LocalDocument
import app.documents2.DocumentAttributeWithValue
import app.documents2.DocumentWithAttributes
import json.JsonFieldReader
import json.JsonValueParser
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException

class DocumentDetailDeserializer : JsonDeserializer<DocumentWithAttributes> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): DocumentWithAttributes {

        if (json is JsonNull)
            throw JsonParseException("JSON is empty")

        val fields = JsonFieldReader(json.asJsonObject)
        val doc = LocalDocument(fields.getString("Id"))
        doc.name = fields.getString("Name")
        // Description goes to title here, while description below takes DocumentTypeId.
        doc.title = fields.getString("Description", "")
        doc.owner = fields.getString("OriginalName")
        doc.path = fields.getString("FolderId")
        doc.isActive = fields.getBoolean("IsShared")
        doc.isVerified = fields.getBoolean("IsEncrypted")
        doc.isPrivate = fields.getBoolean("IsAuditProof")
        doc.isPublic = fields.getBoolean("IsPublic")
        doc.mimeType = fields.getString("MimeType")
        doc.version = fields.getInt("Version")
        doc.trashed = fields.getBoolean("IsDeleted")
        doc.viewOnly = fields.getBoolean("IsDownloadOnly")
        // Unlike DocumentDeserializer, FolderName is read here without an empty default.
        doc.phone = fields.getString("FolderName")
        doc.shareToken = fields.getString("KeyName", "")
        doc.size = fields.getLong("Size")
        doc.encrypted = fields.getBoolean("IsOwnDocument")
        doc.description = fields.getString("DocumentTypeId")
        doc.selectable = fields.getBoolean("CanReadWrite")
        doc.pages = fields.getInt("Pages")
        try {
            doc.created = doc.fullDateFormat.parse(fields.getString("Created"))
            doc.modified = doc.fullDateFormat.parse(fields.getString("Modified"))
            val auditProofTime = fields.getString("AuditProofUntil")
            if (auditProofTime.isNotEmpty())
                doc.proofUntil = doc.fullDateFormat.parse(auditProofTime)
        } catch (nul: NullPointerException) {
            throw JsonParseException(nul)
        } catch (pe: ParseException) {
            throw JsonParseException(pe)
        }

        // Must come before getList: every attribute parsed below copies this document type id. The
        // value stays in the object after this method returns.
        AttributeValueParser.parentId = doc.description
        val dwa = DocumentWithAttributes(
            doc,
            fields.getString("DocumentTypeName")
        )
        dwa.attributes = fields.getList("Attributes", AttributeValueParser)
        return dwa
    }

    /**
     * Singleton parser handed to getList. parentId is read on each parse call, so it holds
     * whatever the most recent deserialize assigned.
     */
    object AttributeValueParser : JsonValueParser<DocumentAttributeWithValue> {
        var parentId: String = ""
        override fun parse(json: String): DocumentAttributeWithValue {
            val fields = JsonFieldReader(json)
            // The parent id is left empty in the constructor and documentTypeId is set afterwards,
            // whereas GroupAttributeParser passes the parent id to the constructor.
            val attr = DocumentAttribute(fields.getString("Id"), "")
            attr.documentTypeId = parentId
            attr.name = fields.getString("Name")
            // The same DataType/Length/Rows to order/rank/weight mapping as in
            // GroupAttributeParser.
            attr.order = fields.getInt("DataType")
            attr.rank = fields.getInt("Length")
            attr.weight = fields.getInt("Rows")

            // Pairs the attribute definition with this document's own value string from Value.
            return DocumentAttributeWithValue(attr, fields.getString("Value"))
        }
    }
}
