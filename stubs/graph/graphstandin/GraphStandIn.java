/*
 * Stand-in for Facebook's Graph API, which can't be had here: an HTTPS server on this machine
 * (port 443, reached as graph.facebook.com through the JVM hosts file stubs/graph/hosts) over the
 * users and posts of stubs/graph/store.json. It serves GET /search?q=, GET /me, POST /ID/feed and
 * GET /ID/picture, with an optional version prefix such as /v2.8/. Its key is the one in the
 * store that javax.net.ssl.trustStore names, made by keytool at build time.
 */
package graphstandin;

import com.restfb.json.JsonArray;
import com.restfb.json.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GraphStandIn
{
    private static final String DIR = "stubs/graph/";

    private static HttpsServer server;
    private static JsonArray users;
    private static JsonArray posts;

    /** Starts the server on a fresh copy of the store, unless it is running. */
    public static synchronized void start() throws Exception
    {
        if (server != null)
            return;
        JsonObject store = new JsonObject(new String(Files.readAllBytes(Paths.get(DIR + "store.json")), StandardCharsets.UTF_8));
        users = store.getJsonArray("users");
        posts = store.getJsonArray("posts");

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore")))
        {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", GraphStandIn::handle);
        server.start();
    }

    public static synchronized void stop()
    {
        if (server != null)
            server.stop(0);
        server = null;
    }

    /** The stored posts whose message is this one. */
    public static synchronized int countPosts(String message)
    {
        int count = 0;
        for (int i = 0; i < posts.length(); i++)
            if (posts.getJsonObject(i).getString("message").equals(message))
                count++;
        return count;
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException
    {
        // The version prefix is stripped and otherwise ignored, so every version gets the same
        // answers, whereas the Graph API's fields and behavior vary by version.
        String path = exchange.getRequestURI().getPath().replaceFirst("^/v\\d+\\.\\d+/", "/");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestMethod().equals("POST"))
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String[] parts = path.substring(1).split("/");

        // Search reads only q and ignores type and every other parameter, always matching post
        // messages case-insensitively. The picture route answers any id, known or not, with the
        // same image bytes and no redirect, whereas the Graph API redirects /ID/picture to the
        // image unless redirect=false is given.
        if (path.equals("/search"))
            search(exchange, params.getOrDefault("q", ""));
        else if (path.equals("/me"))
            me(exchange, params.get("access_token"));
        else if (parts.length == 2 && parts[1].equals("feed") && exchange.getRequestMethod().equals("POST"))
            publish(exchange, parts[0], params);
        else if (parts.length == 2 && parts[1].equals("picture"))
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(Paths.get(DIR + "picture.png")));
        else
            error(exchange, 404, "GraphMethodException", 100, "Unsupported get request.");
    }

    private static void search(HttpExchange exchange, String q) throws IOException
    {
        JsonArray found = new JsonArray();
        for (int i = 0; i < posts.length(); i++)
        {
            JsonObject post = posts.getJsonObject(i);
            if (post.getString("message").toLowerCase().contains(q.toLowerCase()))
            {
                JsonObject from = user("id", post.getString("from"));
                found.put(new JsonObject().put("id", post.getString("id"))
                    .put("from", new JsonObject().put("id", from.getString("id")).put("name", from.getString("name")))
                    .put("message", post.getString("message")).put("updated_time", post.getString("updated_time")));
            }
        }
        json(exchange, new JsonObject().put("data", found));
    }

    private static void me(HttpExchange exchange, String accessToken) throws IOException
    {
        // A fields parameter is ignored: the reply always holds only id and name, whereas the
        // Graph API returns the fields asked for.
        JsonObject me = user("access_token", accessToken);
        if (me == null)
            error(exchange, 400, "OAuthException", 190, "Invalid OAuth access token.");
        else
            json(exchange, new JsonObject().put("id", me.getString("id")).put("name", me.getString("name")));
    }

    private static void publish(HttpExchange exchange, String target, Map<String, String> params) throws IOException
    {
        JsonObject author = user("access_token", params.get("access_token"));
        String message = params.getOrDefault("message", "");
        if (author == null)
            error(exchange, 400, "OAuthException", 190, "Invalid OAuth access token.");
        else if (user("id", target) == null)
            error(exchange, 400, "OAuthException", 210, "(#210) User not visible");
        else if (countPosts(message) > 0)
            error(exchange, 400, "OAuthException", 506, "(#506) Duplicate status message");
        else
        {
            String id = target + "_" + (posts.length() + 1);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            posts.put(new JsonObject().put("id", id).put("from", author.getString("id"))
                .put("message", message).put("updated_time", format.format(new Date())));
            json(exchange, new JsonObject().put("id", id));
        }
    }

    private static JsonObject user(String key, String value)
    {
        for (int i = 0; i < users.length(); i++)
            if (users.getJsonObject(i).getString(key).equals(value))
                return users.getJsonObject(i);
        return null;
    }

    private static Map<String, String> parse(String query)
    {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null && !query.isEmpty())
            for (String pair : query.split("&"))
            {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        return params;
    }

    private static void error(HttpExchange exchange, int status, String type, int code, String message) throws IOException
    {
        JsonObject error = new JsonObject().put("message", message).put("type", type).put("code", code);
        send(exchange, status, "application/json", new JsonObject().put("error", error).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange exchange, JsonObject body) throws IOException
    {
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
