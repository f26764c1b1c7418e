/*
 * Builds a DocumentMetadata from one JSON object. The "id" string becomes its identifier, the
 * "ids" array becomes its tags, and each "_links" entry with a non-null "href" becomes a
 * title-to-URL property. The nested IdentityParser hands each array element back unchanged, so
 * tags stay plain strings. A JSON null is rejected before any field is read.
 */
package deserializers

import app.document2.DocumentMetadata
import com.google.gson.JsonDeserializationContext
import json.JsonFieldReader
import json.JsonValueParser
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Converts JSON into document metadata, including its link properties.
 */
class DocumentDeserializer : JsonDeserializer<DocumentMetadata> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): DocumentMetadata {
        if (json is JsonNull) {
            throw JsonParseException("JSON is empty")
        }

        val metaDataJson = JsonFieldReader(json.asJsonObject)

        // Deserialize main fields
        val documentMetadata = DocumentMetadata(metaDataJson.getString("id"))

        // Deserialize tags from Json array
        documentMetadata.tags = metaDataJson.getList("ids", IdentityParser) ?: mutableListOf()

        // Deserialize url properties from other Json object
        val properties = HashMap<String, String>()

        // A missing "_links" object leaves the properties map empty. Entries are also skipped when
        // the value is not an object, has no "href", or has a JSON null "href". For example,
        // {"self": {"href": "/d/1"}} gives properties["self"] = "/d/1".
        metaDataJson.getJsonObject("_links")?.entrySet()?.forEach { entry ->
            val title = entry.key
            val value = entry.value
            if (value != null && value.isJsonObject && value.asJsonObject.has("href")
                    && !value.asJsonObject.get("href").isJsonNull)
                properties[title] = value.asJsonObject["href"].asString
        }
        documentMetadata.properties = properties

        return documentMetadata
    }

    object IdentityParser : JsonValueParser<String> {
        override fun parse(json: String) = json
    }
}
