package app.json

import app.document2.DocumentAttribute
import app.document2.LocalDocument
import app.documents2.DocumentAttributeWithValue
import app.documents2.DocumentWithAttributes
import app.jsonreader.JsonFieldReader
import app.jsonreader.JsonParser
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
        val doc = LocalDocument(fields.string("Id"))
        doc.name = fields.string("Name")
        doc.title = fields.string("Description", "")
        doc.owner = fields.string("OriginalName")
        doc.path = fields.string("FolderId")
        doc.downloaded = fields.boolean("IsShared")
        doc.previewable = fields.boolean("IsEncrypted")
        doc.offline = fields.boolean("IsAuditProof")
        doc.cached = fields.boolean("IsPublic")
        doc.mimeType = fields.string("MimeType")
        doc.version = fields.int("Version")
        doc.trashed = fields.boolean("IsDeleted")
        doc.viewOnly = fields.boolean("IsDownloadOnly")
        // Unlike DocumentDeserializer, FolderName has no empty default here.
        doc.location = fields.string("FolderName")
        doc.shareToken = fields.string("KeyName", "")
        doc.size = fields.long("Size")
        doc.encrypted = fields.boolean("IsOwnDocument")
        doc.documentTypeId = fields.string("DocumentTypeId")
        doc.selectable = fields.boolean("CanReadWrite")
        doc.pages = fields.int("Pages")
        try {
            doc.created = doc.fullDateFormat.parse(fields.string("Created"))
            doc.modified = doc.fullDateFormat.parse(fields.string("Modified"))
            val auditProofTime = fields.string("AuditProofUntil")
            if (auditProofTime.isNotEmpty())
                doc.proofUntil = doc.fullDateFormat.parse(auditProofTime)
        } catch (nul: NullPointerException) {
            throw JsonParseException(nul)
        } catch (pe: ParseException) {
            throw JsonParseException(pe)
        }

        // AttributeValueParser is a shared singleton holding mutable state, so parentId must be
        // set right before fields.list uses it. Parsing two documents at the same time could mix
        // up their parent ids.
        AttributeValueParser.parentId = doc.description
        val dwa = DocumentWithAttributes(
            doc,
            fields.string("DocumentTypeName")
        )
        dwa.attributes = fields.list("Attributes", AttributeValueParser)
        return dwa
    }

    object AttributeValueParser : JsonParser<DocumentAttributeWithValue> {
        var parentId: String = ""
        override fun parse(json: String): DocumentAttributeWithValue {
            val fields = JsonFieldReader(json)
            // The attribute id's second argument is left empty, and documentTypeId is taken from
            // parentId instead.
            val attr = DocumentAttribute(fields.string("Id"), "")
            attr.documentTypeId = parentId
            attr.name = fields.string("Name")
            attr.order = fields.int("DataType")
            attr.rank = fields.int("Length")
            attr.weight = fields.int("Rows")

            return DocumentAttributeWithValue(attr, fields.string("Value"))
        }
    }
}
