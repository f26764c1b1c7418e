/*
 * Holds one parsed server reply: status, error code and message, plus either a raw JSON element or
 * an items array. The typed getters convert that raw data with a caller-supplied Gson and class on
 * first use, then cache the result.
 */
package api.response

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import de.galdaren.foxdox.client.exceptions.FoxdoxException
import errors.ErrorCode
import java.util.ArrayList
import java.util.Arrays

class ApiResponse<T> {
    /**
     * Status des Servers
     */
    var status: Int = 0
        private set
    /**
     * Fehlercode des Servers
     */
    var error: Int = 0
        private set

    private var item: T? = null
    private var json: JsonElement? = null

    private var items: List<T>? = null
    private var itemsArray: JsonArray? = null

    /**
     * Fehlermeldung des Servers
     *
     */
    private var statusMsg: String = ""

    /**
     * The array is converted only on the first call and the list is cached, so later calls ignore
     * gson and classType. With no array, an empty list is cached instead.
     */
    fun getItems(gson: Gson, classType: Class<Array<T>>): List<T> {
        if (items == null) {
            if (itemsArray != null) {
                items = Arrays.asList(*gson.fromJson(itemsArray, classType))
            } else {
                items = ArrayList()
            }
        }

        return items ?: emptyList()
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    fun setError(error: Int) {
        this.error = error
    }

    /**
     * A non-null parse result is cached. If json is absent or parsing yields null, null is
     * returned and the next call tries again.
     */
    fun getItem(gson: Gson, classType: Class<T>): T? {
        if (item == null) {
            if (json != null) {
                item = gson.fromJson<T>(json, classType)
            }
        }

        return item
    }

    fun isTokenExpired(): Boolean {
        return FoxdoxException(this).error == ErrorCode.TOKEN_EXPIRED
    }

    fun setItemsArray(itemsArray: JsonArray?) {
        this.itemsArray = itemsArray
    }

    fun getJson(): JsonElement? {
        return json
    }

    fun setJson(json: JsonElement?) {
        this.json = json
    }

    fun setStatusMsg(statusMsg: String) {
        this.statusMsg = statusMsg
    }
}
