/*
 * Contract for drawing a picker Image into an ImageView.
 */
package imagepicker

import android.widget.ImageView
import com.esafirm.imagepicker.model.Image

interface ImageLoader {
    fun displayImage(image: Image, imageView: ImageView, imageType: ImageType)
}
