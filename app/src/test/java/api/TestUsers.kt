package api

import android.os.Looper
import app.support.UserSession
import backend.SneakerServer
import com.callalin.application.SneakerApplication
import com.callalin.entity.request.SendCodeRequest
import com.callalin.entity.request.UserCheckCodeRequest
import com.callalin.entity.response.UserInfo
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Users of the backend stand-in for the tests, and a wait for answers delivered on the main thread. */
object TestUsers {
    /** Registers the account by a code (or logs it in again) and makes it the app's logged-in user. */
    fun login(account: String): UserInfo {
        // Makes sure the API URL points at the test server before the first request.
        TestBackend.start()
        ApiClient.getInstance().sendCode(SendCodeRequest().apply { this.account = account }).execute()
        val check = UserCheckCodeRequest().apply { this.account = account; checkCode = SneakerServer.sentCode(account) }
        val user = ApiClient.getInstance().loginOrRegister(check).execute().body()!!.data
        // Saving the user makes later app calls run as this account.
        UserSession.saveUser(SneakerApplication.getContext(), user)
        return user
    }

    fun awaitMain(done: () -> Boolean) {
        // Up to 1000 rounds of 10 ms, about 10 s, which is twice the wait in ApiClientTest.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("no answer from the backend")
    }
}
