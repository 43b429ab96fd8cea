/*
 * Builds the Bluetooth or NFC card reader for a given message handler and sets on each the server
 * address and port chosen from SharedUtils. getAddress turns a stored selection index into a key
 * suffix from 1 to 4 and reads host and port under those keys. It falls back to built-in defaults
 * for a blank host, a non-positive port, or a suffix above 4.
 */
package face.utils;

import android.content.Context;
import android.util.Pair;

import cn.com.senter.mediator.BluetoothReader;
import cn.com.senter.mediator.NFCardReader;

import face.handler.NfcReadMsgHandler;

public class NfcReadUtils {
    public static BluetoothReader createBluetoothReader(NfcReadMsgHandler msgHandler, Context context) {
        BluetoothReader _reader = new BluetoothReader(msgHandler,context);

        Pair<String, Integer> _address = getAddress();


        _reader.setServerAddress(_address.first);
        _reader.setServerPort(_address.second);

        return _reader;
    }

    public static NFCardReader createNFCReader(NfcReadMsgHandler msgHandler, Context context) {
        NFCardReader _reader = new NFCardReader(msgHandler,context);

        Pair<String, Integer> _address = getAddress();



        _reader.setServerAddress(_address.first);
        _reader.setServerPort(_address.second);

        return _reader;
    }

    private static Pair<String, Integer> getAddress() {

        int selIndex = SharedUtils.getInstance().getInt("CN.COM.SENTER.SelIndex", 0);

        // An index of 0 or below maps to suffix 1 and index n to n+1, so index 2 reads SERVER_KEY3
        // and PORT_KEY3, and index 4 or more goes straight to the defaults.
        int selIndexAddress = 1;

        if (selIndex >= 1) {
            selIndexAddress += selIndex;
        }

        if (selIndexAddress > 4) {
                return getAddress("senter-online.cn", 10002);
        }

        String preKey_serverAddressKey = "CN.COM.SENTER.SERVER_KEY" + selIndexAddress;
        String preKey_serverPortKey = "CN.COM.SENTER.PORT_KEY" + selIndexAddress;

        return getAddress(preKey_serverAddressKey, preKey_serverPortKey);


    }


    private static Pair<String, Integer> getAddress(String serverKey, String portKey) {
        String _serverAddress = null;
        int _serverPort = -1;

        _serverAddress = SharedUtils.getInstance().getString(serverKey);
        // A missing port reads as -1, which the next overload turns into the default.
        _serverPort = SharedUtils.getInstance().getInt(portKey, -1);

        return getAddress(_serverAddress, _serverPort);
    }


    private static Pair<String, Integer> getAddress(String _serverAddress,
                                                    int _serverPort) {

        if (_serverAddress.trim().length() <= 0)
            _serverAddress = "senter-online.cn";

        if (_serverPort <= 0)
            _serverPort = 10002;

        return Pair.create(_serverAddress, _serverPort);
    }
}
