package api

import ag.j_2
import app.error.AppException
import com.callalin.entity.response.ApiResponse
import dg.b_2
import functions.Callback

class ApiObserver<T>(
    private var onSuccess: Callback<in T, Unit>?,
    private var onFailure: Callback<in AppException, Unit>?): j_2<ApiResponse<T>> {

    companion object {
        private fun <T> toError(response: ApiResponse<T>): AppException {
            return AppException(response.code, response.msg, response.data)
        }
    }

    override fun b(d: b_2) {

    }

    override fun c(result: ApiResponse<T>) {
        if(result.isSuccess){
            this.onSuccess?.invoke(result.data)
        }else {
            // Non-success responses become an AppException carrying the server code, msg and data.
            this.onFailure?.invoke(toError(result))
        }
    }

    override fun a() {

    }

    override fun onError(e: Throwable) {
        // All thrown errors share code -999 and carry only the localized message, which may be
        // null.
        this.onFailure?.invoke(AppException(-999, e.localizedMessage))
    }
}
