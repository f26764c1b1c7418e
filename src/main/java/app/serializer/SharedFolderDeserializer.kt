package app.serializer

import app.folder.Folder2
import app.folder.RootFolder
import app.json.JsonFieldReader
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException

/**
 * Builds a RootFolder, which carries no parent id, only id, name, share flag and dates.
 */
class SharedFolderDeserializer : JsonDeserializer<Folder2> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext?,
    ): RootFolder {
        // A JSON null is rejected up front instead of failing later inside asJsonObject.
        if (json is JsonNull) {
            throw JsonParseException("JSON is empty")
        }

        val folder = RootFolder()
        val reader = JsonFieldReader(json.asJsonObject)

        folder.id = reader.getString("Id")
        folder.name = reader.getString("Name")
        folder.isShared = reader.getBoolean("IsShared")

        try {
            // Dates are parsed with the RootFolder's own dateFormat; a parse failure is rethrown
            // as JsonParseException.
            folder.created = folder.dateFormat.parse(reader.getString("Created"))
            folder.modified = folder.dateFormat.parse(reader.getString("Modified"))
        } catch (e: ParseException) {
            throw JsonParseException(e)
        }

        return folder
    }
}
