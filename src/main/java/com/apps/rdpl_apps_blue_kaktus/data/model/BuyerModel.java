/*
 * Holds one buyer as Gson reads it from BUYER_ID and BUYER_NAME; the setters also let code build
 * one.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A buyer offered by the order filters. The spinner shows its name.
 */
public class BuyerModel {
    @SerializedName("BUYER_ID")
    private String buyerId;
    @SerializedName("BUYER_NAME")
    private String buyerName;

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    /**
     * Returns only the name, so an adapter showing this object shows the name; it is null until a
     * name is set or parsed.
     */
    @Override
    public String toString() {
        return buyerName;
    }
}
