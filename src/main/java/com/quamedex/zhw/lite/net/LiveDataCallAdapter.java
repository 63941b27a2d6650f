/*
 * Bridges Retrofit's callback-based Call to a LiveData, so the Api interface's non-suspend methods
 * can return one. responseType is the type Retrofit's converter parses the body into.
 */
package com.quamedex.zhw.lite.net;

import androidx.lifecycle.LiveData;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the call once the LiveData gets its first active observer and posts the parsed ApiResponse;
 * a failed call or an empty body is posted as status -99.
 */
final class LiveDataCallAdapter<R> implements CallAdapter<ApiResponse<R>, LiveData<ApiResponse<R>>> {
    private final Type responseType;

    LiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public LiveData<ApiResponse<R>> adapt(Call<ApiResponse<R>> call) {
        return new LiveData<ApiResponse<R>>() {
            private final AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                // Only the first activation enqueues the call; later ones, as after a rotation,
                // keep the last posted value without a second request.
                if (!started.compareAndSet(false, true)) return;
                call.enqueue(new Callback<ApiResponse<R>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<R>> c, Response<ApiResponse<R>> response) {
                        // Retrofit gives a null body for a non-2xx reply, so HTTP errors also land
                        // in the -99 branch.
                        ApiResponse<R> body = response.body();
                        postValue(body != null ? body : new ApiResponse<>(null, -99, "API服务异常"));
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<R>> c, Throwable t) {
                        // postValue works from any thread, whichever thread the callback runs on.
                        postValue(new ApiResponse<>(null, -99, "API服务异常"));
                    }
                });
            }
        };
    }
}
