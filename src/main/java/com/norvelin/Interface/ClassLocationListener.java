package com.norvelin.Interface;

/**
 * Lazily created singleton with a single listener slot; setListener replaces any earlier listener.
 */
public class ClassLocationListener {

    private static ClassLocationListener mInstance;
    private OnLocationStateListener mListener;
    private boolean mState;

    private ClassLocationListener() {
    }

    public static ClassLocationListener getInstance() {
        if (mInstance == null) {
            mInstance = new ClassLocationListener();
        }
        return mInstance;
    }

    public void setListener(OnLocationStateListener listener) {
        this.mListener = listener;
    }

    /**
     * call this whenever the location changes; ignored while no listener is set
     *
     * @param isChange new state
     */
    public void changeLocation(boolean isChange) {
        // With no listener the call is dropped entirely and mState keeps its previous value.
        if (mListener != null) {
            mState = isChange;
            notifyLocationChange();
        }
    }

    /**
     * returns the last reported state
     */
    public boolean getState() {
        return mState;
    }

    /**
     * notifies the registered listener
     */
    private void notifyLocationChange() {
        // The state is not passed along; the listener reads it through getState().
        mListener.LocationChange();
    }

    /**
     * implemented by whoever needs to be told about location changes
     */
    public interface OnLocationStateListener {
        void LocationChange();
    }
}
