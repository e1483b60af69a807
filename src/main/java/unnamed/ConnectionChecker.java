package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tells whether the server can be reached, and keeps a small in-memory cache of values
 * (e.g. the last exported file under "xlsx").
 */
public final class ConnectionChecker {

    private static final int TIMEOUT_MS = 1500;
    private static final ConnectionChecker INSTANCE = new ConnectionChecker();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private ConnectionChecker() {
    }

    public static ConnectionChecker getInstance() {
        return INSTANCE;
    }

    /**
     * True when a connection to the server's host and port opens within 1.5 s. The connect runs
     * on a worker thread, so this may be called on the main thread.
     */
    public static boolean isConnected() {
        AtomicBoolean connected = new AtomicBoolean();
        Thread worker = new Thread(() -> {
            try {
                URI server = URI.create(ApiClient.getServer());
                int port = server.getPort() != -1 ? server.getPort() : ("https".equals(server.getScheme()) ? 443 : 80);
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(server.getHost(), port), TIMEOUT_MS);
                    connected.set(true);
                }
            } catch (IOException | IllegalArgumentException e) {
                connected.set(false);
            }
        }, "connection-check");
        worker.setDaemon(true);
        worker.start();
        try {
            worker.join(TIMEOUT_MS + 500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return connected.get();
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object get(String key) {
        return values.get(key);
    }
}
