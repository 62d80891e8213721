// Part of the server stand-in (see StubServer): stock allocation / transfer and production transactions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProductionApi {

    private ProductionApi() {
    }

    static void register(StubServer server) {
        Records records = server.records;

        // Configuration flags of the company.
        server.on("GetConfigList", request -> Records.array(records.where("configs", r -> company(request).equals(Records.text(r, "COMPANY_ID")))));

        // Allocation / transfer: AllocationTransfer/<call>.
        server.on("AllocationTransfer", request -> {
            JsonObject body = request.json();
            String company = company(request);
            int jobId = number(body, "JOB_ID");
            int itemId = number(body, "ITEM_ID");
            switch (request.path(0)) {
                case "GetToJobList":
                    return jobs(records.where("at_jobs", r -> company.equals(Records.text(r, "COMPANY_ID"))));
                case "GetItemList": {
                    JsonArray items = new JsonArray();
                    for (JsonObject need : records.where("at_job_items", r -> number(r, "JOB_ID") == jobId)) {
                        JsonObject item = records.first("at_items", "ITEM_ID", Records.text(need, "ITEM_ID"));
                        JsonObject row = new JsonObject();
                        row.addProperty("ITEM_NAME", Records.text(item, "ITEM_NAME"));
                        row.addProperty("ITEM_ID", number(item, "ITEM_ID"));
                        items.add(row);
                    }
                    return items;
                }
                case "GetFromJobList": {
                    List<JsonObject> holders = new ArrayList<>();
                    for (JsonObject job : records.where("at_jobs", r -> company.equals(Records.text(r, "COMPANY_ID")))) {
                        if (held(records, company, itemId, number(job, "JOB_ID")) > 0) holders.add(job);
                    }
                    return jobs(holders);
                }
                case "GetToJobDetails": {
                    float need = need(records, jobId, itemId);
                    float allocated = held(records, company, itemId, jobId);
                    JsonObject detail = new JsonObject();
                    detail.addProperty("ALLOCATED_QTY", allocated);
                    detail.addProperty("ITEM_QTY", need);
                    detail.addProperty("REMAINING_QTY", need - allocated);
                    detail.addProperty("UOM_CODE", uom(records, itemId));
                    return detail;
                }
                case "GetFreeStockDetails":
                    return stockDetail(records, company, itemId, 0, 0f, 0f);
                case "GetFromJobDetails":
                    return stockDetail(records, company, itemId, jobId, held(records, company, itemId, jobId), need(records, jobId, itemId));
                case "Save":
                    return saveTransfer(records, company, body);
                default:
                    return null;
            }
        });

        // Production transactions: actions, pending records, their details and look-ups.
        server.on("GetProdTransactionActions", request -> Records.array(records.where("pt_actions", r -> company(request).equals(Records.text(r, "COMPANY_ID")))));

        server.on("GetProdTransactionRecordList", request -> {
            JsonObject body = request.json();
            JsonArray list = new JsonArray();
            for (JsonObject record : records.where("pt_records", r -> company(request).equals(Records.text(r, "COMPANY_ID"))
                    && Records.text(r, "ACTION_CODE").equals(Records.text(body, "ACTION_CODE"))
                    && Records.text(r, "TYPE").equals(Records.text(body, "TYPE")) && r.get("BAL_QTY").getAsFloat() > 0)) {
                JsonObject row = new JsonObject();
                row.addProperty("PROCESS", name(records, "pt_processes", "PROCESS_ID", record, "PROCESS"));
                row.add("PROCESS_ID", record.get("PROCESS_ID"));
                row.addProperty("JOB_NO", name(records, "pt_jobs", "JOB_ID", record, "JOB_NO"));
                row.add("JOB_ID", record.get("JOB_ID"));
                row.add("QTY", record.get("QTY"));
                row.add("BAL_QTY", record.get("BAL_QTY"));
                row.addProperty("FROM_DEPT_LOC_JOBWKR", deptName(records, number(record, "FROM_DEPT_ID")));
                row.add("FROM_DEPT_LOC_JOBWKR_ID", record.get("FROM_DEPT_ID"));
                row.add("REF_NO", record.get("REF_NO"));
                row.add("REF_ID", record.get("REF_ID"));
                list.add(row);
            }
            return list;
        });

        server.on("GetProdTransactionDetails", request -> {
            JsonObject body = request.json();
            JsonObject record = records.where("pt_records", r -> number(r, "REF_ID") == number(body, "REF_ID")
                    && Records.text(r, "ACTION_CODE").equals(Records.text(body, "ACTION_CODE"))).stream().findFirst().orElse(null);
            if (record == null) return null;
            JsonObject detail = new JsonObject();
            detail.add("ACTION_TYPE", record.get("ACTION_CODE"));
            detail.add("TRANS_TYPE", record.get("TRANS_TYPE"));
            detail.add("TRANS_TYPE_TEXT", record.get("TRANS_TYPE_TEXT"));
            detail.addProperty("FROM_PROCESS", processName(records, number(record, "FROM_PROCESS_ID")));
            detail.add("FROM_PROCESS_ID", record.get("FROM_PROCESS_ID"));
            detail.addProperty("TO_PROCESS", processName(records, number(record, "PROCESS_ID")));
            detail.add("TO_PROCESS_ID", record.get("PROCESS_ID"));
            detail.addProperty("JOB_NO", name(records, "pt_jobs", "JOB_ID", record, "JOB_NO"));
            detail.add("JOB_ID", record.get("JOB_ID"));
            detail.add("REF_NO", record.get("REF_NO"));
            detail.add("REF_ID", record.get("REF_ID"));
            detail.addProperty("FROM_DEPT", deptName(records, number(record, "FROM_DEPT_ID")));
            detail.add("FROM_DEPT_ID", record.get("FROM_DEPT_ID"));
            detail.addProperty("TO_DEPT", deptName(records, number(record, "TO_DEPT_ID")));
            detail.add("TO_DEPT_ID", record.get("TO_DEPT_ID"));
            return detail;
        });

        // Departments working a process.
        StubServer.Handler departments = request -> {
            int processId = number(request.json(), "PROCESS_ID");
            JsonArray list = new JsonArray();
            for (JsonObject dept : records.where("pt_departments", r -> number(r, "PROCESS_ID") == processId
                    && company(request).equals(Records.text(r, "COMPANY_ID")))) {
                JsonObject row = new JsonObject();
                row.add("DEPARTMENT", dept.get("DEPARTMENT"));
                row.add("DEPARTMENT_ID", dept.get("DEPARTMENT_ID"));
                list.add(row);
            }
            return list;
        };
        server.on("GetProdTransactionFromDept", departments);
        server.on("GetProdTransactionToDept", departments);

        // The processes on the job's route (from), and those after PROCESS_ID (to).
        server.on("GetProdTransactionFromProcess", request -> processes(records, number(request.json(), "JOB_ID"), 0));
        server.on("GetProdTransactionToProcess", request -> processes(records, number(request.json(), "JOB_ID"), number(request.json(), "PROCESS_ID")));

        server.on("GetProdTransactionJobNoList", request -> {
            int processId = number(request.json(), "PROCESS_ID");
            JsonArray list = new JsonArray();
            for (JsonObject job : records.where("pt_jobs", r -> company(request).equals(Records.text(r, "COMPANY_ID")))) {
                for (JsonElement id : job.getAsJsonArray("PROCESSES")) {
                    if (id.getAsInt() != processId) continue;
                    JsonObject row = new JsonObject();
                    row.add("JOB_ID", job.get("JOB_ID"));
                    row.add("JOB_NO", job.get("JOB_NO"));
                    list.add(row);
                }
            }
            return list;
        });

        server.on("GetProdTransactionLotcutList", request -> {
            JsonObject body = request.json();
            JsonArray list = new JsonArray();
            for (JsonObject cut : records.where("pt_lot_cuts", r -> number(r, "JOB_ID") == number(body, "JOB_ID")
                    && number(r, "PROCESS_ID") == number(body, "PROCESS_ID"))) {
                JsonObject row = new JsonObject();
                row.add("LOT_CUT", cut.get("LOT_CUT"));
                row.add("LOT_CUT_ID", cut.get("LOT_CUT_ID"));
                list.add(row);
            }
            return list;
        });

        // The items of the pending record with their balance by size, nothing entered yet.
        server.on("GetProdTransactionItems", request -> {
            int refId = number(request.json(), "REF_ID");
            JsonArray items = new JsonArray();
            for (JsonObject item : records.where("pt_items", r -> number(r, "REF_ID") == refId)) {
                JsonObject row = item.deepCopy();
                row.remove("REF_ID");
                row.addProperty("AMOUNT", 0);
                row.addProperty("TOTAL", 0);
                for (JsonElement size : row.getAsJsonArray("SIZE_ATTR")) size.getAsJsonObject().addProperty("SIZE_VAL", 0);
                items.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("ITEMS", items);
            return answer;
        });

        server.on("GetProdTransactionTimezone", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject zone : records.where("pt_timezones", r -> company(request).equals(Records.text(r, "COMPANY_ID")))) {
                JsonObject row = new JsonObject();
                row.add("TIME_ZONE", zone.get("TIME_ZONE"));
                row.add("TIME_ZONE_ID", zone.get("TIME_ZONE_ID"));
                row.addProperty("QTY", 0);
                list.add(row);
            }
            return list;
        });

        // Raw material needed for the entered quantities: average consumption times pieces, by material.
        server.on("GetProdTransactionRawMaterialItemList", request -> {
            Map<Integer, JsonObject> needs = new LinkedHashMap<>();
            for (JsonElement element : request.json().getAsJsonObject("PRODUCTION_TRANS").getAsJsonArray("ITEMS")) {
                JsonObject item = element.getAsJsonObject();
                int pieces = 0;
                for (JsonElement size : item.getAsJsonArray("SIZE_ATTR")) pieces += number(size.getAsJsonObject(), "QTY");
                for (JsonObject material : records.where("pt_raw_materials", r -> number(r, "FOR_ITEM_ID") == number(item, "ITEM_ID"))) {
                    JsonObject row = needs.computeIfAbsent(number(material, "ITEM_ID"), id -> {
                        JsonObject fresh = new JsonObject();
                        fresh.add("AVAILABLE_QTY", material.get("AVAILABLE_QTY"));
                        fresh.add("AVERAGE", material.get("AVERAGE"));
                        fresh.addProperty("IS_FUTURE_TRANS_AVG", false);
                        fresh.add("ITEM_ID", material.get("ITEM_ID"));
                        fresh.add("ITEM_NAME", material.get("ITEM_NAME"));
                        fresh.addProperty("REQUIRED_QTY", 0f);
                        fresh.add("TRANS_AVG", material.get("AVERAGE"));
                        fresh.add("UOM", material.get("UOM"));
                        fresh.add("UOM_ID", material.get("UOM_ID"));
                        fresh.addProperty("QTY", 0);
                        return fresh;
                    });
                    row.addProperty("QTY", number(row, "QTY") + pieces);
                    row.addProperty("REQUIRED_QTY", row.get("REQUIRED_QTY").getAsFloat() + pieces * material.get("AVERAGE").getAsFloat());
                }
            }
            return Records.array(new ArrayList<>(needs.values()));
        });

        server.on("SaveProdTransaction", request -> saveProdTransaction(records, request));
    }

    private static String company(StubServer.Request request) {
        return Records.text(request.basic(), "COMPANY_ID");
    }

    private static int number(JsonObject record, String key) {
        String text = Records.text(record, key);
        return text.isEmpty() ? 0 : (int) Double.parseDouble(text);
    }

    private static JsonArray jobs(List<JsonObject> jobs) {
        JsonArray list = new JsonArray();
        for (JsonObject job : jobs) {
            JsonObject row = new JsonObject();
            row.add("JOB_NO", job.get("JOB_NO"));
            row.add("JOB_ID", job.get("JOB_ID"));
            list.add(row);
        }
        return list;
    }

    private static List<JsonObject> lots(Records records, String company, int itemId, int jobId) {
        return records.where("at_stock", r -> company.equals(Records.text(r, "COMPANY_ID")) && number(r, "ITEM_ID") == itemId
                && number(r, "JOB_ID") == jobId && r.get("QTY").getAsFloat() > 0);
    }

    /** Stock of the item held by the job (job 0: free stock). */
    private static float held(Records records, String company, int itemId, int jobId) {
        float qty = 0;
        for (JsonObject lot : lots(records, company, itemId, jobId)) qty += lot.get("QTY").getAsFloat();
        return qty;
    }

    private static float need(Records records, int jobId, int itemId) {
        for (JsonObject need : records.where("at_job_items", r -> number(r, "JOB_ID") == jobId && number(r, "ITEM_ID") == itemId)) {
            return need.get("ITEM_QTY").getAsFloat();
        }
        return 0;
    }

    private static String uom(Records records, int itemId) {
        return Records.text(records.first("at_items", "ITEM_ID", String.valueOf(itemId)), "UOM_CODE");
    }

    /** The stock the job (0: free stock) holds of the item, store by store and lot by lot. */
    private static JsonObject stockDetail(Records records, String company, int itemId, int jobId, float allocated, float itemQty) {
        Map<Integer, JsonObject> stores = new LinkedHashMap<>();
        for (JsonObject lot : lots(records, company, itemId, jobId)) {
            JsonObject store = stores.computeIfAbsent(number(lot, "STORE_ID"), id -> {
                JsonObject row = new JsonObject();
                row.addProperty("AVAILABLE_QTY", 0f);
                row.add("LOCATION", lot.get("LOCATION"));
                row.add("LOCATION_ID", lot.get("LOCATION_ID"));
                row.add("STORE", lot.get("STORE"));
                row.add("STORE_ID", lot.get("STORE_ID"));
                row.addProperty("TRANSFER_QTY", 0f);
                row.addProperty("IS_DISABLED", false);
                row.add("LOT_WISE", new JsonArray());
                return row;
            });
            store.addProperty("AVAILABLE_QTY", store.get("AVAILABLE_QTY").getAsFloat() + lot.get("QTY").getAsFloat());
            JsonObject row = new JsonObject();
            row.add("AVAILABLE_QTY", lot.get("QTY"));
            row.addProperty("IS_DISABLED", false);
            row.add("ITEM_LOT_ID", lot.get("ITEM_LOT_ID"));
            row.add("LOT_NO", lot.get("LOT_NO"));
            row.addProperty("TRANSFER_QTY", 0f);
            row.add("VENDOR_LOT_NO", lot.get("VENDOR_LOT_NO"));
            store.getAsJsonArray("LOT_WISE").add(row);
        }
        JsonObject config = records.where("configs", r -> company.equals(Records.text(r, "COMPANY_ID"))
                && "ITEM_LOT_WISE_ALLOCATION".equals(Records.text(r, "CONFIG_CODE"))).stream().findFirst().orElse(null);
        JsonObject detail = new JsonObject();
        detail.addProperty("ALLOCATED_QTY", allocated);
        detail.addProperty("FREE_STOCK_QTY", held(records, company, itemId, 0));
        detail.addProperty("ITEM_QTY", itemQty);
        detail.addProperty("LOTWISE_ALLOCATION", Boolean.parseBoolean(Records.text(config, "CONFIG_VALUE")));
        detail.add("STORE_WISE", Records.array(new ArrayList<>(stores.values())));
        detail.addProperty("UOM_CODE", uom(records, itemId));
        return detail;
    }

    /** Moves the entered lot quantities from the source holder to the destination and records the transaction. */
    private static JsonObject saveTransfer(Records records, String company, JsonObject body) {
        String type = Records.text(body, "TRANS_TYPE");
        int itemId = number(body, "ITEM_ID");
        int from = "ALLOCATION".equals(type) ? 0 : "TRANSFER".equals(type) ? number(body, "FROM_JOB_ID") : number(body, "TO_JOB_ID");
        int to = "DEALLOCATION".equals(type) ? 0 : number(body, "TO_JOB_ID");
        List<JsonObject[]> moves = new ArrayList<>();
        synchronized (records) {
            for (JsonElement storeRow : body.getAsJsonArray("STORE_WISE")) {
                for (JsonElement lotRow : storeRow.getAsJsonObject().getAsJsonArray("LOT_WISE")) {
                    JsonObject lot = lotRow.getAsJsonObject();
                    if (lot.get("TRANSFER_QTY").getAsFloat() <= 0) continue;
                    JsonObject source = lots(records, company, itemId, from).stream()
                            .filter(r -> number(r, "ITEM_LOT_ID") == number(lot, "ITEM_LOT_ID")).findFirst().orElse(null);
                    if (source == null || source.get("QTY").getAsFloat() < lot.get("TRANSFER_QTY").getAsFloat()) {
                        return transferAnswer(false, "Not enough stock in lot " + Records.text(lot, "LOT_NO"));
                    }
                    moves.add(new JsonObject[]{source, lot});
                }
            }
            for (JsonObject[] move : moves) {
                float qty = move[1].get("TRANSFER_QTY").getAsFloat();
                move[0].addProperty("QTY", move[0].get("QTY").getAsFloat() - qty);
                JsonObject target = records.where("at_stock", r -> company.equals(Records.text(r, "COMPANY_ID")) && number(r, "ITEM_ID") == itemId
                        && number(r, "JOB_ID") == to && number(r, "ITEM_LOT_ID") == number(move[0], "ITEM_LOT_ID")).stream().findFirst().orElse(null);
                if (target == null) {
                    target = move[0].deepCopy();
                    target.addProperty("JOB_ID", to);
                    target.addProperty("QTY", 0f);
                    records.table("at_stock").add(target);
                }
                target.addProperty("QTY", target.get("QTY").getAsFloat() + qty);
            }
            JsonObject transfer = body.deepCopy();
            transfer.remove("BASICPARAMS");
            transfer.addProperty("COMPANY_ID", company);
            transfer.add("USER_ID", body.getAsJsonObject("BASICPARAMS").get("USER_ID"));
            transfer.add("DEVICE_LATITUDE", body.getAsJsonObject("BASICPARAMS").get("DEVICE_LATITUDE"));
            transfer.add("DEVICE_LONGITUDE", body.getAsJsonObject("BASICPARAMS").get("DEVICE_LONGITUDE"));
            int transId = records.insert("at_transfers", "TRANS_ID", transfer);
            return transferAnswer(true, "Transaction saved, No. " + transId);
        }
    }

    private static JsonObject transferAnswer(boolean ok, String message) {
        JsonObject answer = StubServer.status(ok, message);
        answer.addProperty("USER_MSG", message);
        return answer;
    }

    private static String name(Records records, String table, String key, JsonObject record, String field) {
        return Records.text(records.first(table, key, Records.text(record, key)), field);
    }

    private static String processName(Records records, int processId) {
        return Records.text(records.first("pt_processes", "PROCESS_ID", String.valueOf(processId)), "PROCESS");
    }

    private static String deptName(Records records, int deptId) {
        return Records.text(records.first("pt_departments", "DEPARTMENT_ID", String.valueOf(deptId)), "DEPARTMENT");
    }

    private static JsonArray processes(Records records, int jobId, int afterProcessId) {
        JsonArray list = new JsonArray();
        JsonObject job = records.first("pt_jobs", "JOB_ID", String.valueOf(jobId));
        if (job == null) return list;
        boolean after = afterProcessId == 0;
        for (JsonElement id : job.getAsJsonArray("PROCESSES")) {
            if (after) {
                JsonObject row = new JsonObject();
                row.addProperty("PROCESS_ID", id.getAsInt());
                row.addProperty("PROCESS", processName(records, id.getAsInt()));
                list.add(row);
            }
            if (id.getAsInt() == afterProcessId) after = true;
        }
        return list;
    }

    /** Stores the transaction and lowers the balances of the record and its item sizes; refuses more than the balance. */
    private static JsonObject saveProdTransaction(Records records, StubServer.Request request) {
        JsonObject body = request.json();
        JsonObject trans = body.getAsJsonObject("PRODUCTION_TRANS");
        int refId = number(trans, "REF_ID");
        JsonObject answer = new JsonObject();
        synchronized (records) {
            JsonObject record = records.where("pt_records", r -> number(r, "REF_ID") == refId
                    && Records.text(r, "ACTION_CODE").equals(Records.text(trans, "ACTION_CODE"))).stream().findFirst().orElse(null);
            int total = 0;
            List<JsonObject[]> sizes = new ArrayList<>();
            for (JsonElement element : trans.getAsJsonArray("ITEMS")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject stored = records.where("pt_items", r -> number(r, "REF_ID") == refId && number(r, "ITEM_ID") == number(item, "ITEM_ID"))
                        .stream().findFirst().orElse(null);
                for (JsonElement sizeElement : item.getAsJsonArray("SIZE_ATTR")) {
                    JsonObject size = sizeElement.getAsJsonObject();
                    if (number(size, "QTY") == 0) continue;
                    JsonObject balance = null;
                    if (stored != null) {
                        for (JsonElement b : stored.getAsJsonArray("SIZE_ATTR")) {
                            if (number(b.getAsJsonObject(), "ATTR_ID") == number(size, "ATTR_ID")) balance = b.getAsJsonObject();
                        }
                    }
                    if (record == null || balance == null || number(balance, "BAL_QTY") < number(size, "QTY")) {
                        answer.addProperty("TRANS_NO", "");
                        answer.addProperty("STATUS", false);
                        answer.addProperty("MESSAGE", "Quantity exceeds the balance for " + Records.text(item, "ITEM_NAME") + " " + Records.text(size, "ATTR"));
                        answer.addProperty("USER_MSG", "Transaction not saved");
                        answer.addProperty("TRANS_ID", 0);
                        return answer;
                    }
                    sizes.add(new JsonObject[]{balance, size});
                    total += number(size, "QTY");
                }
            }
            for (JsonObject[] pair : sizes) pair[0].addProperty("BAL_QTY", number(pair[0], "BAL_QTY") - number(pair[1], "QTY"));
            record.addProperty("BAL_QTY", record.get("BAL_QTY").getAsFloat() - total);
            JsonObject stored = trans.deepCopy();
            stored.addProperty("COMPANY_ID", company(request));
            stored.add("USER_ID", request.basic().get("USER_ID"));
            stored.add("DEVICE_LATITUDE", request.basic().get("DEVICE_LATITUDE"));
            stored.add("DEVICE_LONGITUDE", request.basic().get("DEVICE_LONGITUDE"));
            int transId = records.insert("pt_transactions", "TRANS_ID", stored);
            String transNo = String.format("PT/%04d", transId);
            stored.addProperty("TRANS_NO", transNo);
            answer.addProperty("TRANS_NO", transNo);
            answer.addProperty("STATUS", true);
            answer.addProperty("MESSAGE", "");
            answer.addProperty("USER_MSG", "Transaction saved");
            answer.addProperty("TRANS_ID", transId);
            return answer;
        }
    }
}
