/*
 * Wraps a single Gson JsonObject and reads its fields by key as typed values, or returns a
 * caller-supplied default when the key is missing or holds a different JSON kind. Both
 * constructors set that object, and every getter runs a kind check (hasKey, hasString or
 * hasNumber) before the Gson conversion. The Boolean, Int, Long and String getters throw
 * JsonParseException when the check fails and no default is given, while the JsonArray, JsonObject
 * and list getters return null instead.
 */
package json

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

/** Assist with parsing JSON strings with optional fields */
class JsonFieldReader {
	private var json: JsonObject? = null

	constructor(str: String?) {
		if (str == null) throw RuntimeException()
		// Gson's parseString throws on malformed text, and asJsonObject throws
		// IllegalStateException when the root is not an object.
		json = JsonParser.parseString(str).asJsonObject
	}

	constructor(jsonObject: JsonObject?) {
		if (jsonObject == null) throw RuntimeException()
		json = jsonObject
	}

	private fun hasKey(key: String): Boolean {
		return json?.has(key) ?: false
	}

	private fun hasString(key: String): Boolean {
		if (!hasKey(key)) return false
		val obj = json!!.get(key)
		return isString(obj)
	}

	fun getBoolean(key: String, defaultValue: Boolean? = null): Boolean {
		if (hasKey(key)) {
			val obj = json!!.get(key)
			// Only real JSON booleans pass, so a string "true" or the number 1 falls through to
			// the default.
			if (obj?.isJsonNull == false && obj.isJsonPrimitive && obj.asJsonPrimitive?.isBoolean == true) return obj.asBoolean
		}
		if (defaultValue == null) throw JsonParseException("Could not parse value")
		return defaultValue
	}

	fun getDouble(key: String, defaultValue: Double): Double {
		var `val` = defaultValue
		if (hasNumber(key)) `val` = json!!.get(key).asDouble
		return `val`
	}

	fun getInt(key: String, defaultValue: Int? = null): Int {
		if (hasNumber(key)) return json!!.get(key).asInt
		if (defaultValue == null) throw JsonParseException("Could not parse value")
		return defaultValue
	}

	fun getJsonArray(key: String, defaultValue: JsonArray? = null): JsonArray? {
		if (hasKey(key)) {
			val obj = json!!.get(key)
			if (obj?.isJsonNull == false && obj.isJsonArray) return obj.asJsonArray
		}
		return defaultValue
	}

	fun getJsonObject(key: String, defaultValue: JsonObject? = null): JsonObject? {
		if (hasKey(key)) {
			val obj = json!!.get(key)
			if (obj?.isJsonNull == false && obj.isJsonObject) return obj.asJsonObject
		}
		return defaultValue
	}

	fun getLong(key: String): Long {
		// Passing a null default makes getLongOrDefault throw on a missing or non-numeric field,
		// so the !! never sees null.
		return getLongOrDefault(key, null)!!
	}

	fun getLongOrDefault(key: String, defaultValue: Long?): Long? {
		if (hasNumber(key)) return json!!.get(key).asLong
		if (defaultValue == null) throw JsonParseException("Could not parse value")
		return defaultValue
	}

	/**
	 * Returns null, not an empty list, when the key is missing, is not an array or the array is
	 * empty. JSON nulls inside the array are skipped, so the list can be shorter than the array.
	 */
	fun <T> getList(key: String, gsonCallback: JsonValueParser<T>): List<T>? {
		var ret: MutableList<T>? = null
		val jsonArray = getJsonArray(key)
		if (jsonArray != null && jsonArray.size() > 0) {
			ret = ArrayList()
			for (e in jsonArray) {
				if (e == null || e.isJsonNull) continue
				// String elements go to the parser unquoted and others as JSON text, so ["a", 5,
				// {"x":1}] calls parse("a"), parse("5") and parse("{\"x\":1}").
				val text = if (isString(e)) e.asString else e.toString()
				ret.add(gsonCallback.parse(text))
			}
		}
		return ret
	}

	fun getString(key: String, defaultValue: String? = null): String {
		if (hasString(key)) return json!!.get(key).asString
		if (defaultValue == null) throw JsonParseException("Could not parse value")
		return defaultValue
	}

	/**
	 * Numeric text such as "3" stored as a JSON string does not count as a number here.
	 */
	fun hasNumber(key: String): Boolean {
		if (!hasKey(key)) return false
		val obj = json!!.get(key)
		return obj?.isJsonNull == false &&
			obj.isJsonPrimitive &&
			obj.asJsonPrimitive?.isNumber == true
	}

	companion object {
		private fun isString(e: JsonElement?): Boolean {
			return e != null &&
				!e.isJsonNull &&
				e.isJsonPrimitive &&
				e.asJsonPrimitive?.isString == true
		}
	}
}
