/*
 * Immutable message carrying a payment type, token and amount, which PaymentCallbackActivity posts
 * on the EventBus, as its test shows.
 */
package com.calterix.common.events;

public class ChargeAccountEvent {
    private final String paymentType;
    private final String token;
    /**
     * A whole amount such as 100 prints as "100.0", and the test's string comparison relies on
     * that.
     */
    private final float amount;

    public ChargeAccountEvent(String paymentType, String token, float amount) {
        this.paymentType = paymentType;
        this.token = token;
        this.amount = amount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getToken() {
        return token;
    }

    public float getAmount() {
        return amount;
    }
}
