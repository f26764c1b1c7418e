package app.json

import app.document2.LocalDocument
import app.jsonreader.JsonFieldReader
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException

class DocumentDeserializer : JsonDeserializer<LocalDocument> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): LocalDocument {

        // A JSON null is rejected up front, because asJsonObject would otherwise fail with a less
        // clear error.
        if (json is JsonNull)
            throw JsonParseException("JSON is empty")

        val fields = JsonFieldReader(json.asJsonObject)
        val doc = LocalDocument(fields.string("Id"))
        doc.name = fields.string("Name")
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
        // Only FolderName and KeyName fall back to empty strings. The other string fields use the
        // reader's default for missing keys.
        doc.location = fields.string("FolderName", "")
        doc.shareToken = fields.string("KeyName", "")
        doc.size = fields.long("Size")
        doc.encrypted = fields.boolean("IsOwnDocument")
        doc.documentTypeId = fields.string("DocumentTypeId")
        doc.revision = fields.string("DocumentOwnerSid")
        doc.selectable = fields.boolean("CanReadWrite")
        doc.score = fields.double("Score", 0.0)
        // Date parse errors and missing values both surface as JsonParseException, so callers only
        // handle one exception type.
        try {
            doc.created = doc.fullDateFormat.parse(fields.string("Created"))
            doc.modified = doc.fullDateFormat.parse(fields.string("Modified"))
            val auditProofTime = fields.string("AuditProofUntil")
            // An empty AuditProofUntil leaves proofUntil unset instead of failing the parse.
            if (auditProofTime.isNotEmpty())
                doc.proofUntil = doc.fullDateFormat.parse(auditProofTime)
        } catch (nul: NullPointerException) {
            throw JsonParseException(nul)
        } catch (pe: ParseException) {
            throw JsonParseException(pe)
        }

        return doc
    }
}
