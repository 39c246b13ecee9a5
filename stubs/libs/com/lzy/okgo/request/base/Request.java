// Stand-in for OkGo 3's request base (com.lzy.okgo.request.base.Request): url, tag and headers,
// and execute(), which runs the call on OkHttp's threads and reports to the callback.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Headers.Builder headers = new Headers.Builder();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Sets a header; a null value sets none. */
    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (value != null) {
            headers.set(key, value);
        }
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    protected abstract RequestBody generateRequestBody();

    protected abstract String getMethod();

    public void execute(final AbsCallback<T> callback) {
        callback.onStart(this);
        final Handler delivery = OkGo.getInstance().getDelivery();
        okhttp3.Request request;
        try {
            RequestBody body = generateRequestBody();
            if (body != null) {
                body = new ProgressBody(body, callback, delivery);
            }
            request = new okhttp3.Request.Builder().url(url).headers(headers.build())
                    .method(getMethod(), body).tag(tag).build();
        } catch (final RuntimeException e) {
            deliver(delivery, null, callback, new Response<T>(null, -1, e));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(delivery, call, callback, new Response<T>(null, -1, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    // Every non-2xx code becomes an error here and never reaches convertResponse;
                    // OkGo 3 sends only 404 and codes of 500 or more to onError and hands the
                    // other codes to convertResponse.
                    if (!raw.isSuccessful()) {
                        response = new Response<>(null, raw.code(), new IOException("HTTP " + raw.code()));
                    } else {
                        response = new Response<>(callback.convertResponse(raw), raw.code(), null);
                    }
                } catch (Throwable e) {
                    response = new Response<>(null, raw.code(), e);
                } finally {
                    raw.close();
                }
                deliver(delivery, call, callback, response);
            }
        });
    }

    /** Posts onSuccess or onError, then onFinish, to the main thread; a cancelled call reports nothing. */
    private static <T> void deliver(Handler delivery, final Call call, final AbsCallback<T> callback,
                                    final Response<T> response) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                try {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    /** Wraps a body to report upload progress on the main thread. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final AbsCallback<?> callback;
        private final Handler delivery;

        ProgressBody(RequestBody delegate, AbsCallback<?> callback, Handler delivery) {
            this.delegate = delegate;
            this.callback = callback;
            this.delivery = delivery;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long done;
                long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    done += byteCount;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 100 || done == total) {
                        lastReport = now;
                        final Progress progress = new Progress(done, total);
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.uploadProgress(progress);
                            }
                        });
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
