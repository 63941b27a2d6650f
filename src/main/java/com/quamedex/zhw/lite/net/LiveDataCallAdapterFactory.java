/*
 * Retrofit call-adapter factory for service methods that return LiveData<ApiResponse<T>>. It
 * passes the ApiResponse<T> type on to LiveDataCallAdapter and rejects other LiveData element
 * types.
 */
package com.quamedex.zhw.lite.net;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        Intrinsics.checkNotNullParameter(type, "returnType");
        Intrinsics.checkNotNullParameter(annotationArr, "annotations");
        Intrinsics.checkNotNullParameter(retrofit, "retrofit");
        // Returning null tells Retrofit to try its next factory, so methods that do not return
        // LiveData are unaffected.
        if (!Intrinsics.areEqual(CallAdapter.Factory.getRawType(type), LiveData.class)) {
            return null;
        }
        // For LiveData<ApiResponse<User>> this is ApiResponse<User>. A raw ApiResponse or any
        // other element type is rejected below.
        Type parameterUpperBound = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) type);
        if (Intrinsics.areEqual(CallAdapter.Factory.getRawType(parameterUpperBound), ApiResponse.class)) {
            if (!(parameterUpperBound instanceof ParameterizedType)) {
                throw new IllegalArgumentException("resource must be parameterized".toString());
            }
            Intrinsics.checkNotNullExpressionValue(parameterUpperBound, "observableType");
            return new LiveDataCallAdapter(parameterUpperBound);
        }
        throw new IllegalArgumentException("type must be ApiResponse".toString());
    }
}
