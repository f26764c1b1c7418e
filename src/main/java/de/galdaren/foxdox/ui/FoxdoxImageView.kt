package de.galdaren.foxdox.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.callback.ThumbnailRequest
import app.contacts.ContactItem
import app.document2.LocalDocument
import de.galdaren.foxdox.MainApplication
import model.CacheFileType

/**
 * Image of a document, folder or contact: shows the item's avatar and is tagged with the item's id,
 * so a thumbnail request finishing later only lands on a view still showing that item.
 */
class FoxdoxImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun interface OnImageLoadedListener {
        fun onImageLoaded()
    }

    var onImageLoadedListener: OnImageLoadedListener? = null

    @JvmField var imageLoader: com.squareup.picasso.Picasso? = null
    @JvmField var api: de.galdaren.foxdox.network.API? = null

    // Picasso keeps its targets weakly; the view holds its own request until the next item.
    private var thumbnailRequest: ThumbnailRequest? = null

    init {
        // Injection runs in init, so imageLoader and api are set before setDocument can use them;
        // setDocument throws if either is still null.
        MainApplication.getInstance().appComponent.inject(this)
    }

    /** Shows the item's avatar; a document's picture replaces it once loaded (the avatar stays when it has none). */
    fun setDocument(item: ContactItem) {
        tag = item.id
        val avatar = item.createAvatar(context)
        setImageDrawable(avatar)
        // Only documents have a thumbnail on the server; any other item shows just its avatar.
        if (item is LocalDocument) {
            val request = ThumbnailRequest(this, item, CacheFileType.THUMB, ScaleType.FIT_CENTER)
            thumbnailRequest = request
            // The avatar is both placeholder and error image, so the view never goes blank while
            // loading or after a failed load.
            imageLoader!!.load(api!!.createRouteWithBaseUrl(context, "document/files/${item.id}/blobs/thumbnail"))
                .placeholder(avatar).error(avatar).into(request)
        }
    }
}
