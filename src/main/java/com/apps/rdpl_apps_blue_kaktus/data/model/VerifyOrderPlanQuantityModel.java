/*
 * Wraps one VerifyOrder under VERIFYORDER, whose DATA list pairs each SO_DT_ID with plan and
 * quantity verify values. The nested classes have public fields, and setData is the only setter.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VerifyOrderPlanQuantityModel {
    public VerifyOrderPlanQuantityModel(VerifyOrder verifyOrder) {
        this.verifyOrder = verifyOrder;
    }

    @SerializedName("VERIFYORDER")
    private VerifyOrder verifyOrder;




    public static class VerifyOrder {

        @SerializedName("CLIENT_CODE")
        public String client_code;

        @SerializedName("DATA")
        public List<Data> data;

        @SerializedName("DEVICE_VERSION")
        public String device_version;

        @SerializedName("USER_ID")
        public String user_id;

        /**
         * Replaces the list reference. The list passed in is stored, not copied, so later changes
         * to it show up in this order.
         */
        public void setData(List<Data> data) {
            this.data = data;
        }
    }

    public static class Data {

        @SerializedName("ORDER_PLAN_VERIFY")
        public String order_plan_verify;

        @SerializedName("SO_DT_ID")
        public String so_dt_id;

        @SerializedName("ORDER_QUANTITY_VERIFY")
        public String order_quantity_verify;

    }
}
