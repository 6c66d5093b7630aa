// Stand-in for the Brew server (TETRA RoIP), written for this project's tests and demo from what
// the app's own code sends and expects. It is not the real server.
//
// HTTPS on loopback: GET /brew/ answers an HTTP Digest challenge; a good Authorization gets 200
// with the WebSocket path ("/brew/<token>") as the body, which the client appends to
// "wss://host:port". The binary WebSocket then speaks BrewProtocol: register and re-register are
// answered, affiliations are kept per ISSI, and group calls, private calls (one simplex floor
// holder at a time) and SDS are routed between the connected terminals. A frame the server
// refuses goes back as F3 <cause> <frame>.
package stubs.brew;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mimedex.tetralink.data.model.BrewProtocol;
import mimedex.tetralink.data.model.CallControlMessage;
import mimedex.tetralink.data.model.SdsTransferFrame;
import mimedex.tetralink.data.model.VoiceFrame;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.ByteString;

/**
 * Serves as a test double that plays the server end of the client's login and frame exchange on a
 * local MockWebServer, with this class as its dispatcher: a GET to the auth path is answered with
 * a Digest challenge, then a one-use token path, and only a request for that path carrying the
 * WebSocket upgrade and matching X-Brew-Version and X-Brew-Mode headers opens a Terminal socket.
 * On that socket a register frame must come first; other frames from an unregistered socket are
 * refused. Terminal callbacks and the public queries all lock this server's monitor, so the ISSI,
 * affiliation, call and floor maps change one frame at a time. Each accepted frame's kind is
 * logged per ISSI for tests to read. When a socket closes, fails, deregisters or is replaced by a
 * newer register, gone drops its registration, sends group idle for the group calls it started and
 * sends call release to the other side of its private calls.
 */
public final class BrewServer extends Dispatcher implements AutoCloseable {
    static final String REALM = "Brew";
    static final String AUTH_PATH = "/brew/";
    /** SDS report status for a destination that is not connected; the client fails any non-zero. */
    static final int SDS_NOT_DELIVERED = 1;
    static final Pattern DIGEST_PARAM = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]+))");
    static final String[] SUBSCRIBER_KINDS = {"DEREGISTER", "REGISTER", "REREGISTER", null, null, null, null, null,
            "AFFILIATE", "DEAFFILIATE"};
    static final String[] CALL_KINDS = {null, null, "GROUP_TX", "GROUP_IDLE", "SETUP_REQUEST", "SETUP_ACCEPT",
            "SETUP_REJECT", "CALL_ALERT", "CONNECT_REQUEST", "CONNECT_CONFIRM", "CALL_RELEASE", "SHORT_TRANSFER",
            "SIMPLEX_GRANTED", "SIMPLEX_IDLE"};
    static final String[] FRAME_KINDS = {"VOICE", "SDS_TRANSFER", "SDS_REPORT"};

    private final MockWebServer http = new MockWebServer();
    private final Map<String, String> users;
    private final SecureRandom random = new SecureRandom();
    private final String opaque = hex(16);
    private final Set<String> nonces = new HashSet<>();
    private final Set<String> tokens = new HashSet<>();                   // one-use socket path tokens
    private final Map<Long, Terminal> terminals = new HashMap<>();        // registered ISSI -> socket
    private final Map<Long, Set<Long>> affiliations = new HashMap<>();    // ISSI -> GSSIs
    private final Map<Long, List<String>> received = new HashMap<>();     // ISSI -> kinds received
    private final Map<String, long[]> groupCalls = new HashMap<>();       // sid -> {source ISSI, GSSI}
    private final Map<String, long[]> privateCalls = new HashMap<>();     // sid -> {calling, called}
    private final Map<String, long[]> shortTransfers = new HashMap<>();   // sid -> {source, destination}
    private final Map<String, Long> floors = new HashMap<>();             // private call sid -> simplex floor holder

    private BrewServer(Map<String, String> users) {
        this.users = Map.copyOf(users);
    }

    /**
     * Starts on 127.0.0.1 (port 0 = any free port); the JVM's stand-in certificate goes into the
     * truststore at trustStore (see listen).
     */
    public static BrewServer start(int port, Path trustStore, Map<String, String> users) throws IOException {
        BrewServer server = new BrewServer(users);
        listen(server.http, server, port, trustStore);
        return server;
    }

    /**
     * Serves http over TLS on 127.0.0.1 with the JVM's certificate for the stand-ins' hosts, added
     * under the alias "stand-in" to the JKS truststore at trustStore (created if missing; password
     * "changeit", not needed to read it), which -Djavax.net.ssl.trustStore=<path> alone makes the JVM
     * trust. The DMR lookup stand-in serves through this too.
     */
    public static void listen(MockWebServer http, Dispatcher dispatcher, int port, Path trustStore) throws IOException {
        HeldCertificate certificate = certificate();
        try {
            KeyStore store = KeyStore.getInstance("JKS");
            if (Files.exists(trustStore)) {
                try (InputStream in = Files.newInputStream(trustStore)) {
                    store.load(in, null);
                }
            } else {
                store.load(null, null);
            }
            store.setCertificateEntry("stand-in", certificate.certificate());
            try (OutputStream out = Files.newOutputStream(trustStore)) {
                store.store(out, "changeit".toCharArray());
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        http.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build()
                .sslSocketFactory(), false);
        http.setProtocols(List.of(Protocol.HTTP_1_1));
        http.setDispatcher(dispatcher);
        http.start(InetAddress.getByName("127.0.0.1"), port);
    }

    /**
     * One certificate per JVM: a client that read the truststore once (a static OkHttpClient) keeps
     * trusting servers started after it.
     */
    private static synchronized HeldCertificate certificate() {
        if (heldCertificate == null) {
            heldCertificate = new HeldCertificate.Builder()
                    .commonName("localhost")
                    .addSubjectAlternativeName("localhost")
                    .addSubjectAlternativeName("127.0.0.1")
                    .addSubjectAlternativeName("radioid.net")
                    .build();
        }
        return heldCertificate;
    }

    private static HeldCertificate heldCertificate;

    public int port() {
        return http.getPort();
    }

    public void stop() throws IOException {
        http.shutdown();
    }

    @Override
    public void close() throws IOException {
        stop();
    }

    /** The groups the ISSI is affiliated to now. */
    public synchronized Set<Long> affiliations(long issi) {
        return Set.copyOf(affiliations.getOrDefault(issi, Set.of()));
    }

    /** Kinds of every frame received from the ISSI, in order, e.g. REGISTER, AFFILIATE, GROUP_TX, VOICE. */
    public synchronized List<String> received(long issi) {
        return List.copyOf(received.getOrDefault(issi, List.of()));
    }

    /** ISSIs registered on an open socket now. */
    public synchronized Set<Long> registered() {
        return Set.copyOf(terminals.keySet());
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        if (AUTH_PATH.equals(path) && "GET".equals(request.getMethod())) {
            return authenticate(request);
        }
        boolean known;
        synchronized (this) {
            known = path != null && path.startsWith(AUTH_PATH) && tokens.remove(path.substring(AUTH_PATH.length()));
        }
        if (!known || !"websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().setResponseCode(404);
        }
        if (!String.valueOf(BrewProtocol.BREW_VERSION).equals(request.getHeader("X-Brew-Version"))
                || !BrewProtocol.BREW_MODE_TERMINAL.equals(request.getHeader("X-Brew-Mode"))) {
            return new MockResponse().setResponseCode(400);
        }
        return new MockResponse().withWebSocketUpgrade(new Terminal());
    }

    private synchronized MockResponse authenticate(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Digest ", 0, 7)) {
            return challenge();
        }
        Map<String, String> p = new HashMap<>();
        Matcher m = DIGEST_PARAM.matcher(header.substring(7));
        while (m.find()) {
            p.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
        }
        String nonce = p.get("nonce");
        if (nonce == null || !nonces.contains(nonce)) {
            return challenge();
        }
        String password = users.get(p.get("username"));
        String qop = p.get("qop");
        String ha1 = md5(p.get("username") + ":" + REALM + ":" + password);
        String ha2 = md5("GET:" + AUTH_PATH);
        String expected = qop == null ? md5(ha1 + ":" + nonce + ":" + ha2)
                : md5(ha1 + ":" + nonce + ":" + p.get("nc") + ":" + p.get("cnonce") + ":" + qop + ":" + ha2);
        if (password == null || !REALM.equals(p.get("realm")) || !AUTH_PATH.equals(p.get("uri"))
                || (qop != null && !"auth".equals(qop)) || (p.containsKey("opaque") && !opaque.equals(p.get("opaque")))
                || !expected.equals(p.get("response"))) {
            return new MockResponse().setResponseCode(403);
        }
        nonces.remove(nonce);
        String token = hex(16);
        tokens.add(token);
        return new MockResponse().setHeader("Content-Type", "text/plain").setBody(AUTH_PATH + token);
    }

    private MockResponse challenge() {
        String nonce = hex(16);
        nonces.add(nonce);
        return new MockResponse().setResponseCode(401).setHeader("WWW-Authenticate", "Digest realm=\"" + REALM
                + "\", qop=\"auth\", nonce=\"" + nonce + "\", opaque=\"" + opaque + "\", algorithm=MD5");
    }

    /** One terminal's socket: the ISSI is the one its register frame named. */
    private final class Terminal extends WebSocketListener {
        WebSocket socket;
        long issi = -1;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            synchronized (BrewServer.this) {
                handle(this, bytes.toByteArray());
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            synchronized (BrewServer.this) {
                gone(this);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            synchronized (BrewServer.this) {
                gone(this);
            }
        }
    }

    private void handle(Terminal from, byte[] data) {
        if (data.length < 2) return;
        int cls = data[0] & 0xFF;
        int type = data[1] & 0xFF;
        if (cls == (BrewProtocol.MSG_CLASS_SUBSCRIBER & 0xFF)) {
            subscriber(from, type, data);
            return;
        }
        if (from.issi < 0) {
            refuse(from, BrewProtocol.ERROR_RESTRICTED, data);
            return;
        }
        received.computeIfAbsent(from.issi, k -> new ArrayList<>()).add(kind(cls, type));
        if (cls == (BrewProtocol.MSG_CLASS_CALL_CONTROL & 0xFF)) {
            callControl(from, data);
        } else if (cls == (BrewProtocol.MSG_CLASS_FRAME & 0xFF) && type == BrewProtocol.FRAME_TYPE_TRAFFIC_CHANNEL) {
            VoiceFrame voice = BrewProtocol.INSTANCE.parseVoiceFrame(data);
            if (voice == null) {
                refuse(from, BrewProtocol.ERROR_MALFORMED, data);
                return;
            }
            String sid = HexFormat.of().formatHex(voice.getSessionId());
            long[] group = groupCalls.get(sid);
            if (group != null) {
                toGroup(from, group[1], data);
            } else {
                toPeer(from, privateCalls.get(sid), data);
            }
        } else if (cls == (BrewProtocol.MSG_CLASS_FRAME & 0xFF) && type == BrewProtocol.FRAME_TYPE_SDS_TRANSFER) {
            SdsTransferFrame frame = BrewProtocol.INSTANCE.parseSdsTransferFrame(data);
            long[] st = frame == null ? null : shortTransfers.get(HexFormat.of().formatHex(frame.getSessionId()));
            if (st == null || st[0] != from.issi) {
                refuse(from, BrewProtocol.ERROR_MALFORMED, data);
                return;
            }
            Terminal to = terminals.get(st[1]);
            send(to, data);
            send(from, BrewProtocol.INSTANCE.createSdsReport(frame.getSessionId(), to != null ? 0 : SDS_NOT_DELIVERED));
        } else if (type == BrewProtocol.SERVICE_TYPE_SDS_REPORT && data.length >= 21
                && (cls == (BrewProtocol.MSG_CLASS_FRAME & 0xFF) || cls == (BrewProtocol.MSG_CLASS_SERVICE & 0xFF))) {
            // A receiver's own report goes back to the sender of that SDS.
            long[] st = shortTransfers.get(HexFormat.of().formatHex(data, 2, 18));
            if (st != null && st[1] == from.issi) send(terminals.get(st[0]), data);
        }
    }

    private void subscriber(Terminal from, int type, byte[] data) {
        if (data.length < 18 || type >= SUBSCRIBER_KINDS.length || SUBSCRIBER_KINDS[type] == null) {
            refuse(from, BrewProtocol.ERROR_MALFORMED, data);
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        long issi = buffer.getInt(2) & 0xFFFFFFFFL;
        if (type != BrewProtocol.SUBSCRIBER_REGISTER && issi != from.issi) {
            refuse(from, BrewProtocol.ERROR_RESTRICTED, data);
            return;
        }
        received.computeIfAbsent(issi, k -> new ArrayList<>()).add(SUBSCRIBER_KINDS[type]);
        Set<Long> groups = affiliations.computeIfAbsent(issi, k -> new LinkedHashSet<>());
        switch (type) {
            case BrewProtocol.SUBSCRIBER_REGISTER -> {
                Terminal old = terminals.get(issi);
                if (old != null && old != from) {
                    gone(old);
                    old.socket.close(1000, "Registered elsewhere");
                }
                if (from.issi != issi) gone(from);
                terminals.put(issi, from);
                from.issi = issi;
                groups.clear();
                send(from, BrewProtocol.INSTANCE.createRegisterMessage(issi));
            }
            case BrewProtocol.SUBSCRIBER_REREGISTER -> send(from, BrewProtocol.INSTANCE.createReregisterMessage(issi));
            case BrewProtocol.SUBSCRIBER_DEREGISTER -> {
                groups.clear();
                gone(from);
            }
            default -> {
                for (int at = 18; at + 4 <= data.length; at += 4) {
                    long gssi = buffer.getInt(at) & 0xFFFFFFFFL;
                    if (type == BrewProtocol.SUBSCRIBER_AFFILIATE) groups.add(gssi); else groups.remove(gssi);
                }
            }
        }
    }

    private void callControl(Terminal from, byte[] data) {
        CallControlMessage message = BrewProtocol.INSTANCE.parseCallControl(data);
        if (message == null || message instanceof CallControlMessage.Unknown) {
            refuse(from, BrewProtocol.ERROR_MALFORMED, data);
            return;
        }
        String sid = HexFormat.of().formatHex(message.getSessionId());
        if (message instanceof CallControlMessage.GroupTx tx) {
            groupCalls.put(sid, new long[]{from.issi, tx.getDestGssi()});
            toGroup(from, tx.getDestGssi(), data);
        } else if (message instanceof CallControlMessage.GroupIdle) {
            long[] group = groupCalls.get(sid);
            if (group != null && group[0] == from.issi) {
                groupCalls.remove(sid);
                toGroup(from, group[1], data);
            }
        } else if (message instanceof CallControlMessage.ShortTransfer st) {
            shortTransfers.put(sid, new long[]{from.issi, st.getDestIssi()});
            send(terminals.get(st.getDestIssi()), data);
        } else if (message instanceof CallControlMessage.CircularCall call
                && call.getCallStateType() == BrewProtocol.CALL_STATE_SETUP_REQUEST) {
            Terminal called = terminals.get(call.getDestIssi());
            if (called == null || called == from) {
                refuse(from, BrewProtocol.ERROR_RESTRICTED, data);
                return;
            }
            privateCalls.put(sid, new long[]{from.issi, call.getDestIssi()});
            send(called, data);
        } else {
            int type = data[1] & 0xFF;
            // Simplex floor: a request while the peer holds the floor is answered with SIMPLEX_IDLE,
            // which ends the requester's transmission; only the holder's release frees the floor.
            if (type == BrewProtocol.CALL_STATE_SIMPLEX_GRANTED || type == BrewProtocol.CALL_STATE_SIMPLEX_IDLE) {
                Long holder = floors.get(sid);
                if (holder != null && holder != from.issi) {
                    if (type == BrewProtocol.CALL_STATE_SIMPLEX_GRANTED) send(from, BrewProtocol.INSTANCE
                            .createCircularGrantMessage(BrewProtocol.CALL_STATE_SIMPLEX_IDLE, message.getSessionId(), 0, 0));
                    return;
                }
                if (type == BrewProtocol.CALL_STATE_SIMPLEX_GRANTED) floors.put(sid, from.issi); else floors.remove(sid);
            }
            // Every later private call frame (short forms carry no ISSIs) is routed by session id.
            if (!toPeer(from, privateCalls.get(sid), data)) {
                refuse(from, BrewProtocol.ERROR_RESTRICTED, data);
            }
            if (type == BrewProtocol.CALL_STATE_SETUP_REJECT || type == BrewProtocol.CALL_STATE_CALL_RELEASE) {
                privateCalls.remove(sid);
                floors.remove(sid);
            }
        }
    }

    private void toGroup(Terminal from, long gssi, byte[] data) {
        for (Map.Entry<Long, Terminal> t : terminals.entrySet()) {
            if (t.getValue() != from && affiliations.getOrDefault(t.getKey(), Set.of()).contains(gssi)) {
                send(t.getValue(), data);
            }
        }
    }

    private boolean toPeer(Terminal from, long[] call, byte[] data) {
        if (call == null || (call[0] != from.issi && call[1] != from.issi)) return false;
        Terminal peer = terminals.get(call[0] == from.issi ? call[1] : call[0]);
        send(peer, data);
        return peer != null;
    }

    /** A terminal that closed, failed or deregistered: its calls end for the other side. */
    private void gone(Terminal t) {
        long issi = t.issi;
        if (issi < 0) return;
        t.issi = -1;
        terminals.remove(issi, t);
        for (Map.Entry<String, long[]> e : new ArrayList<>(groupCalls.entrySet())) {
            if (e.getValue()[0] == issi) {
                groupCalls.remove(e.getKey());
                toGroup(t, e.getValue()[1], BrewProtocol.INSTANCE.createGroupIdleMessage(HexFormat.of().parseHex(e.getKey()), 0));
            }
        }
        for (Map.Entry<String, long[]> e : new ArrayList<>(privateCalls.entrySet())) {
            long[] call = e.getValue();
            if (call[0] == issi || call[1] == issi) {
                privateCalls.remove(e.getKey());
                floors.remove(e.getKey());
                send(terminals.get(call[0] == issi ? call[1] : call[0]), BrewProtocol.INSTANCE.createCauseMessage(
                        BrewProtocol.CALL_STATE_CALL_RELEASE, HexFormat.of().parseHex(e.getKey()), 0));
            }
        }
    }

    /** F3 <cause> <refused frame>: the client reads an embedded F1 frame as the call failing. */
    private void refuse(Terminal to, int cause, byte[] data) {
        byte[] out = new byte[data.length + 2];
        out[0] = BrewProtocol.MSG_CLASS_ERROR;
        out[1] = (byte) cause;
        System.arraycopy(data, 0, out, 2, data.length);
        send(to, out);
    }

    private static void send(Terminal to, byte[] data) {
        if (to != null && to.socket != null) to.socket.send(ByteString.of(data));
    }

    private static String kind(int cls, int type) {
        String[] kinds = cls == (BrewProtocol.MSG_CLASS_CALL_CONTROL & 0xFF) ? CALL_KINDS
                : cls == (BrewProtocol.MSG_CLASS_FRAME & 0xFF) ? FRAME_KINDS : new String[0];
        String kind = type < kinds.length ? kinds[type] : null;
        return kind != null ? kind : String.format("%02X %02X", cls, type);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Usage: BrewServer <port, 0 = any> <truststore.jks> <user:password>... ; runs until killed. */
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: BrewServer <port> <truststore.jks> <user:password>...");
            System.exit(2);
        }
        Map<String, String> users = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            int colon = args[i].indexOf(':');
            users.put(args[i].substring(0, colon), args[i].substring(colon + 1));
        }
        BrewServer server = start(Integer.parseInt(args[0]), Path.of(args[1]), users);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.stop();
            } catch (IOException ignored) {
            }
        }));
        System.out.println("Brew stand-in listening on port " + server.port() + " (https://localhost:" + server.port()
                + AUTH_PATH + "), truststore " + args[1] + ", users " + users.keySet());
        new CountDownLatch(1).await();
    }
}
