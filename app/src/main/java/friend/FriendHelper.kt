/*
 * Manages the current user's friendships: sending, accepting and ignoring requests, deleting
 * friends and blacklisting, each through a signed ApiClient call. The outcome goes to an optional
 * per-call callback and, on success, to the registered FriendShipChangeListener instances. Each
 * operation logs AnalyticsUtil events at start, success and error. Friend info lookups are tried
 * in order: an in-memory map, then a JSON copy in ConfigManager that counts as fresh for one hour,
 * then the checkFriend endpoint. The endpoint's result is written back to both stores. Callers
 * share one instance from getInstance, so listeners and caches are common to all of them.
 */
package friend

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.ArrayMap
import api.ApiClient
import api.ApiObserver
import app.support.AnalyticsUtil
import app.support.AppUtils
import app.support.ConfigManager
import app.support.GsonHelper
import app.support.UserSession
import callback.ApiCallback
import com.callalin.application.SneakerApplication
import com.callalin.entity.CheckFriendInfo
import com.callalin.entity.FriendRequestInfo
import com.callalin.entity.request.FriendOperationRequest
import com.callalin.entity.request.ProcessFriendRequest
import com.callalin.entity.request.SendFriendRequest
import com.callalin.entity.response.ApiResponse
import java.util.HashSet

/**
 * The private constructor leaves the companion's getInstance as the only way to obtain a
 * FriendHelper.
 */
class FriendHelper private constructor() {
    /**
     * A set, so adding the same listener twice registers it once, and one removeListener call
     * drops it.
     */
    private val listeners = HashSet<FriendShipChangeListener>()
    /**
     * In-memory CheckFriendInfo store, written by saveToCache and by the disk branch of
     * getFriendInfo, both under the key from buildInfoKey.
     */
    private val friendInfoCache = ArrayMap<String, CheckFriendInfo>()
    /**
     * Bound to the main looper so friend-info results and the background task's map writes run on
     * the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val pendingTags = HashSet<Any>()

    /**
     * Sends an ACCEPT response for the request id. On success the callback runs first, then every
     * listener gets onFriendAdded with the requester's id from getFromUserId. On failure only the
     * callback is told.
     */
    fun acceptFriendRequest(friendRequestInfo: FriendRequestInfo, callback: FriendOperationCallback?) {
        AppUtils.logDebug(TAG, "acceptFriendApplication success ")
        AnalyticsUtil.trackEventWithUser("accept_friend_request", SneakerApplication.getContext())
        val request = ProcessFriendRequest()
        request.setResp("ACCEPT")
        request.setRequestId(friendRequestInfo.getRequestId())
        AppUtils.signRequestDefault(request)
        ApiClient.getInstance().processFriendRequest(request).compose(ApiClient.getTransformer()).subscribe(ApiObserver({ res ->
            AppUtils.logDebug(TAG, "success ")
            AnalyticsUtil.trackEventWithUser("accept_friend_request_success", SneakerApplication.getContext())
            callback?.onSuccess()
            notifyFriendAdded(friendRequestInfo.getFromUserId())

        }) { appException ->
            AppUtils.logDebug(TAG, "yichang =" + AppUtils.getErrorMessage(appException))
            AnalyticsUtil.trackEventWithUser("accept_friend_request_error", SneakerApplication.getContext())
            callback?.onError(AppUtils.getErrorCode(appException), AppUtils.getErrorMessage(appException))

        })

    }

    /**
     * A listener stays registered until removeListener is called with an equal object. Because the
     * helper is shared, it keeps receiving notifications after its screen is gone unless removed.
     */
    fun addListener(listener: FriendShipChangeListener) {
        listeners.add(listener)
    }

    /**
     * Blacklists the peer. On success the callback runs, then each listener gets onBlackListAdded
     * with a one-element list holding userId. Errors reach only the callback.
     */
    fun addToBlackList(userId: String, callback: FriendOperationCallback?) {
        AppUtils.logDebug(TAG, "addToBlackList success ")
        AnalyticsUtil.trackEventWithUser("black_list_friend", SneakerApplication.getContext())
        val request = FriendOperationRequest()
        request.setPeerUid(userId)
        AppUtils.signRequestDefault(request)
        ApiClient.getInstance().addToBlacklist(request).compose(ApiClient.getTransformer()).subscribe(ApiObserver({ res ->
            AppUtils.logDebug(TAG, "success ")
            callback?.onSuccess()
            AnalyticsUtil.trackEventWithUser("black_list_friend_success", SneakerApplication.getContext())
            for (item in listeners) {
                item.onBlackListAdded(arrayListOf(userId))
            }

        }) { appException ->
            AppUtils.logDebug(TAG, "yichang =" + appException.message)
            AnalyticsUtil.trackEventWithUser("black_list_friend_error", SneakerApplication.getContext())
            callback?.onError(AppUtils.getErrorCode(appException), AppUtils.getErrorMessage(appException))
        })
    }

    /**
     * Deletes the friendship with userId. Success calls the callback and then onFriendDeleted on
     * every listener, while failure is reported to the callback alone.
     */
    fun deleteFriend(userId: String, callback: FriendOperationCallback?) {
        AppUtils.logDebug(TAG, "deleteFriend success ")
        AnalyticsUtil.trackEventWithUser("delete_friend", SneakerApplication.getContext())
        val request = FriendOperationRequest()
        request.setPeerUid(userId)
        AppUtils.signRequestDefault(request)
        ApiClient.getInstance().deleteFriend(request).compose(ApiClient.getTransformer()).subscribe(ApiObserver({ res ->
            AppUtils.logDebug(TAG, "success ")
            callback?.onSuccess()
            AnalyticsUtil.trackEventWithUser("delete_friend_success", SneakerApplication.getContext())
            for (item in listeners) {
                item.onFriendDeleted(arrayListOf(userId))
            }

        }) { appException ->
            AppUtils.logDebug(TAG, "yichang =" + appException.message)
            AnalyticsUtil.trackEventWithUser("delete_friend_error", SneakerApplication.getContext())
            callback?.onError(AppUtils.getErrorCode(appException), AppUtils.getErrorMessage(appException))
        })
    }

    /**
     * Delivers friend info for peerUserId through the listener. A memory hit calls onLoaded
     * synchronously on the caller's thread. A fresh disk copy or a server result arrives later
     * through postCallback, after this method has returned.
     */
    fun getFriendInfo(peerUserId: String, listener: FriendInfoListener?) {
        val friendInfo = friendInfoCache[peerUserId]
        if (friendInfo != null) {
            listener?.onLoaded(friendInfo)
            return
        }
        val infoKey = buildInfoKey(peerUserId)
        val cached = ConfigManager.getInstance().getString(infoKey)
        // A missing or empty stored string skips the disk branch entirely, whatever the saved
        // timestamp says.
        if (!TextUtils.isEmpty(cached)) {
            // Example: JSON saved at t is reused when checked at t+3,599,000 ms, but at
            // t+3,600,001 ms it is stale and the server is asked again.
            if (isCacheFresh(peerUserId)) {
                // Parsing runs on an AsyncTask worker, so the JSON decode stays off the calling
                // thread.
                AsyncTask.execute {
                    val info = GsonHelper.fromJson(cached, CheckFriendInfo::class.java)
                    // The map is not thread-safe: it is written on the main looper, as it is read.
                    mainHandler.post { friendInfoCache.put(infoKey, info) }
                    // Both posts go to the same handler in order, so the map write completes
                    // before the listener's onLoaded runs.
                    postCallback(listener, info)
                }
                return
            }
        }
        //超过了一小时或者本地没有 则需要从服务器获取
        fetchFriendInfo(peerUserId, listener)
    }

    /**
     * Same flow as acceptFriendRequest but with an IGNORE response. Listeners get onRequestIgnored
     * with the requester's id instead of onFriendAdded.
     */
    fun ignoreFriendRequest(friendRequestInfo: FriendRequestInfo, callback: FriendOperationCallback?) {
        AnalyticsUtil.trackEventWithUser("ignore_friend_request", SneakerApplication.getContext())
        val request = ProcessFriendRequest()
        request.setResp("IGNORE")
        request.setRequestId(friendRequestInfo.getRequestId())
        AppUtils.signRequestDefault(request)
        ApiClient.getInstance().processFriendRequest(request).compose(ApiClient.getTransformer()).subscribe(ApiObserver({ res ->
            AppUtils.logDebug(TAG, "success ")
            callback?.onSuccess()
            AnalyticsUtil.trackEventWithUser("ignore_friend_request_success", SneakerApplication.getContext())
            for (item in listeners) {
                item.onRequestIgnored(arrayListOf(friendRequestInfo.getFromUserId()))
            }
        }) { appException ->
            AppUtils.logDebug(TAG, "yichang =" + appException.message)
            AnalyticsUtil.trackEventWithUser("ignore_friend_request_error", SneakerApplication.getContext())
            callback?.onError(AppUtils.getErrorCode(appException), AppUtils.getErrorMessage(appException))
        })
    }

    /**
     * Runs on the calling thread, giving each listener a one-element list. It is public, and is
     * also used by acceptFriendRequest and by sendFriendRequest's already-friends error path.
     */
    fun notifyFriendAdded(userId: String) {
        for (item in listeners) {
            item.onFriendAdded(arrayListOf(userId))
        }
    }

    /**
     * Skips both cache layers and always calls checkFriend. The result still refreshes the map,
     * the stored JSON and the timestamp through saveToCache.
     */
    fun fetchFromServer(userId: String?, listener: FriendInfoListener?) {
        fetchFriendInfo(userId, listener)
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    fun removeListener(listener: FriendShipChangeListener) {
        listeners.remove(listener)
    }

    /**
     * Lifts the blacklist on userId. The callback and then onBlackListRemoved on every listener
     * fire on success, and only the callback on failure.
     */
    fun removeFromBlackList(userId: String, callback: FriendOperationCallback?) {
        AnalyticsUtil.trackEventWithUser("un_black_list_friend", SneakerApplication.getContext())
        val request = FriendOperationRequest()
        request.setPeerUid(userId)
        AppUtils.signRequestDefault(request)
        ApiClient.getInstance().removeFromBlacklist(request).compose(ApiClient.getTransformer()).subscribe(ApiObserver({ res ->
            AppUtils.logDebug(TAG, "success ")
            callback?.onSuccess()
            AnalyticsUtil.trackEventWithUser("un_black_list_friend_success", SneakerApplication.getContext())
            for (item in listeners) {
                item.onBlackListRemoved(arrayListOf(userId))
            }
        }) { appException ->
            AppUtils.logDebug(TAG, "yichang =" + appException.message)
            AnalyticsUtil.trackEventWithUser("un_black_list_friend_error", SneakerApplication.getContext())
            callback?.onError(AppUtils.getErrorCode(appException), AppUtils.getErrorMessage(appException))
        })
    }

    /**
     * Sends a request to userId carrying the current user's avatar, gender, motto and nickname
     * from UserSession, plus the caller's remark. A plain success reaches only the callback;
     * listeners are not notified.
     */
    fun sendFriendRequest(userId: String, remark: String, callback: FriendOperationCallback?) {
        AppUtils.logDebug(TAG, "sendFriendApplication success ")
        AnalyticsUtil.trackEventWithUser("send_friend_request", SneakerApplication.getContext())
        val request = SendFriendRequest()
        request.setToUserId(userId)
        val userInfo = UserSession.getCurrentUser(SneakerApplication.getContext())
        request.setFromUserAvatar(userInfo.getProfileUrl())
        request.setFromUserGender(userInfo.getGender())
        request.setFromUserMotto(userInfo.getMotto())
        request.setFromUserNickname(userInfo.getNickName())
        request.setFromUserRemark(remark)
        AppUtils.signRequestDefault(request)
        ApiClient.getInstance().sendFriendRequest(request).compose(ApiClient.getTransformer()).subscribe(ApiObserver({ res ->
            AppUtils.logDebug(TAG, "success ")
            AnalyticsUtil.trackEventWithUser("send_friend_request_success", SneakerApplication.getContext())
            callback?.onSuccess()
        }) { appException ->
            val code = AppUtils.getErrorCode(appException)
            AppUtils.logDebug(TAG, "error code =$code")
            // The callback hears the error in every case, -1076 included, before any listener is
            // notified below.
            callback?.onError(code, AppUtils.getErrorMessage(appException))
            // -1076: 已经成为好友
            if (code == -1076) {
                AnalyticsUtil.trackEventWithUser("become_friend", SneakerApplication.getContext())
                // Listeners learn of the friendship here even though the callback has just
                // received onError.
                notifyFriendAdded(userId)
            } else {
                AnalyticsUtil.trackEventWithUser("send_friend_request_error", SneakerApplication.getContext())
            }
        })
    }

    /**
     * Prefixes the id, e.g. user 42 gives "friend_info_42". A null id becomes "friend_info_null"
     * by string concatenation.
     */
    private fun buildInfoKey(userId: String?): String {
        return KEY_USER + userId
    }

    /**
     * Timestamp key paired with buildInfoKey, e.g. "save_time_42". saveToCache writes both keys
     * together.
     */
    private fun buildTimeKey(userId: String?): String {
        return KEY_USER_SAVE_TIME + userId
    }

    /**
     * Checks the stored save time against now with a 3,600,000 ms window, and the boundary counts
     * as fresh. With no saved time the default 0 makes the difference the full epoch offset, so
     * the entry is stale.
     */
    private fun isCacheFresh(userId: String): Boolean {
        val lastSaveTime = ConfigManager.getInstance().getLong(buildTimeKey(userId), 0)
        return (System.currentTimeMillis() - lastSaveTime) <= (1 * 60 * 60 * 1000)
    }

    /**
     * Always posts to the main looper, so onLoaded runs on the UI thread even when the info came
     * from a worker or a network callback.
     */
    private fun postCallback(listener: FriendInfoListener?, info: CheckFriendInfo) {
        mainHandler.post {
            listener?.onLoaded(info)
        }
    }

    /**
     * Writes the map, the JSON copy and the current time. The new timestamp restarts the one-hour
     * window checked by isCacheFresh.
     */
    private fun saveToCache(userId: String?, info: CheckFriendInfo) {
        val infoKey = buildInfoKey(userId)
        friendInfoCache.put(infoKey, info)
        ConfigManager.getInstance().putString(infoKey, GsonHelper.toJson(info))
        ConfigManager.getInstance().putLong(buildTimeKey(userId), System.currentTimeMillis())
    }

    /**
     * Signs a checkFriend request and stores the result before posting it to the listener.
     * Failures call listener.onError directly on ApiCallback's thread rather than through the main
     * handler.
     */
    private fun fetchFriendInfo(userId: String?, listener: FriendInfoListener?) {
        val request = FriendOperationRequest()
        request.setPeerUid(userId)
        AppUtils.signRequestDefault(request)
        ApiClient.getInstance().checkFriend(request).enqueue(object : ApiCallback<ApiResponse<CheckFriendInfo>>() {
            override fun onSuccess(response: ApiResponse<CheckFriendInfo>?) {
                val data = response?.getData()
                // Storing comes before delivery, so a getFriendInfo call made from onLoaded
                // already finds the JSON within its one-hour window.
                saveToCache(userId, data!!)
                postCallback(listener, data)
            }

            // 错误
            override fun onFailure(code: Int, errorMesg: String) {
                listener?.onError(errorMesg)
            }
        })
    }

    /**
     * Every method has an empty default, so subclasses override only the events they need. Calls
     * from this class always pass a list with exactly one user id.
     */
    abstract class FriendShipChangeListener {
        /**
         * 忽略了好友请求.
         * 我忽略了对方的好友请求
         *
         * @param userIds userIds
         */
        open fun onRequestIgnored(userIds: List<String>) {}

        /**
         * 加了好友成功.
         * 我添加了对方为好友成功
         *
         * @param userIds userIds
         */
        open fun onFriendAdded(userIds: List<String>) {}

        /**
         * 删除了好友.
         *
         * @param userIds userIds
         */
        open fun onFriendDeleted(userIds: List<String>) {}

        /**
         * 加入了黑名单.
         *
         * @param userIds userIds
         */
        open fun onBlackListAdded(userIds: List<String>) {}

        /**
         * 黑名单被解除了.
         *
         * @param userIds userIds
         */
        open fun onBlackListRemoved(userIds: List<String>) {}
    }

    /**
     * errorCode comes from AppUtils.getErrorCode on the failure, and errorMesg comes from
     * AppUtils.getErrorMessage.
     */
    interface FriendOperationCallback {
        /**
         * Takes no payload and runs before any FriendShipChangeListener is notified.
         */
        fun onSuccess()

        /**
         * For sendFriendRequest, code -1076 arrives here even though listeners are then told the
         * users became friends.
         */
        fun onError(errorCode: Int, errorMesg: String)
    }

    /**
     * Each lookup ends in one of onLoaded or onError. onLoaded is posted to the main looper, while
     * onError is called directly from the network callback.
     */
    interface FriendInfoListener {
        fun onLoaded(friendInfo: CheckFriendInfo)

        fun onError(errorMsg: String)
    }

    companion object {
        /**
         * Prefix for each user's CheckFriendInfo JSON in ConfigManager.
         */
        private const val KEY_USER = "friend_info_"
        /**
         * Prefix for the matching save time, in milliseconds since the epoch.
         */
        private const val KEY_USER_SAVE_TIME = "save_time_"
        private const val TAG = "FriendHelper"

        /**
         * Created lazily by getInstance and never cleared.
         */
        private var instance: FriendHelper? = null     //单例引用

        //获取单例的方法
        @Synchronized
        fun getInstance(): FriendHelper {
            // @Synchronized makes the null check and the creation atomic, so concurrent first
            // calls still produce a single FriendHelper.
            if (instance == null) {
                instance = FriendHelper()
            }
            return instance!!
        }
    }
}
