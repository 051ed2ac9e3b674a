// Stand-in for the app's config server: serves a JSON file, encrypted as LaunchActivity.decrypt decrypts it.
// Run: java stubs/ConfigServer.java [port] [file]   (defaults: 8080 stubs/config.json)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ConfigServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/config.json");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, file));
        server.start();
        System.out.println("config server on http://127.0.0.1:" + port + "/ serving " + file);
    }

    // GET carries id and country in the query, the POST form in its body; the app's id is required.
    private static void answer(HttpExchange exchange, Path file) throws IOException {
        String form = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> params = parse(form);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + params);
        byte[] body = "missing id".getBytes(StandardCharsets.UTF_8);
        int status = 400;
        try {
            if (!params.getOrDefault("id", "").isEmpty()) {
                body = encrypt(Files.readString(file)).getBytes(StandardCharsets.UTF_8);
                status = 200;
            }
        } catch (Exception e) {
            body = e.toString().getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    // AES/CBC/NoPadding with the app's key and IV, the text padded with spaces to whole blocks, hex-encoded.
    static String encrypt(String text) throws Exception {
        StringBuilder padded = new StringBuilder(text);
        while (padded.toString().getBytes(StandardCharsets.UTF_8).length % 16 != 0) padded.append(' ');
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES"), new IvParameterSpec("199a188b205c252d".getBytes()));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(padded.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
