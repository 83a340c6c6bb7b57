/*
 * Stand-in for WeChat's code-to-session sign-in endpoint, for development and tries on this
 * machine only; it is not WeChat's server. Start: java stubs/WxApiStub.java [port] (default 8090).
 * GET /sns/jscode2session?appid=..&secret=..&js_code=..&grant_type=authorization_code answers an
 * openid and a session_key derived from appid and js_code, or errcode 40029 when one is missing.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class WxApiStub {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sns/jscode2session", WxApiStub::codeToSession);
        server.start();
        System.out.println("WeChat stand-in on http://127.0.0.1:" + port + "/sns/jscode2session");
    }

    private static void codeToSession(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String appId = query.getOrDefault("appid", "");
        String code = query.getOrDefault("js_code", "");
        String body;
        // Any non-empty secret and js_code pass here, and the same code can be sent again for the
        // same answer, unlike WeChat, which checks the secret against the appid and accepts each
        // code only once.
        if (appId.isEmpty() || query.getOrDefault("secret", "").isEmpty() || code.isEmpty()) {
            body = "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        } else {
            byte[] digest = sha256(appId + ":" + code);
            String openid = "o" + Base64.getUrlEncoder().withoutPadding().encodeToString(digest).substring(0, 27);
            String sessionKey = Base64.getEncoder().encodeToString(sha256("session:" + appId + ":" + code)).substring(0, 24);
            body = "{\"openid\":\"" + openid + "\",\"session_key\":\"" + sessionKey + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
