package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A finished-goods code of a T&A activity and the order it belongs to. The spinner shows the code.
 */
public class FGCodeModel {
    @SerializedName("FG_CODE")
    private String fgCode;
    @SerializedName("ORDER_ID")
    private String orderId;

    public void setFgCode(String fgCode) {
        this.fgCode = fgCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return fgCode;
    }
}
