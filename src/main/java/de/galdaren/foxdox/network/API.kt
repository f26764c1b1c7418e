package de.galdaren.foxdox.network

import android.content.Context
import de.foxdox.postbox.R

enum class API(val serverUrl: String, private val baseUrl: Int, val isAvoidSslChecks: Boolean) {
    LIVE("https://api.docvault.example/", R.string.UrlHost, false),
    STAGING("https://apibeta.docvault.example/", R.string.UrlHostStaging, true),
    DEV("https://capi.docvault-dev.example/", R.string.UrlHostDev, true);

    private fun addQueryParams(url: String, queryParams: String): String {
        // The query string is appended verbatim; it must bring its own "?".
        return url + queryParams
    }

    @JvmOverloads
    fun createRouteWithBaseUrl(context: Context?, path: String? = "", queryParams: String = ""): String {
        return "https://" + addQueryParams(if (path?.startsWith("/") == true) {
                "${context?.getString(baseUrl)}/${path.substringAfter("/")}"
            }
            else {
            "${context?.getString(baseUrl)}/${path}"
        }, queryParams)
    }
}
