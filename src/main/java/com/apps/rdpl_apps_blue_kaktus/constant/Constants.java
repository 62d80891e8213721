/*
 * Groups the app's fixed values: date and number format patterns, integer request and result
 * codes, a default server host and path parts, and short status codes placed beside their display
 * names. Every field is a static final String or int set to a literal, so each is a compile-time
 * constant that Java copies into any code that reads it, and every user must be recompiled after a
 * value changes. Several code classes have a label class with the same field names. Nothing here
 * maps a code to its label, so the two are paired only by field name.
 */
package com.apps.rdpl_apps_blue_kaktus.constant;

public class Constants {

    /**
     * Pattern letters follow SimpleDateFormat: MM is the month, mm the minutes, HH a 24-hour hour
     * and hh a 12-hour hour, which needs the a marker to be unambiguous.
     */
    public static final String DATE_FORMAT_YYYY_MM_DD_SEPARATED_BY_BACKSLASH = "yyyy-MM-dd";
    /**
     * This pattern holds only month, day and year fields, so no time of day is written or parsed.
     */
    public static final String DATE_FORMAT_MM_DD_YYYY_SEPARATED_BY_BACKSLASH_WITH_TIME = "MM/dd/yyyy";
    /**
     * hh with a gives a 12-hour clock, so 13:05:09 formats as 01:05:09 followed by the locale's PM
     * marker.
     */
    public static final String DATE_FORMAT_MM_DD_YYYY_SEPARATED_BY_BACKSLASH_WITH_TIME_SECONDS = "MM/dd/yyyy hh:mm:ss a";

    /**
     * MMM writes the locale's short month name, so the output depends on the default locale unless
     * the formatter is built with an explicit one.
     */
    public static final String DATE_FORMAT_DD_MMM_YYYY_SEPARATED_BY_SPACE = "dd MMM yyyy, hh:mm a";
    public static final String DATE_FORMAT_ONLY_DATE_DD_MMM_YYYY_SEPARATED_BY_SPACE = "dd MMM yyyy";
    /**
     * HH is the 24-hour hour, so hours run from 00 to 23 and no AM/PM marker is written.
     */
    public static final String DATE_FORMAT_YYYY_MM_DD_SEPARATED_BY_BACKSLASH_WITH_TIME = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_FORMAT_DD_MMM_YYYY_SEPARATED_BY_HYPHEN_WITH_TIME = "dd-MMM-yyyy hh:mm a";
    public static final String DATE_FORMAT_DD_MMM_YYYY_SEPARATED_BY_HYPHEN = "dd-MMM-yyyy";
    /**
     * yy keeps only the last two digits of the year when formatting.
     */
    public static final String DATE_FORMAT_DD_MMM_YY_SEPARATED_BY_HYPHEN = "dd-MMM-yy";

    /**
     * This pattern string is the same as DATE_FORMAT_DD_MMM_YYYY_SEPARATED_BY_SPACE, but the two
     * are separate constants, so changing one leaves the other as it is.
     */
    public static final String COMMENT_DATE_FORMAT =   "dd MMM yyyy, hh:mm a";

    /**
     * In DecimalFormat this allows up to three fraction digits and sets no minimum integer or
     * fraction digits, so 1.23456 formats as 1.235 and 2.0 formats as 2.
     */
    public static final String THREE_DECIMAL_PLACES =   "###.###";
    /**
     * The pattern has no 0, so 0.5 formats as .5 with no leading zero, and 3.14159 formats as
     * 3.14.
     */
    public static final String TWO_DECIMAL_PLACES =   "###.##";

    /**
     * Across the request, result and permission codes below, each value from 1 to 11 is used
     * exactly once, so no two of them collide.
     */
    public static final int REQUEST_CODE_TNA = 1;
    public static final int REQUEST_CODE_TNA_USER_DETAILS = 2;
    public static final int REQUEST_CODE_TNA_FILTER = 3;
    public static final int REQUEST_CODE_PO_FILTER = 4;
    public static final int REQUEST_CODE_NOTIFICATION = 6;
    public static final int REQUEST_CODE_OREDER_APPROVAL = 10;
    public static final int REQUEST_CODE_PO_APPROVAL = 11;
    /**
     * This is a result code, not a request code, and 5 is the one value between 1 and 6 that the
     * request codes skip.
     */
    public static final int RESULT_CODE_CLEAR_PO_FILTER= 5;

    public static final int PERMISSION_REQUEST_CODE = 8;
    public static final int REQUEST_PERMISSION_EXTERNAL_STORAGE_RESULT = 9;

    public static final int VOLLEY_TIMEOUT = 60000;

    /**
     * 1234 lies far from the 1 to 11 range, so it cannot be mistaken for any of those codes.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE = 1234;

    public static final int RQUEST_ENETITY_TOO_LARGE = 7;

    /**
     * This inner class holds only compile-time constants, so its fields are read as
     * Constants.Configuration.NAME without an enclosing Constants instance, and the same holds for
     * the other nested classes.
     */
    public class Configuration {

        public static final String CONFIG_DEFAULT_SETTING_CLIENT_CODE = "test48";
        public static final String CONFIG_DEFAULT_IP = "api.example";
        /**
         * Unlike CONFIG_DEFAULT_IP, this host string carries its own port after a colon.
         */
        public static final String OLD_CONFIG_DEFAULT_IP = "legacy-api.example:8094";
        /**
         * Joining HTTP, a host and SERVICE in that order gives a base address; HTTP ends with a
         * slash and SERVICE starts and ends with one, so no separator is needed between the parts.
         */
        public static final String HTTP = "http://";
        public static final String SERVICE = "/Service1.svc/";

    }

    /**
     * Positions are String digits, not ints, so they must be compared with equals rather than ==.
     * Each field name also appears in TnaStatusNameInterface, which holds the label for the same
     * status.
     */
    public class TnaStatusPositionInterface {
        public static final String TNA_PENDING = "1";
        public static final String TNA_ONGOING = "2";
        public static final String TNA_UPCOMING = "3";
        public static final String TNA_APPROVAL_PENDING = "4";
        public static final String TNA_SETUP = "5";
    }

    public class TnaStatusNameInterface {
        public static final String TNA_PENDING = "Pending";
        public static final String TNA_ONGOING = "Ongoing";
        public static final String TNA_UPCOMING = "Upcoming";
        public static final String TNA_APPROVAL_PENDING = "Approval Pending";
        public static final String TNA_SETUP = "Setup";
    }

    /**
     * The values run from 0 to 6 with no gaps or repeats.
     */
    public class TnaStatusPopMenuPosition {
        public static final int POP_UP_TRACK_QUANTITY = 0;
        public static final int POP_UP_ITERATION = 1;
        public static final int POP_UP_APPROVAL = 2;
        public static final int POP_UP_REVISION_REQUEST = 3;
        public static final int POP_UP_GENERAL = 4;
        public static final int POP_UP_UPLOAD_IMAGE = 5;
        public static final int POP_UP__VIEW_UPLOAD_FILE = 6;
    }

    /**
     * Each single-letter status code is distinct within this class. The two-letter notification
     * types sit beside them, and every field here has a label of the same name in
     * TnaStatusTypeNameInterface.
     */
    public class TnaStatusTypeInterface {
        public static final String TNA_STATUS_TRACK_QUANTITY = "T";
        public static final String TNA_STATUS_ITERATION = "I";
        public static final String TNA_STATUS_APPROVE = "A";
        public static final String TNA_STATUS_COMPLETE = "C";
        public static final String TNA_STATUS_GENERAL_COMMENT = "G";
        public static final String TNA_STATUS_REVISION_REQUEST = "R";
        public static final String TNA_STATUS_UPLOAD_FILE = "U";

        public static final String NOTIF_TYPE_ORDER_APPROVAL = "OA";
        public static final String NOTIF_TYPE_PURCHASE_ORDER = "PO";

    }

    /**
     * These labels are free text keyed by the same field names as TnaStatusTypeInterface, and
     * nothing here derives one set from the other.
     */
    public class TnaStatusTypeNameInterface {
        public static final String TNA_STATUS_TRACK_QUANTITY = "T&A Track Quantity";
        public static final String TNA_STATUS_ITERATION = "T&A Iteration";
        public static final String TNA_STATUS_APPROVE = "T&A Approved";
        public static final String TNA_STATUS_COMPLETE = "T&A Completed";
        public static final String TNA_STATUS_GENERAL_COMMENT = "T&A General Comment";
        public static final String TNA_STATUS_REVISION_REQUEST = "T&A Revision Request";
        public static final String TNA_STATUS_UPLOAD_FILE = "File Uploaded";

        public static final String NOTIF_TYPE_ORDER_APPROVAL = "New OrderApprovalModel Created";
        public static final String NOTIF_TYPE_PURCHASE_ORDER = "New PO Created";
    }

    /**
     * A and R are the same letters TnaStatusTypeInterface uses for approve and revision request,
     * so a bare letter does not tell which set it came from.
     */
    public class TnaRequestStatusInterface {

        public static final String TNA_REQUEST_APPROVED = "A";
        public static final String TNA_REQUEST_REJECTED = "R";
    }

    /**
     * FEATURE_NAME_DASHBOARD and FEATURE_DASHBOARD both hold "Dashboard", and ORDER_DETAILS and
     * FEATURE_NAME_ORDER_DETAILS both hold "Order Details", so an equals check against either name
     * in a pair matches both fields.
     */
    public class BlueKaktusFeatures {

        public static final String FEATURE_NAME_DASHBOARD = "Dashboard";
        public static final String FEATURE_NAME_HELP_SUPPORT = "Help & Support";
        public static final String FEATURE_NAME_CONFIGURATION = "Configuration";
        public static final String FEATURE_NAME_COMMENT = "Comment";
        public static final String FEATURE_NAME_LOG_OUT = "Logout";
        public static final String NOTIFICATIONS = "Notifications";
        public static final String ORDER_DETAILS = "Order Details";
        public static final String FEATURE_ORDER_APPROVAL = "Order Approval";
        public static final String FEATURE_PO = "PO Approval";
        public static final String FEATURE_ONGOING_PO ="Ongoing PO" ;
        public static final String FEATURE_RFQ ="RFQ" ;

        public static final String FEATURE_NAME_ORDER_LIST = "Order List";
        public static final String FEATURE_NAME_INDENT_DETAIL = "Indent Details";

        public static final String FEATURE_DASHBOARD = "Dashboard";
        public static final String FEATURE_INDENT = "Indent";
        public static final String FEATURE_INDENT_APPROVAL = "Indent Approval";
        public static final String FEATURE_ONGOING_ORDER = "Ongoing Order";
        public static final String FEATURE_NAME_INDENT_ITEM_DETAILS = "Item Details";
        public static final String FEATURE_NAME_PROUCT_TRANSACTION = "Production Transaction";
        public static final String FEATURE_NAME_PROD_TRANS = "PD";

        public static final String FEATURE_NAME_RETURN = "Return";
        public static final String FEATURE_NAME_MATERIAL_ISSUE = "Material Issue";
        public static final String FEATURE_NAME_MATERIAL_ISSUE_PRODUCTION = "Material Issue Production";
        public static final String FEATURE_NAME_GENERAL_ISSUE = "General Issue";
        public static final String FEATURE_NAME_GENERAL_RECIEVE = "General Recieve";

        public static final String FEATURE_NAME_ALLOCATION_TRANSFER = "Allocation";
        public static final String FEATURE_NAME_GATE_ENTRY = "Gate In Entry";
        public static final String FEATURE_NAME_GATE_OUT = "Gate Out Entry";

        public static final String FEATURE_NAME_GRN = "GRN";
        public static final String FEATURE_NAME_ASN = "ASN";
        public static final String FEATURE_NAME_PENDING_INSPECTION = "Pending Inspection";
        public static final String FEATURE_NAME_DELIVERY_PLAN = "Delivery Plan";
        public static final String FEATURE_ORDER_PROGRESS = "Order Progress";
        public static final String FEATURE_NAME_PT_RECORD_DETAIL = "Record Detail";
        public static final String FEATURE_NAME_PT_RECORD_LIST = "Record List";
        public static final String FEATURE_NAME_PT_QUANTITY_DETAILS = "Quantity Details";

        public static final String FEATURE_ORM = "ORM";
        public static final String FEATURE_NAME_PENDING_GRN = "Pending GRN Gate Entry";
        public static final String FEATURE_NAME_PENDING_GRNPO = "Pending GRN PO";
        public static final String FEATURE_NAME_ORDER_DETAILS = "Order Details";
        public static final String FEATURE_RFQ_DETAIL = "RFQ Details";
        public static final String FEATURE_VENDOR_RANKING = "Vendor Rating";


    }

    /**
     * The values run from 0 to 4 with no gaps. Each field name also appears in BlueKaktusFeatures
     * and ServerAppFeaturesName, which give the label and the rights key for the same feature.
     */
    public class BlueKaktusFeaturesPosition {
        public static final int FEATURE_PO = 0;
        public static final int FEATURE_ORDER_APPROVAL = 1;
        public static final int FEATURE_ONGOING_PO = 2;
        public static final int FEATURE_RFQ = 3;
        public static final int FEATURE_ORM = 4;
    }

    /**
     * Rights keys are upper-case words joined by underscores. GRN has two separate keys, one for
     * gate and one for PO, and OA_QTY, OA_BOM and OA_PLAN are three separate order-related keys.
     */
    public class ServerAppFeaturesName {
        public static final String FEATURE_PO = "PO_APPROVAL_RIGHTS";
        public static final String FEATURE_ORDER_APPROVAL = "ORDER_APPROVAL_RIGHTS";
        public static final String FEATURE_DASHBOARD = "DASHBOARD_RIGHTS";
        public static final String FEATURE_INDENT = "INDENT_RIGHTS";
        public static final String FEATURE_INDENT_APPROVAL = "INDENT_APPROVAL_RIGHTS";
        public static final String FEATURE_ONGOING_ORDER = "ONGOING_ORDER_RIGHTS";
        public static final String FEATURE_PRODUCT_TRANSACTION = "PRODUCTION_TRANSACTIONS_RIGHTS";
        public static final String FEATURE_RETURN = "RETURN_RIGHTS";
        public static final String FEATURE_MATERIAL_ISSUE = "MATERIAL_ISSUE_RIGHTS";
        public static final String FEATURE_MATERIAL_ISSUE_PRODUCTION = "MATERIAL_ISSUE_FOR_PRODUCTION_RIGHTS";
        public static final String FEATURE_GENERAL_ISSUE = "GENERAL_ISSUE_RIGHTS";
        public static final String FEATURE_GENERAL_RECIEVE = "GENERAL_RECIEVE_RIGHTS";
        public static final String FEATURE_ALLOCATION_TRANSFER = "ALLOCATION_TRANSFER_RIGHTS";
        public static final String FEATURE_GATE_ENTRY = "GATE_IN_ENTRY_RIGHTS";
        public static final String FEATURE_GATE_OUT = "GATE_OUT_ENTRY_RIGHTS";
        public static final String FEATURE_GRN_GATE = "GRN_RIGHTS_GATE";
        public static final String FEATURE_GRN_PO = "GRN_RIGHTS_PO";
        public static final String FEATURE_PENDING_INPECTION = "PENDING_INSPECTION_RIGHTS";
        public static final String FEATURE_OA_QTY = "ORDER_QUANTITY_APPROVAL_RIGHTS";
        public static final String FEATURE_OA_BOM = "ORDER_BOM_APPROVAL_RIGHTS";
        public static final String FEATURE_OA_PLAN = "ORDER_BOMPLAN_APPROVAL_RIGHTS";
        public static final String FEATURE_ORM = "ORM_RIGHTS";
        public static final String FEATURE_ONGOING_PO = "ONGOING_PO_RIGHTS";
        public static final String FEATURE_RFQ = "RFQ_RIGHTS";

    }
    /**
     * PO_ACCEPTED and PO_ACTIVE share the value "A", so an equals check against either matches
     * both states. Canceled is "N" and completed is "C".
     */
    public class POStatus {
        public static final String PO_PENDING = "P";
        public static final String PO_ACCEPTED = "A";
        public static final String PO_CANCELED = "N";
        public static final String PO_STOPPED = "S";
        public static final String PO_ACTIVE = "A";
        public static final String PO_COMPLETED = "C";
        public static final String DECLINED = "D";
    }

    /**
     * P and A are the same letters POStatus uses for pending and accepted, and R marks rejected.
     */
    public class QuotationStatus {
        public static final String QUOTATION_PENDING ="P" ;
        public static final String QUOTATION_ACCEPTED ="A" ;
        public static final String QUOTATION_REJECTED = "R";
    }


    /**
     * All six letters are distinct. Audio uses "R", not "A", and text, company and vendor share
     * this one set with the media kinds.
     */
    public class CommentType {
        public static final String TEXT = "T";
        public static final String COMPANY = "C";
        public static final String VENDOR = "V";
        public static final String AUDIO = "R";
        public static final String IMAGE = "I";
        public static final String FILE = "F";
    }

    public class PushMessage {

        /**
         * Read state is the String "1" or "0", not an int or a boolean, so any check must compare
         * with equals.
         */
        public static final String PUSH_MESSAGE_READ = "1";
        public static final String PUSH_MESSAGE_UNREAD = "0";
    }

    /**
     * Only one receive type is defined, job work as "J".
     */
    public class RecieveType {
        public static final String JOBWORK ="J" ;
    }
    /**
     * The key name and its value are the same string.
     */
    public class ConfigCode {
        public static final String ITEM_LOT_WISE_ALLOCATION ="ITEM_LOT_WISE_ALLOCATION" ;

    }

}
