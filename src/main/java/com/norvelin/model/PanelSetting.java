package com.norvelin.model;

/**
 * Holds a location's alarm panel options. These are an alert on/off flag, the single or double
 * alert mode code, the siren duration and a string of per-remote flags. The alert flag is read
 * back as 1/0, and the other values are kept as strings.
 */
public class PanelSetting {

    private int locationID;
    private boolean alert;
    // "0": single alert on, "1": double, "2": off
    private String singleAlert;
    // siren seconds, three digits
    private String duration;
    // one 0/1 a remote
    private String remoteConditionStr;

    public PanelSetting() {
    }

    /**
     * remoteConditionStr is not set here and stays null until setRemoteConditionStr is called.
     */
    public PanelSetting(int locationID, boolean alert, String singleAlert, String duration) {
        this.locationID = locationID;
        this.alert = alert;
        this.singleAlert = singleAlert;
        this.duration = duration;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    /**
     * Returns 1 when the alert is on and 0 when it is off.
     */
    public int isAlert() {
        return alert ? 1 : 0;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    /**
     * Despite the is prefix, this returns the "0"/"1"/"2" mode code as stored, not a boolean.
     */
    public String isSingleAlert() {
        return singleAlert;
    }

    public void setSingleAlert(String singleAlert) {
        this.singleAlert = singleAlert;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRemoteConditionStr() {
        return remoteConditionStr;
    }

    public void setRemoteConditionStr(String remoteConditionStr) {
        this.remoteConditionStr = remoteConditionStr;
    }
}
