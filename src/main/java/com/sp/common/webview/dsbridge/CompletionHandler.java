/*
 * Callback an async JS API uses to report progress any number of times through setProgressData,
 * then finish exactly once with or without a result value.
 */
package com.sp.common.webview.dsbridge;

/**
 * Completion handler is used to complete an async-js-api, to inform the caller whether the API is completed or not.
 * <p>
 * If you are familiar with Promise-js-api, {@link #complete(T)} is the resolve function, and
 * {@link #setProgressData(T)} is the progress function
 * <p>
 * Note: {@link #complete()} or {@link #complete(T)} can only be called once.
 */
public interface CompletionHandler<T> {
    /**
     * Set progress data
     *
     * @param value data
     */
    void setProgressData(T value);

    void complete(T value);

    void complete();
}
