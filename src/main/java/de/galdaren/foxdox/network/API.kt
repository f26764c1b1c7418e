/*
 * Describes each server environment and builds request URLs from its host resource; the system
 * property, when set, overrides both serverUrl and the route root.
 */
package de.galdaren.foxdox.network

import android.content.Context
import de.foxdox.postbox.R

/** The system property foxdox.api.url (e.g. http://127.0.0.1:8080/), when set, replaces the app's own hosts. */
private fun localServerUrl(): String? = System.getProperty("foxdox.api.url")

enum class API(private val defaultServerUrl: String, private val baseUrl: Int, val isAvoidSslChecks: Boolean) {
    LIVE("https://api.docvault.example/", R.string.UrlHost, false),
    STAGING("https://apibeta.docvault.example/", R.string.UrlHostStaging, true),
    DEV("https://capi.docvault-dev.example/", R.string.UrlHostDev, true);

    val serverUrl: String
        get() = localServerUrl() ?: defaultServerUrl

    private fun addQueryParams(url: String, queryParams: String): String {
        return url + queryParams
    }

    @JvmOverloads
    fun createRouteWithBaseUrl(context: Context?, path: String? = "", queryParams: String = ""): String {
        // The override loses its trailing slash so the join below adds exactly one slash;
        // otherwise the root is https plus the environment's host resource.
        val root = localServerUrl()?.removeSuffix("/") ?: "https://${context?.getString(baseUrl)}"
        // "/v1/docs" and "v1/docs" both become root/v1/docs; queryParams is appended verbatim, so
        // it must include its own "?".
        return addQueryParams(if (path?.startsWith("/") == true) {
                "$root/${path.substringAfter("/")}"
            }
            else {
            "$root/${path}"
        }, queryParams)
    }
}
