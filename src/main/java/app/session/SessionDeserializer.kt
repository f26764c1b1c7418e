/*
 * Gson deserializer that builds SessionData from a JSON object. It reads the SID, UserName, Ttl
 * and Token keys through JsonFieldReader, and a JSON null is rejected with a JsonParseException.
 */
package app.session

import json.JsonFieldReader
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class SessionDeserializer : JsonDeserializer<SessionData> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext?
    ): SessionData =
        when (json) {
            is JsonNull -> throw JsonParseException("JSON is empty")
            else -> {
                val session = SessionData()
                // asJsonObject throws for arrays and primitives, so only an object gets past this
                // point.
                val jsonElement = json.asJsonObject
                JsonFieldReader(jsonElement).run {
                    session.sid = getString("SID")
                    session.userName = getString("UserName")
                    session.ttl = getLong("Ttl")
                    session.token = getString("Token")
                }
                session
            }
        }
}
