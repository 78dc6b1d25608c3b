package com.norvelin.Interface;

/**
 * Lazily created singleton that relays SMS sent and delivered result codes. It holds one listener
 * of each kind, and each setter call replaces the previous one.
 */
public class ClassDeliverListener {

    private static ClassDeliverListener mInstance;
    private OnSMSDeliveredListener deliveredListener;
    private OnSMSSentListener sentListener;
    private int code;

    private ClassDeliverListener() {
    }

    public static ClassDeliverListener getInstance() {
        if (mInstance == null) {
            mInstance = new ClassDeliverListener();
        }
        return mInstance;
    }

    public void setDeliveredListener(OnSMSDeliveredListener listener) {
        this.deliveredListener = listener;
    }

    public void setSentListener(OnSMSSentListener listener) {
        this.sentListener = listener;
    }

    /**
     * call this when an SMS delivery result is received
     *
     * @param code delivery result code
     */
    public void smsDelivered(int code) {
        if (mInstance != null) {
            // The code is stored before notifying, so getState() called inside the callback
            // already returns it.
            this.code = code;
            notifySMSDelivered();
        }
    }

    public void smsSent(int code) {
        if (mInstance != null) {
            this.code = code;
            notifySMSSent();
        }
    }

    /**
     * returns the last reported result code
     */
    public int getState() {
        return code;
    }

    /**
     * forwards the delivery result to the registered listener
     */
    private void notifySMSDelivered() {
        deliveredListener.smsDelivered(code);
    }

    private void notifySMSSent() {
        sentListener.smsSent(code);
    }

    /**
     * implemented by whoever needs to be told about SMS delivery results
     */
    public interface OnSMSDeliveredListener {
        public void smsDelivered(int delivered);
    }

    public interface OnSMSSentListener {
        public void smsSent(int sent);
    }
}
