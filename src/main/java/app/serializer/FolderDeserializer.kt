/*
 * Builds a Folder2 for a plain folder entry from a Gson JSON object. It reads only the id, name,
 * parent id and the created and modified dates, so flags and other fields keep the values a new
 * Folder2 has.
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

class FolderDeserializer : JsonDeserializer<Folder2> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext?
    ): Folder2 {
        if (json is JsonNull) {
            throw JsonParseException("JSON is empty")
        }

        val folder = Folder2()
        val reader = JsonFieldReader(json.asJsonObject)

        folder.id = reader.getString("Id")
        folder.name = reader.getString("Name")
        folder.parentId = reader.getString("ParentFolderId")

        try {
            // Both dates use the new folder's fullDateFormat. A bad value in either is rethrown as
            // JsonParseException, so no partly dated folder is returned.
            folder.createdDate = folder.fullDateFormat.parse(reader.getString("Created"))
            folder.modified = folder.fullDateFormat.parse(reader.getString("Modified"))
        } catch (e: ParseException) {
            throw JsonParseException(e)
        }

        return folder
    }
}
