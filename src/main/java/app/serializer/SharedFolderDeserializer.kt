/*
 * Builds a RootFolder from a Gson JSON object for a shared folder, setting the id, the name, the
 * IsShared flag as isActive, and the created and modified dates. No parent id is read. A JSON null
 * or a bad date becomes JsonParseException.
 */
package app.serializer

import folders.Folder2
import folders.RootFolder
import json.JsonFieldReader
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException

class SharedFolderDeserializer : JsonDeserializer<Folder2> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext?,
    ): RootFolder {
        if (json is JsonNull) {
            throw JsonParseException("JSON is empty")
        }

        // The override's RootFolder return type must be a subtype of Folder2, so this result can
        // stand wherever Gson expects a Folder2.
        val folder = RootFolder()
        val reader = JsonFieldReader(json.asJsonObject)

        folder.id = reader.getString("Id")
        folder.name = reader.getString("Name")
        folder.isActive = reader.getBoolean("IsShared")

        try {
            folder.createdDate = folder.fullDateFormat.parse(reader.getString("Created"))
            folder.modified = folder.fullDateFormat.parse(reader.getString("Modified"))
        } catch (e: ParseException) {
            throw JsonParseException(e)
        }

        return folder
    }
}
