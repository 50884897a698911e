package friend

import android.os.Handler
import android.os.Looper
import api.ApiClient
import api.ApiObserver
import app.error.AppException
import app.support.AppUtils
import com.callalin.entity.request.ApiRequest
import java.util.HashSet

class FriendRequestHelper {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A set, so adding the same listener twice delivers each result once; listeners stay held
     * until removeListener is called.
     */
    private val listeners: MutableSet<FriendRequestChangeListener> = HashSet<FriendRequestChangeListener>()
    interface FriendRequestChangeListener{
        fun onSuccess(count: Int)
        fun onError(code: Int,msg: String)
    }
    companion object {
        private var instance: FriendRequestHelper? = null
        @Synchronized
        fun getInstance(): FriendRequestHelper {
            if (instance == null) {
                instance = FriendRequestHelper()
            }
            return instance!!
        }
    }

    fun addListener(listener: FriendRequestChangeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: FriendRequestChangeListener) {
        listeners.remove(listener)
    }

    fun fetchUnreadRequestCount() {
        val apiRequest = ApiRequest()
        AppUtils.signRequestDefault(apiRequest)
        ApiClient.getInstance().getUnreadFriendRequestCount(apiRequest)
            .compose(ApiClient.getTransformer())
            .subscribe(
                ApiObserver({ count ->
                    AppUtils.logDebug("FriendRequestHelper","success ")
                    // Listeners are notified on the main looper, so callbacks may touch UI even if
                    // the observer runs on another thread; iteration happens when the posted task
                    // runs, so listeners added or removed before then are affected.
                    handler.post {
                        for (listener in listeners) {
                            listener.onSuccess(count)
                        }
                    }
                }) { e: AppException ->
                    AppUtils.logDebug("FriendRequestHelper","异常 =${e.message}")
                    // Errors are reported to every listener as a code and message taken from the
                    // AppException.
                    handler.post {
                        for (listener in listeners) {
                            listener.onError(AppUtils.getErrorCode(e),AppUtils.getErrorMessage(e))
                        }
                    }
                })
    }
}
