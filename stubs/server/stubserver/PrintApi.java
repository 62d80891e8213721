// Stand-in for the print service that the Print buttons of material issue, issue for production, general issue and
// production transaction call (the "/api/..." paths; the app's "print_host" setting points them here): renders the
// saved transaction named by the request with PDFBox and answers {"status", "data": {"pdfUrl"}, "message"} as the
// app's PDFgenerateModel reads it; the pdfUrl serves that PDF. Part of the server stand-in (see StubServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PrintApi implements HttpHandler {

    /** Each print path: its title, and the table, id key and number key of the transactions it prints. */
    private static final Map<String, String[]> PATHS = new HashMap<>();

    static {
        PATHS.put("MaterialIssue/GetMIPdf", new String[]{"Material Issue", "material_issues", "ISSUE_ID", "ISSUE_NO"});
        PATHS.put("MaterialIssueForProduction/GetMIPPdf", new String[]{"Material Issue for Production", "mip_issues", "ISSUE_ID", "ISSUE_NO"});
        PATHS.put("GeneralIssue/getGIPDF", new String[]{"General Issue", "general_issues", "ISSUE_ID", "ISSUE_NO"});
        PATHS.put("productionTransaction/GetProdTransIssuePDF", new String[]{"Production Transaction Issue", "pt_transactions", "TRANS_ID", "TRANS_NO"});
        PATHS.put("productionTransaction/GetProdTransReceivePDF", new String[]{"Production Transaction Receive", "pt_transactions", "TRANS_ID", "TRANS_NO"});
    }

    private final Records records;
    /** The rendered PDFs, served at /api/files/{index}.pdf. */
    private final List<byte[]> files = new ArrayList<>();

    PrintApi(Records records) {
        this.records = records;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String[] print = PATHS.get(path);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        int file = path.matches("files/\\d{1,9}\\.pdf") ? Integer.parseInt(path.replaceAll("\\D", "")) : files.size();
        try {
            if (file < files.size()) {
                bytes = files.get(file);
                type = "application/pdf";
            } else if (print == null) {
                status = 404;
                bytes = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                JsonObject body = JsonParser.parseString(new String(StubServer.read(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject record = records.first(print[1], print[2], Records.text(body, print[2]));
                JsonObject answer = new JsonObject();
                answer.addProperty("status", record != null);
                answer.addProperty("message", record == null ? "No transaction " + Records.text(body, print[2]) : "");
                if (record != null) {
                    files.add(render(print[0] + " " + Records.text(record, print[3]), record));
                    JsonObject data = new JsonObject();
                    data.addProperty("pdfUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/files/" + (files.size() - 1) + ".pdf");
                    answer.add("data", data);
                }
                bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The title, then the record's fields one a line, its lines (and theirs) indented below; 50 lines a page. */
    private static byte[] render(String title, JsonObject record) throws IOException {
        List<String> lines = new ArrayList<>();
        lines.add(title);
        lines(record, "", lines);
        try (PDDocument pdf = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            for (int first = 0; first < lines.size(); first += 50) {
                PDPage page = new PDPage(PDRectangle.A4);
                pdf.addPage(page);
                try (PDPageContentStream text = new PDPageContentStream(pdf, page)) {
                    text.beginText();
                    text.setFont(font, 10);
                    text.setLeading(15);
                    text.newLineAtOffset(40, 800);
                    for (String line : lines.subList(first, Math.min(first + 50, lines.size()))) {
                        text.showText(line);
                        text.newLine();
                    }
                    text.endText();
                }
            }
            pdf.save(out);
            return out.toByteArray();
        }
    }

    /** "KEY: value" for each plain field, then each object of each array field under "KEY n", indented. */
    private static void lines(JsonObject record, String indent, List<String> lines) {
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            if (field.getValue().isJsonPrimitive()) lines.add(indent + field.getKey() + ": " + field.getValue().getAsString());
        }
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            if (!field.getValue().isJsonArray()) continue;
            int n = 0;
            for (JsonElement line : field.getValue().getAsJsonArray()) {
                if (!line.isJsonObject()) continue;
                lines.add(indent + field.getKey() + " " + ++n);
                lines(line.getAsJsonObject(), indent + "    ", lines);
            }
        }
    }
}
