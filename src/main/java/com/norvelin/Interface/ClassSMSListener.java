package com.norvelin.Interface;

/**
 * Lazily created singleton that relays received SMS to a single listener.
 */
public class ClassSMSListener {

    private static ClassSMSListener mInstance;
    private String code;
    private String codeNumber;
    private OnSMSReceiverListener mListener;

    private ClassSMSListener() {
    }

    public static ClassSMSListener getInstance() {
        if (mInstance == null) {
            mInstance = new ClassSMSListener();
        }
        return mInstance;
    }

    public void setListener(OnSMSReceiverListener listener) {
        this.mListener = listener;
    }

    /**
     * call this when an SMS is received; ignored while no listener is set
     *
     * @param code
     * @param codeNumber
     */
    public void smsReceived(String code, String codeNumber) {
        // With no listener the call is dropped, and the previous code and number stay stored.
        if (mListener != null) {
            this.code = code;
            this.codeNumber = codeNumber;
            notifySMSReceived();
        }
    }

    /**
     * returns the last received code
     */
    public String getState() {
        return code;
    }

    /**
     * notifies the registered listener
     */
    private void notifySMSReceived() {
        // code goes to the codeType parameter and codeNumber to the code parameter.
        mListener.smsReceived(code, codeNumber);
    }

    /**
     * implemented by whoever needs to be told about received SMS
     */
    public interface OnSMSReceiverListener {
        void smsReceived(String codeType, String code);
    }
}
