package api

import ag.j_2
import dg.b_2
import functions.Callback

/**
 * Values and errors pass through unchanged. Either callback may be null and is then skipped.
 */
class CallbackObserver<T>(
    private var onSuccess: Callback<in T, Unit>?,
    private var onFailure: Callback<in Throwable, Unit>?): j_2<T> {

    override fun b(d: b_2) {

    }

    override fun c(t: T) {
        this.onSuccess?.invoke(t)
    }

    override fun a() {

    }

    override fun onError(e: Throwable) {
        this.onFailure?.invoke(e)
    }


}
