package cn.com.senter.mediator;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the vendor's ID-card readers (a device plus its decoding server; see
 * README): the exchange with the card server. One request line names the card ("NFC tag-id" or
 * "BT reader-address"); the answer line is the card JSON or a status code.
 */
abstract class CardServerReader {
    static final int MSG_READING = 10000001;
    static final int MSG_DONE = 30000003;
    static final int MSG_SERVER_FAILED = 90000001;
    static final String CODE_READ_FAILED = "2";
    static final String CODE_TIMEOUT = "3";

    final Handler mHandler;
    final Context mContext;
    private String mServerAddress;
    private int mServerPort;

    CardServerReader(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    public void setServerAddress(String address) {
        mServerAddress = address;
    }

    public void setServerPort(int port) {
        mServerPort = port;
    }

    String exchange(String request) {
        mHandler.obtainMessage(MSG_READING).sendToTarget();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(mServerAddress, mServerPort), 5000);
            socket.setSoTimeout(10000);
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            out.write(request + "\n");
            out.flush();
            String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                    StandardCharsets.UTF_8)).readLine();
            mHandler.obtainMessage(MSG_DONE).sendToTarget();
            return answer == null ? CODE_READ_FAILED : answer;
        } catch (SocketTimeoutException e) {
            return CODE_TIMEOUT;
        } catch (IOException e) {
            mHandler.obtainMessage(MSG_SERVER_FAILED).sendToTarget();
            return CODE_TIMEOUT;
        }
    }
}
