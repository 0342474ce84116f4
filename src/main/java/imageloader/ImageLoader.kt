package imageloader

import android.widget.ImageView
import androidx.fragment.app.Fragment

/**
 * The image loader of the picture preview, set once by the Application.
 */
class ImageLoader private constructor() {

    var loader: Loader? = null
        private set

    fun init(loader: Loader) {
        this.loader = loader
    }

    /**
     * Loads an image into a view for a fragment, tied to that fragment's lifecycle.
     */
    interface Loader {
        fun displayImage(fragment: Fragment, path: String, imageView: ImageView)
    }

    companion object {
        private val instance = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader = instance
    }
}
