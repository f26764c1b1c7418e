/*
 * Reads and writes single values in one private SharedPreferences file, and get and putObject
 * store objects as Gson JSON strings under a key. Every write goes through apply, so reads see the
 * value at once while it is written to disk in the background.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * The app's settings and session values, in the default SharedPreferences of the app (the file
 * the settings screen writes); objects are kept as Gson JSON.
 */
class PreferenceStore(context: Context) {

	/**
	 * Reading a key through a getter of another type than it was stored with throws
	 * ClassCastException, as SharedPreferences does.
	 */
	private val preferences: SharedPreferences =
		context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
	private val gson = Gson()

	fun hasValue(key: String): Boolean = preferences.contains(key)

	fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

	fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

	fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

	/**
	 * Falls back to defaultValue when the key is missing or holds JSON null. After putObject(key,
	 * null) the stored text is "null", Gson reads it as null, and the default is returned.
	 */
	@JvmOverloads
	fun <T> get(key: String, type: Class<T>, defaultValue: T? = null): T? =
		preferences.getString(key, null)?.let { gson.fromJson(it, type) } ?: defaultValue

	fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

	fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

	fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

	fun putObject(key: String, value: Any?) = preferences.edit().putString(key, gson.toJson(value)).apply()

	fun clear() = preferences.edit().clear().apply()
}
