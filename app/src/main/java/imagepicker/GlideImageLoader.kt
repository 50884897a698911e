/*
 * Loads an image-picker Image into an ImageView with Glide, picking a folder or image placeholder
 * by ImageType.
 */
package imagepicker

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esafirm.imagepicker.model.Image
import resources.R

class GlideImageLoader : ImageLoader {
    override fun displayImage(image: Image, imageView: ImageView, imageType: ImageType) {
        // FOLDER gets the folder placeholder in both option calls; any other type, GALLERY
        // included, gets the image placeholder.
        Glide.with(imageView.context)
                .load(image.c())
                .apply(RequestOptions.p0(if (imageType == ImageType.FOLDER) R.drawable.ef_folder_placeholder else R.drawable.ef_image_placeholder)
                        .h(if (imageType == ImageType.FOLDER) R.drawable.ef_folder_placeholder else R.drawable.ef_image_placeholder))
                .L0(u1.c.h())
                .into(imageView)
    }
}
