/*
 * Adapts an RxJava Observer of ApiResponse into two optional callbacks. A successful response
 * passes its data to onSuccess. A failed response, or an error in the stream, becomes an
 * AppException for onFailure.
 */
package api

import io.reactivex.Observer
import app.error.AppException
import com.callalin.entity.response.ApiResponse
import io.reactivex.disposables.Disposable
import functions.Callback

class ApiObserver<T>(
    private var onSuccess: Callback<in T, Unit>?,
    private var onFailure: Callback<in AppException, Unit>?): Observer<ApiResponse<T>> {

    companion object {
        private fun <T> toError(response: ApiResponse<T>): AppException {
            return AppException(response.code, response.msg, response.data)
        }
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(result: ApiResponse<T>) {
        if(result.isSuccess){
            this.onSuccess?.invoke(result.data)
        }else {
            this.onFailure?.invoke(toError(result))
        }
    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        // A stream error has no response, so the exception gets the fixed code -999 and the
        // throwable's localized message.
        this.onFailure?.invoke(AppException(-999, e.localizedMessage))
    }
}
