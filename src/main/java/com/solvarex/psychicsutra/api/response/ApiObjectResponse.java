/*
 * Generic reply whose "data" payload is typed by T, so one class serves many single-object
 * endpoints.
 */
package com.solvarex.psychicsutra.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson can fill T only when given the full parameterized type.
 */
public class ApiObjectResponse<T> extends BaseResponse {

    @SerializedName("data")
    @Expose
    private T data;

    public T getData() {
        return data;
    }

}
