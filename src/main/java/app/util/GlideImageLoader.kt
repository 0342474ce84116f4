/*
 * Lets the image picker load previews through Glide.
 */
package app.util

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import imageloader.ImageLoader

/**
 * Loads preview images with Glide.
 */
class GlideImageLoader : ImageLoader.Loader {

    override fun displayImage(fragment: Fragment, path: String, imageView: ImageView) {
        // Glide.with(fragment) ties the request to the fragment's lifecycle.
        Glide.with(fragment).load(path).into(imageView)
    }
}
