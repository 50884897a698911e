/*
 * Lets a fragment or activity pick an image from the gallery or take a photo, then crops it with
 * UCrop and reports the cropped file's Uri. pickImage or takePicture starts an external activity
 * with request code 101 or 102; the host must forward its result to onActivityResult, which starts
 * the crop, and the crop's own result comes back through onActivityResult again to reach the
 * Callback. ActivityLauncher sends each launch through the fragment when one is given, otherwise
 * through the activity.
 */
package app.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sneakergif.whisper2.R
import com.tencent.bugly.crashreport.CrashReport
import com.yalantis.ucrop.UCrop
import java.io.File

class ImagePickerHelper(private val fragment: Fragment?, val activity: Activity?) {
    /**
     * With no activity, the fragment must be non-null and attached, or construction throws.
     */
    private val context: Context = activity ?: fragment!!.activity!!
    private val launcher: ActivityLauncher = ActivityLauncher(context, fragment, activity)
    /**
     * Set only by takePicture; a 102 result without a prior takePicture throws on access, which
     * onActivityResult catches and reports.
     */
    private lateinit var takePictureUri: Uri
    private var callback: Callback? = null

    interface Callback {
        fun onSuccess(uri: Uri)
        fun onError(errorMessage: String)
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun pickImage() {
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        launcher.startActivityForResult(pickIntent, 101)
    }

    fun takePicture() {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val name = "${System.currentTimeMillis()}.jpg"
        val imageFile = File(dir, name)
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The camera writes its photo to this Uri instead of returning data, so it is kept for the
        // 102 result.
        takePictureUri = AppUtils.getFileUri(context, imageFile.absolutePath)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri)
        launcher.startActivityForResult(cameraIntent, 102)
    }

    private fun startCrop(uri: Uri) {
        var cacheDir: File = context.cacheDir!!
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // Each crop writes to a new time-stamped file in the app cache directory.
        val file = File(cacheDir, "${System.currentTimeMillis()}.jpg")
        val options = UCrop.Options()
        // gestures per tab: scale, rotate, all
        options.setAllowedGestures(1, 2, 3)
        options.setMaxBitmapSize(1080)
        options.setToolbarColor(ContextCompat.getColor(context, R.color.white))
        options.setStatusBarColor(ContextCompat.getColor(context, R.color.black))
        options.setFreeStyleCropEnabled(true)
        options.setShowCropGrid(false)
        launcher.startCrop(uri, Uri.fromFile(file), options)
    }

    /**
     * Any exception, such as a missing data Intent or null Uri, goes to CrashReport instead of
     * propagating, and the callback is then not called.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    when (requestCode) {
                        101 -> startCrop(data?.data!!)
                        // The camera result may carry no data, so the saved takePictureUri is
                        // cropped.
                        102 -> startCrop(takePictureUri)
                        else -> {
                            // Every other request code is treated as the crop result, so unrelated
                            // results forwarded here also reach UCrop.getOutput.
                            val resultUri = UCrop.getOutput(data!!)
                            callback?.onSuccess(resultUri!!)
                        }
                    }
                }
                // Only crop errors reach onError; a cancelled or other result code is ignored.
                UCrop.RESULT_ERROR -> {
                    val err = UCrop.getError(data!!)
                    callback?.onError(err!!.message!!)
                }
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * Hides whether the host is a fragment or an activity, so results return to that component's
     * onActivityResult.
     */
    class ActivityLauncher(
        val context: Context,
        private val fragment: Fragment?,
        val activity: Activity?
    ) {

        fun startActivityForResult(intent: Intent, requestCode: Int) {
            when {
                fragment !== null -> {
                    fragment.startActivityForResult(intent, requestCode)
                }
                activity !== null -> {
                    activity.startActivityForResult(intent, requestCode)
                }
            }
        }

        fun startCrop(sourceUri: Uri, targetUri: Uri, options: UCrop.Options) {
            // Fixes a 3:4 aspect ratio and caps output at 800 by 800 pixels.
            val crop = UCrop.of(sourceUri, targetUri)
                .withAspectRatio(3F, 4F)
                .withOptions(options)
                .withMaxResultSize(800, 800)
            when {
                fragment !== null -> {
                    // A fragment launches the crop intent itself with UCrop.REQUEST_CROP so the
                    // result returns to the fragment.
                    fragment.startActivityForResult(crop.getIntent(context), UCrop.REQUEST_CROP)
                }
                activity !== null -> {
                    crop.start(activity)
                }
            }
        }
    }

    private companion object
}
