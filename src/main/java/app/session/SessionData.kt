/*
 * Mutable holder for the session fields that SessionDeserializer fills. ttl defaults to zero and
 * the other fields default to null.
 */
package app.session

class SessionData {
    var sid: String? = null
    var userName: String? = null
    var ttl: Long = 0
    var token: String? = null
}
