package model

/**
 * A feature the account may have booked; the server names it by id, the app keeps it as a bit in
 * SelectionSet.flags.
 */
enum class Feature(val id: String, val flag: Int) {
	NONE("", 0),
	/**
	 * Flags are distinct powers of two so booked features combine by OR, e.g. 1 | 4 = 5.
	 */
	AUDIT_PROOF("AuditProof", 1),
	OFFLINE("Offline", 2),
	ENHANCED_ENCRYPTION("EnhancedEncryption", 4);

	companion object {
		/** Unknown ids give NONE. */
		@JvmStatic
		fun fromId(id: String): Feature = values().firstOrNull { it !== NONE && it.id == id } ?: NONE
	}
}
