/*
 * Gson deserializer that builds a Message from a JSON object. It reads read state, sender,
 * subject, HTML body and creation date, then parses the MessageData array into attachments. It
 * marks the message important when an attachment's position equals MessageAttachment.version. The
 * nested parser is a single shared object whose messageId is set by deserialize just before the
 * list is parsed, so each attachment receives the id of the message it belongs to.
 */
package app.messages2

import json.JsonFieldReader
import json.JsonValueParser
import app.message.Message
import app.message.MessageAttachment
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException

class MessageDeserializer : JsonDeserializer<Message> {

    object MessageDataParser : JsonValueParser<MessageAttachment> {
        var messageId: String = ""

        override fun parse(json: String): MessageAttachment =
                JsonFieldReader(json).run {
                    MessageAttachment(messageId).apply {
                        name = getString("DisplayName")
                        position = getInt("MessageDataType")
                        remoteId = getString("Value")
                    }
                }
    }

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): Message {

        // A JSON null is rejected with a JsonParseException before asJsonObject is reached.
        if (json is JsonNull) {
            throw JsonParseException("JSON is empty")
        }

        val reader = JsonFieldReader(json.asJsonObject)
        val id = reader.getString("Id")
        val result = Message(id).apply {
            setRead(reader.getBoolean("IsRead"))
            sender = reader.getString("SenderName")
            subject = reader.getString("Subject")
            // Text falls back to an empty string.
            bodyHtml = reader.getString("Text", "")
            // A date that getFullDateFormat cannot parse is wrapped in JsonParseException, the
            // type this method declares.
            try {
                created = getFullDateFormat().parse(reader.getString("Created"))
            } catch (ex: ParseException) {
                throw JsonParseException(ex)
            }
            MessageDataParser.messageId = id
            attachments = reader.getList("MessageData", MessageDataParser)
            setImportant(hasUnread(attachments))
        }
        return result
    }

    /**
     * A null or empty list gives false; otherwise the first attachment whose position matches
     * MessageAttachment.version gives true.
     */
    private fun hasUnread(attachments: List<MessageAttachment>?): Boolean {
        if (attachments.isNullOrEmpty())
            return false

        for (message in attachments!!) {
            if (message.position == MessageAttachment.version) {
                return true
            }
        }
        return false
    }

}
