/*
 * Checks the HTTP event end to end. Each test starts a JDK HttpServer on loopback at a free port,
 * delivers HTTP events through the harness and waits for the app's HTTPResult view events,
 * comparing status_code, error_code, size and the returned bytes. The server records every request
 * and answers by path: /login sets a cookie, /slow waits on the release latch, /missing answers
 * 404, and any other path echoes the body after "hello ". Results are counted across a whole test,
 * so the n given to http is one more than the results already seen.
 */
package app.bridge;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import engine.Engine;
import engine.Harness;
import jp.co.mellenex.abyss.MainActivity;

/** The engine's HTTP event answered with HTTPResult, against servers on 127.0.0.1 only. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    /** One request as the server saw it. */
    record Seen(String method, Headers headers, String body) {
    }

    private HttpServer server;
    private String base;
    /**
     * Filled on the server's threads, hence the lock; tests read it only after the matching
     * HTTPResult has arrived.
     */
    private final List<Seen> seen = new ArrayList<>();
    /**
     * Holds /slow open until a test or tearDown counts it down.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, and binding to loopback keeps the server off other interfaces.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool lets a request held at /slow wait without blocking the requests after it.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            Seen s = new Seen(ex.getRequestMethod(), ex.getRequestHeaders(),
                    new String(ex.getRequestBody().readAllBytes(), UTF_8));
            synchronized (seen) {
                seen.add(s);
            }
            String path = ex.getRequestURI().getPath();
            if (path.equals("/login")) {
                ex.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
            } else if (path.equals("/slow")) {
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // Every path but /missing echoes the request body, so an empty GET body gives "hello "
            // with its trailing space.
            byte[] reply = (path.equals("/missing") ? "nope" : "hello " + s.body()).getBytes(UTF_8);
            ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, reply.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Harness.start();
    }

    @After
    public void tearDown() {
        // Releases any handler still waiting at /slow, so stop(0) does not leave it parked for its
        // 10 seconds.
        release.countDown();
        server.stop(0);
    }

    /** Delivers an HTTP event with the given pairs after the common ones, then waits for the n-th HTTPResult. */
    private static Engine.Event http(int n, byte[] body, String... pairs) {
        // The common pairs come first, with empty credentials and no header fields. Pairs given
        // after them repeat some of these keys, and tests such as the GET one rely on the later
        // value reaching the app. length is always the body's byte count.
        List<String> all = new ArrayList<>(Arrays.asList("user_agent", "Agent/1", "basic_auth_user", "",
                "basic_auth_pass", "", "header_field_size", "0", "length", String.valueOf(body.length)));
        all.addAll(Arrays.asList(pairs));
        Harness.deliver("Application", "HTTP", body, all.toArray(new String[0]));
        return result(n, 10000);
    }

    /**
     * Settles the main looper and checks the HTTPResult count until the n-th result exists, giving
     * null at the deadline. The do-while settles at least once even for a short wait. With n 2 and
     * three results, it returns the second.
     */
    private static Engine.Event result(int n, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        do {
            Harness.settle();
            List<Engine.Event> results = Harness.sent("View", "HTTPResult");
            if (results.size() >= n) {
                return results.get(n - 1);
            }
        } while (System.currentTimeMillis() < deadline);
        return null;
    }

    /**
     * A null body means no data and size 0, as failures answer. Otherwise size is the body's
     * length, which equals its byte count for the ASCII bodies used here.
     */
    private static void assertResult(Engine.Event r, String status, String errorCode, String body) {
        assertEquals(status, r.params.get("status_code"));
        assertEquals(errorCode, r.params.get("error_code"));
        assertEquals(String.valueOf(body == null ? 0 : body.length()), r.params.get("size"));
        assertArrayEquals(body == null ? null : body.getBytes(UTF_8), r.data);
    }

    @Test
    public void getAnswersWithServerReply() throws Exception {
        // header_field_size 1 with header_field_0 as name:value adds X-Test. User and password go
        // out as a Basic Authorization header on the first request, without waiting for a
        // challenge.
        Engine.Event r = http(1, new byte[0], "basic_auth_user", "u", "basic_auth_pass", "p", "header_field_size", "1",
                "header_field_0", "X-Test:yes", "method", "GET", "url", base + "/hello");
        assertResult(r, "200", "0", "hello ");
        Seen s = seen.get(0);
        assertEquals("GET", s.method());
        assertEquals("Agent/1", s.headers().getFirst("User-Agent"));
        assertEquals("yes", s.headers().getFirst("X-Test"));
        assertEquals("Basic dTpw", s.headers().getFirst("Authorization"));

        // The credentials answer no challenge from another server.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", ex -> {
            ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"other\"");
            ex.sendResponseHeaders(ex.getRequestHeaders().containsKey("Authorization") ? 200 : 401, -1);
            ex.close();
        });
        other.start();
        try {
            URL url = new URL("http://127.0.0.1:" + other.getAddress().getPort() + "/");
            // The other server answers 200 only when Authorization was sent. A plain connection
            // getting 401 shows the app's credentials were not left as a process-wide answer to
            // challenges.
            assertEquals(401, ((HttpURLConnection) url.openConnection()).getResponseCode());
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void postSendsBodyAndKeepsCookieForNextRequest() {
        Engine.Event r = http(1, "a=1".getBytes(UTF_8), "header_field_size", "1",
                "header_field_0", "Content-Type:application/x-www-form-urlencoded", "method", "POST", "url", base + "/login");
        assertResult(r, "200", "0", "hello a=1");
        assertEquals("POST", seen.get(0).method());
        assertEquals("application/x-www-form-urlencoded", seen.get(0).headers().getFirst("Content-Type"));
        assertEquals("a=1", seen.get(0).body());
        // The cookie from /login is kept on the activity as name=value, without the Path
        // attribute.
        assertEquals("sid=abc", activity.cookie);

        // With the process cookie store empty, the kept cookie is what the next request sends.
        activity.cookieManager.getCookieStore().removeAll();
        http(2, new byte[0], "method", "GET", "url", base + "/next");
        assertEquals("sid=abc", seen.get(1).headers().getFirst("Cookie"));

        // Without header fields the body is sent too.
        http(3, "b=2".getBytes(UTF_8), "method", "POST", "url", base + "/plain");
        assertEquals("b=2", seen.get(2).body());
    }

    @Test
    public void failuresAnswerWithZerosOrErrorBody() throws Exception {
        int closedPort;
        // Binding a socket and closing it leaves a loopback port with nothing listening, so the
        // first request is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertResult(http(1, new byte[0], "method", "GET", "url", "http://127.0.0.1:" + closedPort + "/"), "0", "0", null);
        // A refused connection and an ftp URL both answer zeros with no data, while a 404 still
        // returns its status and body.
        assertResult(http(2, new byte[0], "method", "GET", "url", "ftp://127.0.0.1/x"), "0", "0", null);
        assertResult(http(3, new byte[0], "method", "GET", "url", base + "/missing"), "404", "0", "nope");

        // Missing length: nothing is requested and nothing answered.
        Harness.deliver("Application", "HTTP", new byte[0], "user_agent", "A", "basic_auth_user", "",
                "basic_auth_pass", "", "header_field_size", "0", "method", "GET", "url", base + "/none");
        // Half a second is enough to show there is no fourth result. seen holds only the /missing
        // request, because the refused and ftp requests never reached this server.
        assertNull(result(4, 500));
        assertEquals(1, seen.size());
    }

    @Test
    public void cancelledTaskAnswersWithZeros() {
        // The listeners are set before execute, so cancel(true) right after it sends the zeroed
        // result through the cancel listener.
        HttpRequestTask task = new HttpRequestTask();
        HttpRequestHandler handler = new HttpRequestHandler(activity);
        task.responseListener = new MainResponseListener(handler, task);
        task.cancelListener = new MainCancelListener(handler);
        Blob blob = new Blob();
        blob.method = "GET";
        blob.url = base + "/slow";
        task.execute(blob);
        task.cancel(true);
        // Lets the server finish the held /slow request, so its thread does not wait out the
        // timeout.
        release.countDown();
        assertResult(result(1, 10000), "0", "0", null);
    }

    /** Under Conscrypt no certificate is trusted; the JDK's provider trusts javax.net.ssl.trustStore. */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void httpsReadsErrorCodeAndFailedHandshakeGivesZero() throws Exception {
        // Only the unique name is wanted; the empty file is removed so keytool creates the store
        // itself.
        File store = File.createTempFile("server", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "s", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret",
                "-keypass", "secret").redirectErrorStream(true).start();
        // Draining the merged output keeps keytool from blocking on a full pipe before waitFor.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "secret".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        // Only key managers are set: the server presents its certificate and asks nothing of the
        // client.
        ctx.init(kmf.getKeyManagers(), null, null);
        ServerSocket tls = ctx.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            // One connection per request. The first fails in its handshake and the error is
            // swallowed. The second reads the request head up to the blank line and answers with
            // an error-code header of 7 and a two-byte body.
            for (int i = 0; i < 2; i++) {
                try (Socket socket = tls.accept()) {
                    InputStream in = socket.getInputStream();
                    StringBuilder head = new StringBuilder();
                    while (!head.toString().endsWith("\r\n\r\n")) {
                        head.append((char) in.read());
                    }
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nerror-code: 7\r\nContent-Length: 2\r\n"
                            + "Connection: close\r\n\r\nok").getBytes(UTF_8));
                } catch (Exception e) {
                    // the untrusted handshake ends here
                }
            }
        });
        thread.start();
        String url = "https://127.0.0.1:" + tls.getLocalPort() + "/";
        try {
            // The server's certificate is not trusted yet: the handshake fails.
            assertResult(http(1, new byte[0], "method", "GET", "url", url), "0", "0", null);
            // Trusting the store from here on lets the second handshake succeed under the JDK
            // provider.
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "secret");
            // A named key store missing from the assets is skipped and the request still goes.
            assertResult(http(2, new byte[0], "p12_file", "none.p12", "p12_pass", "x", "method", "GET", "url", url),
                    "200", "7", "ok");
        } finally {
            // Cleared so that later tests run with the default trust again.
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            tls.close();
            store.delete();
        }
    }
}
