/*
 * Holds one purchase order as Gson parses it: number, vendor, date, amounts, currency, type,
 * process, verify and acceptance states, counts of related records, a percentage and a status.
 * Amounts stay text, so any sum or comparison needs parsing by the caller, while the counts and
 * the percentage are numbers. Every field starts with a default, so a fresh or partly filled
 * object returns "" or 0 instead of null. The class is Serializable, and its string form is the
 * vendor name.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class POModel implements Serializable {
    @SerializedName("PONumber")
    private String poNumber = "";
    @SerializedName("Vendor_Name")
    private String vendorName = "";
    @SerializedName("PODate")
    private String poDate = "";
    /**
     * The total, other, tax and net amounts are separate strings; nothing here derives the net
     * amount from the others or checks that they agree.
     */
    @SerializedName("POAmount")
    private String poAmount = "";
    @SerializedName("OTHER_AMOUNT")
    private String otherAmount = "";
    @SerializedName("TAX_AMOUNT")
    private String taxAmount = "";
    @SerializedName("NET_AMOUNT")
    private String netAmount = "";
    /**
     * The verify and acceptance states are raw strings from the server, and their setters let code
     * change them on the object without reparsing.
     */
    @SerializedName("POVerify")
    private String isPoVerify = "";
    @SerializedName("PriceVerify")
    private String isPriceVerify = "";
    /**
     * The id is text, not a number, so ids compare with equals rather than ==.
     */
    @SerializedName("PO_ID")
    private String poID = "";
    @SerializedName("CreatedBy")
    private String createdBy = "";
    @SerializedName("CurrencyCode")
    private String currencyCode = "";
    @SerializedName("CurrencySymbol")
    private String currencySymbol = "";
    @SerializedName("POType")
    private String poType = "";
    @SerializedName("Process")
    private String process = "";
    /**
     * The counts are primitive ints, so a missing or JSON null key keeps them at 0 instead of
     * failing.
     */
    @SerializedName("ASN_COUNT")
    private int asnCount = 0;
    @SerializedName("DELIVERY_PLAN_COUNT")
    private int deliveryPlanCount = 0;
    @SerializedName("GRN_COUNT")
    private int grnCount = 0;
    @SerializedName("ACCEPTED_STATUS")
    private String poAccepted = "";
    /**
     * The percentage is a float, and a value such as 62.5 from the server is kept as is, with no
     * check that it lies between 0 and 100.
     */
    @SerializedName("PO_PERCENTAGE")
    private float poPercentage = 0;
    @SerializedName("PO_STATUS")
    private String poStatus = "";
    private String deliveryPlanStatus = "";

    public String getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(String otherAmount) {
        this.otherAmount = otherAmount;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getPoDate() {
        return poDate;
    }

    public String getPoAmount() {
        return poAmount;
    }

    public String getIsPoVerify() {
        return isPoVerify;
    }

    public String getIsPriceVerify() {
        return isPriceVerify;
    }

    public String getPoID() {
        return poID;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getPoType() {
        return poType;
    }

    public String getProcess() {
        return process;
    }

    public void setIsPoVerify(String isPoVerify) {
        this.isPoVerify = isPoVerify;
    }

    public void setIsPriceVerify(String isPriceVerify) {
        this.isPriceVerify = isPriceVerify;
    }

    public void setPoID(String poID) {
        this.poID = poID;
    }

    public int getAsnCount() {
        return asnCount;
    }

    public int getDeliveryPlanCount() {
        return deliveryPlanCount;
    }

    public int getGrnCount() {
        return grnCount;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     * String conversion returns just the vendor name, so two orders from one vendor print the
     * same, and a null vendor name gives null.
     */
    @Override
    public String toString() {
        return vendorName;
    }

    public String getPoAccepted() {
        return poAccepted;
    }

    public void setPoAccepted(String poAccepted) {
        this.poAccepted = poAccepted;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public void setPoDate(String poDate) {
        this.poDate = poDate;
    }

    public void setPoAmount(String poAmount) {
        this.poAmount = poAmount;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setPoType(String poType) {
        this.poType = poType;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setAsnCount(int asnCount) {
        this.asnCount = asnCount;
    }

    public void setDeliveryPlanCount(int deliveryPlanCount) {
        this.deliveryPlanCount = deliveryPlanCount;
    }

    public void setGrnCount(int grnCount) {
        this.grnCount = grnCount;
    }

    public float getPoPercentage() {
        return poPercentage;
    }

    public void setPoPercentage(float poPercentage) {
        this.poPercentage = poPercentage;
    }

    public String getPoStatus() {
        return poStatus;
    }

    public void setPoStatus(String poStatus) {
        this.poStatus = poStatus;
    }

    public String getDeliveryPlanStatus() {
        return deliveryPlanStatus;
    }

    public void setDeliveryPlanStatus(String deliveryPlanStatus) {
        this.deliveryPlanStatus = deliveryPlanStatus;
    }
}
