/*
 * Shows a fingerprint verification dialog that listens through FingerprintUtil while resumed and
 * reflects each callback in its status text and icon. On an error it shows a warning, and
 * resetHint restores the hint 1600 ms later. The hasFailed flag is set by onFailed and
 * onStartFailedByDeviceLocked and cleared by onNotMatch; it decides whether that reset also closes
 * the dialog. On success it cancels any pending reset, shows the success state, and after 1300 ms
 * dismisses the dialog and notifies the VerifiedListener. setTitle only takes effect if called
 * before the view is created, because the title is applied in onViewCreated.
 */
package app.lock.fingerprint

import android.app.DialogFragment
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import app.fingerprint.FingerprintManagerWrapper
import app.support.AnalyticsUtil
import app.support.AppUtils
import com.callalin.lock.app.FingerprintUtil
import com.sneakergif.whisper.databinding.FingerprintDialogContainerBinding
import com.sneakergif.whisper2.R
import com.tencent.bugly.crashreport.CrashReport

class FingerprintDialogFragment : DialogFragment(),
    FingerprintManagerWrapper.FingerprintCallback {

    /**
     * Milliseconds an error message stays before resetHint runs.
     */
    private val hintDelay: Long = 1600
    /**
     * Milliseconds the success state shows before onSuccessDismiss runs.
     */
    private val successDelay: Long = 1300
    private val tag: String = "FingerprintAuthenticationDialogFragment"
    private lateinit var mBinding: FingerprintDialogContainerBinding
    private lateinit var cancelButton: Button
    private lateinit var fingerprintContainer: View
    /**
     * Created in onCreate, started in onResume and stopped in onPause, so it listens only while
     * the dialog is resumed.
     */
    private lateinit var fingerPrintUtil: FingerprintUtil
    /**
     * Optional; if it is never set, success still dismisses the dialog but notifies no one.
     */
    private var listener: VerifiedListener? = null
    // When set, the dialog closes as soon as the hint has been reset
    @Volatile private var hasFailed = false
    /**
     * Empty means the layout's own title text is kept.
     */
    private var title: String = ""

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained across configuration changes, so title, listener and hasFailed persist while
        // the view and binding are rebuilt in onCreateView.
        retainInstance = true
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog)
        fingerPrintUtil = FingerprintUtil(activity)
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FingerprintDialogContainerBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Non-null assertions, so a layout without these ids throws here.
        cancelButton = view.findViewById<Button>(R.id.cancel_button)!!
        fingerprintContainer = view.findViewById<View>(R.id.fingerprint_container)!!
        cancelButton.setOnClickListener({ v -> onCancelClick(v) })

        // A title set after this point is stored but not shown until the view is created again.
        if (!TextUtils.isEmpty(title)) {
            mBinding.fingerprintDialogContent.fingerprintTitle.text = title
        }
    }

    override
    fun onPause() {
        super.onPause()
        fingerPrintUtil.stopListening()
    }

    override
    fun onResume() {
        super.onResume()
        fingerPrintUtil.startListening(this)
    }

    fun setTitle(title: String): FingerprintDialogFragment {
        this.title = title
        return this
    }

    /**
     * Runs from resetHintRunnable after hintDelay and restores the hint colour, text and icon. It
     * also closes the dialog when the last error was a hard failure. Any exception is reported to
     * CrashReport rather than thrown.
     */
    private fun resetHint() {

        try {

            mBinding.fingerprintDialogContent.fingerprintStatus.setTextColor(ContextCompat.getColor(activity, R.color.hint_color))
            mBinding.fingerprintDialogContent.fingerprintStatus.text = mBinding.fingerprintDialogContent.fingerprintStatus.resources.getString(R.string.fingerprint_hint)
            mBinding.fingerprintDialogContent.fingerprintIcon.setImageResource(R.drawable.ic_fp_40px)

            if (hasFailed) {
                dismiss()
            }

        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * The steps run in order: dismiss, notify the listener, then log the event. An exception skips
     * the remaining steps and is reported.
     */
    private fun onSuccessDismiss() {

        try {

            dismiss()
            listener?.onVerified()
            AnalyticsUtil.trackEvent("finger_lock_verify_success", activity)

        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * A single shared instance, so removeCallbacks can cancel the pending reset.
     */
    private val resetHintRunnable = Runnable { resetHint() }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    /**
     * Shows info as a warning and restarts the reset timer by removing the pending reset first.
     * For example, errors at 0 ms and 1000 ms give one reset at 2600 ms.
     */
    private fun showMessage(info: CharSequence) {

        try {

            mBinding.fingerprintDialogContent.fingerprintIcon.setImageResource(R.drawable.ic_fingerprint_error)
            mBinding.fingerprintDialogContent.fingerprintStatus.text = info
            mBinding.fingerprintDialogContent.fingerprintStatus.setTextColor(ContextCompat.getColor(activity, R.color.warning_color))
            mBinding.fingerprintDialogContent.fingerprintStatus.removeCallbacks(resetHintRunnable)
            mBinding.fingerprintDialogContent.fingerprintStatus.postDelayed(resetHintRunnable, hintDelay)

        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    override
    fun onNotMatch(availableTimes: Int) {
        AppUtils.logDebug(tag, "onNotMatch availableTimes =" + availableTimes)
        // A mismatch still allows retries, so the later reset must not close the dialog, even
        // after an earlier hard failure.
        hasFailed = false
        val message = mBinding.fingerprintDialogContent.fingerprintIcon.resources.getString(R.string.fingerprint_not_recognized)
        showMessage(message)
    }

    override
    fun onSucceed() {
       AppUtils.logDebug(tag, " onSucceed ")
        try {
            // Cancels a pending reset so it cannot overwrite the success state, or close the
            // dialog when hasFailed is set, before onSuccessDismiss runs.
            mBinding.fingerprintDialogContent.fingerprintStatus.removeCallbacks(resetHintRunnable)
            mBinding.fingerprintDialogContent.fingerprintIcon.setImageResource(R.drawable.ic_fingerprint_success)
            mBinding.fingerprintDialogContent.fingerprintStatus.setTextColor(ContextCompat.getColor(activity, R.color.success_color))
            mBinding.fingerprintDialogContent.fingerprintStatus.text = mBinding.fingerprintDialogContent.fingerprintStatus.resources.getString(R.string.fingerprint_success)
            mBinding.fingerprintDialogContent.fingerprintIcon.postDelayed({ onSuccessDismiss() }, successDelay)
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }

    }

    override
    fun onFailed(isDeviceLocked: Boolean) {
        AppUtils.logDebug(tag, "onFailed isDeviceLocked =" + isDeviceLocked)
        // Set before showMessage so that the reset 1600 ms later dismisses the dialog.
        hasFailed = true
        if (isDeviceLocked) {
            AnalyticsUtil.trackEvent("finger_lock_device_locked", activity)
            val message = mBinding.fingerprintDialogContent.fingerprintIcon.resources.getString(R.string.fingerprint_device_locked)
            showMessage(message)
        } else {
            val message = mBinding.fingerprintDialogContent.fingerprintIcon.resources.getString(R.string.fingerprint_not_recognized)
            showMessage(message)
        }
        // Logged in both branches, so a device-locked failure records two events.
        AnalyticsUtil.trackEvent("finger_lock_verify_error", activity)
    }

    override
    fun onStartFailedByDeviceLocked() {
        // Listening could not start, so the dialog shows the locked message and closes at the next
        // reset.
        hasFailed = true
        AppUtils.logDebug(tag, "onStartFailedByDeviceLocked ")
        val message = mBinding.fingerprintDialogContent.fingerprintIcon.resources.getString(R.string.fingerprint_device_locked)
        showMessage(message)
        AnalyticsUtil.trackEvent("finger_lock_device_locked", activity)
    }

    /**
     * Returns this so it can be chained with setTitle.
     */
    fun setVerifiedListener(listener: VerifiedListener): FingerprintDialogFragment {
        this.listener = listener
        return this
    }

    /**
     * Notified from onSuccessDismiss, after the dialog has been dismissed.
     */
    interface VerifiedListener {
        fun onVerified()
    }
}
