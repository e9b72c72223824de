/*
 * STAND-IN, for local runs and tests only: it stands in for the Pusher service the chat uses. It
 * speaks the part of Pusher's WebSocket protocol (version 7 messages) that the served Java client
 * uses: pusher:connection_established with a socket id, pusher:subscribe to private channels with
 * the auth signature the stand-in server's /broadcasting/auth route hands out, the reply
 * pusher_internal:subscription_succeeded, events on the channel (trigger), and pusher:ping/pong.
 * JDK only: the WebSocket handshake and frames are written here on a ServerSocket.
 *
 * It owns the stand-in server's public port, so one origin serves both: a connection that asks to
 * upgrade to a WebSocket under /app/<key> is the Pusher connection; any other connection is piped
 * unchanged to the HTTP server behind it.
 */
package schoolstub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PusherStandIn {

    /** The app key and secret the stand-in server signs channel authorisations with. */
    public static final String KEY = "school-app-key";
    private static final String SECRET = "school-app-secret";

    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private final Map<Conn, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final ScheduledExecutorService queue = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "pusher-stand-in-queue");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket server;
    private int httpPort;

    /** The signature Pusher expects for a private channel: "key:hex(hmac-sha256(socket_id:channel))". */
    public static String sign(String socketId, String channel) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((socketId + ":" + channel).getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return KEY + ":" + hex;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Listens on the port (0: any) of 127.0.0.1, piping plain HTTP to httpPort; returns the bound port. */
    public synchronized int start(int port, int httpPort) throws IOException {
        this.httpPort = httpPort;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    sockets.add(s);
                    thread(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        }, "pusher-stand-in");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : sockets) close(s);
        sockets.clear();
        subscriptions.clear();
    }

    /**
     * Sends the event to every connection subscribed to the channel (the sender's own included);
     * data is the event's JSON text. Like a queued broadcast, it goes out shortly after the
     * request that caused it has been answered.
     */
    public void trigger(String channel, String event, String data) {
        queue.schedule(() -> send(channel, event, data), 250, TimeUnit.MILLISECONDS);
    }

    private void send(String channel, String event, String data) {
        JsonObject msg = new JsonObject();
        msg.addProperty("event", event);
        msg.addProperty("channel", channel);
        msg.addProperty("data", data);
        for (Map.Entry<Conn, Set<String>> e : subscriptions.entrySet()) {
            if (e.getValue().contains(channel)) e.getKey().send(msg);
        }
    }

    // ---- connections ----

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                byte[] h = head.toByteArray();
                int n = h.length;
                if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') break;
            }
            String text = new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
            String path = text.split(" ", 3).length > 1 ? text.split(" ", 3)[1] : "";
            String wsKey = header(text, "Sec-WebSocket-Key");
            if (wsKey != null && path.startsWith("/app/") && "websocket".equalsIgnoreCase(header(text, "Upgrade"))) {
                webSocket(s, wsKey);
            } else {
                pipe(s, head.toByteArray());
            }
        } catch (IOException e) {
            close(s);
        }
    }

    private static String header(String head, String name) {
        for (String line : head.split("\r\n")) {
            int i = line.indexOf(':');
            if (i > 0 && line.substring(0, i).trim().equalsIgnoreCase(name)) return line.substring(i + 1).trim();
        }
        return null;
    }

    /** Plain HTTP: the bytes go to the HTTP server and its answers come back, as they are. */
    private void pipe(Socket client, byte[] head) throws IOException {
        Socket http = new Socket("127.0.0.1", httpPort);
        sockets.add(http);
        http.getOutputStream().write(head);
        thread(() -> copy(client, http, false));
        copy(http, client, true);
        sockets.remove(http);
        sockets.remove(client);
    }

    private void copy(Socket from, Socket to, boolean closeAfter) {
        byte[] buf = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
            if (!closeAfter) to.shutdownOutput();
        } catch (IOException ignored) {
        }
        if (closeAfter) {
            close(from);
            close(to);
        }
    }

    private void webSocket(Socket s, String wsKey) throws IOException {
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((wsKey + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        Conn c = new Conn(s, ids.incrementAndGet() + "." + ids.incrementAndGet());
        subscriptions.put(c, ConcurrentHashMap.newKeySet());
        JsonObject established = new JsonObject();
        established.addProperty("socket_id", c.socketId);
        established.addProperty("activity_timeout", 120);
        c.send(event("pusher:connection_established", established.toString()));
        try {
            String message;
            while ((message = c.read()) != null) onMessage(c, message);
        } finally {
            subscriptions.remove(c);
            sockets.remove(s);
            close(s);
        }
    }

    private void onMessage(Conn c, String message) {
        JsonObject msg = JsonParser.parseString(message).getAsJsonObject();
        String event = msg.has("event") ? msg.get("event").getAsString() : "";
        JsonObject data = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        String channel = data.has("channel") ? data.get("channel").getAsString() : null;
        switch (event) {
            case "pusher:ping":
                c.send(event("pusher:pong", "{}"));
                break;
            case "pusher:subscribe":
                String auth = data.has("auth") ? data.get("auth").getAsString() : null;
                // A channel whose name starts with presence- is subscribed here with no auth check
                // and no member data, whereas Pusher requires a signed auth that includes
                // channel_data for presence channels and answers with the channel's members.
                if (channel == null || (channel.startsWith("private-") && !sign(c.socketId, channel).equals(auth))) {
                    JsonObject err = new JsonObject();
                    err.addProperty("code", 4009);
                    err.addProperty("message", "Invalid signature for channel " + channel + ".");
                    JsonObject reply = new JsonObject();
                    reply.addProperty("event", "pusher:error");
                    reply.add("data", err);
                    c.send(reply);
                    break;
                }
                subscriptions.get(c).add(channel);
                JsonObject ok = event("pusher_internal:subscription_succeeded", "{}");
                ok.addProperty("channel", channel);
                c.send(ok);
                break;
            case "pusher:unsubscribe":
                if (channel != null) subscriptions.get(c).remove(channel);
                break;
            // Events that a client sends itself, such as client- events, are dropped here; Pusher
            // can pass them on to the channel's other subscribers when the app has client events
            // turned on.
            default:
                break;
        }
    }

    private static JsonObject event(String name, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("event", name);
        o.addProperty("data", data);
        return o;
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "pusher-stand-in-conn");
        t.setDaemon(true);
        t.start();
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /** One WebSocket connection: reads the client's (masked) frames, writes unmasked text frames. */
    private static final class Conn {
        final Socket socket;
        final String socketId;

        Conn(Socket socket, String socketId) {
            this.socket = socket;
            this.socketId = socketId;
        }

        /** The next text message, answering pings and closes on the way; null at the end. */
        String read() throws IOException {
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) return null;
                int opcode = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) len = (len << 8) | in.read();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) readFully(in, mask);
                byte[] payload = new byte[(int) len];
                readFully(in, payload);
                if ((b1 & 0x80) != 0) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                if (opcode == 8) {
                    frame(8, payload);
                    return null;
                }
                if (opcode == 9) {
                    frame(10, payload);
                    continue;
                }
                if (opcode == 10) continue;
                message.write(payload);
                if ((b0 & 0x80) != 0) return new String(message.toByteArray(), StandardCharsets.UTF_8);
            }
        }

        void send(JsonObject msg) {
            try {
                frame(1, msg.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                close(socket);
            }
        }

        synchronized void frame(int opcode, byte[] payload) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(0x80 | opcode);
            if (payload.length < 126) out.write(payload.length);
            else if (payload.length < 65536) {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xff);
            } else {
                out.write(127);
                for (int i = 7; i >= 0; i--) out.write(i >= 4 ? 0 : (payload.length >>> (8 * i)) & 0xff);
            }
            out.write(payload);
            out.flush();
        }

        private static void readFully(InputStream in, byte[] buf) throws IOException {
            int off = 0;
            while (off < buf.length) {
                int n = in.read(buf, off, buf.length - off);
                if (n < 0) throw new IOException("closed");
                off += n;
            }
        }
    }
}
