// Stand-in for the app's stats server (https://stats.example/app/...: AppAction.php, AppActionNew.php,
// AdsOneAction.php), which can't be had: a plain HTTP server on 127.0.0.1 (ephemeral port) that answers each POST
// with "ok" and keeps its form fields per request path. Tests and the start class point
// BaseApplication.statsBaseUrl at baseUrl().
package stats;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StatsServer {

    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private ServerSocket serverSocket;
    private Thread thread;

    /** Binds 127.0.0.1 on a free port and serves until stop(). */
    public synchronized StatsServer start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        final ServerSocket socket = serverSocket;
        thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    client.setSoTimeout(5000);
                    handle(client);
                } catch (IOException e) {
                    // closed by stop(), or a broken request: go on with the next one
                }
            }
        }, "StatsServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public synchronized void stop() throws IOException {
        if (serverSocket != null) {
            serverSocket.close();
        }
    }

    /** The base that the app's "AppAction.php" etc. are appended to: http://127.0.0.1:PORT/app/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/app/";
    }

    /** The form fields of each POST to the path (e.g. "/app/AppAction.php"), oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> forms = received.get(path);
        return forms == null ? new ArrayList<>() : new ArrayList<>(forms);
    }

    /** Waits up to timeoutMs until at least count POSTs to the path have arrived; tells whether they did. */
    public synchronized boolean await(String path, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (received(path).size() < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    private void handle(Socket client) throws IOException {
        InputStream in = new BufferedInputStream(client.getInputStream());
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return;
        }
        String[] parts = requestLine.split(" ");
        String method = parts[0];
        String path = parts.length > 1 ? parts[1] : "/";
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int length = 0;
        for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(line.substring(colon + 1).trim());
            }
        }
        byte[] body = new byte[length];
        for (int read = 0; read < length; ) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                throw new IOException("body cut short");
            }
            read += n;
        }
        OutputStream out = client.getOutputStream();
        if (!"POST".equals(method.toUpperCase(Locale.ROOT))) {
            respond(out, "405 Method Not Allowed", "");
            return;
        }
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        synchronized (this) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(form);
            notifyAll();
        }
        respond(out, "200 OK", "ok");
    }

    private static void respond(OutputStream out, String status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        if (body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1; c = in.read()) {
            if (c == '\n') {
                return line.toString("ISO-8859-1").replace("\r", "");
            }
            line.write(c);
        }
        return line.size() == 0 ? null : line.toString("ISO-8859-1");
    }
}
