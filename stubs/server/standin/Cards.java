package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in servers (see README): the cards on file, from the data file
 * stubs/cards/cards.json plus the cards the app registers, and the plain pixel comparison that
 * stands in for OCR and face comparison.
 */
public class Cards {
    /** Greatest mean grey-level difference (0-255) at which a photo still shows a card's front. */
    static final double MAX_FRONT_DIFFERENCE = 20;
    private static final int SIDE = 16;

    /** One card; field names are the app's IdCardInfo JSON keys and the data file's. */
    static class Card {
        String name, gender, race, birthday, address, id_card_number, issued_by, valid_date;
        String front, face, avatar, nfc_id, reader_address;
        transient BufferedImage frontImage, faceImage;
        transient byte[] faceBytes;
    }

    private final List<Card> cards = new ArrayList<>();

    Cards(File dir) throws IOException {
        String json = new String(Files.readAllBytes(new File(dir, "cards.json").toPath()), StandardCharsets.UTF_8);
        for (Card card : new Gson().<List<Card>>fromJson(json, new TypeToken<List<Card>>() { }.getType())) {
            card.frontImage = ImageIO.read(new File(dir, card.front));
            card.faceBytes = Files.readAllBytes(new File(dir, card.face).toPath());
            card.faceImage = decode(card.faceBytes);
            cards.add(card);
        }
    }

    synchronized void register(Card card) {
        card.faceBytes = card.avatar == null ? null : Base64.getMimeDecoder().decode(card.avatar);
        card.faceImage = decode(card.faceBytes);
        cards.add(card);
    }

    /** The newest card on file with that id number, or null. */
    synchronized Card byIdNumber(String idNumber) {
        for (int i = cards.size() - 1; i >= 0; i--) {
            if (cards.get(i).id_card_number.equals(idNumber)) {
                return cards.get(i);
            }
        }
        return null;
    }

    /** The card with that NFC tag id or reader address (case ignored), or null. */
    synchronized Card byTagOrReader(String key) {
        for (Card card : cards) {
            if (key.equalsIgnoreCase(card.nfc_id) || key.equalsIgnoreCase(card.reader_address)) {
                return card;
            }
        }
        return null;
    }

    /** The card whose front is nearest to the image, if near enough; else null. */
    synchronized Card byFront(BufferedImage image) {
        Card best = null;
        double bestDifference = MAX_FRONT_DIFFERENCE;
        for (Card card : cards) {
            double difference = card.frontImage == null ? Double.MAX_VALUE : difference(card.frontImage, image);
            if (difference <= bestDifference) {
                best = card;
                bestDifference = difference;
            }
        }
        return best;
    }

    /** Image bytes (PNG, JPEG...) as an image; null when they are not one. */
    static BufferedImage decode(byte[] bytes) {
        try {
            return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    /** Mean difference of grey levels (0-255) of small scaled copies of the two images. */
    static double difference(BufferedImage a, BufferedImage b) {
        int[] ga = grey(a), gb = grey(b);
        double sum = 0;
        for (int i = 0; i < ga.length; i++) {
            sum += Math.abs(ga[i] - gb[i]);
        }
        return sum / ga.length;
    }

    private static int[] grey(BufferedImage image) {
        BufferedImage small = new BufferedImage(SIDE, SIDE, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, SIDE, SIDE, null);
        g.dispose();
        return small.getRaster().getPixels(0, 0, SIDE, SIDE, (int[]) null);
    }
}
