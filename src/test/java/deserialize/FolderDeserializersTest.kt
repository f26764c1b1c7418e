/*
 * Calls the folder, shared folder and share root deserializers directly on parsed JSON, with no
 * Gson context, and checks the fields each one derives. The shared folder fragment has no
 * AuditProofUntil, which the plain folder reader requires and the shared folder reader does not.
 */
package deserialize

import app.serializer.FileDeserializer
import app.serializer.ShareRootDeserializer
import app.serializer.SharedFolderDeserializer
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Folders, shared folders and share roots (package app.serializer). */
class FolderDeserializersTest {

	private fun json(s: String) = JsonParser.parseString(s)

	private val folder = """"Id":"f1","Name":"Bills","ParentFolderId":"root","IsShared":true,"IsAuditProof":false,
		"IsFav":true,"DefaultDocTypeId":"t1","Created":"Mon, 07 Dec 2026 10:00:00 GMT","Modified":"Tue, 08 Dec 2026 10:00:00 GMT""""

	@Test
	fun folderSharedFolderAndShareRoot() {
		val f = FileDeserializer().deserialize(json("""{$folder,"AuditProofUntil":""}"""), Any::class.java, null)
		// The sid is the Id with a "0_" prefix.
		assertEquals("0_f1", f.sid)
		assertTrue(f.isFavorite)
		assertTrue(f.hasParent)
		assertNotNull(f.modified)
		assertNull(f.proofUntil)

		val shared = SharedFolderDeserializer().deserialize(json("{$folder}"), Any::class.java, null)
		assertTrue(shared.isActive)
		// A shared folder reports no parent id even though ParentFolderId is set.
		assertNull(shared.parentId)

		val root = ShareRootDeserializer().deserialize(json("""{"Id":"r1","Name":"From Bank","ParentFolderId":"x"}"""), Any::class.java, null)
		// A share root has no parent, whatever ParentFolderId holds, and is active.
		assertFalse(root.hasParent)
		assertTrue(root.isActive)
	}

	@Test
	fun badDateOrMissingAuditProofUntil() {
		assertThrows { FileDeserializer().deserialize(json("{$folder}"), Any::class.java, null) }
		assertThrows {
			// An empty Created date makes the shared folder reader fail.
			SharedFolderDeserializer().deserialize(json("{${folder.replace("Mon, 07 Dec 2026 10:00:00 GMT", "")}}"), Any::class.java, null)
		}
	}
}
