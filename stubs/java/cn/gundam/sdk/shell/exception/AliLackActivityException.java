/*
 * Stand-in for the 9game/UC channel SDK, which no registry serves (a sign-in and billing service): not the real SDK.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
