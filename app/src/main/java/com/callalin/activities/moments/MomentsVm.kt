package com.callalin.activities.moments

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import api.ApiObserver
import api.CallbackObserver
import app.error.AppException
import app.support.AppUtils
import app.support.UserSession
import com.callalin.application.SneakerApplication
import com.callalin.entity.PostResponseInfo
import com.callalin.entity.request.OperatePostRequest
import com.callalin.entity.request.PagingApiRequest
import com.callalin.entity.request.ViewPostRequest
import com.callalin.entity.response.ApiResponse
import com.callalin.entity.response.PagingApiResponse
import io.reactivex.Observable

/**
 * The moments list's state: whose posts it shows (the "user_id" argument, else the signed-in
 * user's own), the page loaded last, and the calls on posts. Each answer reaches the fragment as an
 * event: an action name and its payload (the posts, or the error).
 */
class MomentsVm : ViewModel() {

    /**
     * An action name with its payload: the post list for loads, an error for failures, and null
     * for a successful delete.
     */
    class Event(private val action: String, private val payload: Any?) {
        fun action() = action

        fun payload() = payload
    }

    private val events = MutableLiveData<Event>()
    private var userId: String? = null
    /**
     * The last page that was loaded. It starts at 1, so a load-more before any refresh asks for
     * page 2.
     */
    private var page = 1

    fun eventData(): LiveData<Event> = events

    fun initArguments(arguments: Bundle?) {
        // With no "user_id" argument, the list shows the signed-in user's own posts.
        userId = arguments?.getString(KEY_USER_ID) ?: myUid()
    }

    fun isMyMoments() = TextUtils.equals(userId, myUid())

    fun userId() = userId

    /** The signed-in user's own name opens no profile of theirs. */
    fun shouldSkipProfile(uid: String?) = TextUtils.isEmpty(uid) || TextUtils.equals(uid, myUid())

    fun loadMyPosts(loadMore: Boolean) {
        val request = PagingApiRequest()
        val nextPage = pageFor(loadMore, request)
        // A failed load of the user's own posts is sent as plain "error", while another user's
        // fails as "get_user_post_error".
        loadPage(ApiClient.getInstance().listMyPosts(AppUtils.signRequestDefault(request)), nextPage, "get_my_post", "error")
    }

    fun loadUserPosts(loadMore: Boolean, uid: String?) {
        val request = ViewPostRequest()
        request.setViewUid(uid)
        val nextPage = pageFor(loadMore, request)
        loadPage(ApiClient.getInstance().listUserPosts(AppUtils.signRequestDefault(request)), nextPage, "get_user_post", "get_user_post_error")
    }

    fun deletePost(postId: String) = operate(ApiClient.getInstance().deletePost(postRequest(postId)), "delete_post")

    /**
     * Like and unlike pass no action, so a success sends no event and a failure arrives as
     * "error".
     */
    fun likePost(postId: String) = operate(ApiClient.getInstance().likePost(postRequest(postId)), null)

    fun unlikePost(postId: String) = operate(ApiClient.getInstance().unlikePost(postRequest(postId)), null)

    private fun myUid(): String = UserSession.getUid(SneakerApplication.getContext())

    /** A refresh asks for the first page, a load-more for the one after the last page loaded. */
    private fun pageFor(loadMore: Boolean, request: PagingApiRequest): Int {
        // After pages 1 and 2 have loaded, a load-more asks for page 3 and a refresh asks for page
        // 1.
        val nextPage = if (loadMore) page + 1 else 1
        request.setPage(nextPage)
        request.setPageSize(PAGE_SIZE)
        return nextPage
    }

    private fun loadPage(call: Observable<PagingApiResponse<List<PostResponseInfo>>>, nextPage: Int, action: String, errorAction: String) {
        call.compose(ApiClient.getTransformer()).subscribe(ApiObserver<List<PostResponseInfo>>({ posts ->
            val list = posts ?: emptyList()
            // A page past the last one is empty: the next load-more asks for the same page again.
            if (nextPage == 1 || list.isNotEmpty()) page = nextPage
            // For example, page 1 gives "get_user_post_success" and page 2 gives
            // "get_user_post_more_success".
            events.value = Event(if (nextPage == 1) "${action}_success" else "${action}_more_success", list)
        }, { e -> events.value = Event(errorAction, e) }))
    }

    private fun postRequest(postId: String): OperatePostRequest {
        val request = OperatePostRequest()
        // The post id must be numeric text, because toLong() throws NumberFormatException
        // otherwise.
        request.setPostId(postId.toLong())
        return AppUtils.signRequestDefault(request)
    }

    /** A refused call comes back as "<action>_error", or as "error" when it has no action of its own. */
    private fun operate(call: Observable<ApiResponse<*>>, action: String?) {
        call.compose(ApiClient.getTransformer()).subscribe(CallbackObserver<ApiResponse<*>>({ response ->
            if (!response.isSuccess) {
                events.value = Event(if (action == null) "error" else "${action}_error", AppException(response.code, response.msg, null))
            } else if (action != null) {
                events.value = Event("${action}_success", null)
            }
        }, { e -> events.value = Event(if (action == null) "error" else "${action}_error", AppException(-999, e.localizedMessage)) }))
    }

    companion object {
        const val KEY_USER_ID = "user_id"
        private const val PAGE_SIZE = 10
    }
}
