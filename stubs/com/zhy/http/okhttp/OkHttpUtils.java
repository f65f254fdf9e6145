// Stand-in for okhttputils' OkHttpUtils (not served by any registry): get()/post() -> url -> build()
// -> execute(callback).
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.request.RequestCall;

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

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            Request.Builder builder = new Request.Builder().url(url);
            if (post) {
                // No parameters are ever added, so a POST carries an empty form.
                builder.post(new FormBody.Builder().build());
            }
            return new RequestCall(builder.build());
        }
    }
}
