/*
 * Holds the choices of a purchase order filter: a vendor position, from and to dates as text, an
 * already-verified flag and a list of purchase orders. It is Serializable, and so is POModel, so
 * the list can travel with it.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class POFilterModel implements Serializable {
   /**
    * The starting state is position 0 with empty dates, and nothing here bounds the position.
    */
   private int vendorPosition = 0;
   private String toDate = "";
   private String fromDate = "";
   private boolean alreadyVerified = false;
   private ArrayList<POModel> purchaseOrderModelArrayList = new ArrayList<>();
    public int getVendorPosition() {
        return vendorPosition;
    }

    public void setVendorPosition(int vendorPosition) {
        this.vendorPosition = vendorPosition;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public boolean isAlreadyVerified() {
        return alreadyVerified;
    }

    public void setAlreadyVerified(boolean alreadyVerified) {
        this.alreadyVerified = alreadyVerified;
    }

    /**
     * This returns the stored list itself, so changes made through it alter this filter.
     */
    public ArrayList<POModel> getPurchaseOrderModelArrayList() {
        return purchaseOrderModelArrayList;
    }

    public void setPurchaseOrderModelArrayList(ArrayList<POModel> purchaseOrderModelArrayList) {
        this.purchaseOrderModelArrayList = purchaseOrderModelArrayList;
    }
}
