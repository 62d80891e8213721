// Part of the server stand-in (see StubServer): material issue (MI, MIP), general issue and receive, returns.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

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
        server.on("SaveMI", request -> save(records, request.json(), "MI", "material_issues", "ISSUE_ID", "ISSUE_NO", "MI/"));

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
        server.on("SaveMIP", request -> save(records, request.json(), "MIP", "mip_issues", "ISSUE_ID", "ISSUE_NO", "MIP/"));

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
        list(server, "GetGIItemList", "gi_item_names");
        list(server, "GetGIstoreList", "stores");
        list(server, "GetGIHSNList", "hsn_codes");
        list(server, "GetGIItems", "gi_stock");
        server.on("SaveGI", request -> save(records, request.json(), "GI", "general_issues", "ISSUE_ID", "ISSUE_NO", "GI/"));
        list(server, "GetGRVendorDeptList", "gr_vendor_depts");
        list(server, "GetGRJobNoList", "gi_jobs");
        list(server, "GetGRIssueNoList", "gr_issues");
        list(server, "GetGRIssueItems", "gr_issue_items");
        list(server, "GetGRStoreList", "stores");
        list(server, "GetGRItemList", "gi_item_names");
        server.on("GetGRItemDetails", request -> {
            List<JsonObject> found = matching(records, "gr_stock", request.json());
            return found.isEmpty() ? new JsonObject() : found.get(0);
        });
        server.on("SaveGR", request -> save(records, request.json(), "GR", "general_receives", "RECEIVE_ID", "RECEIVE_NO", "GR/"));

        // Returns to the supplier.
        list(server, "GetRetSupplierList", "ret_suppliers");
        list(server, "GetRetReturnTypeList", "ret_return_types");
        list(server, "GetRetRegBillAddressList", "billing_addresses");
        list(server, "GetRetPOList", "ret_pos");
        list(server, "GetRetItemList", "ret_items");
        server.on("SaveReturn", request -> save(records, request.json(), "RETN", "returns", "RETN_ID", "RETN_NO", "RET/"));
    }

    private static void list(StubServer server, String endpoint, String table) {
        server.on(endpoint, request -> Records.array(matching(server.records, table, request.json())));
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

    /** Stores the transaction object sent under {@code part} with its sender, and answers its new id and number. */
    private static JsonObject save(Records records, JsonObject body, String part, String table, String idKey, String noKey,
                                   String prefix) {
        JsonObject record = body.getAsJsonObject(part).deepCopy();
        JsonObject basic = body.getAsJsonObject("BASICPARAMS");
        for (Map.Entry<String, JsonElement> field : basic.entrySet()) record.add(field.getKey(), field.getValue());
        int id = records.insert(table, idKey, record);
        record.addProperty(noKey, prefix + id);
        JsonObject answer = new JsonObject();
        answer.addProperty(idKey, String.valueOf(id));
        answer.addProperty(noKey, prefix + id);
        answer.addProperty("MESSAGE", "Saved successfully");
        answer.addProperty("STATUS", true);
        answer.addProperty("USER_MSG", prefix + id + " saved");
        return answer;
    }
}
