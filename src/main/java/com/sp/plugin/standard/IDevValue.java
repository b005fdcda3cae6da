/*
 * Declares one getter that supplies a string value on request.
 */
package com.sp.plugin.standard;

public interface IDevValue {

    String getValue();
}
