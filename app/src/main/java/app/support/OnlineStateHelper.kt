/*
 * Sends the user's online state to the server when a user is logged in, logging the outcome.
 */
package app.support

import api.ApiClient
import api.ApiObserver
import com.callalin.application.SneakerApplication
import com.callalin.entity.request.UpdateOnlineStateRequest

object OnlineStateHelper {

    fun updateOnlineState(onlineState: Int) {
        // Without a login, no request is built or sent.
        if (!UserSession.isLoggedIn(SneakerApplication.getContext())) {
            AppUtils.logDebug("OnlineHelper", "returning ")
            return
        }
        val request = UpdateOnlineStateRequest()
        request.isOnline = onlineState
        // The request is signed after its state is set, then sent on the IO scheduler; failures
        // are only logged.
        AppUtils.signRequestDefault(request)
        ApiClient.getInstance()
            .updateOnlineInfo(request)
            .subscribeOn(ApiClient.ioScheduler())
            .subscribe(ApiObserver({
                AppUtils.logDebug("OnlineHelper", "success ")
            }, {
                AppUtils.logDebug("OnlineHelper", "异常 =${it.message}")
            }))
    }
}
