/*
 * Sends and checks verification codes for an account through ApiClient and reports each outcome to
 * a SendCodeView. Both methods fill a request, sign it with AppUtils.signRequest and enqueue it. A
 * success response calls the view's matching callback, and a failed response shows the server's
 * msg. An empty body or a transport failure shows the same network_not_good string.
 */
package auth

import android.content.Context
import api.ApiClient
import app.support.AppUtils
import com.callalin.entity.request.SendCodeRequest
import com.callalin.entity.request.UserCheckCodeRequest
import com.callalin.entity.response.ApiResponse
import com.sneakergif.whisper2.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendCodePresenter(private var view: SendCodeView, context: Context): SendCodeContract {


    /**
     * Only the application context is stored, so the pending callbacks hold no reference to the
     * caller's context, such as an Activity.
     */
    private var context: Context = context.applicationContext


    override fun sendCode(account: String) {
        val request = SendCodeRequest()
        request.account = account
        AppUtils.signRequest(context,request)

        // enqueue returns at once, and the result arrives later through exactly one of the two
        // callbacks below.
        ApiClient.getInstance().sendCode(request).enqueue(object: Callback<ApiResponse<*>>{
            override fun onResponse(
                call: Call<ApiResponse<*>>,
                response: Response<ApiResponse<*>>
            ) {
                // A null from response.body() shows the generic network message, the same as a
                // transport failure.
                if(response.body() != null){
                    // body() is read again on each use, and the !! relies on the null check just
                    // above on the same response.
                    if(response.body()!!.isSuccess){
                        view.onCodeSent()
                    }else{
                        view.showError(response.body()!!.msg)
                    }
                }else{
                    view.showError(context.getString(R.string.network_not_good))
                }
            }

            override fun onFailure(call: Call<ApiResponse<*>>, t: Throwable) {
                view.showError(context.getString(R.string.network_not_good))
            }
        })

    }

    override fun checkCode(account: String, code: String) {
        val request = UserCheckCodeRequest()
        request.account = account
        request.checkCode = code
        // Follows the same sign-and-enqueue flow as sendCode, with checkCode set on the request
        // before signing.
        AppUtils.signRequest(context,request)
        ApiClient.getInstance().checkCode(request).enqueue(object: Callback<ApiResponse<*>>{
            override fun onResponse(
                call: Call<ApiResponse<*>>,
                response: Response<ApiResponse<*>>
            ) {
                if(response.body() != null){
                    if(response.body()!!.isSuccess){
                        view.onCodeChecked()
                    }else{
                        view.showError(response.body()!!.msg)
                    }
                }else{
                    view.showError(context.getString(R.string.network_not_good))
                }
            }

            override fun onFailure(call: Call<ApiResponse<*>>, t: Throwable) {
                view.showError(context.getString(R.string.network_not_good))
            }
        })
    }

}
