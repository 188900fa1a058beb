/*
 * Stand-in for the Google and MyMemory translation services, which can't be reached here: a small
 * HTTP server on 127.0.0.1 that answers both request forms in the shape the requests parse. It
 * translates word by word with the English–Sesotho list in words.txt beside it, in both
 * directions, and leaves unknown words as they are.
 * By hand: java -cp target/classes standin.TranslationServer 8080
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class TranslationServer {
    private static final Map<String, String> WORDS = new HashMap<>();

    static {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                TranslationServer.class.getResourceAsStream("words.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] pair = line.split("\t");
                WORDS.put("en|st|" + pair[0], pair[1]);
                WORDS.put("st|en|" + pair[1], pair[0]);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server on the given port (0: any free one) and returns it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Google's form: sl, tl and text in the query
        server.createContext("/translate_a/t", exchange -> {
            Map<String, String> query = query(exchange);
            answer(exchange, "{\"sentences\":[{\"trans\":"
                    + json(translate(query.get("text"), query.get("sl") + "|" + query.get("tl"))) + "}]}");
        });
        // MyMemory's form: q, and langpair as "source|target"
        server.createContext("/api/get", exchange -> {
            Map<String, String> query = query(exchange);
            answer(exchange, "{\"responseData\":{\"translatedText\":"
                    + json(translate(query.get("q"), query.get("langpair"))) + "}}");
        });
        server.start();
        return server;
    }

    static String translate(String text, String langPair) {
        StringBuilder out = new StringBuilder();
        // Unlike the real services, this splits only on single spaces and looks up each lowercased
        // word alone. Punctuation attached to a word therefore makes that word come back
        // untranslated, and case and phrasing are never handled.
        for (String word : text.split(" ")) {
            String lower = word.toLowerCase();
            out.append(out.length() == 0 ? "" : " ").append(WORDS.getOrDefault(langPair + "|" + lower, word));
        }
        return out.toString();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        for (String parameter : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] pair = parameter.split("=", 2);
            query.put(pair[0], URLDecoder.decode(pair.length > 1 ? pair[1] : "", StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Translation stand-in on http://127.0.0.1:" + args[0]);
    }
}
