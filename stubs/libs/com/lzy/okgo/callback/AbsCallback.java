// Stand-in for OkGo 3's callback base (com.lzy.okgo.callback.AbsCallback). onStart runs on the
// calling thread before the request is sent, convertResponse on OkHttp's worker thread, every
// other method on the main thread; onFinish always comes last.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    /** Called inside execute(), before sending; headers may still be added to the request. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** Turns a successful (2xx) reply into the body; a throw makes the call end in onError. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public void onSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }
}
