package com.norvelin.model;

/**
 * Holds one timed action for a location: what to do, whether it repeats, and the time. It has only
 * a default constructor. Until the setters run, actionType and validation are 0, which matches
 * none of the codes noted on the fields.
 */
public class TimeSetting {

    private int id;
    private int locationID;
    // 1: system on, 2: system off, 3: relay on, 4: relay off
    private int actionType;
    // 1: just once, 2: always
    private int validation;
    // "HH : mm"
    private String time;

    /**
     * The record's own id, separate from the location it belongs to.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getValidation() {
        return validation;
    }

    public void setValidation(int validation) {
        this.validation = validation;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
