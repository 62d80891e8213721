// Part of the server stand-in (see StubServer): material issue (MI, MIP), general issue and receive, returns.
package stubserver;

import static stubserver.Records.num;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

final class MaterialApi {

    private MaterialApi() {
    }

    static void register(StubServer server) {
        Records records = server.records;
        // Material issue (MI): departments, addresses, jobs, POs, items; a save stores the issue.
        list(server, "GetMIProcessorDeptList", "mi_departments");
        list(server, "GetMIRegBillAddressList", "billing_addresses");
        list(server, "GetMIJobNoList", "mi_jobs");
        list(server, "GetMIPOList", "mi_pos");
        list(server, "GetMIItemsList", "mi_items");
        server.on("SaveMI", request -> save(records, request.json(), "MI", "material_issues", "ISSUE_ID", "ISSUE_NO", "MI/",
                issued(records, "mi_items", "ITEM_ID", "JOB_ID", "PO_DT_ID")));

        // Material issue for production (MIP).
        list(server, "GetMIPTransType", "mip_trans_types");
        list(server, "GetMIPActivityList", "mip_activities");
        list(server, "GetMIPProcessorDeptList", "mip_departments");
        list(server, "GetMIPRegBillAddressList", "billing_addresses");
        list(server, "GetMIPJobNoList", "mip_jobs");
        list(server, "GetMIPLotCutList", "mip_lot_cuts");
        list(server, "GetMIPPOList", "mip_pos");
        list(server, "GetMIPItemsList", "mip_items");
        server.on("GetMIPJobLotPoList", request -> {
            JsonObject answer = new JsonObject();
            answer.add("JOB_LIST", Records.array(matching(records, "mip_jobs", request.json())));
            answer.add("LOTCUT_LIST", Records.array(matching(records, "mip_lot_cuts", request.json())));
            answer.add("PO_LIST", Records.array(matching(records, "mip_pos", request.json())));
            return answer;
        });
        server.on("SaveMIP", request -> save(records, request.json(), "MIP", "mip_issues", "ISSUE_ID", "ISSUE_NO", "MIP/",
                issued(records, "mip_items", "ITEM_ID", "JOB_ID", "LOT_CUT_ID", "PO_ID")));

        // General issue (GI) and general receive (GR) share the look-ups.
        list(server, "GetGIGeneralTypeList", "general_types");
        list(server, "GetGITransTypeList", "gi_trans_types");
        list(server, "GetGIProcessorDeptList", "gi_departments");
        list(server, "GetGIItemTypeList", "item_types");
        list(server, "GetGIServicePOList", "service_pos");
        list(server, "GetGIReturnTypeList", "gi_return_types");
        list(server, "GetGIShippingAddressList", "shipping_addresses");
        list(server, "GetGIRegBillAddressList", "billing_addresses");
        list(server, "GetGIActivityList", "gi_activities");
        list(server, "GetGIJobNoList", "gi_jobs");
        list(server, "GetItemGroupTypeList", "item_group_types");
        stocked(server, "GetGIItemList", "gi_item_names", "gi_stock", "ITEM_ID");
        stocked(server, "GetGIstoreList", "stores", "gi_stock", "STORE_ID");
        list(server, "GetGIHSNList", "hsn_codes");
        list(server, "GetGIItems", "gi_stock");
        server.on("SaveGI", request -> save(records, request.json(), "GI", "general_issues", "ISSUE_ID", "ISSUE_NO", "GI/",
                issued(records, "gi_stock", "ITEM_ID", "JOB_ID", "STORE_ID")));
        list(server, "GetGRVendorDeptList", "gr_vendor_depts");
        list(server, "GetGRJobNoList", "gi_jobs");
        list(server, "GetGRIssueNoList", "gr_issues");
        list(server, "GetGRIssueItems", "gr_issue_items");
        stocked(server, "GetGRStoreList", "stores", "gr_stock", "STORE_ID");
        stocked(server, "GetGRItemList", "gi_item_names", "gr_stock", "ITEM_ID");
        server.on("GetGRItemDetails", request -> {
            List<JsonObject> found = matching(records, "gr_stock", request.json());
            return found.isEmpty() ? null : found.get(0);
        });
        // A receive against an issue draws on what is still out on the issue's lines and lots.
        server.on("SaveGR", request -> save(records, request.json(), "GR", "general_receives", "RECEIVE_ID", "RECEIVE_NO", "GR/", (gr, takes) -> {
            for (JsonElement element : num(gr, "ISSUE_ID") > 0 ? gr.getAsJsonArray("ITEMS") : new JsonArray()) {
                JsonObject line = element.getAsJsonObject();
                line.add("ISSUE_ID", gr.get("ISSUE_ID"));
                JsonObject item = balance(records, "gr_issue_items", line, "ISSUE_ID", "ITEM_ID");
                take(takes, item, "BAL_QTY", num(line, "QUANTITY"));
                for (JsonObject lot : lots(line)) take(takes, lotOf(item, lot), "STOCK", num(lot, "QUANTITY"));
            }
        }));

        // Returns to the supplier.
        list(server, "GetRetSupplierList", "ret_suppliers");
        list(server, "GetRetReturnTypeList", "ret_return_types");
        list(server, "GetRetRegBillAddressList", "billing_addresses");
        list(server, "GetRetPOList", "ret_pos");
        list(server, "GetRetItemList", "ret_items");
        // A return draws on the inspected OK and rejected quantities of its lines and lots.
        server.on("SaveReturn", request -> save(records, request.json(), "RETN", "returns", "RETN_ID", "RETN_NO", "RET/", (retn, takes) -> {
            for (JsonElement element : retn.getAsJsonArray("ITEMS")) {
                JsonObject line = element.getAsJsonObject();
                JsonObject item = balance(records, "ret_items", line, "INSP_DT_ID");
                take(takes, item, "OK_QTY", num(line, "RET_OK_QTY"));
                take(takes, item, "REJ_QTY", num(line, "RET_REJ_QTY"));
                for (JsonObject lot : lots(line)) {
                    take(takes, lotOf(item, lot), "OK_QTY", num(lot, "RET_OK_QTY"));
                    take(takes, lotOf(item, lot), "REJ_QTY", num(lot, "RET_REJ_QTY"));
                }
            }
        }));
    }

    private static void list(StubServer server, String endpoint, String table) {
        server.on(endpoint, request -> Records.array(matching(server.records, table, request.json())));
    }

    /** Like list, but once a JOB_ID or ITEM_ID is asked, only the records that the matching stock holds (by {@code key}). */
    private static void stocked(StubServer server, String endpoint, String table, String stock, String key) {
        server.on(endpoint, request -> {
            JsonObject body = request.json();
            List<JsonObject> held = matching(server.records, stock, body);
            return Records.array(matching(server.records, table, body).stream().filter(r -> !body.has("JOB_ID") && !body.has("ITEM_ID")
                    || held.stream().anyMatch(s -> Records.text(s, key).equals(Records.text(r, key)))).collect(Collectors.toList()));
        });
    }

    /**
     * The records of the company that agree with every plain field of the request they also carry (0 or "" asks for
     * none); SEARCH_TERM is looked for in ITEM_NAME.
     */
    static List<JsonObject> matching(Records records, String table, JsonObject body) {
        JsonObject basic = body.getAsJsonObject("BASICPARAMS");
        return records.where(table, record -> {
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (!field.getValue().isJsonPrimitive()) continue;
                String value = field.getValue().getAsString();
                if (field.getKey().equals("SEARCH_TERM")) {
                    if (!Records.text(record, "ITEM_NAME").toLowerCase().contains(value.toLowerCase())) return false;
                } else if (record.has(field.getKey()) && !value.isEmpty() && !value.equals("0")
                        && !Records.text(record, field.getKey()).equals(value)) {
                    return false;
                }
            }
            return !record.has("COMPANY_ID") || Records.text(record, "COMPANY_ID").equals(Records.text(basic, "COMPANY_ID"));
        });
    }

    /**
     * Stores the transaction object sent under {@code part} with its sender, lowers the balances its lines draw on (what
     * {@code draws} takes), and answers its new id and number; refuses it, lowering nothing, when one falls short.
     */
    private static JsonObject save(Records records, JsonObject body, String part, String table, String idKey, String noKey,
                                   String prefix, BiConsumer<JsonObject, Map<JsonObject, JsonObject>> draws) {
        JsonObject record = body.getAsJsonObject(part).deepCopy();
        JsonObject basic = body.getAsJsonObject("BASICPARAMS");
        for (Map.Entry<String, JsonElement> field : basic.entrySet()) record.add(field.getKey(), field.getValue());
        JsonObject answer = new JsonObject();
        int id;
        synchronized (records) {
            Map<JsonObject, JsonObject> takes = new IdentityHashMap<>();
            draws.accept(record, takes);
            for (Map.Entry<JsonObject, JsonObject> take : takes.entrySet()) {
                for (Map.Entry<String, JsonElement> qty : take.getValue().entrySet()) {
                    if (qty.getValue().getAsDouble() <= num(take.getKey(), qty.getKey()) + 1e-6) continue;
                    answer.addProperty(idKey, "0");
                    answer.addProperty(noKey, "");
                    answer.addProperty("MESSAGE", "Quantity exceeds the balance of "
                            + Records.text(take.getKey(), take.getKey().has("LOT_NO") ? "LOT_NO" : "ITEM_NAME"));
                    answer.addProperty("STATUS", false);
                    answer.addProperty("USER_MSG", "Transaction not saved");
                    return answer;
                }
            }
            for (Map.Entry<JsonObject, JsonObject> take : takes.entrySet()) {
                for (Map.Entry<String, JsonElement> qty : take.getValue().entrySet()) {
                    double left = num(take.getKey(), qty.getKey()) - qty.getValue().getAsDouble();
                    take.getKey().addProperty(qty.getKey(), Math.round(left * 1000) / 1000.0);
                }
            }
            id = records.insert(table, idKey, record);
        }
        record.addProperty(noKey, prefix + id);
        answer.addProperty(idKey, String.valueOf(id));
        answer.addProperty(noKey, prefix + id);
        answer.addProperty("MESSAGE", "Saved successfully");
        answer.addProperty("STATUS", true);
        answer.addProperty("USER_MSG", prefix + id + " saved");
        return answer;
    }

    /**
     * An issue's lines draw on the record of {@code table} agreeing with them on {@code keys}: its BAL_QTY by the line's
     * ISSUE_QTY (or, when it carries none, its lots'), and each lot's LOT_QTY by the lot's issue and extra issue.
     */
    private static BiConsumer<JsonObject, Map<JsonObject, JsonObject>> issued(Records records, String table, String... keys) {
        return (issue, takes) -> {
            for (JsonElement element : issue.getAsJsonArray("ITEMS")) {
                JsonObject line = element.getAsJsonObject();
                JsonObject item = balance(records, table, line, keys);
                double ofLots = 0;
                for (JsonObject lot : lots(line)) {
                    ofLots += num(lot, "ISSUE_QTY");
                    take(takes, lotOf(item, lot), "LOT_QTY", num(lot, "ISSUE_QTY") + num(lot, "EXTRA_ISSUE_QTY"));
                }
                take(takes, item, "BAL_QTY", num(line, "ISSUE_QTY") > 0 ? num(line, "ISSUE_QTY") : ofLots);
            }
        };
    }

    /** Adds qty to what a save takes from the record's key (from an empty record when none was found). */
    private static void take(Map<JsonObject, JsonObject> takes, JsonObject record, String key, double qty) {
        if (qty <= 0) return;
        JsonObject taken = takes.computeIfAbsent(record == null ? new JsonObject() : record, r -> new JsonObject());
        taken.addProperty(key, num(taken, key) + qty);
    }

    /** The record of the table that agrees with the line on every key. */
    private static JsonObject balance(Records records, String table, JsonObject line, String... keys) {
        return records.where(table, r -> Arrays.stream(keys).allMatch(k -> num(r, k) == num(line, k))).stream().findFirst().orElse(null);
    }

    /** The lots of an item line or record: its LOT, or the LOT of each of its STOREs. */
    private static List<JsonObject> lots(JsonObject item) {
        List<JsonObject> holders = new ArrayList<>(), lots = new ArrayList<>();
        if (item != null && item.has("STORE") && item.get("STORE").isJsonArray()) {
            for (JsonElement store : item.getAsJsonArray("STORE")) holders.add(store.getAsJsonObject());
        } else if (item != null) {
            holders.add(item);
        }
        for (JsonObject holder : holders) {
            if (holder.has("LOT") && holder.get("LOT").isJsonArray()) for (JsonElement lot : holder.getAsJsonArray("LOT")) lots.add(lot.getAsJsonObject());
        }
        return lots;
    }

    /** The record's lot that a sent lot names by ITEM_LOT_ID. */
    private static JsonObject lotOf(JsonObject record, JsonObject lot) {
        return lots(record).stream().filter(l -> num(l, "ITEM_LOT_ID") == num(lot, "ITEM_LOT_ID")).findFirst().orElse(null);
    }
}
