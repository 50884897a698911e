/*
 * Exercises the API client against a local backend. Each test first makes sure the backend is
 * running, then logs users in by reading back the code the backend sent. It then calls the API
 * either through the Rx path with ApiObserver or through the call path with ApiCallback. Those
 * answers reach the test's callbacks only as the main looper is idled, so awaitMain idles it until
 * a result appears.
 */
package api

import android.os.Looper
import app.error.AppException
import backend.SneakerServer
import callback.ApiCallback
import com.callalin.entity.request.ApiRequest
import com.callalin.entity.request.SendCodeRequest
import com.callalin.entity.request.SendFriendRequest
import com.callalin.entity.request.UserCheckCodeRequest
import com.callalin.entity.response.ApiResponse
import com.callalin.entity.response.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The API client against the backend stand-in, which the test starts on a free port. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    @Before
    fun startBackend() = TestBackend.start()

    /**
     * The code is read back from the backend instead of being delivered, and the execute calls
     * block until the backend has answered.
     */
    private fun login(account: String): UserInfo {
        ApiClient.getInstance().sendCode(SendCodeRequest().apply { this.account = account }).execute()
        val check = UserCheckCodeRequest().apply { this.account = account; checkCode = SneakerServer.sentCode(account) }
        return ApiClient.getInstance().loginOrRegister(check).execute().body()!!.data
    }

    /**
     * Fills in the user's uid and session key and then signs; the request comes back so it can be
     * built and signed in one expression.
     */
    private fun <T : ApiRequest> signed(user: UserInfo, request: T): T {
        request.setUid(user.uid)
        request.setSessionKey(user.sessionKey)
        request.generateSign()
        return request
    }

    /**
     * Up to 500 rounds of 10 ms each, about five seconds, then the test fails. done is checked
     * after each idle, so callbacks queued by then have run.
     */
    private fun awaitMain(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("no answer from the backend")
    }

    @Test
    fun observableCallReachesBackendAndObserverDeliversData() {
        val alice = login("+100100")
        val bob = login("+100200")
        // blockingFirst waits for the friend request to be stored, so Alice has exactly one unread
        // request when she asks.
        ApiClient.getInstance().sendFriendRequest(signed(bob, SendFriendRequest().apply { setToUserId(alice.uid.toString()) }))
            .blockingFirst()

        var count: Int? = null
        ApiClient.getInstance().getUnreadFriendRequestCount(signed(alice, ApiRequest()))
            .compose(ApiClient.getTransformer())
            .subscribe(ApiObserver<Int>({ count = it }, { fail(it.toString()) }))
        awaitMain { count != null }
        assertEquals(1, count)
    }

    @Test
    fun errorCodeReachesFailureCallbackAsAppException() {
        // A real uid paired with a session key the backend never issued.
        val stale = ApiRequest().apply { setUid(login("+100300").uid); setSessionKey("stale") }
        var error: AppException? = null
        ApiClient.getInstance().getUnreadFriendRequestCount(stale)
            .compose(ApiClient.getTransformer())
            .subscribe(ApiObserver<Int>({ fail("answered $it") }, { error = it }))
        awaitMain { error != null }
        // The backend's code and message reach the failure callback as the AppException's code and
        // msg.
        assertEquals(-1001, error!!.code)
        assertEquals("session expired, please log in again", error!!.msg)
    }

    @Test
    fun callErrorCodeReachesOnFailureOfApiCallback() {
        // No code was sent for this account, so 000000 cannot match one.
        val wrong = UserCheckCodeRequest().apply { account = "+100400"; checkCode = "000000" }
        var failure: String? = null
        var finished = false
        // The test waits on onFinish and then reads failure, which relies on onFinish coming after
        // onFailure.
        ApiClient.getInstance().checkCode(wrong).enqueue(object : ApiCallback<ApiResponse<*>>() {
            override fun onSuccess(response: ApiResponse<*>?) = fail("answered $response")
            override fun onFailure(code: Int, msg: String?) { failure = "$code $msg" }
            override fun onFinish() { finished = true }
        })
        awaitMain { finished }
        // The error code and message arrive joined as "code msg", here -1003 and the backend's
        // text.
        assertEquals("-1003 wrong or expired code", failure)
    }
}
