/*
 * Gson deserializer that builds a LocalDocument from one JSON object, copying each server field
 * into a document property through JsonFieldReader and parsing the date strings with the
 * document's own fullDateFormat. Property names do not match the keys they read (owner takes
 * OriginalName, phone takes FolderName), so keep this mapping in step with
 * DocumentDetailDeserializer. A JSON null is rejected first. Null or malformed dates are rethrown
 * as JsonParseException, so Gson callers see one failure type.
 */
package app.json

import app.document2.LocalDocument
import json.JsonFieldReader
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

        // Rejecting JsonNull here keeps asJsonObject below from failing with Gson's less specific
        // IllegalStateException.
        if (json is JsonNull)
            throw JsonParseException("JSON is empty")

        val fields = JsonFieldReader(json.asJsonObject)
        val doc = LocalDocument(fields.getString("Id"))
        doc.name = fields.getString("Name")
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
        // FolderName and KeyName pass an empty default, as Score below passes 0.0.
        doc.phone = fields.getString("FolderName", "")
        doc.shareToken = fields.getString("KeyName", "")
        doc.size = fields.getLong("Size")
        doc.encrypted = fields.getBoolean("IsOwnDocument")
        doc.description = fields.getString("DocumentTypeId")
        doc.revision = fields.getString("DocumentOwnerSid")
        doc.selectable = fields.getBoolean("CanReadWrite")
        doc.score = fields.getDouble("Score", 0.0)
        try {
            doc.created = doc.fullDateFormat.parse(fields.getString("Created"))
            doc.modified = doc.fullDateFormat.parse(fields.getString("Modified"))
            val auditProofTime = fields.getString("AuditProofUntil")
            // AuditProofUntil is optional: an empty value leaves proofUntil unset instead of being
            // parsed.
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
