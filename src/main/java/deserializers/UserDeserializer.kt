/*
 * Maps a user JSON object onto a Contact. "SID" becomes its identifier, "UserName" its fallback
 * name, "FirstName" and "LastName" its name parts, and "SharesDocsWithMe" its selected flag. A
 * JSON null is rejected with JsonParseException before reading.
 */
package deserializers

import app.contacts.Contact
import com.google.gson.JsonDeserializationContext
import json.JsonFieldReader
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Converts JSON entries into Contacts.
 */
class UserDeserializer : JsonDeserializer<Contact> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Contact {
        if (json is JsonNull) {
            throw JsonParseException("JSON is empty")
        }

        val contactJson = JsonFieldReader(json.asJsonObject)

        val contact = Contact(contactJson.getString("SID"))
        contact.fallbackName = contactJson.getString("UserName")

        // Only the two name parts are read with empty defaults; SID and UserName are read without
        // one.
        contact.firstName = contactJson.getString("FirstName", "")
        contact.lastName = contactJson.getString("LastName", "")
        contact.isSelected = contactJson.getBoolean("SharesDocsWithMe")

        return contact
    }
}
