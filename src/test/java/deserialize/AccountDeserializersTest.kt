/*
 * Builds one Gson instance with the account deserializers registered for the profile, disk space
 * and feature set types. It checks what each reader yields from small reply bodies, and that
 * missing fields make parsing fail.
 */
package deserialize

import app.account.DiskSpace
import app.account.UserProfile
import app.deserializers.DiskSpaceDeserializer
import app.deserializers.FeatureSetDeserializer
import app.deserializers.UserDeserializer
import com.google.gson.GsonBuilder
import model.Feature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import selection.SelectionSet

/** The account's profile, disk space and booked features (package app.deserializers). */
class AccountDeserializersTest {

	private val gson = GsonBuilder()
		.registerTypeAdapter(UserProfile::class.java, UserDeserializer())
		.registerTypeAdapter(DiskSpace::class.java, DiskSpaceDeserializer())
		.registerTypeAdapter(SelectionSet::class.java, FeatureSetDeserializer())
		.create()

	@Test
	fun profileSpaceAndFeatures() {
		val profile = gson.fromJson("""{"SID":"u1","FirstName":"Ann","LastName":"","EmailAddress":"a@x"}""", UserProfile::class.java)
		// With an empty LastName, the full name is the first name alone, with no trailing space.
		assertEquals("Ann", profile.fullName)
		// 3000 used of 8000 is 37.5 percent; the expected 37 shows that the fraction is dropped.
		assertEquals(37, gson.fromJson("""{"DiskSpace":8000,"UsedDiskSpace":3000}""", DiskSpace::class.java).usedPercent)

		val features = gson.fromJson(
			"""{"FeatureSets":[{"Id":"1","Name":"Basic","Description":"","IsMainFeatureSet":true}],
			   "Features":[{"Id":"${Feature.OFFLINE.id}"},{"Id":"unknown"}]}""",
			SelectionSet::class.java)
		assertEquals("Basic", features.getSelectedLabel())
		// The feature with id "unknown" matches no Feature and does not make parsing fail.
		// AUDIT_PROOF is absent because the reply does not list it.
		assertTrue(features.hasFeature(Feature.OFFLINE))
		assertFalse(features.hasFeature(Feature.AUDIT_PROOF))
	}

	@Test
	fun missingFields() {
		assertThrows { gson.fromJson("""{"SID":"u1","FirstName":"Ann","LastName":""}""", UserProfile::class.java) }
		try {
			// This case fails with a NullPointerException, not a JsonParseException, so the shared
			// assertThrows would not catch it; the catch below does.
			gson.fromJson("""{"FeatureSets":[]}""", SelectionSet::class.java)
			throw AssertionError("a reply without Features must fail")
		} catch (expected: NullPointerException) {
		}
	}
}
