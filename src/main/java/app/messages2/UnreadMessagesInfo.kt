/*
 * Wraps a JSON object and reads its UnreadMessages count on demand; construction fails with
 * JsonParseException for JSON null.
 */
package app.messages2

import json.JsonFieldReader
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException

class UnreadMessagesInfo(json: JsonElement) {

    private val json: JsonObject

    init {
        if (json is JsonNull) {
            throw JsonParseException("JSON is empty")
        }
        this.json = json.asJsonObject
    }

    /**
     * Builds a new reader on each call.
     */
    fun getUnreadMessages() = JsonFieldReader(json).getInt("UnreadMessages")
}
