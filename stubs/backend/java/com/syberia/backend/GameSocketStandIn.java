// Stand-in for the flappy game's socket.io server (ws.gameserver.example, namespace /flappy_bird), which can't be had.
package com.syberia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A stand-in for the flappy game's socket.io server (https://ws.gameserver.example, namespace
 * /flappy_bird), which can't be had. It is a websocket server on this machine (Java-WebSocket)
 * that speaks as much engine.io v4 and socket.io v5 as the app's socket.io client uses over its
 * websocket-only transport: the open packet, pings, namespace connects and events in text frames.
 *
 * <p>Of the game's events it takes start_game, update_score, bird_died and game_end, each
 * answered with flappy_bird_status (responseCode 0, or 1 when the message names no game or carries
 * no session). Each game (flappy_event_id) is kept in memory while the server runs: the best
 * score and the life and time of it for every player (named by the user id in the connection's
 * token), the players in a run, and the leader. The seed's flappy event starts with the seed's top
 * winner row (stubs/backend/seed.json "gameWinnerRows"), whose score is the event's top score.
 * It sends top_score (the top score as text) to a player who starts and to every player when the
 * top rises, now_playing (the number of players in a run) when that changes, and top_winner (the
 * leader, or responseCode 2 when there is none) to a player whose game has ended. The session
 * digest is not checked: its key is the app's own.
 */
public class GameSocketStandIn extends WebSocketServer {

    /**
     * Reads a section of the backend stand-in's seed by path ("games/flappy/eventId").
     */
    interface Seed {
        JsonElement read(String path) throws Exception;
    }

    private static final int PING_INTERVAL = 25000;
    private static final int PING_TIMEOUT = 20000;
    private static final String GAME_NAMESPACE = "/flappy_bird";

    /**
     * One connection: its engine.io session, its user, the namespaces it joined and its game.
     */
    private static final class Client {
        final String sid = UUID.randomUUID().toString();
        final String userId;
        final Set<String> namespaces = new HashSet<>();
        volatile long lastHeard = System.currentTimeMillis();
        Game game;
        boolean playing;

        Client(String userId) {
            this.userId = userId;
        }
    }

    /**
     * One flappy event: each player's best run (fbId, fbName, score, life, time), the leader's
     * and who is connected to it.
     */
    private static final class Game {
        final Map<String, JsonObject> best = new HashMap<>();
        final List<WebSocket> connections = new ArrayList<>();
        JsonObject leader;

        int top() {
            return leader == null ? 0 : leader.get("score").getAsInt();
        }
    }

    private final Seed seed;
    private final Map<String, Game> games = new HashMap<>();
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "game-socket-ping");
        thread.setDaemon(true);
        return thread;
    });
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startFailure;

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free port. Returns once it listens.
     */
    public GameSocketStandIn(int port, Seed seed) throws IOException {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.seed = seed;
        setReuseAddr(true);
        setDaemon(true);
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (startFailure != null || started.getCount() > 0) {
            throw new IOException("game socket stand-in did not start", startFailure);
        }
        pinger.scheduleAtFixedRate(this::ping, PING_INTERVAL, PING_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * The address the app's socket client takes (it speaks websocket to it), e.g.
     * http://127.0.0.1:8081.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null && started.getCount() > 0) {
            startFailure = ex;
            started.countDown();
        }
    }

    /**
     * Opens the engine.io session. The user is the one of the Basic authorization in the "token"
     * query parameter, a JSON object of the app's request headers.
     */
    @Override
    public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
        Client client = new Client(userId(handshake.getResourceDescriptor()));
        conn.setAttachment(client);
        JsonObject open = new JsonObject();
        open.addProperty("sid", client.sid);
        open.add("upgrades", new JsonArray());
        open.addProperty("pingInterval", PING_INTERVAL);
        open.addProperty("pingTimeout", PING_TIMEOUT);
        conn.send("0" + open);
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Client client = conn.getAttachment();
        if (client != null) {
            leave(conn, client);
        }
    }

    /**
     * Engine.io packets: 1 close, 2 ping, 3 pong, 4 message (a socket.io packet).
     */
    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        Client client = conn.getAttachment();
        if (client == null || text.isEmpty()) {
            return;
        }
        client.lastHeard = System.currentTimeMillis();
        switch (text.charAt(0)) {
            case '1':
                conn.close();
                break;
            case '2':
                conn.send("3" + text.substring(1));
                break;
            case '4':
                if (text.length() > 1) {
                    onPacket(conn, client, text.substring(1));
                }
                break;
            default:
                break;
        }
    }

    /**
     * A socket.io packet: type digit, then "/namespace," unless it is the main one, an optional
     * ack id and the JSON data. Types: 0 connect, 1 disconnect, 2 event.
     */
    private void onPacket(WebSocket conn, Client client, String packet) {
        char type = packet.charAt(0);
        String rest = packet.substring(1);
        String namespace = "/";
        if (rest.startsWith("/")) {
            int comma = rest.indexOf(',');
            namespace = comma < 0 ? rest : rest.substring(0, comma);
            rest = comma < 0 ? "" : rest.substring(comma + 1);
        }
        int data = 0;
        while (data < rest.length() && Character.isDigit(rest.charAt(data))) {
            data++;
        }
        rest = rest.substring(data);
        switch (type) {
            case '0':
                if (namespace.equals("/") || namespace.equals(GAME_NAMESPACE)) {
                    client.namespaces.add(namespace);
                    JsonObject connected = new JsonObject();
                    connected.addProperty("sid", client.sid + namespace.hashCode());
                    conn.send("40" + prefix(namespace) + connected);
                } else {
                    JsonObject error = new JsonObject();
                    error.addProperty("message", "Invalid namespace");
                    conn.send("44" + prefix(namespace) + error);
                }
                break;
            case '1':
                client.namespaces.remove(namespace);
                if (namespace.equals(GAME_NAMESPACE)) {
                    leave(conn, client);
                }
                break;
            case '2':
                if (namespace.equals(GAME_NAMESPACE) && client.namespaces.contains(namespace)) {
                    JsonArray event = JsonParser.parseString(rest).getAsJsonArray();
                    JsonObject payload = event.size() > 1 && event.get(1).isJsonObject()
                            ? event.get(1).getAsJsonObject() : new JsonObject();
                    onGameEvent(conn, client, event.get(0).getAsString(), payload);
                }
                break;
            default:
                break;
        }
    }

    private void onGameEvent(WebSocket conn, Client client, String name, JsonObject payload) {
        String eventId = text(payload, "flappy_event_id");
        if (eventId.isEmpty() || text(payload, "session").isEmpty()) {
            status(conn, 1, "The game could not take this message");
            return;
        }
        Game game = game(eventId);
        if (client.game != game) {
            leave(conn, client);
            client.game = game;
            game.connections.add(conn);
        }
        JsonObject mine = game.best.get(client.userId);
        if (mine == null) {
            mine = player(client.userId);
            game.best.put(client.userId, mine);
        }
        status(conn, 0, "");
        switch (name) {
            case "start_game":
                emit(conn, "top_score", new JsonPrimitive(String.valueOf(game.top())));
                setPlaying(client, true);
                break;
            case "update_score":
                record(game, mine, number(payload, "score"), null, null);
                break;
            case "bird_died":
                record(game, mine, Math.max(number(payload, "lastScore"), number(payload, "my_max_score")),
                        text(payload, "my_max_life"), text(payload, "my_max_time"));
                setPlaying(client, false);
                break;
            case "game_end":
                record(game, mine, number(payload, "lastScore"), null, null);
                setPlaying(client, false);
                JsonObject winner = new JsonObject();
                winner.addProperty("responseCode", game.leader == null ? 2 : 1);
                if (game.leader != null) {
                    for (Map.Entry<String, JsonElement> e : game.leader.entrySet()) {
                        winner.add(e.getKey(), e.getValue());
                    }
                }
                emit(conn, "top_winner", winner);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps a player's better score, with the life and time it was made in (an epoch time in
     * milliseconds is shown as the hour and minute); a new top score goes to every player of the
     * game.
     */
    private void record(Game game, JsonObject mine, int score, String life, String time) {
        int top = game.top();
        if (score > mine.get("score").getAsInt()) {
            mine.addProperty("score", String.valueOf(score));
        }
        if (life != null) {
            mine.addProperty("life", life);
            mine.addProperty("time", time.matches("\\d{10,}")
                    ? new SimpleDateFormat("HH:mm", Locale.US).format(new Date(Long.parseLong(time))) : time);
        }
        if (score > top) {
            game.leader = mine;
            for (WebSocket other : game.connections) {
                emit(other, "top_score", new JsonPrimitive(String.valueOf(score)));
            }
        }
    }

    /**
     * A game as it starts: the seed's flappy event with the seed's top winner as its leader,
     * any other event empty.
     */
    private Game game(String eventId) {
        Game game = games.get(eventId);
        if (game == null) {
            game = new Game();
            JsonElement seedEvent = read("games/flappy/eventId");
            JsonElement seedLeader = read("gameWinnerRows/0");
            if (seedEvent != null && seedEvent.isJsonPrimitive() && seedEvent.getAsString().equals(eventId)
                    && seedLeader != null && seedLeader.isJsonObject()) {
                JsonObject leader = new JsonObject();
                for (String field : new String[]{"fbId", "fbName", "score", "life", "time"}) {
                    leader.addProperty(field, text(seedLeader.getAsJsonObject(), field));
                }
                game.leader = leader;
            }
            games.put(eventId, game);
        }
        return game;
    }

    /**
     * A player's empty record, named as the seed names the user or one of the friends.
     */
    private JsonObject player(String userId) {
        JsonObject named = null;
        JsonElement user = read("user");
        if (user != null && user.isJsonObject() && text(user.getAsJsonObject(), "id").equals(userId)) {
            named = user.getAsJsonObject();
        }
        JsonElement friends = read("friends");
        JsonArray list = friends != null && friends.isJsonArray() ? friends.getAsJsonArray() : new JsonArray();
        for (JsonElement friend : list) {
            if (named == null && text(friend.getAsJsonObject(), "id").equals(userId)) {
                named = friend.getAsJsonObject();
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("fbId", named == null ? "" : text(named, "fbId"));
        record.addProperty("fbName", named == null ? "Player " + userId : text(named, "fbName"));
        record.addProperty("score", "0");
        record.addProperty("life", "0");
        record.addProperty("time", "");
        return record;
    }

    private void setPlaying(Client client, boolean playing) {
        if (client.playing == playing) {
            return;
        }
        client.playing = playing;
        int count = 0;
        for (WebSocket conn : client.game.connections) {
            count += ((Client) conn.getAttachment()).playing ? 1 : 0;
        }
        for (WebSocket conn : client.game.connections) {
            emit(conn, "now_playing", new JsonPrimitive(count));
        }
    }

    private void leave(WebSocket conn, Client client) {
        if (client.game != null) {
            setPlaying(client, false);
            client.game.connections.remove(conn);
            client.game = null;
        }
    }

    private void status(WebSocket conn, int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("responseCode", code);
        status.addProperty("responseMessage", message);
        emit(conn, "flappy_bird_status", status);
    }

    private static void emit(WebSocket conn, String event, JsonElement data) {
        if (conn.isOpen()) {
            JsonArray packet = new JsonArray();
            packet.add(event);
            packet.add(data);
            conn.send("42" + prefix(GAME_NAMESPACE) + packet);
        }
    }

    private static String prefix(String namespace) {
        return namespace.equals("/") ? "" : namespace + ",";
    }

    /**
     * Sends each connection an engine.io ping, and drops one that has not been heard from for a
     * ping interval and timeout.
     */
    private synchronized void ping() {
        long now = System.currentTimeMillis();
        for (WebSocket conn : getConnections()) {
            Client client = conn.getAttachment();
            if (client != null && now - client.lastHeard > PING_INTERVAL + PING_TIMEOUT) {
                conn.close();
            } else if (conn.isOpen()) {
                conn.send("2");
            }
        }
    }

    private JsonElement read(String path) {
        try {
            return seed.read(path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The user id of "token={...,"Authorization":"Basic base64(id:session)"}", or "" without one.
     */
    private static String userId(String resource) {
        int query = resource.indexOf('?');
        for (String pair : query < 0 ? new String[0] : resource.substring(query + 1).split("&")) {
            if (pair.startsWith("token=")) {
                try {
                    String json = URLDecoder.decode(pair.substring(6), "UTF-8");
                    JsonObject token = JsonParser.parseString(json).getAsJsonObject();
                    String auth = text(token, "Authorization").replaceFirst("^Basic\\s+", "");
                    String credentials = new String(Base64.getMimeDecoder().decode(auth), StandardCharsets.UTF_8);
                    return credentials.split(":", 2)[0];
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return "";
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static int number(JsonObject object, String field) {
        try {
            return Integer.parseInt(text(object, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
