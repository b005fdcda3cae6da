/*
 * Resends a request up to maxRetryCount times and returns the first successful response. The
 * request is rebuilt once through ReusableRequestBody, and that same Request is sent on every
 * attempt. A 500 ms pause follows each failed attempt, the last one included.
 */
package com.sp.common.net.interceptor;

import com.sp.common.http.Interceptor;
import com.sp.common.http.Request;
import com.sp.common.http.Response;
import com.sp.common.net.core.ReusableRequestBody;
import com.sp.common.utils.SpLogUtil;

import java.io.IOException;

public class SpRetryInterceptor implements Interceptor {

    public int maxRetryCount;

    public SpRetryInterceptor(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return retry(chain);
    }

    public Response retry(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request retryRequest = ReusableRequestBody.rebuildRequest(originalRequest);

        Response response = null;
        IOException lastException = null;

        // With maxRetryCount of 0 or less no attempt is made and null is returned.
        for (int i = 0; i < maxRetryCount; i++) {
            try {
                SpLogUtil.d("尝试第" + (i + 1) + "次, url: " + retryRequest.url());
                if (response != null) {
                    response.close();
                    response = null;
                }
                response = chain.proceed(retryRequest);
                if (response.isSuccessful()) {
                    return response;
                }
            } catch (IOException e) {
                lastException = e;
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, but the loop still goes on.
                Thread.currentThread().interrupt();
            }
        }

        // A thrown exception wins over a later bad response: attempts that throw, then return 503,
        // then 503 end by rethrowing that IOException.
        if (lastException != null) {
            if (response != null) {
                response.close();
            }
            throw lastException;
        }
        return response;
    }


}
