// Stand-in for the DMR user lookup service (radioid.net), written for this project's tests and demo
// from what the app's own code sends and reads. It is not the real service, and its users are made up
// (callsigns start with Q, a prefix no country issues).
//
// HTTPS on 127.0.0.1 port 443 with a certificate for radioid.net, added to a JKS truststore. The
// app's URL names that host and no port, so its JVM reaches this server through two settings:
// -Djdk.net.hosts.file=<file> mapping radioid.net (and localhost) to 127.0.0.1, and
// -Djavax.net.ssl.trustStore=<the truststore>. GET /api/dmr/user/?id=<id> looks the id up in
// users.json beside this file and answers {"count":1,"results":[<user>]}, or for an unknown id
// {"count":0,"results":[]}.
package stubs.dmr;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import stubs.brew.BrewServer;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DmrUserServer extends Dispatcher implements AutoCloseable {
    static final String HOST = "radioid.net";
    static final String LOOKUP_PATH = "/api/dmr/user/";
    /** The users it knows, relative to the project directory (Maven's working directory). */
    static final Path USERS = Path.of("stubs/java/stubs/dmr/users.json");

    private final MockWebServer http = new MockWebServer();
    private final Map<String, JSONObject> users = new LinkedHashMap<>(); // id -> user record

    private DmrUserServer() {
    }

    /** Starts on 127.0.0.1:443, where the app's URL leads once radioid.net resolves to 127.0.0.1. */
    public static DmrUserServer start(Path trustStore) throws IOException {
        return start(443, trustStore);
    }

    /**
     * Starts on 127.0.0.1 (port 0 = any free port), trusted through the JKS truststore at trustStore
     * as the Brew stand-in is (BrewServer.listen).
     */
    public static DmrUserServer start(int port, Path trustStore) throws IOException {
        DmrUserServer server = new DmrUserServer();
        try {
            JSONArray list = new JSONArray(Files.readString(USERS));
            for (int i = 0; i < list.length(); i++) {
                JSONObject user = list.getJSONObject(i);
                server.users.put(user.getString("id"), user);
            }
        } catch (JSONException e) {
            throw new IOException(USERS + ": " + e.getMessage(), e);
        }
        BrewServer.listen(server.http, server, port, trustStore);
        return server;
    }

    public int port() {
        return http.getPort();
    }

    /** Requests received so far, lookups and others. */
    public int requests() {
        return http.getRequestCount();
    }

    public void stop() throws IOException {
        http.shutdown();
    }

    @Override
    public void close() throws IOException {
        stop();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (!"GET".equals(request.getMethod()) || url == null || !LOOKUP_PATH.equals(url.encodedPath())) {
            return new MockResponse().setResponseCode(404);
        }
        JSONObject user = users.get(url.queryParameter("id"));
        String body = user == null ? "{\"count\":0,\"results\":[]}" : "{\"count\":1,\"results\":[" + user + "]}";
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** Usage: DmrUserServer <port, 443 for the app> <truststore.jks> ; runs until killed. */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: DmrUserServer <port> <truststore.jks>");
            System.exit(2);
        }
        DmrUserServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.stop();
            } catch (IOException ignored) {
            }
        }));
        System.out.println("DMR user lookup stand-in listening on 127.0.0.1 port " + server.port() + " (https://"
                + HOST + LOOKUP_PATH + "?id=<id>), truststore " + args[1] + ", users " + server.users.keySet());
        new CountDownLatch(1).await();
    }
}
