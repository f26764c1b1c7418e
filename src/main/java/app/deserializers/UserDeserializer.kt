/*
 * Gson deserializer that builds a UserProfile from a JSON object, copying SID, FirstName, LastName
 * and EmailAddress into the profile; storage and features keep their UserProfile defaults.
 */
package app.deserializers

import app.account.UserProfile
import json.JsonFieldReader
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class UserDeserializer : JsonDeserializer<UserProfile> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): UserProfile {
        val profile = UserProfile()
        // A non-object element, such as JSON null, makes asJsonObject throw.
        val reader = JsonFieldReader(json.asJsonObject)
        profile.apply {
            sid = reader.getString("SID")
            firstName = reader.getString("FirstName")
            lastName = reader.getString("LastName")
            emailAddress = reader.getString("EmailAddress")
        }
        return profile
    }
}
