package callback;

import com.callalin.entity.response.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The callback of SneakerApi's Call endpoints. A reply whose ApiResponse is a success goes to
 * onSuccess. An error code, an HTTP error or a failed transport (code -999, as in ApiObserver) goes
 * to onError, which by default hands on to onFailure: callers override either name. onFinish
 * follows both.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (body == null) {
            // Retrofit leaves body null for non-2xx replies, so code and msg here are the HTTP
            // status and reason phrase.
            onError(response.code(), response.message());
        } else if (body instanceof ApiResponse && !((ApiResponse<?>) body).isSuccess()) {
            onError(((ApiResponse<?>) body).getCode(), ((ApiResponse<?>) body).getMsg());
        } else {
            // A body that is not an ApiResponse counts as success without any check.
            onSuccess(body);
        }
        onFinish();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // getLocalizedMessage may be null, so msg can be null here.
        onError(-999, t.getLocalizedMessage());
        onFinish();
    }

    protected abstract void onSuccess(T response);

    protected void onError(int code, String msg) {
        onFailure(code, msg);
    }

    protected void onFailure(int code, String msg) {
    }

    protected void onFinish() {
    }
}
