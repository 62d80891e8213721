// Part of the server stand-in (see StubServer): stores (gate in/out entries, GRN against a PO or a gate entry, inspection).
package stubserver;

import static stubserver.Records.num;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.Records.array;
import static stubserver.Records.text;

final class StoresApi {

    private StoresApi() {
    }

    static void register(StubServer server) {
        Records records = server.records;

        // Look-ups.
        server.on("getSupplierList", request -> array(records.where("suppliers", ofCompany(request))));
        server.on("GetSuppliersList", request -> array(records.where("suppliers", ofCompany(request))));
        server.on("GetGateEntryTypeList", request -> array(records.table("gate_entry_types")));
        server.on("GetGateNoList", request -> array(records.table("gates")));
        server.on("GetBillTypeList", request -> array(records.table("bill_types")));
        server.on("GetStoreList", request -> array(records.where("stores", ofCompany(request))));
        server.on("GetTDSTypeList", request -> array(records.table("tds_types")));
        server.on("GetCurrencyList", request -> array(records.table("currencies")));
        server.on("GetMODList", request -> array(records.table("dispatch_modes")));
        server.on("GetTransporterList", request -> array(records.table("transporters")));
        server.on("GetLOBCostCenterList", request -> array(records.where("cost_centers", ofCompany(request))));
        server.on("GetOtherChargesTypeList", request -> array(records.table("other_charge_types")));

        // Gate entry: references of a supplier and entry type still to pass the gate, their items, and the save.
        server.on("GetGateEntryRefNo", request -> {
            JsonObject body = request.json();
            JsonObject type = records.first("gate_entry_types", "ENTRY_TYPE_CODE", text(body, "ENTRY_TYPE_CODE"));
            String supplier = text(body, "SUPPLIER_ID");
            JsonArray refs = new JsonArray();
            if (type == null) return refs;
            if (text(type, "DIRECTION").equals("OUTWARD")) {
                for (JsonObject issue : pendingIssues(records, request)) {
                    if (text(issue, "SUPPLIER_ID").equals(supplier) && text(issue, "ENTRY_TYPE_CODE").equals(text(type, "ENTRY_TYPE_CODE"))) {
                        refs.add(ref(text(issue, "ISSUE_NO"), issue.get("ISSUE_ID").getAsInt()));
                    }
                }
                return refs;
            }
            for (JsonObject po : records.where("purchase_orders", ofCompany(request))) {
                if (text(po, "SUPPLIER_ID").equals(supplier) && text(po, "RECV_TYPE").equals(text(type, "RECV_TYPE"))
                        && !records.where("po_items", i -> same(i, "PO_ID", po) && num(i, "GATE_BAL_QTY") > 0).isEmpty()) {
                    refs.add(ref(text(po, "PO_NO"), po.get("PO_ID").getAsInt()));
                }
            }
            return refs;
        });
        server.on("GetGateEntryDetails", request -> {
            JsonObject body = request.json();
            JsonObject type = records.first("gate_entry_types", "ENTRY_TYPE_CODE", text(body, "ENTRY_TYPE_CODE"));
            String refId = text(body, "REF_ID");
            JsonArray items = new JsonArray();
            if (type != null && text(type, "DIRECTION").equals("OUTWARD")) {
                for (JsonObject item : records.where("gate_out_issue_items", i -> text(i, "REF_ID").equals(refId))) items.add(item.deepCopy());
            } else if (type != null) {
                JsonObject po = records.first("purchase_orders", "PO_ID", refId);
                for (JsonObject line : records.where("po_items", i -> text(i, "PO_ID").equals(refId) && num(i, "GATE_BAL_QTY") > 0)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("BAL_QTY", num(line, "GATE_BAL_QTY"));
                    item.add("ITEM_ID", line.get("ITEM_ID"));
                    item.add("ITEM_NAME", line.get("ITEM_NAME"));
                    item.add("ITEM_TYPE", line.get("ITEM_TYPE"));
                    item.addProperty("QTY", 0);
                    item.add("RATE", line.get("RATE"));
                    item.add("REF_NO", po.get("PO_NO"));
                    item.add("REF_ID", po.get("PO_ID"));
                    item.add("TRANS_DT_ID", line.get("PO_DT_ID"));
                    item.add("UOM", line.get("UOM"));
                    item.add("UOM_ID", line.get("UOM_ID"));
                    items.add(item);
                }
            }
            JsonObject details = new JsonObject();
            details.add("DEFAULY_BILL_TYPE", records.table("bill_types").get(0));
            details.add("DEFAULT_GATE_NO", records.table("gates").get(0));
            details.add("ITEMS", items);
            return details;
        });
        server.on("GetGateOutEntryList", request -> array(pendingIssues(records, request)));
        server.on("SaveGateEntry", request -> {
            JsonObject basic = request.basic();
            JsonObject entry = request.json().getAsJsonObject("GATE_ENTRY").deepCopy();
            JsonObject answer = new JsonObject();
            boolean inward = text(entry, "TYPE").equals("INWARD");
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement item : entry.getAsJsonArray("ITEMS")) if (num(item.getAsJsonObject(), "QTY") > 0) lines.add(item.getAsJsonObject());
            if (lines.isEmpty()) {
                answer.addProperty("STATUS", false);
                answer.addProperty("MESSAGE", "No item quantity entered");
                answer.addProperty("USER_MSG", "Please enter the quantity of at least one item");
                answer.addProperty("GRN_CREATION_RIGHT", false);
                return answer;
            }
            entry.add("ITEMS", array(lines));
            entry.add("SUPPLIER", records.first("suppliers", "SUPPLIER_ID", text(entry, "SUPPLIER_ID")).get("SUPPLIER"));
            entry.add("USER_ID", basic.get("USER_ID"));
            entry.add("COMPANY_ID", basic.get("COMPANY_ID"));
            entry.addProperty("ENTRY_DATE", today());
            int id = records.insert("gate_entries", "GATE_ENTRY_ID", entry);
            entry.addProperty("GATE_ENTRY_NO", "GE/" + id);
            for (JsonObject line : lines) {
                if (inward) {
                    JsonObject poLine = records.first("po_items", "PO_DT_ID", text(line, "TRANS_DT_ID"));
                    poLine.addProperty("GATE_BAL_QTY", num(poLine, "GATE_BAL_QTY") - num(line, "QTY"));
                } else {
                    records.first("gate_out_issues", "ISSUE_ID", text(line, "REF_ID")).addProperty("GATE_ENTRY_ID", id);
                }
            }
            boolean right = inward && !records.where("grn_creators", r -> same(r, "USER_ID", basic) && same(r, "COMPANY_ID", basic)).isEmpty();
            answer.addProperty("GATE_ENTRY_NO", "GE/" + id);
            answer.addProperty("STATUS", true);
            answer.addProperty("GRN_CREATION_QUESTION", "Do you want to create the GRN now?");
            answer.addProperty("GRN_CREATION_RIGHT", right);
            answer.addProperty("MESSAGE", "Success");
            answer.addProperty("USER_MSG", (inward ? "Gate entry GE/" : "Gate out entry GE/") + id + " saved");
            answer.addProperty("GATE_ENTRY_ID", id);
            return answer;
        });

        // GRN: what is pending against gate entries and POs, the lines to receive, job-work consumption, and the save.
        server.on("GetPendingGRNList", request -> {
            JsonObject filter = request.json().getAsJsonObject("FILTER");
            JsonArray againstGate = new JsonArray();
            JsonArray againstPo = new JsonArray();
            for (JsonObject entry : records.where("gate_entries", ofCompany(request))) {
                if (!text(entry, "TYPE").equals("INWARD") || entry.has("RECV_ID")) continue;
                Set<String> poNos = new LinkedHashSet<>();
                JsonObject po = null;
                for (JsonElement line : entry.getAsJsonArray("ITEMS")) {
                    po = records.first("purchase_orders", "PO_ID", text(line.getAsJsonObject(), "REF_ID"));
                    poNos.add(text(po, "PO_NO"));
                }
                JsonObject row = pending(po, records);
                row.add("GATE_ENTRY_ID", entry.get("GATE_ENTRY_ID"));
                row.add("GATE_ENTRY_NO", entry.get("GATE_ENTRY_NO"));
                row.addProperty("PO_ID", 0);
                row.addProperty("PO_NO", String.join(", ", poNos));
                row.addProperty("REF_NO", String.join(", ", poNos));
                row.add("ENTRY_DATE", entry.get("ENTRY_DATE"));
                againstGate.add(row);
            }
            for (JsonObject po : records.where("purchase_orders", ofCompany(request))) {
                if (filter != null && !(same(po, "SUPPLIER_ID", filter) && same(po, "RECV_TYPE", filter))) continue;
                if (records.where("po_items", i -> same(i, "PO_ID", po) && num(i, "BAL_QTY") > 0).isEmpty()) continue;
                JsonObject row = pending(po, records);
                row.addProperty("GATE_ENTRY_ID", 0);
                row.addProperty("GATE_ENTRY_NO", "");
                row.add("ENTRY_DATE", po.get("PO_DATE"));
                againstPo.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("AGAINST_GATE_ENTRY", againstGate);
            answer.add("AGAINST_PO", againstPo);
            return answer;
        });
        server.on("GetGRNDetails", request -> {
            JsonObject body = request.json();
            JsonObject entry = records.first("gate_entries", "GATE_ENTRY_ID", text(body, "GATE_ENTRY_ID"));
            JsonArray items = new JsonArray();
            JsonObject po = null;
            if (entry != null && num(body, "GATE_ENTRY_ID") > 0) {
                for (JsonElement line : entry.getAsJsonArray("ITEMS")) {
                    JsonObject poLine = records.first("po_items", "PO_DT_ID", text(line.getAsJsonObject(), "TRANS_DT_ID"));
                    po = records.first("purchase_orders", "PO_ID", text(poLine, "PO_ID"));
                    items.add(grnLine(poLine, num(line.getAsJsonObject(), "QTY")));
                }
            } else {
                po = records.first("purchase_orders", "PO_ID", text(body, "PO_ID"));
                for (JsonObject poLine : records.where("po_items", i -> same(i, "PO_ID", body) && num(i, "BAL_QTY") > 0)) {
                    items.add(grnLine(poLine, num(poLine, "BAL_QTY")));
                }
            }
            JsonObject details = new JsonObject();
            JsonObject mode = po == null ? null : records.first("dispatch_modes", "MODE_OF_DISPATCH_ID", text(po, "MODE_OF_DISPATCH_ID"));
            details.addProperty("CONV_RATE", num(po, "CONV_RATE"));
            details.addProperty("CURRENCY_ID", (int) num(po, "CURRENCY_ID"));
            details.addProperty("CURRENCY_NAME", text(po, "CURRENCY_NAME"));
            details.addProperty("BILL_DATE", entry == null ? "" : text(entry, "ENTRY_DATE"));
            details.addProperty("BILL_NO", entry == null ? "" : text(entry, "BILL_NO"));
            details.addProperty("RECV_TYPE", text(po, "RECV_TYPE"));
            for (String flag : new String[]{"PO_TREATMENT_SERVICE", "IS_MANUAL_CONSUMPTION_BOOKING", "IS_MANUAL_LOB_COST_CENTER"}) {
                details.addProperty(flag, po != null && po.has(flag) && po.get(flag).getAsBoolean());
            }
            details.add("ITEMS", items);
            details.add("MODE_OF_DISPATCH", mode != null ? mode : records.table("dispatch_modes").get(0));
            details.addProperty("SUPPLIER", text(po, "SUPPLIER"));
            details.addProperty("SUPPLIER_ID", (int) num(po, "SUPPLIER_ID"));
            return details;
        });
        server.on("GetGRNConsumptionDetails", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement element : request.json().getAsJsonArray("GRN_ITEMS")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject poLine = records.first("po_items", "PO_DT_ID", text(item, "PO_DT_ID"));
                List<JsonObject> raws = records.where("po_raw_items", r -> same(r, "PO_DT_ID", item));
                if (raws.isEmpty()) continue;
                JsonArray rawItems = new JsonArray();
                for (JsonObject raw : raws) {
                    double need = num(item, "QTY") * num(raw, "AVERAGE") * (1 + num(raw, "PROCESS_LOSS") / 100);
                    JsonArray consumption = new JsonArray();
                    for (JsonObject issue : records.where("raw_issues", r -> same(r, "PO_DT_ID", item) && same(r, "RAW_ITEM_ID", raw))) {
                        double balance = num(issue, "ISSUE_QTY") - num(issue, "CONSUME_QTY");
                        if (balance <= 0) continue;
                        double take = Math.min(balance, need);
                        need -= take;
                        JsonObject row = new JsonObject();
                        row.add("ISSUE_ID", issue.get("ISSUE_ID"));
                        row.add("ISSUE_DT_ID", issue.get("ISSUE_DT_ID"));
                        row.add("ISSUE_NO", issue.get("ISSUE_NO"));
                        row.add("ISSUE_QTY", issue.get("ISSUE_QTY"));
                        row.addProperty("CONSUME_QTY", round(take));
                        row.addProperty("BAL_CONSUME", round(balance));
                        row.addProperty("AUTO_ADJUSTED_CONSUME_QTY", round(take));
                        consumption.add(row);
                    }
                    JsonObject rawItem = raw.deepCopy();
                    rawItem.remove("PO_DT_ID");
                    rawItem.add("RAW_ITEM_CONSUMPTION", consumption);
                    rawItems.add(rawItem);
                }
                JsonObject row = new JsonObject();
                row.add("ITEM_NAME", item.get("ITEM_NAME"));
                row.add("ITEM_ID", item.get("ITEM_ID"));
                row.addProperty("JOB_NO", text(poLine, "JOB_NO"));
                row.addProperty("INDENT_NO", text(poLine, "INDENT_NO"));
                row.add("PO_NO", item.get("PO_NO"));
                row.add("UOM", item.get("UOM"));
                row.add("PO_DT_ID", item.get("PO_DT_ID"));
                row.add("QTY", item.get("QTY"));
                row.add("PROCESS_ID", item.get("PROCESS_ID"));
                row.add("RAW_ITEMS", rawItems);
                row.addProperty("AUTO_ADJUST", true);
                row.addProperty("BALANCE_PER_ISSUE_MATERIAL_ALERT", num(poLine, "BALANCE_PER_ISSUE_MATERIAL_ALERT"));
                rows.add(row);
            }
            return rows;
        });
        server.on("SaveGRN", request -> {
            JsonObject basic = request.basic();
            JsonObject grn = request.json().getAsJsonObject("GRN").deepCopy();
            JsonObject answer = new JsonObject();
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement item : grn.getAsJsonArray("ITEMS")) if (num(item.getAsJsonObject(), "QTY") > 0) lines.add(item.getAsJsonObject());
            if (lines.isEmpty()) {
                answer.addProperty("RECV_NO", "");
                answer.addProperty("STATUS", false);
                answer.addProperty("MESSAGE", "No item quantity received");
                answer.addProperty("USER_MSG", "GRN not saved");
                return answer;
            }
            Set<String> poNos = new LinkedHashSet<>();
            double total = 0, tax = 0, other = 0;
            for (JsonObject line : lines) {
                JsonObject poLine = records.first("po_items", "PO_DT_ID", text(line, "PO_DT_ID"));
                double amount = num(line, "QTY") * num(line, "RATE");
                total += amount;
                if (line.has("TAX") && line.get("TAX").getAsBoolean()) tax += amount * num(poLine, "TAX_RATE") / 100;
                poNos.add(text(line, "PO_NO"));
            }
            for (JsonElement charge : grn.getAsJsonArray("OTHER_CHARGES")) {
                JsonObject c = charge.getAsJsonObject();
                other += text(c, "CHARGE_OPERATION").equals("Subtract") ? -num(c, "AMOUNT") : num(c, "AMOUNT");
            }
            double tds = total * num(grn, "TDS_PERCENTAGE") / 100;
            double gross = total + tax + other - tds;
            double receiving = Math.round(gross);
            grn.add("SUPPLIER", records.first("suppliers", "SUPPLIER_ID", text(grn, "SUPPLIER_ID")).get("SUPPLIER"));
            grn.addProperty("PO_NO", String.join(", ", poNos));
            grn.addProperty("INSP_TYPE", "GRN");
            grn.add("USER_ID", basic.get("USER_ID"));
            grn.add("COMPANY_ID", basic.get("COMPANY_ID"));
            grn.addProperty("ENTRY_DATE", today());
            grn.addProperty("RECEIVING_AMOUNT", receiving);
            grn.add("ITEMS", array(lines));
            int id = records.insert("grns", "RECV_ID", grn);
            grn.addProperty("RECV_NO", "GRN/" + id);
            for (JsonObject line : lines) {
                JsonObject poLine = records.first("po_items", "PO_DT_ID", text(line, "PO_DT_ID"));
                poLine.addProperty("BAL_QTY", num(poLine, "BAL_QTY") - num(line, "QTY"));
                JsonObject received = new JsonObject();
                received.addProperty("RECV_ID", id);
                for (String key : new String[]{"ITEM_ID", "ITEM_NAME", "INDENT_ID", "JOB_ID", "PO_DT_ID", "PO_NO", "QTY", "RATE", "UOM", "UOM_ID", "LOTWISE_ITEM", "STORE_ID"}) {
                    received.add(key, line.get(key));
                }
                received.add("BAL_QTY", line.get("QTY"));
                int lineId = records.insert("grn_items", "RECV_DT_ID", received);
                for (JsonElement lot : line.getAsJsonArray("LOT")) {
                    JsonObject l = lot.getAsJsonObject().deepCopy();
                    l.addProperty("RECV_DT_ID", lineId);
                    l.add("BAL_QTY", l.get("LOT_QTY"));
                    l.addProperty("LOT_NO", "LOT/" + records.insert("grn_lots", "ITEM_LOT_ID", l));
                }
                if (!line.has("RAW_ITEMS")) continue;
                for (JsonElement raw : line.getAsJsonArray("RAW_ITEMS")) {
                    for (JsonElement use : raw.getAsJsonObject().getAsJsonArray("RAW_ITEM_CONSUMPTION")) {
                        JsonObject issue = records.first("raw_issues", "ISSUE_DT_ID", text(use.getAsJsonObject(), "ISSUE_DT_ID"));
                        issue.addProperty("CONSUME_QTY", num(issue, "CONSUME_QTY") + num(use.getAsJsonObject(), "CONSUME_QTY"));
                    }
                }
            }
            JsonObject entry = records.first("gate_entries", "GATE_ENTRY_ID", text(grn, "GATE_ENTRY_ID"));
            if (entry != null) entry.addProperty("RECV_ID", id);
            JsonObject info = new JsonObject();
            info.addProperty("TOTAL_AMOUNT", round(total));
            info.addProperty("TAX_AMOUNT", round(tax));
            info.addProperty("OTHER_AMOUNT", round(other));
            info.addProperty("ROUND", round(receiving - gross));
            info.addProperty("TDS_AMOUNT", round(tds));
            info.addProperty("RECEIVING_AMOUNT", receiving);
            answer.addProperty("RECV_NO", "GRN/" + id);
            answer.addProperty("STATUS", true);
            answer.addProperty("MESSAGE", "Success");
            answer.addProperty("USER_MSG", "GRN GRN/" + id + " saved");
            answer.add("DISPLAY_INFO", info);
            answer.addProperty("RECV_ID", id);
            return answer;
        });

        // Inspection of received lines still uninspected.
        server.on("GetPendingInspectionList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject grn : records.where("grns", ofCompany(request))) {
                if (records.where("grn_items", i -> same(i, "RECV_ID", grn) && num(i, "BAL_QTY") > 0).isEmpty()) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"RECV_ID", "RECV_NO", "SUPPLIER_ID", "SUPPLIER", "PO_NO", "ENTRY_DATE"}) row.add(key, grn.get(key));
                list.add(row);
            }
            return list;
        });
        server.on("GetPendingInspectionDetails", request -> {
            JsonObject grn = records.first("grns", "RECV_ID", text(request.json(), "RECV_ID"));
            JsonArray items = new JsonArray();
            for (JsonObject line : records.where("grn_items", i -> same(i, "RECV_ID", grn) && num(i, "BAL_QTY") > 0)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"BAL_QTY", "INDENT_ID", "ITEM_ID", "ITEM_NAME", "JOB_ID", "LOTWISE_ITEM", "RECV_DT_ID", "UOM", "UOM_ID"}) {
                    item.add(key, line.get(key));
                }
                JsonArray lots = new JsonArray();
                for (JsonObject lot : records.where("grn_lots", l -> same(l, "RECV_DT_ID", line) && num(l, "BAL_QTY") > 0)) {
                    JsonObject l = new JsonObject();
                    for (String key : new String[]{"BALE_THAN_BEAM_NO", "VENDOR_LOT_NO", "LOT_NO", "ITEM_LOT_ID"}) l.add(key, lot.get(key));
                    l.add("LOT_QTY", lot.get("BAL_QTY"));
                    l.addProperty("OK_QTY", 0);
                    l.addProperty("REJ_QTY", 0);
                    l.addProperty("SHORT_QTY", 0);
                    lots.add(l);
                }
                item.add("LOT", lots);
                item.addProperty("OK_QTY", 0);
                item.addProperty("REJECT_QTY", 0);
                item.addProperty("SHORT_QTY", 0);
                item.addProperty("LOT_CLICK", false);
                item.addProperty("ITEM_LOT_ID", 0);
                items.add(item);
            }
            JsonObject details = new JsonObject();
            details.add("INSP_TYPE", grn.get("INSP_TYPE"));
            details.add("SUPPLIER_ID", grn.get("SUPPLIER_ID"));
            details.add("ITEMS", items);
            return details;
        });
        server.on("SaveInspection", request -> {
            JsonObject basic = request.basic();
            JsonObject inspection = request.json().getAsJsonObject("INSPECTION").deepCopy();
            JsonObject answer = new JsonObject();
            List<JsonObject> lines = new ArrayList<>();
            String fault = null;
            for (JsonElement element : inspection.getAsJsonArray("ITEMS")) {
                JsonObject item = element.getAsJsonObject();
                double done = inspected(item);
                JsonObject line = records.first("grn_items", "RECV_DT_ID", text(item, "RECV_DT_ID"));
                if (done > num(line, "BAL_QTY")) fault = "Inspected quantity exceeds the balance of " + text(line, "ITEM_NAME");
                if (done > 0) lines.add(item);
            }
            if (lines.isEmpty()) fault = "No inspected quantity entered";
            if (fault != null) {
                answer.addProperty("INSP_NO", "");
                answer.addProperty("STATUS", false);
                answer.addProperty("MESSAGE", fault);
                answer.addProperty("USER_MSG", "Inspection not saved");
                return answer;
            }
            for (JsonObject item : lines) {
                JsonObject line = records.first("grn_items", "RECV_DT_ID", text(item, "RECV_DT_ID"));
                line.addProperty("BAL_QTY", num(line, "BAL_QTY") - inspected(item));
                for (JsonElement lot : item.getAsJsonArray("LOT")) {
                    JsonObject stored = records.first("grn_lots", "ITEM_LOT_ID", text(lot.getAsJsonObject(), "ITEM_LOT_ID"));
                    if (stored != null) stored.addProperty("BAL_QTY", num(stored, "BAL_QTY") - inspected(lot.getAsJsonObject()));
                }
            }
            inspection.add("ITEMS", array(lines));
            inspection.add("USER_ID", basic.get("USER_ID"));
            inspection.add("COMPANY_ID", basic.get("COMPANY_ID"));
            inspection.addProperty("INSP_DATE", today());
            int id = records.insert("inspections", "INSP_ID", inspection);
            inspection.addProperty("INSP_NO", "INSP/" + id);
            answer.addProperty("INSP_NO", "INSP/" + id);
            answer.addProperty("STATUS", true);
            answer.addProperty("MESSAGE", "Success");
            answer.addProperty("USER_MSG", "Inspection INSP/" + id + " saved");
            answer.addProperty("INSP_ID", id);
            return answer;
        });
    }

    private static Predicate<JsonObject> ofCompany(StubServer.Request request) {
        String company = text(request.basic(), "COMPANY_ID");
        return record -> !record.has("COMPANY_ID") || text(record, "COMPANY_ID").equals(company);
    }

    private static List<JsonObject> pendingIssues(Records records, StubServer.Request request) {
        return records.where("gate_out_issues", ofCompany(request).and(issue -> !issue.has("GATE_ENTRY_ID")));
    }

    private static boolean same(JsonObject record, String key, JsonObject other) {
        return text(record, key).equals(text(other, key));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** What a line or lot was inspected as; a lot-wise line is inspected lot by lot. */
    private static double inspected(JsonObject item) {
        if (!item.has("LOTWISE_ITEM") || !item.get("LOTWISE_ITEM").getAsBoolean()) {
            return num(item, "OK_QTY") + num(item, "REJECT_QTY") + num(item, "SHORT_QTY");
        }
        double done = 0;
        for (JsonElement lot : item.getAsJsonArray("LOT")) done += inspected(lot.getAsJsonObject());
        return done;
    }

    private static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
    }

    private static JsonObject ref(String number, int id) {
        JsonObject ref = new JsonObject();
        ref.addProperty("REF_NO", number);
        ref.addProperty("REF_ID", id);
        return ref;
    }

    /** A pending-GRN row (GRNAgainstGateEntryModel) from its PO. */
    private static JsonObject pending(JsonObject po, Records records) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"PO_NO", "CONV_RATE", "CURRENCY_NAME", "CURRENCY_ID", "PO_ID", "PO_DATE", "SUPPLIER_ID", "SUPPLIER", "RECV_TYPE"}) {
            row.add(key, po.get(key));
        }
        row.add("REF_NO", po.get("PO_NO"));
        for (JsonObject type : records.table("gate_entry_types")) {
            if (same(type, "RECV_TYPE", po)) row.add("ENTRY_TYPE", type.get("ENTRY_TYPE"));
        }
        return row;
    }

    /** A GRN line (GRNDetailsItemModel) from a PO line, with the balance still to receive. */
    private static JsonObject grnLine(JsonObject poLine, double balance) {
        JsonObject line = poLine.deepCopy();
        line.remove("GATE_BAL_QTY");
        line.addProperty("BAL_QTY", balance);
        line.addProperty("QTY", 0);
        line.addProperty("AMOUNT", 0);
        return line;
    }
}
