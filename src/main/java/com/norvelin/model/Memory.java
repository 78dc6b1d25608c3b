package com.norvelin.model;

/**
 * Holds one phone number stored under a numbered slot of a location, plus a selection flag.
 */
public class Memory {

    private int id;
    private int locationID;
    private String phone;
    private boolean selected;

    /**
     * Leaves the phone null, both ids 0 and selected false until the setters run.
     */
    public Memory() {
    }

    /**
     * The selection flag is not a constructor parameter and starts as false.
     */
    public Memory(int id, int locationID, String phone) {
        this.id = id;
        this.locationID = locationID;
        this.phone = phone;
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
