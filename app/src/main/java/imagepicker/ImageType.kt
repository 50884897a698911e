/*
 * Tells an ImageLoader whether an image shows a folder or gallery item.
 */
package imagepicker

enum class ImageType {
    FOLDER, GALLERY
}
