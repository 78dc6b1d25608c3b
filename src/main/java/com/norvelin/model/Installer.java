/*
 * Holds an installer's name and the id of the location it belongs to. The no-argument constructor
 * leaves the name null and the id 0.
 */
package com.norvelin.model;

public class Installer {

    private String name;
    private int locationID;

    public Installer() {
    }

    public Installer(String name, int locationID) {
        this.name = name;
        this.locationID = locationID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }
}
