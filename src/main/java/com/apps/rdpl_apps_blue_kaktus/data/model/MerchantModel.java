/*
 * Holds one merchant as Gson reads it from MERCHANT_ID and MERCHANT_NAME; the setters also let
 * code build one.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A merchant offered by the order filters. The spinner shows its name.
 */
public class MerchantModel {
    @SerializedName("MERCHANT_ID")
    private String merchantId;
    @SerializedName("MERCHANT_NAME")
    private String merchantName;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Returns only the name, so an adapter showing this object shows the name; it is null until a
     * name is set.
     */
    @Override
    public String toString() {
        return merchantName;
    }
}
