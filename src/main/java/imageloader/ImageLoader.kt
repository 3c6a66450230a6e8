/*
 * Loads url into imageView with Coil, letting the caller configure the request, for example with a
 * placeholder.
 */
package imageloader

import android.widget.ImageView
import coil.load
import coil.request.ImageRequest

fun loadImage(imageView: ImageView, url: String?, builder: ImageRequest.Builder.() -> Unit) {
    imageView.load(url, builder = builder)
}
