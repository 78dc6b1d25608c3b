/*
 * Plain holder for one installation site: the panel's phone number and password used in outgoing
 * SMS codes, plus device model, SIM type, report setting and port and zone counts, each exposed
 * through a getter and setter pair.
 */
package com.norvelin.model;

import java.util.ArrayList;

public class Location {

    /**
     * The database id that the locationID of child rows such as Port points at.
     */
    private int id;
    private String name;
    private String phoneNumber;
    private String pass;
    private String deviceModel;
    private int simType;
    private int report;
    private int portCount;
    /**
     * Caps how many stored zones the zone selection dialog lists and encodes as flags.
     */
    private int zoneCount;
    private ArrayList<Port> ports;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getSimType() {
        return simType;
    }

    public void setSimType(int simType) {
        this.simType = simType;
    }

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public int getPortCount() {
        return portCount;
    }

    public void setPortCount(int portCount) {
        this.portCount = portCount;
    }

    public int getZoneCount() {
        return zoneCount;
    }

    public void setZoneCount(int zoneCount) {
        this.zoneCount = zoneCount;
    }

    public ArrayList<Port> getPorts() {
        return ports;
    }

    public void setPorts(ArrayList<Port> ports) {
        this.ports = ports;
    }
}
