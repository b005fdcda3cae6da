/*
 * Stand-in for the 9game/UC channel SDK, which no registry serves (a sign-in and billing service): not the real SDK.
 * Base of the game's event receiver: its @Subscribe methods are called with the SDK's events.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
