// Stand-in for the app's HTTPS server (visitor API and the legacy maintenance servlets), on 127.0.0.1:9002 with the certificate in stubs/stub.p12.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs the stand-in alone ({@link #main}) or once per JVM for the tests ({@link #ensureStarted}).
 * Paths under /api-auth/, /api-visitor-app/ and /stub/ go to {@link VisitorApi}, all others to
 * {@link LegacyApi}. System properties: stub.port (9002), stub.keystore (stubs/stub.p12),
 * stub.dir (stubs/server, the directory of the seed files).
 */
public final class StubServer {
    private static HttpsServer server;

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        start(false);
        System.out.println("stub server: https://127.0.0.1:" + server.getAddress().getPort() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    /** Starts the stand-in unless this JVM already serves the port (Robolectric loads test classes more than once). */
    public static synchronized void ensureStarted() {
        if (server != null) {
            return;
        }
        try {
            start(true);
        } catch (BindException e) {
            // Another class loader of this JVM (or an earlier run) already serves the port.
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** With daemon set the server's threads do not keep the JVM alive (the tests' case). */
    private static void start(boolean daemon) throws Exception {
        int port = Integer.parseInt(System.getProperty("stub.port", "9002"));
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "stubs/stub.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        File dataDir = new File(System.getProperty("stub.dir", "stubs/server"));
        final VisitorApi visitor = new VisitorApi(dataDir);
        final LegacyApi legacy = new LegacyApi(dataDir);

        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 16);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", ex -> {
            try {
                String path = ex.getRequestURI().getPath();
                if (path.startsWith("/api-auth/") || path.startsWith("/api-visitor-app/") || path.startsWith("/stub/")) {
                    visitor.handle(ex);
                } else {
                    legacy.handle(ex);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                fail(ex);
            } finally {
                ex.close();
            }
        });
        // The dispatcher thread takes its daemon flag from the thread that starts the server.
        Thread starter = new Thread(s::start, "stub-server-start");
        starter.setDaemon(daemon);
        starter.start();
        starter.join();
        server = s;
    }

    private static void fail(HttpExchange ex) {
        try {
            ex.sendResponseHeaders(500, -1);
        } catch (Exception ignored) {
            // The headers were already sent; closing the exchange ends the reply.
        }
    }
}
