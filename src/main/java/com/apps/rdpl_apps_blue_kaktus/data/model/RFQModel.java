/*
 * Holds one request-for-quotation record as Gson reads it from JSON. Each field is filled from the
 * upper-case key in its annotation and has a getter only, so values stay fixed once parsed.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

public class RFQModel {

    @SerializedName("RFQ_ID")
    String rfqId;

    @SerializedName("RFQ_NO")
    String rfqNo;

    @SerializedName("RFQ_DATE")
    String rfqDate;

    @SerializedName("VALID_TILL")
    String validTill;

    @SerializedName("REMARKS")
    String remarks;


    @SerializedName("QUOTATION_VENDOR_COUNT")
    int noOfVendors;

    /**
     * Filled from QUOTATION_RECIEVED_VENDOR_COUNT. As an int it stays 0 when the key is absent.
     */
    @SerializedName("QUOTATION_RECIEVED_VENDOR_COUNT")
    int noPendingVendors;

    public String getRfqId() {
        return rfqId;
    }

    public String getRfqNo() {
        return rfqNo;
    }

    public String getRfqDate() {
        return rfqDate;
    }

    public String getValidTill() {
        return validTill;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getNoOfVendors() {
        return noOfVendors;
    }

    public int getNoPendingVendors() {
        return noPendingVendors;
    }
}
