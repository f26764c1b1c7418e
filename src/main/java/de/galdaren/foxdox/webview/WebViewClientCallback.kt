package de.galdaren.foxdox.webview

import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import navigation.WebViewListener

/**
 * The web view client of WebViewFragment: hands each navigation to the listener's handleUrl (true
 * keeps the web view from loading it) and reports finished pages. Certificate errors are only
 * passed over for pages on the API's host (apiUrl), and only for the APIs that avoid SSL checks.
 */
class WebViewClientCallback(private val listener: WebViewListener, private val avoidSslChecks: Boolean, private val apiUrl: String) : WebViewClient() {

    @Deprecated("Still called for every navigation")
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        return listener.handleUrl(url)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        listener.onPageFinished()
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        if (avoidSslChecks && Uri.parse(error.url).host == Uri.parse(apiUrl).host) {
            handler.proceed()
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }
}
