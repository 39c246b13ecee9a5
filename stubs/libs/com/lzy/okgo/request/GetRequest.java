// Stand-in for OkGo 3's com.lzy.okgo.request.GetRequest: a GET without a body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.RequestBody;

public class GetRequest<T> extends Request<T, GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
