/*
 * Registers the reply envelope deserializer for the raw ApiResponse type and the session
 * deserializer, then reads replies of several kinds: one item at the top level, a list under
 * Items, an error code, and broken fields. getItem and getItems take the Gson instance, so the
 * registered session deserializer decodes the payload.
 */
package deserialize

import api.response.ApiResponse
import api.response.ApiResponseDeserializer
import app.session.SessionData
import app.session.SessionDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The envelope of every server reply, and the session reply read through it. */
class ApiResponseDeserializerTest {

	private val gson: Gson = GsonBuilder()
		.registerTypeAdapter(ApiResponse::class.java, ApiResponseDeserializer<Any>())
		.registerTypeAdapter(SessionData::class.java, SessionDeserializer())
		.create()

	/**
	 * The deserializer is registered for the raw type, so the result is cast unchecked to the
	 * session payload type.
	 */
	private fun parse(json: String): ApiResponse<SessionData> =
		@Suppress("UNCHECKED_CAST")
		(gson.fromJson(json, ApiResponse::class.java) as ApiResponse<SessionData>)

	@Test
	fun itemReplyKeepsTheObjectAndListReplyTheItems() {
		val single = parse("""{"Error":0,"Status":200,"StatusMsg":"","SID":"u1","UserName":"ann","Ttl":3600,"Token":"t"}""")
		val session = single.getItem(gson, SessionData::class.java)!!
		assertEquals("u1", session.sid)
		assertEquals(3600L, session.ttl)
		assertFalse(single.isTokenExpired())

		val list = parse("""{"Error":0,"Status":200,"StatusMsg":"","Items":[{"SID":"a","UserName":"x","Ttl":1,"Token":"t"}]}""")
		// A list reply has no single item, so getItem yields null and the one entry is reached
		// through getItems.
		assertNull(list.getItem(gson, SessionData::class.java))
		assertEquals("a", list.getItems(gson, Array<SessionData>::class.java).single().sid)
	}

	@Test
	fun errorCodeAndMalformedReplies() {
		assertTrue(parse("""{"Error":4,"Status":401,"StatusMsg":"expired"}""").isTokenExpired())
		// StatusMsg is required, a JSON null is refused, and a session without Token fails.
		assertThrows { parse("""{"Error":0,"Status":200}""") }
		assertThrows { ApiResponseDeserializer<Any>().deserialize(JsonNull.INSTANCE, null, null) }
		assertThrows { parse("""{"Error":0,"Status":200,"StatusMsg":"","SID":"u1","UserName":"ann","Ttl":1}""").getItem(gson, SessionData::class.java) }
	}
}

/**
 * Shared by the test classes in this package. It passes only when the block throws a
 * JsonParseException or a subtype of it. Any other exception escapes and fails the test, and a
 * normal return ends in an AssertionError.
 */
fun assertThrows(block: () -> Unit) {
	try {
		block()
	} catch (e: JsonParseException) {
		return
	}
	throw AssertionError("JsonParseException expected")
}
