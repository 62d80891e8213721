// Part of the server stand-in (see StubServer): access and account (client code, login, companies, rights).
package stubserver;

final class AccessApi {

    private AccessApi() {
    }

    static void register(StubServer server) {
        Records records = server.records;
        // A client code is valid when a client of that code is on record.
        server.on("IsClientCodeValid", request -> records.first("clients", "CLIENT_CODE", request.query.get("clientCode")) != null);
    }
}
