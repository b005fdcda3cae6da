/*
 * Result of the questionnaire page: a status and a message.
 */
package com.sp.sdk.core.callback;

public interface QuestionCallback {
    void onResult(int status, String msg);
}
