/*
 * Pairs one purchase order header, parsed from the "Po" key into POModel, with its line details
 * from "PO_DETAILS". Each line gives the item, rates, quantities, unit, delivery date, GRN
 * quantity and inspection values. The header is exposed through getOrder, and both getters return
 * the stored fields directly.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class POBomItemDetailModel {
    @SerializedName("Po")
    private POModel purchaseOrderModel;
    /**
     * This list has no initializer, so a response without PO_DETAILS leaves it null; check it
     * before iterating.
     */
    @SerializedName("PO_DETAILS")
    private ArrayList<OrderDetails> poBomDetails;

    public POModel getOrder() {
        return purchaseOrderModel;
    }

    public ArrayList<OrderDetails> getPoBomDetails() {
        return poBomDetails;
    }

    /**
     * Static, so an instance needs no enclosing POBomItemDetailModel and can be built through its
     * no-argument constructor.
     */
    public static class OrderDetails {
        @SerializedName("Item_Name")
        private String itemName = "";
        @SerializedName("Bom_Rate")
        private String bomRate = "";
        @SerializedName("INSP_QTY")
        private String inspectionQty = "";
        /**
         * Unlike its neighbours, this field has no starting value, so it is null rather than ""
         * when the key is absent.
         */
        @SerializedName("INSP_PERCENT")
        private String inspectionPercent;
        @SerializedName("PO_Rate")
        private String purchaseOrderRate = "";
        @SerializedName("Delivery_Date")
        private String deliveryDate = "";
        @SerializedName("Order_No")
        private String orderNo = "";
        @SerializedName("PO_Quantity")
        private String poQuantity = "";
        @SerializedName("PO_Quantity_Um")
        private String poQuantityUnitOfMeasurement = "";
        @SerializedName("Style_No")
        private String styleNo = "";
        /**
         * This quantity is held as a double, unlike the text quantities around it, and a missing
         * or null key keeps it at 0.
         */
        @SerializedName("GRN_QUANTITY")
        private double grnQuantity = 0;

        public String getItemName() {
            return itemName;
        }

        public String getBomRate() {
            return bomRate;
        }

        public String getPurchaseOrderRate() {
            return purchaseOrderRate;
        }

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPoQuantity() {
            return poQuantity;
        }

        public String getPoQuantityUnitOfMeasurement() {
            return poQuantityUnitOfMeasurement;
        }

        public String getStyleNo() {
            return styleNo;
        }

        public double getGrnQuantity() {
            return grnQuantity;
        }

        public String getInspectionQty() {
            return inspectionQty;
        }

        /**
         * The inspection quantity and percent are the only line values with setters, so they alone
         * can change after parsing.
         */
        public void setInspectionQty(String inspectionQty) {
            this.inspectionQty = inspectionQty;
        }

        public String getInspectionPercent() {
            return inspectionPercent;
        }

        public void setInspectionPercent(String inspectionPercent) {
            this.inspectionPercent = inspectionPercent;
        }
    }
}
