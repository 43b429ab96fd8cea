package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's back end (see README): HTTP on loopback, serving the calls of
 * face.api.ApiService from the cards on file. Every answer is computed from the request and the
 * cards: OCR and face comparison are the plain pixel comparison of Cards.
 */
public class BackEnd implements AutoCloseable {
    /** Published false-accept thresholds (1e-3, 1e-4, 1e-5) of this kind of face comparison. */
    static final double LE3 = 62.327, LE4 = 69.101, LE5 = 73.975;
    private final Cards cards;
    private final HttpServer server;

    BackEnd(Cards cards, int port) throws IOException {
        this.cards = cards;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        if (path.equals("/idcard/register")) {
            cards.register(new Gson().fromJson(new String(body, StandardCharsets.UTF_8), Cards.Card.class));
            answer = status(true);
        } else {
            Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
            answer = answer(path, form);
        }
        byte[] out = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The JSON answer to a form call; null for a bad request (HTTP 400). */
    JsonObject answer(String path, Map<String, String> form) {
        BufferedImage image = image(form.get("image_base64"));
        switch (path) {
            case "/token":
                if (isEmpty(form.get("app_key")) || isEmpty(form.get("app_secret"))) {
                    return null;
                }
                return data(new Gson().toJsonTree(UUID.randomUUID().toString()));
            case "/idcard/verify": {
                Cards.Card card = image == null ? null : cards.byFront(image);
                if (card == null) {
                    return status(false);
                }
                JsonObject data = new JsonObject();
                data.addProperty("id_card_number", card.id_card_number);
                data.addProperty("name", card.name);
                data.addProperty("birthday", card.birthday);
                return data(data);
            }
            case "/humanbody/detect": {
                JsonArray bodies = new JsonArray();
                if (image != null) {
                    JsonObject rectangle = new JsonObject();
                    rectangle.addProperty("left", 0);
                    rectangle.addProperty("top", 0);
                    rectangle.addProperty("width", image.getWidth());
                    rectangle.addProperty("height", image.getHeight());
                    JsonObject body = new JsonObject();
                    body.add("humanbody_rectangle", rectangle);
                    bodies.add(body);
                }
                JsonObject data = new JsonObject();
                data.add("humanbodies", bodies);
                return data(data);
            }
            case "/face/compare":
            case "/face/cmface": {
                Cards.Card card = cards.byIdNumber(form.get("id_card_number"));
                if (card == null || card.faceImage == null) {
                    return status(false);
                }
                double confidence = image == null ? 0 : Math.max(0, 100 - Cards.difference(card.faceImage, image));
                if (path.equals("/face/cmface")) {
                    return status(confidence > LE5);
                }
                JsonObject thresholds = new JsonObject();
                thresholds.addProperty("_$1e3", LE3);
                thresholds.addProperty("_$1e4", LE4);
                thresholds.addProperty("_$1e5", LE5);
                JsonObject data = new JsonObject();
                data.addProperty("confidence", confidence);
                data.add("thresholds", thresholds);
                return data(data);
            }
            default:
                return null;
        }
    }

    private static BufferedImage image(String base64) {
        try {
            return base64 == null ? null : Cards.decode(Base64.getMimeDecoder().decode(base64));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonObject status(boolean status) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        return json;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject json = status(true);
        json.add("data", data);
        return json;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
