/*
 * Holds one T&A filter choice that code fills through setters; it has no JSON keys, and the ticked
 * state is kept as a String rather than a boolean.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

/**
 * One choice of the T&A filter; status "1" means it is ticked.
 */
public class TnaFilterModel {
    private String id;
    private String name;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
