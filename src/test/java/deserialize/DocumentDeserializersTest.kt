/*
 * Reads documents, document details with attribute values, and document types through the
 * registered deserializers. One shared JSON body for a document is reused by the details reply,
 * which appends its own fields, so both readers are checked against the same document fields. Each
 * failing case changes one field of that body.
 */
package deserialize

import app.document2.LocalDocument
import app.documents2.DocumentTypeWithAttributes
import app.documents2.DocumentWithAttributes
import app.json.DocumentDeserializer
import app.json.DocumentDetailDeserializer
import app.json.GroupDeserializer
import com.google.gson.GsonBuilder
import model.PreviewType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/** Documents, a document's details with attribute values, and document types (package app.json). */
class DocumentDeserializersTest {

	private val gson = GsonBuilder()
		.registerTypeAdapter(LocalDocument::class.java, DocumentDeserializer())
		.registerTypeAdapter(DocumentWithAttributes::class.java, DocumentDetailDeserializer())
		.registerTypeAdapter(DocumentTypeWithAttributes::class.java, GroupDeserializer())
		.create()

	/**
	 * Returns the object's members without braces, so callers wrap them in braces or append more
	 * members. The created and auditProofUntil parameters can be swapped to test date handling.
	 */
	private fun document(created: String = "Mon, 07 Dec 2026 10:00:00 GMT", auditProofUntil: String = "") = """
		"Id":"d1","Name":"Bill","OriginalName":"bill.pdf","FolderId":"f1","IsShared":false,"IsEncrypted":false,
		"IsAuditProof":true,"IsPublic":false,"MimeType":"application/pdf","Version":2,"IsDeleted":false,
		"IsDownloadOnly":false,"Size":1024,"IsOwnDocument":true,"DocumentTypeId":"t1","DocumentOwnerSid":"u1",
		"CanReadWrite":true,"Created":"$created","Modified":"Tue, 08 Dec 2026 10:00:00 GMT",
		"AuditProofUntil":"$auditProofUntil""""

	@Test
	fun documentDetailsAndType() {
		val doc = gson.fromJson("{${document()}}", LocalDocument::class.java)
		// The sid joins Id and Version with an underscore: "d1" and 2 give "d1_2".
		assertEquals("d1_2", doc.sid)
		// The MIME type application/pdf selects the PDF preview.
		assertEquals(PreviewType.PDF, doc.previewType)
		assertNotNull(doc.created)
		// An empty AuditProofUntil gives no date rather than a failure.
		assertNull(doc.proofUntil)

		val detail = gson.fromJson(
			"""{${document(auditProofUntil = "Thu, 07 Dec 2036 10:00:00 GMT")},"Description":"","FolderName":"Bills",
			   "Pages":3,"DocumentTypeName":"Invoice",
			   "Attributes":[{"Id":"a1","Name":"Amount","DataType":1,"Length":10,"Rows":1,"Value":"12.50"}]}""",
			DocumentWithAttributes::class.java)
		assertNotNull(detail.document.proofUntil)
		assertEquals("12.50", detail.attributes!!.single().value)
		// The attribute carries no type id of its own; it takes the DocumentTypeId of the
		// document.
		assertEquals("t1", detail.attributes!!.single().documentAttribute.documentTypeId)

		val type = gson.fromJson(
			"""{"Id":"t1","Name":"Invoice","IsSystem":true,"Attributes":[{"Id":"a1","Name":"Amount","DataType":1,"Length":10,"Rows":1}]}""",
			DocumentTypeWithAttributes::class.java)
		// Here the attribute takes the Id of the type it is listed under.
		assertEquals("t1", type.attributes!!.single().documentTypeId)
	}

	@Test
	fun badDateOrMissingFieldFails() {
		assertThrows { gson.fromJson("{${document(created = "yesterday")}}", LocalDocument::class.java) }
		// The body with a second Name set to JSON null must also fail.
		assertThrows { gson.fromJson("{${document()}, \"Name\":null}", LocalDocument::class.java) }
	}
}
