// Part of the server stand-in (see StubServer): access and account (client code, login, companies, rights).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers handlers on a StubServer for the account and access endpoints: client code check,
 * login, company list, dashboard counts, password change, app version, geofence check and a chart
 * page. Every handler reads the server's shared records, and the login and password handlers also
 * write into the stored user record. A dashboard count comes from replaying, through
 * server.answer, the list endpoint a right's card opens, with a default filter plus the caller's
 * BASICPARAMS, and taking the size of the array it returns. The chart page reuses those counts.
 */
final class AccessApi {

    /** The list endpoint a feature card opens on, with the filter its screen sends while none is chosen. */
    private static final Map<String, String[]> COUNTED = new LinkedHashMap<>();

    static {
        // Keys are RIGHTS_TYPE values. Element 0 names the endpoint, and element 1 is a body in
        // the relaxed syntax (bare keys, single quotes) that Gson's JsonParser.parseString
        // accepts; it is parsed anew on each count. A right absent here gets an empty COUNT, apart
        // from GATE_IN_ENTRY_RIGHTS.
        COUNTED.put("RFQ_RIGHTS", new String[]{"getRFQListBK", "{RFQ_PARAMS: {VENDOR_ID: '', FROM_DATE: '', TO_DATE: '', ITEM_ID: ''}}"});
        COUNTED.put("ONGOING_ORDER_RIGHTS", new String[]{"getOngoingOrders", "{ORDER_PARAMS: {FROM_DATE: '', TO_DATE: '', BUYER_ID: '', MERCHANT_ID: ''}}"});
        COUNTED.put("PO_APPROVAL_RIGHTS", new String[]{"GetPOList", "{PO_PARAMS: {VENDOR_ID: '', FROM_DATE: '', TO_DATE: '', ALREADY_VERIFIED: false}}"});
        COUNTED.put("ONGOING_PO_RIGHTS", new String[]{"GetOngoingPOList",
                "{PO_PARAMS: {VENDOR_ID: '', FROM_DATE: '', TO_DATE: '', PO_STATUS: '', STYLE_NO: '', ORDER_NO: ''}}"});
        COUNTED.put("ORDER_APPROVAL_RIGHTS", new String[]{"GetOrderList", "{ORDER_PARAMS: {FROM_DATE: '', TO_DATE: '', BUYER_ID: '', MERCHANT_ID: '',"
                + " QUALITY_APPROVAL_PENDING: false, BOM_APPROVAL_PENDING: false, BOM_PLAN_APPROVAL_PENDING: false, ANY_APPROVAL_PENDING: false}}"});
        // With an empty body, the replayed list call receives only BASICPARAMS.
        COUNTED.put("GATE_OUT_ENTRY_RIGHTS", new String[]{"GetGateOutEntryList", "{}"});
    }

    private AccessApi() {
    }

    static void register(StubServer server) {
        Records records = server.records;
        // A client code is valid when a client of that code is on record.
        server.on("IsClientCodeValid", request -> records.first("clients", "CLIENT_CODE", request.query.get("clientCode")) != null);

        // Logins/{user}/{password}/prgcode/company/license/{token}/android/{client code}: the user's record, or an error.
        server.on("Logins", request -> {
            // Path segments by index: 0 is the user's email (matched ignoring case), 1 the
            // password, 5 the token and 7 the client code. The user must match both the email and
            // the client code.
            String client = request.path(7);
            JsonObject user = records.where("users", u -> Records.text(u, "login_email").equalsIgnoreCase(request.path(0))
                    && Records.text(u, "client_code").equals(client)).stream().findFirst().orElse(null);
            JsonObject answer = new JsonObject();
            // An unknown user and a wrong password get the same error.
            if (user == null || !Records.text(user, "password").equals(request.path(1))) {
                answer.addProperty("error", "Invalid user name or password");
                return answer;
            }
            // The token is written into the stored user record itself. The copy below leaves out
            // password and token, so the answer carries neither.
            user.addProperty("token", request.path(5));
            for (String key : user.keySet()) {
                if (!key.equals("password") && !key.equals("token")) answer.add(key, user.get(key));
            }
            return answer;
        });

        // The companies the user may work in, each with its locations.
        server.on("getCompanyList", request -> {
            String userId = Records.text(request.basic(), "USER_ID");
            JsonArray answer = new JsonArray();
            // A company is listed only when it belongs to the caller's CLIENT_CODE and a
            // company_users record links it to the caller's USER_ID. The link table is scanned
            // once per company.
            for (JsonObject company : records.where("companies", c -> Records.text(c, "CLIENT_CODE").equals(Records.text(request.basic(), "CLIENT_CODE"))
                    && !records.where("company_users", l -> Records.text(l, "USER_ID").equals(userId)
                    && Records.text(l, "COMPANY_ID").equals(Records.text(c, "COMPANY_ID"))).isEmpty())) {
                JsonObject item = new JsonObject();
                item.add("COMPANY_ID", company.get("COMPANY_ID"));
                item.add("COMPANY_NAME", company.get("COMPANY_NAME"));
                item.add("COMPANY_LOCATIONS", Records.array(records.where("locations",
                        l -> Records.text(l, "COMPANY_ID").equals(Records.text(company, "COMPANY_ID")))));
                answer.add(item);
            }
            return answer;
        });

        // The user's feature rights, each with the count of the rows its card's list screen shows.
        server.on("getBKDashboardCount", request -> dashboard(server, request.basic()));

        changes(server, records);
    }

    private static void changes(StubServer server, Records records) {
        // The password changes only when the old one matches.
        server.on("changePasswordBK", request -> {
            JsonObject body = request.json();
            JsonObject user = records.first("users", "user_id", Records.text(request.basic(), "USER_ID"));
            // A missing user and a wrong old password give the same refusal.
            if (user == null || !Records.text(user, "password").equals(Records.text(body, "OLD_PASSWORD"))) {
                return StubServer.status(false, "Old password is incorrect");
            }
            // NEW_PASSWORD is stored as sent, so the next Logins call must give it.
            user.addProperty("password", Records.text(body, "NEW_PASSWORD"));
            return StubServer.status(true, "Password changed successfully");
        });

        // Get_BkAppVersion/{platform}: the latest version on record for the platform.
        server.on("Get_BkAppVersion", request -> Records.array(records.where("app_versions",
                v -> Records.text(v, "PLATFORM").equalsIgnoreCase(request.path(0)))));

        // Whether the device is inside the fence of the company's screen (distance in metres from its centre).
        server.on("IsDeviceInsideGeoFence", request -> {
            JsonObject basic = request.basic();
            JsonObject fence = records.where("geofences", f -> Records.text(f, "COMPANY_ID").equals(Records.text(basic, "COMPANY_ID"))
                    && Records.text(f, "SCREEN_CODE").equals(Records.text(basic, "SCREEN_CODE"))).stream().findFirst().orElse(null);
            JsonObject answer = new JsonObject();
            // Without a fence record, enabled is false and distance and radius are both 0, so the
            // device counts as inside with an empty MESSAGE. Otherwise the fence needs ENABLED,
            // LATITUDE, LONGITUDE and RADIUS, and BASICPARAMS needs DEVICE_LATITUDE and
            // DEVICE_LONGITUDE.
            boolean enabled = fence != null && fence.get("ENABLED").getAsBoolean();
            double distance = fence == null ? 0 : metres(basic.get("DEVICE_LATITUDE").getAsDouble(), basic.get("DEVICE_LONGITUDE").getAsDouble(),
                    fence.get("LATITUDE").getAsDouble(), fence.get("LONGITUDE").getAsDouble());
            double radius = fence == null ? 0 : fence.get("RADIUS").getAsDouble();
            answer.addProperty("DISTANCE_FROM_LOCATION", distance);
            answer.addProperty("GEOFENCE_RADIUS", radius);
            // Inside is judged even when the fence is disabled. For example, a distance of 150.4
            // with a radius of 100 gives IS_DEVICE_INSIDE false and "You are 50 m outside"
            // followed by the location name.
            answer.addProperty("IS_DEVICE_INSIDE", distance <= radius);
            answer.addProperty("IS_GEOFENCE_ENABLED", enabled);
            answer.addProperty("LOCATION_NAME", Records.text(fence, "LOCATION_NAME"));
            answer.addProperty("MESSAGE", distance <= radius ? "" : "You are " + Math.round(distance - radius) + " m outside " + Records.text(fence, "LOCATION_NAME"));
            return answer;
        });

        // The Mili chart board page: the user's granted features and their counts.
        server.on("MiliChartBoard", request -> {
            JsonObject basic = request.basic();
            StringBuilder page = new StringBuilder("<html><body><h3>")
                    .append(Records.text(records.first("users", "user_id", Records.text(basic, "USER_ID")), "user_name")).append("</h3><table>");
            for (JsonElement right : dashboard(server, basic)) {
                JsonObject r = right.getAsJsonObject();
                // dashboard counts every right of the user, but only rows whose USER_RIGHTS is
                // true reach the page.
                if (r.get("USER_RIGHTS").getAsBoolean()) {
                    page.append("<tr><td>").append(Records.text(r, "RIGHTS_TYPE")).append("</td><td>").append(Records.text(r, "COUNT")).append("</td></tr>");
                }
            }
            return page.append("</table></body></html>").toString();
        });
    }

    private static JsonArray dashboard(StubServer server, JsonObject basic) throws Exception {
        JsonArray answer = new JsonArray();
        // Each rights record of the user gives one answer item, in record order. The item keeps
        // RIGHTS_TYPE and USER_RIGHTS and gains COUNT as a string.
        for (JsonObject right : server.records.where("rights", r -> Records.text(r, "USER_ID").equals(Records.text(basic, "USER_ID")))) {
            JsonObject item = new JsonObject();
            item.add("RIGHTS_TYPE", right.get("RIGHTS_TYPE"));
            item.add("USER_RIGHTS", right.get("USER_RIGHTS"));
            String[] list = COUNTED.get(Records.text(right, "RIGHTS_TYPE"));
            // The caller's BASICPARAMS go into the body, so the replayed call sees the same
            // company and user. The endpoint named must answer a JsonArray, or the cast below
            // throws ClassCastException.
            JsonObject body = list == null ? null : JsonParser.parseString(list[1]).getAsJsonObject();
            if (body != null) body.add("BASICPARAMS", basic);
            // Gate In opens on an entry form, not a list: its card counts the company's gate entries.
            boolean gateIn = Records.text(right, "RIGHTS_TYPE").equals("GATE_IN_ENTRY_RIGHTS");
            // The count is computed even for rights whose USER_RIGHTS is false.
            item.addProperty("COUNT", gateIn ? String.valueOf(server.records.where("gate_entries",
                    r -> Records.text(r, "COMPANY_ID").equals(Records.text(basic, "COMPANY_ID"))).size())
                    : list == null ? "" : String.valueOf(((JsonArray) server.answer(list[0], body)).size()));
            answer.add(item);
        }
        return answer;
    }

    /**
     * Gives the haversine great-circle distance on a sphere of radius 6371000 m, with inputs in
     * degrees. For example, 0.001 degrees of latitude at equal longitude gives about 111.2 m.
     */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
