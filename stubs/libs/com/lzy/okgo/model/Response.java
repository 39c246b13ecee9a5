// Stand-in for OkGo 3's com.lzy.okgo.model.Response: the converted body, or the failure, with the
// HTTP code (-1 when no reply came back).
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;
    private final int code;
    private final Throwable exception;

    public Response(T body, int code, Throwable exception) {
        this.body = body;
        this.code = code;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
