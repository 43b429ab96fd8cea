package standin;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the ID-card readers' decoding server (see README), on loopback. One request line a
 * connection: "NFC tag-id" or "BT reader-address"; the answer line is the card JSON that the
 * reader stand-in (cn.com.senter) parses, "-1" for a card not on file, "2" for a request it can't
 * read.
 */
public class CardServer implements AutoCloseable {
    static final String UNKNOWN_CARD = "-1";
    static final String BAD_REQUEST = "2";
    private final Cards cards;
    private final ServerSocket socket;

    CardServer(Cards cards, int port) throws IOException {
        this.cards = cards;
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "card-server");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                String request = new BufferedReader(new InputStreamReader(client.getInputStream(),
                        StandardCharsets.UTF_8)).readLine();
                Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
                out.write(answer(request) + "\n");
                out.flush();
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    String answer(String request) {
        String[] parts = request == null ? new String[0] : request.trim().split(" ");
        if (parts.length != 2 || !(parts[0].equals("NFC") || parts[0].equals("BT"))) {
            return BAD_REQUEST;
        }
        Cards.Card card = cards.byTagOrReader(parts[1]);
        if (card == null) {
            return UNKNOWN_CARD;
        }
        JsonObject json = new JsonObject();
        json.addProperty("name", card.name);
        json.addProperty("sex", card.gender);
        json.addProperty("ethnicity", card.race);
        json.addProperty("birth", card.birthday);
        json.addProperty("cardNo", card.id_card_number);
        json.addProperty("address", card.address);
        json.addProperty("period", card.valid_date);
        json.addProperty("authority", card.issued_by);
        json.addProperty("photo", Base64.getEncoder().encodeToString(card.faceBytes));
        return json.toString();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
