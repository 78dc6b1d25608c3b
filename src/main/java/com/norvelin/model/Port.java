/*
 * One switchable output of a location, tied to it by locationID, with a selected flag and a status
 * code for how it can be switched.
 */
package com.norvelin.model;

public class Port {

    private int id;
    private int locationID;
    private String name;
    private boolean selected;
    // 1: on and off, 2: momentary, 3: all three
    private int status;

    public Port() {
    }

    /**
     * Argument order is id, locationID, name, selected, status; the tests build new Port(1, id,
     * "Light", true, 2).
     */
    public Port(int id, int locationID, String name, boolean selected, int status) {
        this.id = id;
        this.locationID = locationID;
        this.name = name;
        this.selected = selected;
        this.status = status;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 1 for true and 0 for false, so callers compare the flag as an int.
     */
    public int isSelected() {
        return selected ? 1 : 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
