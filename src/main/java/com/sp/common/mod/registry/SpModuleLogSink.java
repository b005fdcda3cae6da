/*
 * Callback that receives module messages, with error null for plain warnings.
 */
package com.sp.common.mod.registry;

interface SpModuleLogSink {
    void log(String message, Throwable error);
}
