/*
 * Holds the header of one order for approval, parsed by Gson from the server's keys: identifiers,
 * buyer and style, quantity and unit, dates, image URL, and three verify states for BOM, quantity
 * and plan. Three further status-change fields carry no JSON key annotation and start empty beside
 * those verify states. Most fields default to empty text, so getters on a fresh or partly filled
 * object return "" instead of null. Because the class is Serializable, the whole object can pass
 * through Java serialization, and OAModel embeds one of these.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderApprovalModel implements Serializable {
    /**
     * The counts are primitive ints that default to 0. Gson leaves a primitive untouched when its
     * key is missing or JSON null, so these read 0 rather than failing.
     */
    @SerializedName("BOM_ITEM_COUNT")
    private int bomItemCount;
    @SerializedName("BOM_PLAN_COUNT")
    private int bomPlanCount;
    @SerializedName("Order_No")
    private String orderNo = "";
    @SerializedName("Style_No")
    private String styleNo = "";
    @SerializedName("Merchant")
    private String merchandiser = "";
    @SerializedName("Buyer_Name")
    private String buyerName = "";
    /**
     * The quantity is kept as text with a default of "0.0", so a fresh object yields a parseable
     * number. Nothing here checks that the server's value is numeric before a caller parses it.
     */
    @SerializedName("Order_Qty")
    private String totalQuantity = "0.0";
    @SerializedName("Bom_Verify_Status")
    private String isBOMVerify = "";
    @SerializedName("Quantity_Verify_Status")
    private String isQuantityVerify = "";
    @SerializedName("Plan_Verify_Status")
    private String isPlanVerify = "";
    @SerializedName("Order_UOM")
    private String quantityUnitOfMeasurement = "";
    @SerializedName("SO_DT_Id")
    private String soDtId = "";
    @SerializedName("SO_Id")
    private String soId = "";
    @SerializedName("Order_Id")
    private String orderId = "";
    @SerializedName("Order_Image_URL")
    private String orderImageUrl = "";
    /**
     * These change markers are kept apart from the parsed verify states above and start as "", so
     * a fresh object reports no change. They are written only through their setters or a JSON key
     * equal to the field name.
     */
    private String isQuantityStatusChange="";
    private String isPlanStatusChange="";
    private String overAllStatusChange="";

    @SerializedName("ORDER_DATE")
    private String orderDate = "";
    @SerializedName("DELIVERY_DATE")
    private String deliveryDate = "";
    @SerializedName("PROD_CAT_ID")
    private String prodCatId = "";

    public int getBomItemCount() {
        return bomItemCount;
    }

    public void setBomItemCount(int bomItemCount) {
        this.bomItemCount = bomItemCount;
    }

    public int getBomPlanCount() {
        return bomPlanCount;
    }

    public void setBomPlanCount(int bomPlanCount) {
        this.bomPlanCount = bomPlanCount;
    }

    /**
     * The order number, style, merchant, buyer, quantity, unit, order id and image URL have
     * getters only, so once Gson fills them this class offers no way to change them.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public String getStyleNo() {
        return styleNo;
    }

    public String getMerchandiser() {
        return merchandiser;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }


    public String getIsBOMVerify() {
        return isBOMVerify;
    }

    public String getIsQuantityVerify() {
        return isQuantityVerify;
    }

    public String getIsPlanVerify() {
        return isPlanVerify;
    }

    public String getQuantityUnitOfMeasurement() {
        return quantityUnitOfMeasurement;
    }

    public String getSoDtId() {
        return soDtId;
    }

    public void setIsBOMVerify(String isBOMVerify) {
        this.isBOMVerify = isBOMVerify;
    }

    public void setIsQuantityVerify(String isQuantityVerify) {
        this.isQuantityVerify = isQuantityVerify;
    }

    public void setIsPlanVerify(String isPlanVerify) {
        this.isPlanVerify = isPlanVerify;
    }



    public String getOrderId() {
        return orderId;
    }

    public String getOrderImageUrl() {
        return orderImageUrl;
    }

    public String getIsQuantityStatusChange() {
        return isQuantityStatusChange;
    }

    public void setIsQuantityStatusChange(String isQuantityStatusChange) {
        this.isQuantityStatusChange = isQuantityStatusChange;
    }

    public String getIsPlanStatusChange() {
        return isPlanStatusChange;
    }

    public void setIsPlanStatusChange(String isPlanStatusChange) {
        this.isPlanStatusChange = isPlanStatusChange;
    }

    public String getOverAllStatusChange() {
        return overAllStatusChange;
    }

    public void setOverAllStatusChange(String overAllStatusChange) {
        this.overAllStatusChange = overAllStatusChange;
    }

    public void setSoDtId(String soDtId) {
        this.soDtId = soDtId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getProdCatId() {
        return prodCatId;
    }

    public void setProdCatId(String prodCatId) {
        this.prodCatId = prodCatId;
    }
}
