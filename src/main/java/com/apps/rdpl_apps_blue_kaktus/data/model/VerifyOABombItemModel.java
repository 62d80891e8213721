/*
 * Wraps one VerifyOrder under the VERIFYORDER key, whose DATA list holds per-item BOM verify
 * entries. The constructor sets the wrapper and no getter exposes it, so it is read through Gson
 * serialization.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VerifyOABombItemModel {
    public VerifyOABombItemModel(VerifyOrder verifyOrder) {
        this.verifyOrder = verifyOrder;
    }

    @SerializedName("VERIFYORDER")
    private VerifyOrder verifyOrder;

    public static class Data {
        @SerializedName("ORDER_ITEM_BOM_ID")
        public String order_item_bom_id;

        @SerializedName("ITEM_ID")
        public String item_id;

        @SerializedName("ORDER_BOM_VERIFY")
        public String order_bom_verify;

        @SerializedName("SO_DT_ID")
        public String so_dt_id;

    }

    /**
     * Under Gson defaults, any field left null is omitted from the JSON output.
     */
    public static class VerifyOrder {

        @SerializedName("CLIENT_CODE")
        public String client_code;

        @SerializedName("DATA")
        public List<Data> data;

        @SerializedName("DEVICE_VERSION")
        public String device_version;

        @SerializedName("USER_ID")
        public String user_id;

    }
}
