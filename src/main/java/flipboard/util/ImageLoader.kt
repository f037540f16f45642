/*
 * Works as a small builder. with starts a Request, and load, placeholder and circleCrop set its
 * fields and return it for chaining. into then applies all of them to one FLMediaView. Images are
 * never fetched over the network.
 */
package flipboard.util

import android.content.Context
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import flipboard.gui.FLMediaView
import flipboard.model.Image

/**
 * Loads an item's image into an FLMediaView from this device only (file, content and resource
 * URIs); other images, and none, show the placeholder.
 */
object ImageLoader {
    private val localSchemes = setOf("file", "content", "android.resource")

    @JvmStatic
    fun with(context: Context) = Request(context)

    class Request(private val context: Context) {
        private var image: Image? = null
        // A value of 0 means no placeholder, and into then clears the view's drawable.
        private var placeholder = 0
        private var circleCrop = false

        fun load(image: Image?) = apply { this.image = image }

        fun placeholder(@DrawableRes placeholder: Int) = apply { this.placeholder = placeholder }

        fun circleCrop() = apply { circleCrop = true }

        fun into(view: FLMediaView) {
            view.circleCrop = circleCrop
            val uri = image?.url?.let { Uri.parse(it) }
            if (uri != null && uri.scheme in localSchemes) {
                view.setImageURI(uri)
            } else {
                view.setImageDrawable(if (placeholder != 0) ContextCompat.getDrawable(context, placeholder) else null)
            }
        }
    }
}
