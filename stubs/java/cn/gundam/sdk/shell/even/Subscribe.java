/*
 * Stand-in for the 9game/UC channel SDK, which no registry serves (a sign-in and billing service): not the real SDK.
 * Marks a receiver method that gets the SDK event with the given number.
 */
package cn.gundam.sdk.shell.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int event();
}
