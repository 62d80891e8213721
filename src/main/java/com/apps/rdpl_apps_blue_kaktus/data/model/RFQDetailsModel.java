/*
 * Holds one request for quotation as parsed by Gson: number, id, date, validity, remarks, counts
 * of vendors asked and vendors who answered, and two lists of items and vendor quotes. The
 * top-level vendor list is flat, with each entry tagged by an item id. Each item also has its own
 * vendor list, which carries no JSON key annotation, starts empty and is filled through
 * setVendorDetails. Nothing here matches vendors to items by ITEM_ID.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RFQDetailsModel {
    /**
     * Both lists have no initializer, so a missing ITEM_DETAILS or VENDOR_DETAILS key leaves that
     * list null.
     */
    @SerializedName("ITEM_DETAILS")
    private List<ItemDetails> itemDetails;
    /**
     * Both counts are ints that default to 0; nothing here keeps the received count at or below
     * the asked count.
     */
    @SerializedName("QUOTATION_RECIEVED_VENDOR_COUNT")
    private int quotationRecievedVendorCount;
    @SerializedName("QUOTATION_VENDOR_COUNT")
    private int quotationVendorCount;
    @SerializedName("REMARKS")
    private String remarks;
    @SerializedName("RFQ_DATE")
    private String rfqDate;
    @SerializedName("RFQ_ID")
    private String rfqId;
    @SerializedName("RFQ_NO")
    private String rfqNo;
    @SerializedName("VALID_TILL")
    private String validTill;
    @SerializedName("VENDOR_DETAILS")
    private List<VendorDetails> vendorDetails;

    public List<VendorDetails> getVendorDetails() {
        return vendorDetails;
    }

    public String getValidTill() {
        return validTill;
    }

    public String getRfqNo() {
        return rfqNo;
    }

    public String getRfqId() {
        return rfqId;
    }

    public String getRfqDate() {
        return rfqDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getQuotationVendorCount() {
        return quotationVendorCount;
    }

    public int getQuotationRecievedVendorCount() {
        return quotationRecievedVendorCount;
    }

    public List<ItemDetails> getItemDetails() {
        return itemDetails;
    }

    public static class ItemDetails {
        @SerializedName("ITEM_ID")
        private String itemId;
        @SerializedName("ITEM_NAME")
        private String itemName;
        @SerializedName("QUANTITY")
        private String quantity;
        @SerializedName("UOM")
        private String uom;
        @SerializedName("UOM_ID")
        private String uomId;
        /**
         * This list starts empty, so an item read from JSON returns an empty list rather than null
         * until setVendorDetails replaces it. Passing null to that setter would undo this.
         */
        private List<RFQDetailsModel.VendorDetails> vendorDetails = new ArrayList<>();

        public void setVendorDetails(List<RFQDetailsModel.VendorDetails> vendorDetails) {
            this.vendorDetails = vendorDetails;
        }

        public String getUomId() {
            return uomId;
        }

        public String getUom() {
            return uom;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemId() {
            return itemId;
        }

        public List<RFQDetailsModel.VendorDetails> getVendorDetails() {
            return vendorDetails;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }
        /**
         * String conversion returns just the item name, so two items with the same name look alike
         * wherever they are shown as text.
         */
        @Override
        public String toString() {
            return itemName;
        }
    }

    /**
     * Holds one vendor's quote for one item, where ITEM_ID ties the entry to an ItemDetails. The
     * MOQ quantity, rate and lead days all stay as text, and only the accept status has a setter.
     */
    public static class VendorDetails {
        @SerializedName("ACCEPT_STATUS")
        private String acceptStatus;
        @SerializedName("ITEM_ID")
        private String itemId;
        @SerializedName("LEAD_DAYS")
        private String leadDays;
        @SerializedName("MOQ_QUANTITY")
        private String moqQuantity;
        @SerializedName("MOQ_RATE")
        private String moqRate;
        @SerializedName("VALID_TILL")
        private String validTill;
        @SerializedName("VENDOR_ID")
        private String vendorId;
        @SerializedName("VENDOR_NAME")
        private String vendorName;

        public String getVendorName() {
            return vendorName;
        }

        public String getVendorId() {
            return vendorId;
        }

        public String getValidTill() {
            return validTill;
        }

        public String getMoqRate() {
            return moqRate;
        }

        public String getMoqQuantity() {
            return moqQuantity;
        }

        public String getLeadDays() {
            return leadDays;
        }

        public String getItemId() {
            return itemId;
        }

        public String getAcceptStatus() {
            return acceptStatus;
        }

        public void setAcceptStatus(String acceptStatus) {
            this.acceptStatus = acceptStatus;
        }
    }
}
