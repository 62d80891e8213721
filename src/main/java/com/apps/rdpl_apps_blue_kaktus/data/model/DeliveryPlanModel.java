/*
 * Holds the delivery plan Gson reads for one PO in three nested levels: header fields on this
 * class, the ITEM_LIST array as ItemList objects, and each item's PLAN array as Plan objects.
 * Every String starts as "", each list as an empty ArrayList and poPercentage as 0. The classes
 * keep implicit no-arg constructors, so Gson runs these initializers, and a missing key leaves an
 * empty value rather than null. Only getters exist, and they return the held lists themselves.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The delivery plan of a PO: the PO header and, per item, its planned deliveries.
 */
public class DeliveryPlanModel {
    @SerializedName("PO_ID")
    private String poId = "";
    @SerializedName("PO_NO")
    private String poNo = "";
    @SerializedName("PO_DATE")
    private String poDate = "";
    @SerializedName("PO_TYPE")
    private String poType = "";
    @SerializedName("PO_AMOUNT")
    private String poAmount = "";
    @SerializedName("PO_VERIFY")
    private String poVerify = "";
    @SerializedName("PRICE_VERIFY")
    private String priceVerify = "";
    @SerializedName("ACCEPTED_STATUS")
    private String acceptedStatus = "";
    /**
     * The status of the plan itself, kept apart from the PO's ACCEPTED_STATUS.
     */
    @SerializedName("DELIVER_PLAN_STATUS")
    private String deliverPlanStatus = "";
    @SerializedName("CREATED_BY")
    private String createdBy = "";
    @SerializedName("CURRENCY_SYMBOL")
    private String currencySymbol = "";
    @SerializedName("VENDOR")
    private String vendor = "";
    /**
     * A float, unlike the other header values; a missing key leaves 0.
     */
    @SerializedName("PO_PERCENTAGE")
    private float poPercentage = 0;
    @SerializedName("PROCESS")
    private String process = "";
    @SerializedName("ITEM_LIST")
    private List<ItemList> itemList = new ArrayList<>();

    public String getPoId() {
        return poId;
    }

    public String getPoNo() {
        return poNo;
    }

    public String getPoDate() {
        return poDate;
    }

    public String getPoType() {
        return poType;
    }

    public String getPoAmount() {
        return poAmount;
    }

    public String getPoVerify() {
        return poVerify;
    }

    public String getPriceVerify() {
        return priceVerify;
    }

    public String getAcceptedStatus() {
        return acceptedStatus;
    }

    public String getDeliverPlanStatus() {
        return deliverPlanStatus;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getVendor() {
        return vendor;
    }

    public float getPoPercentage() {
        return poPercentage;
    }

    public String getProcess() {
        return process;
    }

    /**
     * Returns the held list, so changes made through it change this model.
     */
    public List<ItemList> getItemList() {
        return itemList;
    }

    /**
     * One PO item and its planned deliveries.
     */
    public static class ItemList {
        @SerializedName("ITEM_NAME")
        private String itemName = "";
        /**
         * Kept as the text sent; no code here relates it to the plan quantities below it.
         */
        @SerializedName("ITEM_QUANTITY")
        private String itemQuantity = "";
        @SerializedName("UOM")
        private String uom = "";
        /**
         * Starts empty, so an item without PLAN yields no deliveries instead of a null list.
         */
        @SerializedName("PLAN")
        private List<Plan> plan = new ArrayList<>();

        public String getItemName() {
            return itemName;
        }

        public String getItemQuantity() {
            return itemQuantity;
        }

        public String getUom() {
            return uom;
        }

        public List<Plan> getPlan() {
            return plan;
        }
    }

    /**
     * One planned delivery: date, quantity and its share of the item quantity in percent.
     */
    public static class Plan {
        @SerializedName("DELIVERY_DATE")
        private String deliveryDate = "";
        @SerializedName("QUANTITY")
        private String quantity = "";
        /**
         * Supplied by the server, not computed here; for an item of 1000 and a planned quantity of
         * 250 the share is 25 percent.
         */
        @SerializedName("PLAN_QTY_PERCENT")
        private String planQtyPercent = "";

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPlanQtyPercent() {
            return planQtyPercent;
        }
    }
}
