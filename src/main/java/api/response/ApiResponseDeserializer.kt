/*
 * Gson deserializer that builds an ApiResponse from a JSON object by copying Error, Status and
 * StatusMsg. It keeps either the Items array or, when that is absent, the whole object for later
 * typed parsing.
 */
package api.response

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import json.JsonFieldReader
import java.lang.reflect.Type

class ApiResponseDeserializer<T> : JsonDeserializer<ApiResponse<T>> {
    override fun deserialize(json: JsonElement, type: Type?, context: JsonDeserializationContext?): ApiResponse<T> {

        // A JSON null fails instead of producing an empty response.
        if (json is JsonNull) {
            throw JsonParseException("JSON is empty")
        }

        val response = ApiResponse<T>()

        val reader = JsonFieldReader(json.asJsonObject)
        response.setError(reader.getInt("Error"))
        response.setStatus(reader.getInt("Status"))
        response.setStatusMsg(reader.getString("StatusMsg"))
        // Only one branch runs, so an Items response has no json and its getItem returns null.
        if (json.asJsonObject.has("Items")) {
            response.setItemsArray(reader.getJsonArray("Items"))
        } else {
            response.setJson(json.asJsonObject)
        }

        return response
    }
}
