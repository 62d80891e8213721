/*
 * Holds what Gson reads for a PO's GRNs: PO_DETAILS as a list of POModel, and GRN_DETAILS as flat
 * item lines that each repeat their GRN number, date, party and bill number. GRNCategoryModel has
 * no JSON keys and is filled through its setters, one per GRN, with the lines that share that GRN
 * number. The parsed lists start empty, so a missing key gives an empty list rather than null.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The GRNs made against one PO: the PO header and every GRN item line. GRNCategoryModel groups
 * the lines by GRN number on the device.
 */
public class GRNModel {
    @SerializedName("PO_DETAILS")
    private ArrayList<POModel> poDetails = new ArrayList<>();
    @SerializedName("GRN_DETAILS")
    private ArrayList<GrnDetails> grnDetails = new ArrayList<>();

    public ArrayList<POModel> getPoDetails() {
        return poDetails;
    }

    public ArrayList<GrnDetails> getGrnDetails() {
        return grnDetails;
    }

    /**
     * One item line of a GRN, carrying the GRN header it belongs to.
     */
    public static class GrnDetails {
        /**
         * Each line repeats its GRN header, so grouping lines by grnNo recovers each GRN; lines A1
         * and A2 under GRN 10 and B1 under GRN 11 form two groups.
         */
        @SerializedName("GRN_NO")
        private String grnNo = "";
        @SerializedName("GRN_DATE")
        private String grnDate = "";
        @SerializedName("PARTY")
        private String party = "";
        @SerializedName("PARTY_BILL_NO")
        private String partyBillNo = "";
        @SerializedName("ITEM_NAME")
        private String itemName = "";
        /**
         * The quantity is kept as the text the server sends.
         */
        @SerializedName("ITEM_QTY")
        private String itemQty = "";
        @SerializedName("ITEM_UOM")
        private String itemUom = "";

        public String getGrnNo() {
            return grnNo;
        }

        public String getGrnDate() {
            return grnDate;
        }

        public String getParty() {
            return party;
        }

        public String getPartyBillNo() {
            return partyBillNo;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemQty() {
            return itemQty;
        }

        public String getItemUom() {
            return itemUom;
        }
    }

    /**
     * One GRN with its item lines, built on the device.
     */
    public static class GRNCategoryModel {
        private String grnNo;
        private String grnDate;
        private String party;
        private String partyBillNo;
        private ArrayList<GrnDetails> grnDetails = new ArrayList<>();

        public String getGrnNo() {
            return grnNo;
        }

        public void setGrnNo(String grnNo) {
            this.grnNo = grnNo;
        }

        public String getGrnDate() {
            return grnDate;
        }

        public void setGrnDate(String grnDate) {
            this.grnDate = grnDate;
        }

        public String getParty() {
            return party;
        }

        public void setParty(String party) {
            this.party = party;
        }

        public String getPartyBillNo() {
            return partyBillNo;
        }

        public void setPartyBillNo(String partyBillNo) {
            this.partyBillNo = partyBillNo;
        }

        public ArrayList<GrnDetails> getGrnDetails() {
            return grnDetails;
        }

        /**
         * Stores the passed list itself, not a copy, so later adds to that list show up here too.
         */
        public void setGrnDetails(ArrayList<GrnDetails> grnDetails) {
            this.grnDetails = grnDetails;
        }
    }
}
