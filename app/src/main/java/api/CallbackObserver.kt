/*
 * Forwards each emitted value to onSuccess and any stream error to onFailure, unchanged.
 * Subscription and completion are ignored, and a null callback drops its event.
 */
package api

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import functions.Callback

class CallbackObserver<T : Any>(
    private var onSuccess: Callback<in T, Unit>?,
    private var onFailure: Callback<in Throwable, Unit>?): Observer<T> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: T) {
        this.onSuccess?.invoke(t)
    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        this.onFailure?.invoke(e)
    }


}
