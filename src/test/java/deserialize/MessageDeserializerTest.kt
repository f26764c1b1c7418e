/*
 * Reads inbox messages through the registered message deserializer, with attachments taken from
 * the MessageData array. The unread count is read by its own constructor. A date in another form
 * and JSON null must fail.
 */
package deserialize

import app.message.Message
import app.messages2.MessageDeserializer
import app.messages2.UnreadMessagesInfo
import com.google.gson.GsonBuilder
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Inbox messages with their attachments, and the unread count (package app.messages2). */
class MessageDeserializerTest {

	private val gson = GsonBuilder().registerTypeAdapter(Message::class.java, MessageDeserializer()).create()

	/**
	 * Builds a message reply around the given attachment objects; an empty string gives an empty
	 * MessageData array.
	 */
	private fun message(id: String, attachments: String, created: String = "Mon, 07 Dec 2026 10:00:00 GMT") = gson.fromJson(
		"""{"Id":"$id","IsRead":false,"SenderName":"Bank","Subject":"Hi","Created":"$created","MessageData":[$attachments]}""",
		Message::class.java)

	@Test
	fun attachmentsBelongToTheirMessage() {
		val m = message("m1", """{"DisplayName":"a.pdf","MessageDataType":1,"Value":"r1"},{"DisplayName":"b","MessageDataType":0,"Value":"r2"}""")
		// The reply has no body field, and the body comes back as an empty string.
		assertEquals("", m.bodyHtml)
		// Each attachment takes the id of the message it came in, and its Value becomes the
		// attachment's own id.
		assertEquals(listOf("m1", "m1"), m.attachments!!.map { it.messageId })
		assertEquals("r1", m.attachments!![0].id)
		assertTrue(m.isImportant())
		// m1, with its two attachments, is important; m2, with none, is not.
		assertFalse(message("m2", "").isImportant())
		assertEquals(4, UnreadMessagesInfo(JsonParser.parseString("""{"UnreadMessages":4}""")).getUnreadMessages())
	}

	@Test
	fun malformedReplies() {
		// A Created date in another form fails.
		assertThrows { message("m3", "", created = "07.12.2026") }
		assertThrows { MessageDeserializer().deserialize(JsonNull.INSTANCE, Message::class.java, null) }
		assertThrows { UnreadMessagesInfo(JsonNull.INSTANCE) }
	}
}
