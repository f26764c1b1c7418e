/*
 * Turns a Gson JSON object for a share root into a FolderItem holding the id, name and parent id,
 * always marked active. No dates are read, so there is no parse step to fail.
 */
package app.serializer

import folders.Folder2
import folders.FolderItem
import json.JsonFieldReader
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class ShareRootDeserializer : JsonDeserializer<Folder2> {
    /**
     * Returning FolderItem where the interface names Folder2 compiles only because FolderItem is a
     * subtype of Folder2.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext?,
    ): FolderItem {
        if (json is JsonNull) {
            throw JsonParseException("JSON is empty")
        }

        val folderItem = FolderItem()
        val reader = JsonFieldReader(json.asJsonObject)

        folderItem.id = reader.getString("Id")
        folderItem.name = reader.getString("Name")
        folderItem.parentId = reader.getString("ParentFolderId")
        folderItem.isActive = true

        return folderItem
    }
}
