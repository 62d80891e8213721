// Part of the server stand-in (see StubServer): purchasing (indents, POs from indents, PO approval and tracking,
// PO comments, RFQs, vendor ratings).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class PurchasingApi {

    private static final DateTimeFormatter STAMP = pattern("dd MMM yyyy, hh:mm a");
    private static final DateTimeFormatter PO_DATE = pattern("MM/dd/yyyy");
    private static final String[] DATE_PATTERNS = {"dd MMM yyyy, hh:mm a", "dd MMM yyyy", "dd-MMM-yyyy", "dd-MMM-yy", "yyyy-MM-dd", "MM/dd/yyyy"};

    private PurchasingApi() {
    }

    static void register(StubServer server) {
        Records records = server.records;
        // Look-ups the purchasing screens share: records of the company that agree with the request's plain fields
        // (suppliers, currencies, dispatch modes and other-charge types are answered by StoresApi from the same tables).
        list(server, "getDepartments", "departments");
        // Items to indent carry no quantity yet.
        server.on("getItemList", request -> {
            JsonArray items = Records.array(MaterialApi.matching(records, "items", request.json())).deepCopy();
            for (JsonElement item : items) item.getAsJsonObject().addProperty("QUANTITY", "0");
            return items;
        });
        list(server, "GetItemListAll", "gi_item_names");
        list(server, "getActivityList", "activities");
        list(server, "getSamplingActivityList", "activities");
        list(server, "getDeliveryLocationList", "delivery_locations");
        list(server, "GetIndentTypeList", "indent_types");
        list(server, "GetIndentTypeDependentDD", "indent_type_dropdowns");
        list(server, "GetPayTermsList", "pay_terms");
        list(server, "GetPOTemplateList", "po_templates");
        list(server, "GetPOShipAddressList", "shipping_addresses");
        list(server, "GetPartyBillingAddressList", "party_billing_addresses");
        // The UOMs of the item asked for (all of them when no item is named).
        server.on("getUOMList", request -> {
            JsonObject item = records.first("items", "ITEM_ID", Records.text(request.json(), "ITEM_ID"));
            return Records.array(records.where("uoms", uom -> item == null || Records.text(uom, "UOM_ID").equals(Records.text(item, "UOM_ID"))));
        });
        // The user's rights on one screen.
        server.on("GetScreenSecurity", request -> Records.array(records.where("screen_rights", right ->
                Records.text(right, "USER_ID").equals(Records.text(request.basic(), "USER_ID"))
                        && Records.text(right, "SCREEN_ID").equals(Records.text(request.json(), "SCREEN_ID")))));

        // Indents: lists (ongoing for the indent screen, by approval state for the approval screen), details, saves.
        server.on("getOngoingIndentList", request -> {
            JsonObject filter = request.json().getAsJsonObject("INDENT_PARAMS");
            boolean ongoing = filter.get("ONGOING_ONLY").getAsBoolean();
            boolean completed = filter.get("COMPLETED_ONLY").getAsBoolean();
            return indentList(records, request, indent -> {
                boolean open = balance(records, indent) > 0;
                return (!ongoing || open) && (!completed || !open);
            });
        });
        server.on("getIndentList", request -> {
            boolean verified = request.json().getAsJsonObject("INDENT_PARAMS").get("ALREADY_VERIFIED").getAsBoolean();
            JsonArray answer = indentList(records, request, indent -> Records.text(indent, "APPROVE_STATUS").equals("A") == verified);
            for (JsonElement indent : answer) {
                JsonObject row = indent.getAsJsonObject();
                row.addProperty("DEPARTMENT", Records.text(row.getAsJsonObject("DEPARTMENT"), "DEPARTMENT_NAME"));
            }
            return answer;
        });
        server.on("getIndentDetails", request -> {
            JsonObject indent = records.first("indents", "INDENT_ID", indentId(request));
            JsonObject answer = new JsonObject();
            answer.add("INDENT_DETAILS", indentRow(records, indent));
            JsonArray items = indent.getAsJsonArray("ITEM_LIST").deepCopy();
            for (JsonElement item : items) {
                JsonObject part = item.getAsJsonObject().getAsJsonObject("ITEMS");
                double open = itemBalance(records, item.getAsJsonObject());
                part.addProperty("PO_QUANTITY", Double.parseDouble(Records.text(part, "QUANTITY")) - open);
                part.addProperty("BAL_QTY", open);
            }
            answer.add("ITEM_LIST", items);
            return answer;
        });
        server.on("raiseIndentBK", request -> raiseIndent(records, request));
        server.on("ApproveIndent", request -> {
            JsonObject details = request.json().getAsJsonObject("INDENT_DETAILS");
            JsonObject indent = records.first("indents", "INDENT_ID", Records.text(details, "INDENT_ID"));
            if (indent == null) return StubServer.status(false, "Indent not found");
            boolean approve = details.get("APPROVE_INDENT").getAsBoolean();
            indent.addProperty("APPROVE_STATUS", approve ? "A" : "N");
            for (JsonElement item : indent.getAsJsonArray("ITEM_LIST")) item.getAsJsonObject().addProperty("IS_APPROVE", approve);
            return StubServer.status(true, approve ? "Indent approved" : "Indent unapproved");
        });
        server.on("ApproveIndentItemwise", request -> {
            String dtId = Records.text(request.json(), "INDENT_DT_ID");
            for (JsonObject indent : records.table("indents")) {
                for (JsonElement item : indent.getAsJsonArray("ITEM_LIST")) {
                    if (Records.text(item.getAsJsonObject(), "INDENT_DT_ID").equals(dtId)) {
                        boolean approve = request.json().get("IS_APPROVE").getAsBoolean();
                        item.getAsJsonObject().addProperty("IS_APPROVE", approve);
                        JsonObject answer = new JsonObject();
                        answer.addProperty("STATUS", true);
                        answer.addProperty("MESSAGE", approve ? "Item approved" : "Item unapproved");
                        return answer;
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("STATUS", false);
            answer.addProperty("MESSAGE", "Item not found");
            return answer;
        });

        // A PO from an indent: the indent's open items with their balance, the supplier's defaults, then the PO itself.
        server.on("getIndentForPO", request -> {
            JsonObject indent = records.first("indents", "INDENT_ID", indentId(request));
            String poType = Records.text(request.json().getAsJsonObject("INDENT_DETAILS"), "PO_TYPE");
            JsonArray items = new JsonArray();
            JsonArray activities = new JsonArray();
            for (JsonElement element : indent.getAsJsonArray("ITEM_LIST")) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                double open = itemBalance(records, item);
                if (open <= 0 || poType.equals("J") != item.has("ACTIVITY")) continue;
                JsonObject part = item.getAsJsonObject("ITEMS");
                part.addProperty("BAL_QTY", open);
                part.addProperty("PO_QUANTITY", open);
                part.addProperty("RATE_IN_CURRENCY", part.get("RATE").getAsDouble());
                items.add(item);
                if (item.has("ACTIVITY") && !activities.contains(item.get("ACTIVITY"))) activities.add(item.get("ACTIVITY"));
            }
            JsonObject details = indentRow(records, indent);
            details.add("ACTIVITY_DD", activities);
            JsonObject answer = new JsonObject();
            answer.add("INDENT_DETAILS", details);
            answer.add("ITEM_LIST", items);
            return answer;
        });
        server.on("GetPODefaultInfo", request -> {
            JsonObject supplier = records.first("suppliers", "SUPPLIER_ID", Records.text(request.json(), "SUPPLIER_ID"));
            JsonObject currency = records.first("currencies", "CURRENCY_ID", Records.text(supplier, "CURRENCY_ID"));
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"BILLING_ADDRESS", "SHIPPING_ADDRESS", "PAY_TERMS", "MODE_OF_DISPATCH", "CURRENCY"}) {
                answer.addProperty(key, "");
                answer.addProperty(key + "_ID", 0);
            }
            answer.addProperty("CONV_RATE", 1);
            copy(records.first("party_billing_addresses", "SUPPLIER_ID", Records.text(supplier, "SUPPLIER_ID")), answer, "BILLING_ADDRESS", "BILLING_ADDRESS_ID");
            copy(records.first("shipping_addresses", "SHIPPING_ADDRESS_ID", Records.text(supplier, "SHIPPING_ADDRESS_ID")), answer, "SHIPPING_ADDRESS", "SHIPPING_ADDRESS_ID");
            copy(records.first("pay_terms", "PAY_TERMS_ID", Records.text(supplier, "PAY_TERMS_ID")), answer, "PAY_TERMS", "PAY_TERMS_ID");
            copy(records.first("dispatch_modes", "MODE_OF_DISPATCH_ID", Records.text(supplier, "MODE_OF_DISPATCH_ID")), answer, "MODE_OF_DISPATCH", "MODE_OF_DISPATCH_ID");
            copy(currency, answer, "CURRENCY", "CURRENCY_ID", "CONV_RATE");
            return answer;
        });
        server.on("GeneratePOagainstIndent", request -> generatePO(records, request));

        // PO approval: the company's POs by verification state, verify flags, cancel / stop, the PO's items.
        server.on("GetPOList", request -> {
            JsonObject filter = request.json().getAsJsonObject("PO_PARAMS");
            boolean verified = filter.get("ALREADY_VERIFIED").getAsBoolean();
            return poList(records, request, filter, po -> Records.text(po, "PO_STATUS").equals("O")
                    && (Records.text(po, "POVerify").equals("1") && Records.text(po, "PriceVerify").equals("1")) == verified);
        });
        server.on("UpdatePOVerify", request -> verify(records, request, "POVerify", "Po"));
        server.on("UpdatePriceVerify", request -> verify(records, request, "PriceVerify", "Price"));
        server.on("cancelStopPO", request -> {
            JsonObject details = request.json().getAsJsonObject("PO_DETAILS");
            JsonObject po = records.first("pos", "PO_ID", Records.text(details, "PO_ID"));
            if (po == null) return StubServer.status(false, "PO not found");
            String status = Records.text(details, "PO_STATUS");
            if (status.equals("N") && grnCount(records, po) > 0) return StubServer.status(false, "Can't cancel PO. GRN already done.");
            po.addProperty("PO_STATUS", status);
            history(records, Records.text(request.basic(), "USER_ID"), po, status.equals("N") ? "PO cancelled" : "PO stopped", "POA");
            return StubServer.status(true, status.equals("N") ? "PO cancelled" : "PO stopped");
        });
        server.on("GetPODetails", request -> {
            JsonObject po = records.first("pos", "PO_ID", request.path(0));
            JsonObject answer = new JsonObject();
            answer.add("Po", poRow(records, po));
            JsonArray rows = new JsonArray();
            for (JsonElement element : po.getAsJsonArray("ITEM_LIST")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject part = item.getAsJsonObject("ITEMS");
                JsonObject row = new JsonObject();
                row.addProperty("Item_Name", Records.text(part, "ITEM_NAME"));
                JsonObject order = records.first("orders", "Order_No", Records.text(item, "JOB_NO"));
                JsonObject bom = records.where("bom_items", b -> Records.text(b, "SO_DT_ID").equals(Records.text(order, "SO_DT_Id"))
                        && Records.text(b, "Item_Name").equals(Records.text(part, "ITEM_NAME"))).stream().findFirst().orElse(null);
                row.addProperty("Bom_Rate", Records.text(bom, "Item_Rate"));
                row.addProperty("PO_Rate", Records.text(part, "RATE"));
                row.addProperty("PO_Quantity", Records.text(part, "PO_QUANTITY"));
                row.addProperty("PO_Quantity_Um", Records.text(item.getAsJsonObject("UOM"), "UOM"));
                row.addProperty("Delivery_Date", Records.text(item, "DELIVERY_DATE"));
                row.addProperty("Order_No", Records.text(item, "JOB_NO"));
                row.addProperty("GRN_QUANTITY", records.where("po_grns", grn -> Records.text(grn, "PO_ID").equals(Records.text(po, "PO_ID"))
                        && Records.text(grn, "ITEM_NAME").equals(Records.text(part, "ITEM_NAME")))
                        .stream().mapToDouble(grn -> grn.get("ITEM_QTY").getAsDouble()).sum());
                rows.add(row);
            }
            answer.add("PO_DETAILS", rows);
            return answer;
        });

        // Ongoing POs: the company's verified open POs by vendor, dates and status, and each one's plan, ASNs, GRNs, history.
        server.on("GetOngoingPOList", request -> {
            JsonObject filter = request.json().getAsJsonObject("PO_PARAMS");
            String status = Records.text(filter, "PO_STATUS");
            String orderNo = Records.text(filter, "ORDER_NO").toLowerCase(), styleNo = Records.text(filter, "STYLE_NO").toLowerCase();
            return poList(records, request, filter, po -> Records.text(po, "POVerify").equals("1") && Records.text(po, "PriceVerify").equals("1")
                    && (status.isEmpty() ? !Records.text(po, "PO_STATUS").equals("N") : Records.text(po, "PO_STATUS").equals(status))
                    && (orderNo.isEmpty() && styleNo.isEmpty() || forOrder(records, po, orderNo, styleNo)));
        });
        server.on("getDeliveryPlanDetails", request -> {
            JsonObject po = records.first("pos", "PO_ID", Records.text(request.json().getAsJsonObject("DELIVERY_PLAN_DETAILS"), "PO_ID"));
            if (po == null) return new JsonArray();
            JsonArray items = new JsonArray();
            for (JsonElement element : po.getAsJsonArray("ITEM_LIST")) {
                JsonObject part = element.getAsJsonObject().getAsJsonObject("ITEMS");
                double quantity = part.get("PO_QUANTITY").getAsDouble();
                JsonArray plan = new JsonArray();
                for (JsonObject row : records.where("delivery_plans", row -> Records.text(row, "PO_ID").equals(Records.text(po, "PO_ID"))
                        && Records.text(row, "ITEM_NAME").equals(Records.text(part, "ITEM_NAME")))) {
                    JsonObject line = row.deepCopy();
                    line.addProperty("PLAN_QTY_PERCENT", String.format(Locale.ROOT, "%.0f", row.get("QUANTITY").getAsDouble() * 100 / quantity));
                    plan.add(line);
                }
                JsonObject item = new JsonObject();
                item.addProperty("ITEM_NAME", Records.text(part, "ITEM_NAME"));
                item.addProperty("ITEM_QUANTITY", Records.text(part, "PO_QUANTITY"));
                item.addProperty("UOM", Records.text(element.getAsJsonObject().getAsJsonObject("UOM"), "UOM"));
                item.add("PLAN", plan);
                items.add(item);
            }
            JsonObject answer = poHeader(records, po);
            answer.addProperty("DELIVER_PLAN_STATUS", Records.text(po, "DELIVER_PLAN_STATUS"));
            answer.add("ITEM_LIST", items);
            JsonArray list = new JsonArray();
            list.add(answer);
            return list;
        });
        server.on("declineDeliveryPlan", request -> {
            JsonObject po = records.first("pos", "PO_ID", Records.text(request.json().getAsJsonObject("PO_DETAILS"), "PO_ID"));
            if (po == null) return StubServer.status(false, "PO not found");
            po.addProperty("DELIVER_PLAN_STATUS", "D");
            history(records, Records.text(request.basic(), "USER_ID"), po, "Delivery plan declined", "PODP");
            return StubServer.status(true, "Delivery plan declined");
        });
        server.on("getASNDetails", request -> {
            String poId = Records.text(request.json().getAsJsonObject("ASN_DETAILS"), "PO_ID");
            JsonObject header = poHeader(records, records.first("pos", "PO_ID", poId));
            JsonArray answer = new JsonArray();
            for (JsonObject asn : records.where("asns", asn -> Records.text(asn, "PO_ID").equals(poId))) {
                JsonObject row = header.deepCopy();
                for (String key : asn.keySet()) row.add(key, asn.get(key));
                answer.add(row);
            }
            return answer;
        });
        server.on("getGrnDetailsBK", request -> {
            String poId = Records.text(request.json().getAsJsonObject("PO_DETAILS"), "PO_ID");
            JsonObject answer = new JsonObject();
            JsonArray pos = new JsonArray();
            pos.add(poRow(records, records.first("pos", "PO_ID", poId)));
            answer.add("PO_DETAILS", pos);
            answer.add("GRN_DETAILS", Records.array(records.where("po_grns", grn -> Records.text(grn, "PO_ID").equals(poId))));
            return answer;
        });
        server.on("getPOHistory", request -> {
            String poId = Records.text(request.json().getAsJsonObject("PO_DETAILS"), "PO_ID");
            return Records.array(records.where("po_history", event -> Records.text(event, "PO_ID").equals(poId)));
        });

        // PO comments: the thread of one PO, newest first; a sent comment joins it.
        server.on("GetCommentList", request -> {
            String poId = Records.text(request.json().getAsJsonObject("COMMENT_DETAILS"), "PO_ID");
            List<JsonObject> thread = records.where("po_comments", comment -> Records.text(comment, "PO_ID").equals(poId));
            thread.sort(Comparator.comparingInt((JsonObject comment) -> comment.get("COMMENT_ID").getAsInt()).reversed());
            return Records.array(thread);
        });
        server.on("sendComment", request -> {
            JsonObject comment = request.json().getAsJsonObject("COMMENT_DETAILS").deepCopy();
            comment.addProperty("SENDER_ID", Records.text(request.basic(), "USER_ID"));
            int id = records.insert("po_comments", "COMMENT_ID", comment);
            JsonObject answer = StubServer.status(true, "Comment sent");
            answer.addProperty("COMMENT_ID", id);
            return answer;
        });

        // RFQs of the company by vendor, dates and item; an RFQ's items and quotations; accepting or rejecting a quote.
        server.on("getRFQListBK", request -> {
            JsonObject filter = request.json().getAsJsonObject("RFQ_PARAMS");
            String vendor = Records.text(filter, "VENDOR_ID");
            String item = Records.text(filter, "ITEM_ID");
            List<JsonObject> found = records.where("rfqs", rfq -> sameCompany(rfq, request)
                    && inRange(Records.text(rfq, "RFQ_DATE"), Records.text(filter, "FROM_DATE"), Records.text(filter, "TO_DATE"))
                    && (vendor.isEmpty() || vendor.equals("0") || !quotes(records, rfq, q -> Records.text(q, "VENDOR_ID").equals(vendor)).isEmpty())
                    && (item.isEmpty() || item.equals("0") || rfq.getAsJsonArray("ITEM_DETAILS").toString().contains("\"ITEM_ID\":\"" + item + "\"")));
            JsonArray answer = new JsonArray();
            for (JsonObject rfq : found) answer.add(rfqRow(records, rfq));
            return answer;
        });
        server.on("getRFQDetailsBK", request -> {
            JsonObject rfq = records.first("rfqs", "RFQ_ID", Records.text(request.json().getAsJsonObject("RFQ_DETAILS"), "RFQ_ID"));
            JsonObject answer = rfqRow(records, rfq);
            answer.add("ITEM_DETAILS", rfq.get("ITEM_DETAILS").deepCopy());
            answer.add("VENDOR_DETAILS", Records.array(quotes(records, rfq, q -> true)));
            return answer;
        });
        server.on("acceptQuotation", request -> {
            JsonObject details = request.json().getAsJsonObject("PO_DETAILS");
            JsonObject rfq = records.first("rfqs", "RFQ_ID", Records.text(details, "RFQ_ID"));
            List<JsonObject> found = rfq == null ? new ArrayList<>() : quotes(records, rfq, q -> Records.text(q, "ITEM_ID").equals(Records.text(details, "ITEM_ID"))
                    && Records.text(q, "VENDOR_ID").equals(Records.text(details, "VENDOR_ID")));
            if (found.isEmpty()) return StubServer.status(false, "Quotation not found");
            String status = Records.text(details, "ACCEPT_STATUS");
            found.get(0).addProperty("ACCEPT_STATUS", status);
            return StubServer.status(true, status.equals("A") ? "Quotation accepted" : "Quotation rejected");
        });

        // The items of the company's RFQs, once each, for the RFQ filter.
        server.on("GetFilteredItemList", request -> {
            JsonArray items = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonObject rfq : records.where("rfqs", rfq -> sameCompany(rfq, request))) {
                for (JsonElement item : rfq.getAsJsonArray("ITEM_DETAILS")) if (seen.add(Records.text(item.getAsJsonObject(), "ITEM_ID"))) items.add(item);
            }
            return items;
        });

        // The vendors of the client code's companies, for the PO and RFQ filters.
        server.on("GetVendorName", request -> {
            JsonArray vendors = new JsonArray();
            for (JsonObject vendor : records.where("vendor_ratings", v -> Records.text(records.first("companies", "COMPANY_ID",
                    Records.text(v, "COMPANY_ID")), "CLIENT_CODE").equals(request.path(0)))) {
                JsonObject row = new JsonObject();
                row.add("VENDOR_ID", vendor.get("VENDOR_ID"));
                row.add("VENDOR_NAME", vendor.get("VENDOR_NAME"));
                vendors.add(row);
            }
            return vendors;
        });

        // Vendor ratings: the company's vendors with their weighted overall score, and one vendor's breakdown.
        server.on("GetVendorWiseRating", request -> {
            JsonObject answer = ratingRanges(records);
            JsonArray vendors = new JsonArray();
            for (JsonObject vendor : records.where("vendor_ratings", vendor -> sameCompany(vendor, request))) vendors.add(rated(vendor));
            answer.add("RATING_DETAIL", vendors);
            return answer;
        });
        server.on("GetVendorRatingBK", request -> {
            String vendorId = Records.text(request.basic(), "PARTY_ID");
            JsonObject answer = ratingRanges(records);
            answer.add("VENDOR_DETAILS", rated(records.first("vendor_ratings", "VENDOR_ID", vendorId)));
            answer.add("RATING", Records.array(records.where("vendor_rating_details", row -> Records.text(row, "VENDOR_ID").equals(vendorId))));
            return answer;
        });
    }

    private static void list(StubServer server, String endpoint, String table) {
        server.on(endpoint, request -> Records.array(MaterialApi.matching(server.records, table, request.json())));
    }

    private static DateTimeFormatter pattern(String pattern) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern).toFormatter(Locale.ENGLISH);
    }

    /** A date in any of the forms the app sends or shows, or null. */
    private static LocalDate date(String text) {
        for (String form : DATE_PATTERNS) {
            try {
                return form.contains("hh") ? LocalDateTime.parse(text, pattern(form)).toLocalDate() : LocalDate.parse(text, pattern(form));
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        return null;
    }

    private static boolean inRange(String text, String from, String to) {
        LocalDate day = date(text);
        LocalDate start = date(from);
        LocalDate end = date(to);
        return day == null || (start == null || !day.isBefore(start)) && (end == null || !day.isAfter(end));
    }

    private static boolean sameCompany(JsonObject record, StubServer.Request request) {
        return Records.text(record, "COMPANY_ID").equals(Records.text(request.basic(), "COMPANY_ID"));
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) if (from != null && from.has(key)) to.add(key, from.get(key));
    }

    private static String indentId(StubServer.Request request) {
        return Records.text(request.json().getAsJsonObject("INDENT_DETAILS"), "INDENT_ID");
    }

    /** Quantity of an indent item not yet on a PO. */
    private static double itemBalance(Records records, JsonObject item) {
        String dtId = Records.text(item, "INDENT_DT_ID");
        double ordered = 0;
        for (JsonObject po : records.where("pos", po -> !Records.text(po, "PO_STATUS").equals("N"))) {
            for (JsonElement line : po.getAsJsonArray("ITEM_LIST")) {
                if (Records.text(line.getAsJsonObject(), "INDENT_DT_ID").equals(dtId)) {
                    ordered += line.getAsJsonObject().getAsJsonObject("ITEMS").get("PO_QUANTITY").getAsDouble();
                }
            }
        }
        return Double.parseDouble(Records.text(item.getAsJsonObject("ITEMS"), "QUANTITY")) - ordered;
    }

    private static double balance(Records records, JsonObject indent) {
        double open = 0;
        for (JsonElement item : indent.getAsJsonArray("ITEM_LIST")) open += Math.max(0, itemBalance(records, item.getAsJsonObject()));
        return open;
    }

    /** An indent as the lists show it: no items, with its PO count, suppliers and what POs it can still take. */
    private static JsonObject indentRow(Records records, JsonObject indent) {
        JsonObject row = indent.deepCopy();
        row.remove("ITEM_LIST");
        String id = Records.text(indent, "INDENT_ID");
        row.addProperty("PO_COUNT", records.where("pos", po -> Records.text(po, "INDENT_ID").equals(id)).size());
        boolean approved = Records.text(indent, "APPROVE_STATUS").equals("A");
        boolean material = false;
        boolean job = false;
        JsonArray suppliers = new JsonArray();
        for (JsonElement element : indent.getAsJsonArray("ITEM_LIST")) {
            JsonObject item = element.getAsJsonObject();
            if (itemBalance(records, item) <= 0) continue;
            if (item.has("ACTIVITY")) job = true;
            else material = true;
            if (item.has("SUPPLIER") && item.getAsJsonObject("SUPPLIER").get("SUPPLIER_ID").getAsInt() > 0) {
                JsonObject supplier = item.getAsJsonObject("SUPPLIER").deepCopy();
                supplier.addProperty("INDENT_ID", indent.get("INDENT_ID").getAsInt());
                if (!suppliers.contains(supplier)) suppliers.add(supplier);
            }
        }
        row.addProperty("CAN_CREATE_PO", approved && material);
        row.addProperty("CAN_CREATE_JPO", approved && job);
        row.add("SUPPLIERS", suppliers);
        return row;
    }

    private static JsonArray indentList(Records records, StubServer.Request request, java.util.function.Predicate<JsonObject> state) {
        JsonObject filter = request.json().getAsJsonObject("INDENT_PARAMS");
        String department = Records.text(filter, "DEPARTMENT_ID");
        String item = Records.text(filter, "ITEM_ID");
        JsonArray answer = new JsonArray();
        for (JsonObject indent : records.where("indents", indent -> sameCompany(indent, request)
                && inRange(Records.text(indent, "INDENT_DATE"), Records.text(filter, "FROM_DATE"), Records.text(filter, "TO_DATE"))
                && (department.isEmpty() || department.equals("0") || Records.text(indent.getAsJsonObject("DEPARTMENT"), "DEPARTMENT_ID").equals(department))
                && (item.isEmpty() || item.equals("0") || indent.getAsJsonArray("ITEM_LIST").toString().contains("\"ITEM_ID\":" + item + ","))
                && state.test(indent))) {
            answer.add(indentRow(records, indent));
        }
        return answer;
    }

    /** Stores a new indent (INDENT_ID 0) or the edit of one: its details, items and deliveries as sent. */
    private static JsonObject raiseIndent(Records records, StubServer.Request request) {
        JsonObject body = request.json();
        JsonObject details = body.getAsJsonObject("INDENT_DETAILS").deepCopy();
        JsonArray items = body.getAsJsonArray("ITEM_LIST");
        int nextItem = 1;
        for (JsonObject indent : records.table("indents")) {
            for (JsonElement item : indent.getAsJsonArray("ITEM_LIST")) nextItem = Math.max(nextItem, item.getAsJsonObject().get("INDENT_DT_ID").getAsInt() + 1);
        }
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("INDENT_DT_ID").getAsInt() == 0) item.getAsJsonObject().addProperty("INDENT_DT_ID", nextItem++);
        }
        for (String key : new String[]{"INDENT_DATE", "REQUEST_DATE"}) {
            LocalDate day = date(Records.text(details, key));
            if (day != null) details.addProperty(key, day.atStartOfDay().format(STAMP));
        }
        details.remove("DELETED_ITEMS");
        details.add("ITEM_LIST", items);
        details.addProperty("COMPANY_ID", Records.text(request.basic(), "COMPANY_ID"));
        JsonObject old = records.first("indents", "INDENT_ID", Records.text(details, "INDENT_ID"));
        JsonObject answer;
        if (old == null || details.get("INDENT_ID").getAsInt() == 0) {
            details.remove("INDENT_ID");
            details.addProperty("APPROVE_STATUS", "N");
            details.addProperty("USER_ID", Records.text(request.basic(), "USER_ID"));
            int id = records.insert("indents", "INDENT_ID", details);
            details.addProperty("INDENT_NO", "IND/" + id);
            answer = StubServer.status(true, "Indent IND/" + id + " raised");
        } else {
            for (String key : details.keySet()) old.add(key, details.get(key));
            answer = StubServer.status(true, "Indent " + Records.text(old, "INDENT_NO") + " updated");
            details = old;
        }
        answer.addProperty("INDENT_ID", details.get("INDENT_ID").getAsInt());
        answer.addProperty("INDENT_NO", Records.text(details, "INDENT_NO"));
        return answer;
    }

    /** Stores the PO of the selected indent items with its amounts and answers its number and totals. */
    private static JsonObject generatePO(Records records, StubServer.Request request) {
        JsonObject body = request.json();
        JsonObject details = body.getAsJsonObject("INDENT_DETAILS");
        JsonObject supplier = records.first("suppliers", "SUPPLIER_ID", Records.text(details, "SUPPLIER_ID"));
        JsonObject currency = records.first("currencies", "CURRENCY_ID", Records.text(details, "CURRENCY_ID"));
        JsonObject answer = new JsonObject();
        JsonArray items = new JsonArray();
        double net = 0;
        for (JsonElement element : body.getAsJsonArray("ITEM_LIST")) {
            JsonObject item = element.getAsJsonObject();
            if (!item.get("isSelected").getAsBoolean()) continue;
            JsonObject part = item.getAsJsonObject("ITEMS");
            double quantity = part.get("PO_QUANTITY").getAsDouble();
            if (quantity > itemBalance(records, item) + 1e-6) {
                answer.addProperty("STATUS", false);
                answer.addProperty("MESSAGE", Records.text(part, "ITEM_NAME") + ": PO quantity exceeds the indent balance");
                return answer;
            }
            net += quantity * Double.parseDouble(Records.text(part, "RATE"));
            items.add(item);
        }
        double other = 0;
        for (JsonElement charge : details.getAsJsonArray("OTHER_CHARGES")) {
            double amount = charge.getAsJsonObject().get("AMOUNT").getAsDouble();
            other += Records.text(charge.getAsJsonObject(), "CHARGE_OPERATION").equals("S") ? -amount : amount;
        }
        if (supplier == null || items.size() == 0) {
            answer.addProperty("STATUS", false);
            answer.addProperty("MESSAGE", supplier == null ? "Select a supplier" : "Select at least one item");
            return answer;
        }
        double total = net + other;
        JsonObject po = new JsonObject();
        po.addProperty("Vendor_Name", Records.text(supplier, "SUPPLIER"));
        po.addProperty("VENDOR_ID", Records.text(supplier, "SUPPLIER_ID"));
        po.addProperty("PODate", LocalDate.now().format(PO_DATE));
        po.addProperty("POAmount", String.format(Locale.ROOT, "%.2f", total));
        po.addProperty("NET_AMOUNT", String.format(Locale.ROOT, "%.2f", net));
        po.addProperty("OTHER_AMOUNT", String.format(Locale.ROOT, "%.2f", other));
        po.addProperty("TAX_AMOUNT", "0.00");
        po.addProperty("POVerify", "0");
        po.addProperty("PriceVerify", "0");
        po.addProperty("CreatedBy", Records.text(request.basic(), "USER_ID"));
        po.addProperty("CurrencyCode", Records.text(currency, "CURRENCY_CODE"));
        po.addProperty("CurrencySymbol", Records.text(currency, "CURRENCY_SYMBOL"));
        po.addProperty("POType", Records.text(details, "PO_TYPE"));
        po.addProperty("Process", items.get(0).getAsJsonObject().has("ACTIVITY")
                ? Records.text(items.get(0).getAsJsonObject().getAsJsonObject("ACTIVITY"), "ACTIVITY") : "");
        po.addProperty("ACCEPTED_STATUS", "P");
        po.addProperty("PO_PERCENTAGE", 0);
        po.addProperty("PO_STATUS", "O");
        po.addProperty("INDENT_ID", Records.text(details, "INDENT_ID"));
        po.addProperty("COMPANY_ID", Records.text(request.basic(), "COMPANY_ID"));
        for (String key : new String[]{"PAY_TERMS_ID", "MOD_ID", "CURRENCY_ID", "BILL_ADDRESS_ID", "SHIP_ADDRESS_ID", "REG_BILL_ADDRESS_ID",
                "TEMPLATE_NAME", "ACTIVITY_ID", "CONV_RATE", "OTHER_CHARGES"}) {
            po.add(key, details.get(key));
        }
        po.add("ITEM_LIST", items);
        int id = records.insert("pos", "PO_ID", po);
        po.addProperty("PO_ID", String.valueOf(id));
        po.addProperty("PONumber", "PO/" + id);
        answer.addProperty("STATUS", true);
        answer.addProperty("MESSAGE", "PO PO/" + id + " generated");
        answer.addProperty("PO_ID", id);
        answer.addProperty("PO_NO", "PO/" + id);
        answer.addProperty("NET_AMOUNT", po.get("NET_AMOUNT").getAsString());
        answer.addProperty("OTHER_AMOUNT", po.get("OTHER_AMOUNT").getAsString());
        answer.addProperty("TAX_AMOUNT", "0.00");
        answer.addProperty("PO_AMOUNT", po.get("POAmount").getAsString());
        answer.addProperty("DEFAULT_CURRENCY_AMOUNT", String.format(Locale.ROOT, "%.2f", total * details.get("CONV_RATE").getAsDouble()));
        answer.addProperty("CAN_APPROVE_PO", !records.where("screen_rights", right -> Records.text(right, "USER_ID").equals(Records.text(request.basic(), "USER_ID"))
                && Records.text(right, "SCREEN_ID").equals("438") && Records.text(right, "ACTION_TYPE").equals("modify") && right.get("USER_RIGHTS").getAsBoolean()).isEmpty());
        return answer;
    }

    private static int grnCount(Records records, JsonObject po) {
        return (int) records.where("po_grns", grn -> Records.text(grn, "PO_ID").equals(Records.text(po, "PO_ID")))
                .stream().map(grn -> Records.text(grn, "GRN_NO")).distinct().count();
    }

    /** Whether a line of the PO is for an order whose number and style hold those asked (lower case). */
    private static boolean forOrder(Records records, JsonObject po, String orderNo, String styleNo) {
        for (JsonElement line : po.getAsJsonArray("ITEM_LIST")) {
            JsonObject order = records.first("orders", "Order_No", Records.text(line.getAsJsonObject(), "JOB_NO"));
            if (order != null && Records.text(order, "Order_No").toLowerCase().contains(orderNo)
                    && Records.text(order, "Style_No").toLowerCase().contains(styleNo)) return true;
        }
        return false;
    }

    /** A PO as the lists show it: no items, with its delivery plan, ASN and GRN counts. */
    private static JsonObject poRow(Records records, JsonObject po) {
        JsonObject row = po.deepCopy();
        row.remove("ITEM_LIST");
        row.remove("OTHER_CHARGES");
        String id = Records.text(po, "PO_ID");
        row.addProperty("DELIVERY_PLAN_COUNT", records.where("delivery_plans", plan -> Records.text(plan, "PO_ID").equals(id)).size());
        row.addProperty("ASN_COUNT", records.where("asns", asn -> Records.text(asn, "PO_ID").equals(id)).size());
        row.addProperty("GRN_COUNT", grnCount(records, po));
        return row;
    }

    /** The PO fields the delivery plan and ASN answers repeat, under their own keys. */
    private static JsonObject poHeader(Records records, JsonObject po) {
        JsonObject header = new JsonObject();
        String[][] keys = {{"PO_ID", "PO_ID"}, {"PO_NO", "PONumber"}, {"PO_DATE", "PODate"}, {"PO_TYPE", "POType"}, {"PO_AMOUNT", "POAmount"},
                {"PO_VERIFY", "POVerify"}, {"PRICE_VERIFY", "PriceVerify"}, {"ACCEPTED_STATUS", "ACCEPTED_STATUS"}, {"CREATED_BY", "CreatedBy"},
                {"CURRENCY_SYMBOL", "CurrencySymbol"}, {"VENDOR", "Vendor_Name"}, {"PO_PERCENTAGE", "PO_PERCENTAGE"}, {"PROCESS", "Process"}};
        for (String[] key : keys) header.add(key[0], po.get(key[1]));
        return header;
    }

    private static JsonArray poList(Records records, StubServer.Request request, JsonObject filter, java.util.function.Predicate<JsonObject> state) {
        String vendor = Records.text(filter, "VENDOR_ID");
        JsonArray answer = new JsonArray();
        for (JsonObject po : records.where("pos", po -> sameCompany(po, request)
                && (vendor.isEmpty() || vendor.equals("0") || Records.text(po, "VENDOR_ID").equals(vendor))
                && inRange(Records.text(po, "PODate"), Records.text(filter, "FROM_DATE"), Records.text(filter, "TO_DATE"))
                && state.test(po))) {
            answer.add(poRow(records, po));
        }
        return answer;
    }

    /** Sets one verify flag of a PO (path: id, is_verify, user_id, client code); GRN'd POs stay as they are. */
    private static JsonArray verify(Records records, StubServer.Request request, String flag, String what) {
        JsonObject po = records.first("pos", "PO_ID", request.path(0));
        boolean on = request.path(1).equals("1");
        JsonObject answer;
        if (po == null) {
            answer = StubServer.status(false, "PO not found");
        } else if (grnCount(records, po) > 0) {
            answer = StubServer.status(false, "GRN done, the PO can't be verified");
        } else {
            po.addProperty(flag, on ? "1" : "0");
            history(records, request.path(2), po, what + (on ? " verified" : " unverified"), "POP");
            answer = StubServer.status(true, what + (on ? " verified" : " unverified"));
        }
        JsonArray list = new JsonArray();
        list.add(answer);
        return list;
    }

    /** Adds an event to a PO's history. */
    private static void history(Records records, String userId, JsonObject po, String event, String action) {
        JsonObject record = new JsonObject();
        record.addProperty("PO_ID", Records.text(po, "PO_ID"));
        record.addProperty("SENT_BY_USER", userId);
        record.addProperty("COMMENT", "");
        record.addProperty("EVENT", event + ": " + Records.text(po, "PONumber"));
        record.addProperty("EVENT_DATE_TIME", LocalDateTime.now().format(STAMP));
        record.addProperty("ACTION", action);
        record.addProperty("SENT_BY", "C");
        record.addProperty("EVENT_URL", "");
        records.insert("po_history", "EVENT_ID", record);
    }

    private static List<JsonObject> quotes(Records records, JsonObject rfq, java.util.function.Predicate<JsonObject> test) {
        return records.where("rfq_quotes", quote -> Records.text(quote, "RFQ_ID").equals(Records.text(rfq, "RFQ_ID")) && test.test(quote));
    }

    /** An RFQ with its counts of invited vendors and of vendors who quoted. */
    private static JsonObject rfqRow(Records records, JsonObject rfq) {
        JsonObject row = rfq.deepCopy();
        row.remove("ITEM_DETAILS");
        List<JsonObject> all = quotes(records, rfq, q -> true);
        row.addProperty("QUOTATION_VENDOR_COUNT", all.stream().map(q -> Records.text(q, "VENDOR_ID")).distinct().count());
        row.addProperty("QUOTATION_RECIEVED_VENDOR_COUNT", all.stream().filter(q -> !Records.text(q, "MOQ_RATE").isEmpty())
                .map(q -> Records.text(q, "VENDOR_ID")).distinct().count());
        return row;
    }

    private static JsonObject ratingRanges(Records records) {
        JsonObject ranges = records.table("rating_ranges").get(0);
        JsonObject answer = new JsonObject();
        answer.add("RATING_RANGE_VALUE", ranges.get("RATING_RANGE_VALUE"));
        answer.add("RATING_RANGE_COLOR", ranges.get("RATING_RANGE_COLOR"));
        return answer;
    }

    /** A vendor's rating with its overall score: delivery and quality weighted by their weightage. */
    private static JsonObject rated(JsonObject vendor) {
        JsonObject row = vendor.deepCopy();
        double overall = (vendor.get("DELIVERY_RATING").getAsDouble() * vendor.get("DELIVERY_WEIGHTAGE").getAsDouble()
                + vendor.get("QUALITY_RATING").getAsDouble() * vendor.get("QUALITY_WEIGHTAGE").getAsDouble()) / 100;
        row.addProperty("OVERALL_RATING", overall);
        return row;
    }
}
