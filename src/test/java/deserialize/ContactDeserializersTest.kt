/*
 * Reads a contact, a document key and document metadata through a Gson instance with the three
 * deserializers registered. It checks how fields map and which missing required fields make
 * parsing fail.
 */
package deserialize

import app.document2.DocumentMetadata
import app.document2.DocumentSelection
import app.contacts.Contact
import com.google.gson.GsonBuilder
import deserializers.DocumentDeserializer
import deserializers.DocumentKeyDeserializer
import deserializers.UserDeserializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Contacts, document keys and document metadata (package deserializers). */
class ContactDeserializersTest {

	private val gson = GsonBuilder()
		.registerTypeAdapter(Contact::class.java, UserDeserializer())
		.registerTypeAdapter(DocumentSelection::class.java, DocumentKeyDeserializer())
		.registerTypeAdapter(DocumentMetadata::class.java, DocumentDeserializer())
		.create()

	@Test
	fun contactKeyAndMetadata() {
		val contact = gson.fromJson("""{"SID":"s1","UserName":"ann@x","SharesDocsWithMe":true}""", Contact::class.java)
		assertEquals("ann@x", contact.name)
		assertTrue(contact.isSelected)

		val key = gson.fromJson("""{"KeyId":"k1","Name":"Main","IsDefaultKey":true}""", DocumentSelection::class.java)
		// A key reply has no thumbnail, and the path comes back as an empty string rather than
		// null; IsDefaultKey marks the key as selected.
		assertEquals("", key.thumbnailPath)
		assertTrue(key.isSelected)

		val meta = gson.fromJson(
			"""{"id":"d1","ids":["t1","t2"],"_links":{"self":{"href":"/d/1"},"none":{"href":null},"bad":3}}""",
			DocumentMetadata::class.java)
		assertEquals(listOf("t1", "t2"), meta.tags)
		// Of the three links only self remains: an href of JSON null and an entry that is not an
		// object are both dropped without an error.
		assertEquals(mapOf("self" to "/d/1"), meta.properties)
	}

	@Test
	fun missingRequiredFields() {
		// Without SharesDocsWithMe the contact fails, and without Name the key fails.
		assertThrows { gson.fromJson("""{"SID":"s1","UserName":"ann@x"}""", Contact::class.java) }
		assertThrows { gson.fromJson("""{"KeyId":"k1","IsDefaultKey":true}""", DocumentSelection::class.java) }
	}
}
