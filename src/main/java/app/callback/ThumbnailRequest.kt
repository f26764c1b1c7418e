/*
 * Shows a contact item's thumbnail in a FoxdoxImageView as a Picasso Target: placeholder and error
 * drawables are set directly, while a loaded bitmap is scaled down on the io scheduler and then
 * set on the main thread. Bitmaps that came from the network are also saved as JPEG to the file
 * saveType gives for the item's sid. Each view update requires the view's tag to still equal the
 * item's id, so a view that has been re-tagged for another item keeps its own image.
 */
package app.callback

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.core.content.ContextCompat

import app.contacts.ContactItem
import model.CacheFileType
import app.ui.EventBusFacade

import com.squareup.picasso.Picasso.LoadedFrom
import com.squareup.picasso.Target

import de.galdaren.foxdox.ui.FoxdoxImageView

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class ThumbnailRequest(
    private val imageView: FoxdoxImageView,
    private val imageLoadable: ContactItem,
    private val saveType: CacheFileType,
    private val scaleType: ImageView.ScaleType
) : Target {

    private val context: Context = imageView.context

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        if (imageView.tag == imageLoadable.id) {
            // badgeCount is used as a colour resource id; when present it tints the placeholder
            // with SRC_IN.
            imageLoadable.badgeCount?.let {
                imageView.setColorFilter(ContextCompat.getColor(context, it), PorterDuff.Mode.SRC_IN)
            }
            imageView.setImageDrawable(placeHolderDrawable)
        }
    }

    override fun onBitmapLoaded(bitmap: Bitmap, from: LoadedFrom) {
        // Only network loads are written to the cache file.
        if (from == LoadedFrom.NETWORK) {
            EventBusFacade.post(Completable.fromAction { saveBitmap(bitmap) }.subscribeOn(Schedulers.io()).subscribe())
        }

        if (imageView.tag == imageLoadable.id) {
            EventBusFacade.post(
                Single.fromCallable { scaleToMaxSize(bitmap) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (imageView.tag == imageLoadable.id) {
                            // Clears the tint left by onPrepareLoad; the tag is checked again just
                            // above because the view may have been re-tagged while scaling ran.
                            imageView.setColorFilter(null)
                            imageView.setScaleType(scaleType)
                            imageView.setImageBitmap(result)
                        }
                    }, { t -> ExceptionLogger(t) })
            )
        }
        // Fires on every load, whatever the tag, and before the scaled bitmap is set, since that
        // happens asynchronously.
        imageView.onImageLoadedListener?.onImageLoaded()
    }

    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
        if (imageView.tag == imageLoadable.id) {
            imageLoadable.badgeCount?.let {
                imageView.setColorFilter(ContextCompat.getColor(context, it), PorterDuff.Mode.SRC_IN)
            }
            imageView.setImageDrawable(errorDrawable)
        }
    }

    private fun saveBitmap(bitmap: Bitmap) {
        var outputStream: OutputStream? = null

        try {
            val file = saveType.getFile(context, imageLoadable.sid)
            outputStream = FileOutputStream(file)
            // Quality 100; an IOException is only printed, and the stream is closed in finally
            // either way.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun scaleToMaxSize(bitmap: Bitmap): Bitmap {
        val maxSize = 2048
        var scaled = bitmap

        // Width is capped first, keeping the aspect ratio, so 4096x3000 becomes 2048x1500; height
        // is capped second, so 1000x5000 becomes 409x2048. Bitmaps within 2048 on both sides are
        // returned as they are.
        if (scaled.width > maxSize) {
            val newHeight = (scaled.height * (maxSize.toFloat() / scaled.width)).toInt()
            scaled = Bitmap.createScaledBitmap(scaled, maxSize, newHeight, true)
        }
        if (scaled.height > maxSize) {
            val newWidth = (scaled.width * (maxSize.toFloat() / scaled.height)).toInt()
            scaled = Bitmap.createScaledBitmap(scaled, newWidth, maxSize, true)
        }

        return scaled
    }

    private fun ExceptionLogger(t: kotlin.Throwable) {
        t.printStackTrace()
    }

    companion object
}
