/*
 * Holds one ASN record as Gson builds it from the server's JSON. @SerializedName ties each field
 * to the answer's upper-case key, and the nested ItemList class takes the ITEM_LIST array. Every
 * String field starts as "" and the list as an empty ArrayList. The class keeps the implicit
 * no-arg constructor, so Gson runs those initializers, and a key missing from the answer leaves an
 * empty value instead of null. Only getters are offered, so once parsed a record is read, not
 * changed, through this API.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One ASN (advance shipping notice) of a PO, with the PO header repeated on every record.
 */
public class ASNModel {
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
    @SerializedName("CREATED_BY")
    private String createdBy = "";
    @SerializedName("CURRENCY_SYMBOL")
    private String currencySymbol = "";
    @SerializedName("VENDOR")
    private String vendor = "";
    /**
     * A float, unlike the other header values; a missing PO_PERCENTAGE key leaves 0.
     */
    @SerializedName("PO_PERCENTAGE")
    private float poPercentage = 0;
    @SerializedName("PROCESS")
    private String process = "";
    /**
     * The shipment details of this ASN follow the repeated PO header fields.
     */
    @SerializedName("CHALLAN_NO")
    private String challanNo = "";
    @SerializedName("CHALLAN_DATE")
    private String challanDate = "";
    @SerializedName("EWAY_NO")
    private String ewayNo = "";
    @SerializedName("TRANSPORT")
    private String transport = "";
    /**
     * Starts empty, so an answer without ITEM_LIST still gives a list to loop over.
     */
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

    public String getChallanNo() {
        return challanNo;
    }

    public String getChallanDate() {
        return challanDate;
    }

    public String getEwayNo() {
        return ewayNo;
    }

    public String getTransport() {
        return transport;
    }

    /**
     * Returns the held list itself, so changes made through it change this record.
     */
    public List<ItemList> getItemList() {
        return itemList;
    }

    /**
     * One shipped item line of the ASN.
     */
    public static class ItemList {
        @SerializedName("ITEM_NAME")
        private String itemName = "";
        @SerializedName("HSN")
        private String hsn = "";
        @SerializedName("UOM")
        private String uom = "";
        /**
         * Kept as the text the server sends; no number parsing happens here.
         */
        @SerializedName("SHIPPED_QTY")
        private String shippedQty = "";

        public String getItemName() {
            return itemName;
        }

        public String getHsn() {
            return hsn;
        }

        public String getUom() {
            return uom;
        }

        public String getShippedQty() {
            return shippedQty;
        }
    }
}
