/*
 * Nests Root, then PDFilteredList entries per user_id, then Activity_Name records. With no
 * annotations, Gson matches JSON keys to these exact field names.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import java.util.List;

public class TnaJsonModel {
    public static class Activity_Name {
        public String record_id;
        public String record_name;
        public String status;
    }

    public static class PDFilteredList {
        public List<Activity_Name> Activity_Name;
        public String user_id;
    }

    public static class Root {
        public List<PDFilteredList> PDFilteredList;
    }
}
