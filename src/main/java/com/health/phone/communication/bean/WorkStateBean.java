/*
 * Plain record of a work state code, battery, volt and a long id. Each is stored as set, with no
 * range checks or unit handling.
 */
package com.health.phone.communication.bean;

public class WorkStateBean {
    private int workState;
    private int battery;
    private int volt;
    /**
     * id is long, so unlike the other three fields it can hold values beyond the int range.
     */
    private long id;

    public int getBattery() {
        return battery;
    }

    public long getId() {
        return id;
    }

    public int getVolt() {
        return volt;
    }

    public int getWorkState() {
        return workState;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setVolt(int volt) {
        this.volt = volt;
    }

    public void setWorkState(int workState) {
        this.workState = workState;
    }

    /**
     * Prints all four fields in declaration order; unset ones show 0.
     */
    @Override
    public String toString() {
        return "WorkStateBean{" +
                "workState=" + workState +
                ", battery=" + battery +
                ", volt=" + volt +
                ", id=" + id +
                '}';
    }
}
