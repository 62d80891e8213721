// Part of the server stand-in (see StubServer): T&A activities, sales orders (approval, ongoing, history, comments,
// style images) and the sample catalogue.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OrdersApi {

    private OrdersApi() {
    }

    static void register(StubServer server) {
        Records records = server.records;

        // T&A: a user's open activities of one query (1 overdue, 2 ongoing, 3 upcoming, 4 approval, 5 setup);
        // a group manager (other_user_id not "0") asks for another user's. Completed ones ("C" status) drop out.
        server.on("GetActivityDetailsByUserIds", request -> {
            String user = "0".equals(request.path(3)) ? request.path(0) : request.path(3);
            return Records.array(records.where("tna_activities", a -> open(records, a, user, request.path(1))
                    && Records.text(a, "COMPANY_ID").equals(request.path(2))));
        });
        // T&A home tiles: the open activity count of each query, the user's own or, for a group manager, the team's.
        server.on("TADetail", request -> {
            List<String> users = new ArrayList<>();
            users.add(request.path(1));
            if ("Y".equals(request.path(3))) {
                for (JsonObject user : records.where("tna_users", u -> Records.text(u, "MANAGER_ID").equals(request.path(1)))) {
                    users.add(Records.text(user, "USER_ID"));
                }
            }
            JsonArray answer = new JsonArray();
            for (JsonObject query : records.table("tna_queries")) {
                JsonObject tile = query.deepCopy();
                tile.addProperty("ACTIVITY_COUNT", String.valueOf(records.where("tna_activities", a -> users.contains(Records.text(a, "USER_ID"))
                        && Records.text(a, "QUERY").equals(Records.text(query, "QUERY")) && Records.text(a, "COMPANY_ID").equals(request.path(0))
                        && !completed(records, a)).size()));
                answer.add(tile);
            }
            return answer;
        });
        // T&A per user for a group manager: the users under the manager with their open activity count.
        server.on("GetTAPendingDetail", request -> {
            JsonArray answer = new JsonArray();
            for (JsonObject user : records.where("tna_users", u -> Records.text(u, "MANAGER_ID").equals(request.path(2)))) {
                JsonObject row = user.deepCopy();
                row.addProperty("QUERYSTRING", request.path(0));
                row.addProperty("ACTIVITY_COUNT", String.valueOf(records.where("tna_activities", a ->
                        Records.text(a, "USER_ID").equals(Records.text(user, "USER_ID")) && Records.text(a, "QUERY").equals(request.path(0))
                                && Records.text(a, "COMPANY_ID").equals(request.path(1)) && !completed(records, a)).size()));
                answer.add(row);
            }
            return answer;
        });
        server.on("GetTNAStatusHistory", request -> Records.array(records.where("tna_status", s ->
                Records.text(s, "TNA_ACTIVITY_ID").equals(request.path(0)) && Records.text(s, "STATUS_TYPE").equals(request.path(1)))));
        // A status update is stored as a history record of its type; unknown activities are refused.
        server.on("UpdateTNAStatus", request -> {
            Map<String, String> q = request.query;
            JsonArray answer = new JsonArray();
            if (records.first("tna_activities", "TNA_ACTIVITY_ID", q.get("tnaactivity_id")) == null) {
                answer.add(StubServer.status(false, "No such activity"));
                return answer;
            }
            JsonObject status = new JsonObject();
            status.addProperty("TNA_ACTIVITY_ID", q.get("tnaactivity_id"));
            status.addProperty("STATUS_TYPE", q.get("status_type"));
            status.addProperty("STATUS_REMARKS", q.get("status_remarks"));
            status.addProperty("STATUS_PRIORITY", q.get("status_priority"));
            status.addProperty("STATUS_DATE", q.get("status_date"));
            status.addProperty("STATUS_TO", q.get("to_user"));
            status.addProperty("REVISION_REQ_DATE", q.get("revision_req_date"));
            status.addProperty("APPROVED_DATE", q.get("approved_date"));
            status.addProperty("APPROVAL_STATUS", q.get("approved_status"));
            status.addProperty("TRACK_QUANTITY", q.get("track_qty"));
            status.addProperty("STATUS_BY_ID", q.get("User_ID"));
            status.addProperty("STATUS_BY", Records.text(records.first("tna_users", "USER_ID", q.get("User_ID")), "NAME"));
            status.addProperty("DELAY_REASON_ID", q.get("delayReasonId"));
            status.addProperty("CC_USER", q.get("cc_user"));
            status.addProperty("REASON", q.get("reason"));
            status.addProperty("INSPECTION_REQUEST_ID", q.get("inspectionRequestId"));
            records.insert("tna_status", "ACTIVITY_STATUS_ID", status);
            JsonObject ok = new JsonObject();
            ok.addProperty("STATUS", "Status added successfully");
            ok.addProperty("MESSAGE", String.valueOf(status.get("ACTIVITY_STATUS_ID")));
            answer.add(ok);
            return answer;
        });
        // T&A filter of a user's open activities of a query: the activities to choose from, ticked ("1") as last saved;
        // SavePDFilterData/{query}/{client code} saves the ticked ones and answers the activities among them (all if none).
        server.on("Get_FilterListData", request -> {
            JsonArray ticked = new JsonArray();
            for (JsonObject saved : records.where("tna_filters", f -> Records.text(f, "USER_ID").equals(request.path(0))
                    && Records.text(f, "QUERY").equals(request.path(1)))) ticked = saved.getAsJsonArray("ACTIVITY_IDS");
            JsonArray choices = new JsonArray();
            for (JsonObject activity : records.where("tna_activities", a -> open(records, a, request.path(0), request.path(1)))) {
                JsonObject choice = new JsonObject();
                choice.addProperty("record_id", Records.text(activity, "ACTIVITY_ID"));
                choice.addProperty("record_name", Records.text(activity, "ACTIVITY"));
                choice.addProperty("status", ticked.contains(choice.get("record_id")) ? "1" : "0");
                if (!choices.contains(choice)) choices.add(choice);
            }
            JsonObject answer = new JsonObject();
            answer.add("Activity_Name", choices);
            return answer;
        });
        server.on("SavePDFilterData", request -> {
            JsonObject sent = request.json().getAsJsonArray("PDFilteredList").get(0).getAsJsonObject();
            JsonArray ids = new JsonArray();
            for (JsonElement choice : sent.getAsJsonArray("Activity_Name")) ids.add(Records.text(choice.getAsJsonObject(), "record_id"));
            JsonObject saved = new JsonObject();
            saved.addProperty("USER_ID", Records.text(sent, "user_id"));
            saved.addProperty("QUERY", request.path(0));
            saved.add("ACTIVITY_IDS", ids);
            records.insert("tna_filters", "FILTER_ID", saved);
            return Records.array(records.where("tna_activities", a -> open(records, a, Records.text(saved, "USER_ID"), request.path(0))
                    && (ids.size() == 0 || ids.contains(new JsonPrimitive(Records.text(a, "ACTIVITY_ID"))))));
        });
        server.on("Get_FgCode", request -> Records.array(records.where("fg_codes", f -> Records.text(f, "TNA_ACTIVITY_ID").equals(request.path(0)))));
        server.on("getActivityDelayReason", request -> Records.array(records.where("delay_reasons", r ->
                Records.text(r, "ACTIVITY_ID").equals(Records.text(request.json(), "ACTIVITY_ID")))));

        // T&A files: the size limit (MB) of a client, the files of an activity, and the upload of one.
        server.on("Get_ImageSize", request -> Records.array(records.where("image_settings", s -> Records.text(s, "CLIENT_CODE").equals(request.path(0)))));
        server.on("GetUploadFile", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("IMAGE_SIZE", Records.text(records.first("image_settings", "CLIENT_CODE", request.path(3)), "IMAGE_SIZE"));
            answer.add("IMAGE_ARRAY_LIST", Records.array(records.where("tna_files", f -> Records.text(f, "TNA_ACTIVITY_ID").equals(request.path(2)))));
            return answer;
        });
        server.on("UploadFiles", request -> {
            Map<String, Part> parts = parts(request);
            if (records.first("tna_activities", "TNA_ACTIVITY_ID", parts.get("tna_activity_id").text()) == null) {
                throw new IllegalArgumentException("no such activity");
            }
            JsonObject file = new JsonObject();
            file.addProperty("TNA_ACTIVITY_ID", parts.get("tna_activity_id").text());
            file.addProperty("TNA_FILE_TYPE", "I");
            file.addProperty("TNA_FILE_UPLOADED", "1");
            file.addProperty("TNA_USER_ID", parts.get("user_id").text());
            file.addProperty("SIZE", parts.get("file_data").data.length);
            int id = records.insert("tna_files", "TNA_FIELD_ID", file);
            file.addProperty("TNA_IMAGE_NAME", server.keep("tna/" + id + "/" + parts.get("file_name").text(), parts.get("file_data").data));
            return StubServer.status(true, "File uploaded");
        });

        // Sales orders: those to approve (filters of the approval screen) and the ongoing ones (quantity and plan verified).
        server.on("GetOrderList", request -> Records.array(orders(records, request.json(), false)));
        server.on("getOngoingOrders", request -> Records.array(orders(records, request.json(), true)));
        server.on("GetBuyerName", request -> Records.array(records.where("buyers", b -> Records.text(b, "COMPANY_ID").equals(Records.text(request.basic(), "COMPANY_ID")))));
        server.on("GetMerchantName", request -> Records.array(records.where("merchants", m -> Records.text(m, "COMPANY_ID").equals(Records.text(request.basic(), "COMPANY_ID")))));
        server.on("VerifyOrderQtyPlan", request -> {
            JsonArray answer = new JsonArray();
            for (JsonElement element : request.json().getAsJsonObject("VERIFYORDER").getAsJsonArray("DATA")) {
                JsonObject data = element.getAsJsonObject();
                JsonObject order = records.first("orders", "SO_DT_Id", Records.text(data, "SO_DT_ID"));
                if (order == null) {
                    answer.add(StubServer.status(false, "No such order"));
                    return answer;
                }
                if (!Records.text(data, "ORDER_QUANTITY_VERIFY").isEmpty()) order.addProperty("Quantity_Verify_Status", Records.text(data, "ORDER_QUANTITY_VERIFY"));
                if (!Records.text(data, "ORDER_PLAN_VERIFY").isEmpty()) order.addProperty("Plan_Verify_Status", Records.text(data, "ORDER_PLAN_VERIFY"));
            }
            answer.add(StubServer.status(true, "Order verification updated"));
            return answer;
        });
        server.on("GetOrderBOMItems", request -> {
            String soDtId = Records.text(request.json().getAsJsonObject("ORDER_DETAILS"), "SO_DT_ID");
            JsonObject answer = new JsonObject();
            answer.add("Order", records.first("orders", "SO_DT_Id", soDtId));
            answer.add("ORDERBOMITEMS", Records.array(records.where("bom_items", i -> Records.text(i, "SO_DT_ID").equals(soDtId))));
            return answer;
        });
        // A BOM item's verification; the order's BOM counts as verified once all its items are.
        server.on("VerifyBOMItem", request -> {
            JsonArray answer = new JsonArray();
            for (JsonElement element : request.json().getAsJsonObject("VERIFYORDER").getAsJsonArray("DATA")) {
                JsonObject data = element.getAsJsonObject();
                JsonObject item = records.first("bom_items", "BOM_Item_Id", Records.text(data, "ORDER_ITEM_BOM_ID"));
                JsonObject order = records.first("orders", "SO_DT_Id", Records.text(data, "SO_DT_ID"));
                if (item == null || order == null) {
                    answer.add(StubServer.status(false, "No such BOM item"));
                    return answer;
                }
                item.addProperty("Item_Verify_Status", Records.text(data, "ORDER_BOM_VERIFY"));
                boolean all = records.where("bom_items", i -> Records.text(i, "SO_DT_ID").equals(Records.text(order, "SO_DT_Id"))
                        && !Records.text(i, "Item_Verify_Status").equals("1")).isEmpty();
                order.addProperty("Bom_Verify_Status", all ? "1" : "0");
            }
            answer.add(StubServer.status(true, "BOM verification updated"));
            return answer;
        });
        server.on("getOrderHistory", request -> Records.array(records.where("order_history", h ->
                Records.text(h, "SO_DT_ID").equals(Records.text(request.json().getAsJsonObject("ORDER_DETAILS"), "SO_DT_ID")))));

        // Order comments: the thread of an order line (newest first), its users, a new comment, an attachment upload.
        server.on("getOrderComments", request -> {
            String soDtId = Records.text(request.json().getAsJsonObject("COMMENT_DETAILS"), "SO_DT_ID");
            List<JsonObject> comments = records.where("order_comments", c -> Records.text(c, "SO_DT_ID").equals(soDtId));
            comments.sort(Comparator.comparingInt((JsonObject c) -> c.get("COMMENT_ID").getAsInt()).reversed());
            return Records.array(comments);
        });
        server.on("getOrderUsers", request -> {
            String soDtId = Records.text(request.json().getAsJsonObject("ORDER_DETAILS"), "SO_DT_ID");
            return Records.array(records.where("order_users", u -> Records.text(u, "SO_DT_ID").equals(soDtId)
                    && !Records.text(u, "USER_ID").equals(Records.text(request.basic(), "USER_ID"))));
        });
        server.on("sendOrderComment", request -> {
            JsonObject details = request.json().getAsJsonObject("COMMENT_DETAILS");
            if (records.first("orders", "SO_DT_Id", Records.text(details, "SO_DT_ID")) == null) {
                return StubServer.status(false, "No such order");
            }
            JsonObject comment = details.deepCopy();
            comment.addProperty("SENDER_ID", Records.text(request.basic(), "USER_ID"));
            JsonArray recipients = new JsonArray();
            for (JsonElement user : request.json().getAsJsonArray("USER_DETAILS")) {
                recipients.add(Records.text(user.getAsJsonObject(), "SEND_TO_USER_NAME"));
            }
            comment.add("COMMENTS_RECIPIENT_LIST", recipients);
            return StubServer.status(true, String.valueOf(records.insert("order_comments", "COMMENT_ID", comment)));
        });
        server.on("uploadPOFiles", request -> {
            Map<String, Part> parts = parts(request);
            JsonObject file = new JsonObject();
            for (String key : new String[]{"user_id", "po_id", "client_code", "comments_by_name", "comments_date", "comments_type", "comments_by_type", "file_name"}) {
                file.addProperty(key.toUpperCase(), parts.get(key).text());
            }
            file.addProperty("SIZE", parts.get("file_data").data.length);
            int id = records.insert("uploaded_files", "FILE_ID", file);
            file.addProperty("FILE_URL", server.keep("comments/" + id + "/" + parts.get("file_name").text(), parts.get("file_data").data));
            JsonObject answer = StubServer.status(true, "File uploaded");
            answer.addProperty("FILE_URL", Records.text(file, "FILE_URL"));
            return answer;
        });
        // A new style picture replaces the image of every order of that product category.
        server.on("UploadStyleImage", request -> {
            Map<String, Part> parts = parts(request);
            String prodCatId = parts.get("PROD_CAT_ID").text();
            List<JsonObject> orders = records.where("orders", o -> Records.text(o, "PROD_CAT_ID").equals(prodCatId));
            if (orders.isEmpty()) throw new IllegalArgumentException("no such product category");
            JsonObject image = new JsonObject();
            image.addProperty("PROD_CAT_ID", prodCatId);
            image.addProperty("CLIENT_CODE", parts.get("CLIENT_CODE").text());
            image.addProperty("SIZE", parts.get("file_data").data.length);
            int id = records.insert("style_images", "IMAGE_ID", image);
            String url = server.keep("style/" + id + "/" + parts.get("file_data").fileName, parts.get("file_data").data);
            for (JsonObject order : orders) order.addProperty("Order_Image_URL", url);
            return StubServer.status(true, "Image uploaded");
        });

        // Sample catalogue: the company's styles, a style's orders, an order's fabric, trims and production.
        server.on("getStyleSampleList", request -> Records.array(records.where("style_samples", s ->
                Records.text(s, "COMPANY_ID").equals(Records.text(request.basic(), "COMPANY_ID")))));
        server.on("getOrderSampleList", request -> Records.array(records.where("catalogue_orders", o ->
                Records.text(o, "STYLE_ID").equals(Records.text(request.json(), "STYLE_ID")))));
        server.on("getOrderFabricDetails", request -> orderItems(records, request.json(), "fabric_items"));
        server.on("getOrderTrimDetails", request -> orderItems(records, request.json(), "trim_items"));
        server.on("getOrderProductionDetails", request -> orderItems(records, request.json(), "production_processes"));
    }

    private static boolean open(Records records, JsonObject activity, String user, String query) {
        return Records.text(activity, "USER_ID").equals(user) && Records.text(activity, "QUERY").equals(query) && !completed(records, activity);
    }

    private static boolean completed(Records records, JsonObject activity) {
        return !records.where("tna_status", s -> Records.text(s, "TNA_ACTIVITY_ID").equals(Records.text(activity, "TNA_ACTIVITY_ID"))
                && Records.text(s, "STATUS_TYPE").equals("C")).isEmpty();
    }

    private static JsonObject orderItems(Records records, JsonObject request, String table) {
        String orderId = Records.text(request, "ORDER_ID");
        JsonObject answer = new JsonObject();
        answer.addProperty("ORDER_NO", Records.text(records.first("catalogue_orders", "ORDER_ID", orderId), "ORDER_NO"));
        answer.add("ITEM_LIST", Records.array(records.where(table, i -> Records.text(i, "ORDER_ID").equals(orderId))));
        return answer;
    }

    /** The orders of the user's company within the filter (dates yyyy-MM-dd, buyer, merchant, pending flags). */
    private static List<JsonObject> orders(Records records, JsonObject request, boolean ongoing) {
        JsonObject params = request.getAsJsonObject("ORDER_PARAMS");
        String company = Records.text(request.getAsJsonObject("BASICPARAMS"), "COMPANY_ID");
        return records.where("orders", o -> {
            boolean qty = Records.text(o, "Quantity_Verify_Status").equals("1");
            boolean plan = Records.text(o, "Plan_Verify_Status").equals("1");
            boolean bom = Records.text(o, "Bom_Verify_Status").equals("1");
            if (!Records.text(o, "COMPANY_ID").equals(company) || ongoing != (qty && plan)) return false;
            if (!matches(params, "BUYER_ID", o) || !matches(params, "MERCHANT_ID", o)) return false;
            long date = time(Records.text(o, "ORDER_DATE"), "dd MMM yyyy");
            if (!Records.text(params, "FROM_DATE").isEmpty() && date < time(Records.text(params, "FROM_DATE"), "yyyy-MM-dd")) return false;
            if (!Records.text(params, "TO_DATE").isEmpty() && date > time(Records.text(params, "TO_DATE"), "yyyy-MM-dd")) return false;
            if (flag(params, "QUALITY_APPROVAL_PENDING") && qty) return false;
            if (flag(params, "BOM_APPROVAL_PENDING") && bom) return false;
            if (flag(params, "BOM_PLAN_APPROVAL_PENDING") && plan) return false;
            return !flag(params, "ANY_APPROVAL_PENDING") || !(qty && plan && bom);
        });
    }

    private static boolean matches(JsonObject params, String key, JsonObject order) {
        String wanted = Records.text(params, key);
        return wanted.isEmpty() || wanted.equals("0") || wanted.equals(Records.text(order, key));
    }

    private static boolean flag(JsonObject params, String key) {
        return params.has(key) && params.get(key).getAsBoolean();
    }

    private static long time(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date " + date);
        }
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        final String fileName;
        final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, Part> parts(StubServer.Request request) {
        String boundary = "--" + request.contentType.substring(request.contentType.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        List<String> chunks = new ArrayList<>(java.util.Arrays.asList(body.split(java.util.regex.Pattern.quote(boundary))));
        for (String chunk : chunks) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = chunk.substring(0, split);
            String name = attribute(headers, "name");
            String content = chunk.substring(split + 4, chunk.length() - 2);
            parts.put(name, new Part(attribute(headers, "filename"), content.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        int start = headers.indexOf(" " + key + "=\"");
        if (start < 0) start = headers.indexOf(";" + key + "=\"");
        if (start < 0) return null;
        start += key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }
}
