// Stand-in for okhttputils' OkHttpUtils (not served by any registry): get()/post() -> url -> build()
// -> execute(callback); a POST sends its params(...) as a form.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class OkHttpUtils {
    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public static class RequestBuilder {
        private final boolean post;
        private String url;
        private Map<String, String> params;

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        /** Callers give params only to a POST. */
        public RequestBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestCall build() {
            Request.Builder builder = new Request.Builder().url(url);
            // Any params on a GET are dropped here, whereas okhttputils' GET builder appends them
            // to the URL as a query string.
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> p : params.entrySet()) {
                        form.add(p.getKey(), p.getValue());
                    }
                }
                builder.post(form.build());
            }
            return new RequestCall(builder.build());
        }
    }
}
