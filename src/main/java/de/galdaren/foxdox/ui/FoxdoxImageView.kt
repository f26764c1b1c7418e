package de.galdaren.foxdox.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.contacts.ContactItem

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

    fun setDocument(item: ContactItem) {
        tag = item.id
        setImageDrawable(item.createAvatar(context))
    }
}
