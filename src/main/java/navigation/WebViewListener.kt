package navigation

/** Told by a web view's client about each navigation and each finished page. */
interface WebViewListener {
    /** True keeps the web view from loading [url] itself. */
    fun handleUrl(url: String?): Boolean

    /**
     * No url is passed, so the listener cannot tell which page finished.
     */
    fun onPageFinished()
}
