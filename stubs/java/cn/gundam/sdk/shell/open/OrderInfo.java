/*
 * Stand-in for the 9game/UC channel SDK, which no registry serves (a sign-in and billing service): not the real SDK.
 * An order the channel's billing placed.
 */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private final String orderId;
    private final float orderAmount;

    public OrderInfo(String orderId, float orderAmount) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public int getPayWay() {
        return 0;
    }

    public String getPayWayName() {
        return "";
    }
}
