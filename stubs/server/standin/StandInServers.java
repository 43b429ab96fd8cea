package standin;

import java.io.File;
import java.io.IOException;

/**
 * Starts the stand-in servers on loopback (see README): the back end and the card readers'
 * server, both with the cards of stubs/cards. Arguments: back-end port, card-server port.
 */
public class StandInServers implements AutoCloseable {
    public static final int BACK_END_PORT = 18080;
    public static final int CARD_SERVER_PORT = 18081;
    final Cards cards;
    private final BackEnd backEnd;
    private final CardServer cardServer;

    public StandInServers(int backEndPort, int cardServerPort) throws IOException {
        cards = new Cards(new File("stubs/cards"));
        backEnd = new BackEnd(cards, backEndPort);
        cardServer = new CardServer(cards, cardServerPort);
    }

    @Override
    public void close() throws IOException {
        backEnd.close();
        cardServer.close();
    }

    public static void main(String[] args) throws Exception {
        int backEndPort = args.length > 0 ? Integer.parseInt(args[0]) : BACK_END_PORT;
        int cardServerPort = args.length > 1 ? Integer.parseInt(args[1]) : CARD_SERVER_PORT;
        new StandInServers(backEndPort, cardServerPort);
        System.out.println("back end on 127.0.0.1:" + backEndPort + ", card server on 127.0.0.1:" + cardServerPort);
        Thread.currentThread().join();
    }
}
