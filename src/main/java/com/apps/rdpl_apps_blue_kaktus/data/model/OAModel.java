/*
 * Bundles one order with its bill-of-materials items, which Gson parses from an "Order" object and
 * an "ORDERBOMITEMS" array. It also holds a category grouping that has no @SerializedName and
 * stays null until it is set or matched by its field name. Nothing here links the flat item list
 * to the categories; the two relate only through how callers build them. The nested item class
 * carries a per-item verify status and a separate change marker, and the category class groups
 * items under a name and a boxed status flag.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OAModel {
    @SerializedName("Order")
    private OrderApprovalModel order;
    @SerializedName("ORDERBOMITEMS")
    private ArrayList<BOMItemDetailModel> orderDetails;


    /**
     * This list is null on a fresh object, so check it before iterating.
     */
    private ArrayList<BomCategoryModel> bomDetail;

    
    public OrderApprovalModel getOrder() {
        return order;
    }

    public ArrayList<BOMItemDetailModel> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(ArrayList<BOMItemDetailModel> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setOrder(OrderApprovalModel order) {
        this.order = order;
    }

    public ArrayList<BomCategoryModel> getBomDetail() {
        return bomDetail;
    }

    public void setBomDetail(ArrayList<BomCategoryModel> bomDetail) {
        this.bomDetail = bomDetail;
    }

    /**
     * The item fields have no initializers, so any key the JSON omits leaves its field null; only
     * the change marker starts as empty text.
     */
    public static class BOMItemDetailModel {
        @SerializedName("BOM_Item_Id")
        private String bomItemId;
        @SerializedName("Item_Group_type")
        private String itemGroupType;
        @SerializedName("Item_ID")
        private String itemId;
        @SerializedName("Item_Name")
        private String itemName;
        @SerializedName("Item_Quantity")
        private String itemQuantity;
        @SerializedName("Item_UOM")
        private String itemUom;
        @SerializedName("Item_Verify_Status")
        private String itemVerifyStatus;
        @SerializedName("Average")
        private String average;


        public String getItemVerifyStatus() {
            return itemVerifyStatus;
        }

        public void setItemVerifyStatus(String itemVerifyStatus) {
            this.itemVerifyStatus = itemVerifyStatus;
        }
        public String getItemUom() {
            return itemUom;
        }

        public String getItemQuantity() {
            return itemQuantity;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemId() {
            return itemId;
        }

        public String getItemGroupType() {
            return itemGroupType;
        }

        public String getBomItemId() {
            return bomItemId;
        }

        public String getIsItemVerifyStatusChange() {
            return IsItemVerifyStatusChange;
        }

        public void setIsItemVerifyStatusChange(String s) {
            this.IsItemVerifyStatusChange = s;
        }

        /**
         * This field starts as "" and is separate from itemVerifyStatus, which alone carries the
         * parsed Item_Verify_Status value. Java allows a field declared after the methods that use
         * it.
         */
        private String IsItemVerifyStatusChange = "";
        public String getAverage() {
            return average;
        }
    }

    public static class BomCategoryModel {
        private String bomName;
        /**
         * This is a boxed Boolean, so it is null until set. Unboxing it in a condition before then
         * throws NullPointerException.
         */
        private Boolean bomStatus;
        private List<BOMItemDetailModel> bomItemDetails;

        public String getBomName() {
            return bomName;
        }

        public void setBomName(String bomName) {
            this.bomName = bomName;
        }

        public Boolean getBomStatus() {
            return bomStatus;
        }

        public void setBomStatus(Boolean bomStatus) {
            this.bomStatus = bomStatus;
        }

        public List<BOMItemDetailModel> getBomItemDetails() {
            return bomItemDetails;
        }

        public void setBomItemDetails(List<BOMItemDetailModel> bomItemDetails) {
            this.bomItemDetails = bomItemDetails;
        }
    }

}
