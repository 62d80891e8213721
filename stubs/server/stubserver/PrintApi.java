// Stand-in for the print service that the Print buttons of material issue, issue for production, general issue and
// production transaction call (the "/api/..." paths; the app's "print_host" setting points them here): renders the
// saved transaction named by the request with PDFBox and answers {"status", "data": {"pdfUrl"}, "message"} as the
// app's PDFgenerateModel reads it; the pdfUrl serves that PDF as StubServer serves uploads. Part of the server
// stand-in (see StubServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PrintApi {

    private PrintApi() {
    }

    static void register(StubServer server) {
        print(server, "MaterialIssue", "GetMIPdf", "Material Issue", "material_issues", "ISSUE_ID", "ISSUE_NO");
        print(server, "MaterialIssueForProduction", "GetMIPPdf", "Material Issue for Production", "mip_issues", "ISSUE_ID", "ISSUE_NO");
        print(server, "GeneralIssue", "getGIPDF", "General Issue", "general_issues", "ISSUE_ID", "ISSUE_NO");
        server.on("productionTransaction", request -> {
            boolean issue = request.path(0).equals("GetProdTransIssuePDF");
            if (!issue && !request.path(0).equals("GetProdTransReceivePDF")) throw new IllegalArgumentException("no such path");
            return answer(server, request, issue ? "Production Transaction Issue" : "Production Transaction Receive",
                    "pt_transactions", "TRANS_ID", "TRANS_NO");
        });
    }

    /** A print path (area/name): its title, and the table, id key and number key of the transactions it prints. */
    private static void print(StubServer server, String area, String name, String title, String table, String idKey, String noKey) {
        server.on(area, request -> {
            if (!request.path(0).equals(name)) throw new IllegalArgumentException("no such path: " + area + "/" + request.path(0));
            return answer(server, request, title, table, idKey, noKey);
        });
    }

    private static JsonObject answer(StubServer server, StubServer.Request request, String title, String table, String idKey,
                                     String noKey) throws IOException {
        String id = Records.text(request.json(), idKey);
        JsonObject record = server.records.first(table, idKey, id);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", record != null);
        answer.addProperty("message", record == null ? "No transaction " + id : "");
        if (record != null) {
            String number = Records.text(record, noKey);
            JsonObject data = new JsonObject();
            data.addProperty("pdfUrl", server.keep("print/" + number.replace('/', '-') + ".pdf", render(title + " " + number, record)));
            answer.add("data", data);
        }
        return answer;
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
