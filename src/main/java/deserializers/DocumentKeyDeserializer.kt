/*
 * Maps a key JSON object onto a DocumentSelection. "KeyId" becomes its identifier, "Name" its
 * display name, "KeyHint" its thumbnail path and "IsDefaultKey" its selected flag. A JSON null is
 * rejected with JsonParseException before any field is read.
 */
package deserializers

import app.document2.DocumentSelection
import com.google.gson.JsonDeserializationContext
import json.JsonFieldReader
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Converts JSON entries into DocumentKeys.
 */
class DocumentKeyDeserializer : JsonDeserializer<DocumentSelection> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): DocumentSelection {
        if (json is JsonNull) {
            throw JsonParseException("JSON is empty")
        }

        val keyJson = JsonFieldReader(json.asJsonObject)

        val documentKey = DocumentSelection(keyJson.getString("KeyId"))
        documentKey.displayName = keyJson.getString("Name")
        // Only KeyHint is read with an empty default; the other keys are read without one.
        documentKey.thumbnailPath = keyJson.getString("KeyHint", "")
        documentKey.isSelected = keyJson.getBoolean("IsDefaultKey")

        return documentKey
    }
}
