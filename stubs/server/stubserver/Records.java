// Part of the server stand-in (see StubServer): the in-memory records, one table a name, seeded from data/*.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class Records {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** The folder the records were seeded from; its files/ holds the files that seeded records name. */
    public Path folder;

    /** Every data/*.json file is an object of tables, each an array of records. */
    public static Records load(Path folder) throws IOException {
        Records records = new Records();
        records.folder = folder;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, "*.json")) {
            for (Path file : files) {
                JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> table : data.entrySet()) {
                    for (JsonElement record : table.getValue().getAsJsonArray()) {
                        records.table(table.getKey()).add(record.getAsJsonObject());
                    }
                }
            }
        }
        return records;
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    public synchronized JsonObject first(String table, String key, String value) {
        for (JsonObject record : table(table)) {
            if (record.has(key) && record.get(key).getAsString().equals(value)) return record;
        }
        return null;
    }

    /** Stores a record under the next number of its key (highest so far + 1) and returns that number. */
    public synchronized int insert(String table, String key, JsonObject record) {
        int next = 1;
        for (JsonObject row : table(table)) {
            if (row.has(key)) next = Math.max(next, row.get(key).getAsInt() + 1);
        }
        record.addProperty(key, next);
        table(table).add(record);
        return next;
    }

    public static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) array.add(record);
        return array;
    }

    /** The value of a record field as text ("" when absent), whatever its JSON type. */
    public static String text(JsonObject record, String key) {
        JsonElement value = record == null ? null : record.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A record's field as a number, 0 when it is missing or empty. */
    public static double num(JsonObject record, String key) {
        String value = text(record, key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }
}
