/*
 * Builds a Folder2 for a file entry from a Gson JSON object. JsonFieldReader supplies the id,
 * name, parent id, three flags and a type id, and the dates are parsed with the object's own
 * fullDateFormat. A JSON null or an unparsable date ends in JsonParseException.
 */
package app.serializer

import folders.Folder2
import json.JsonFieldReader
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException

class FileDeserializer : JsonDeserializer<Folder2> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext?,
    ): Folder2 {
        if (json is JsonNull) {
            throw JsonParseException("JSON is empty")
        }

        val file = Folder2()
        val reader = JsonFieldReader(json.asJsonObject)

        file.id = reader.getString("Id")
        file.name = reader.getString("Name")
        file.parentId = reader.getString("ParentFolderId")
        // Flags map by key as written: IsShared sets isActive, and IsAuditProof sets isPrivate.
        file.isActive = reader.getBoolean("IsShared")
        file.isPrivate = reader.getBoolean("IsAuditProof")
        file.isFavorite = reader.getBoolean("IsFav")
        file.proofSignature = reader.getString("DefaultDocTypeId")

        try {
            file.createdDate = file.fullDateFormat.parse(reader.getString("Created"))
            file.modified = file.fullDateFormat.parse(reader.getString("Modified"))

            val auditProofUntilRaw = reader.getString("AuditProofUntil", null)
            // An empty AuditProofUntil skips parsing, so proofUntil keeps the value a new Folder2
            // gives it.
            if (auditProofUntilRaw.isNotEmpty()) {
                file.proofUntil = file.fullDateFormat.parse(auditProofUntilRaw)
            }
        } catch (e: ParseException) {
            // Wrapping ParseException lets Gson callers handle a single exception type.
            throw JsonParseException(e)
        }

        return file
    }
}
