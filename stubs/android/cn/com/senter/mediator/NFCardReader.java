package cn.com.senter.mediator;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;

/**
 * Stand-in for the vendor's NFC ID-card reader (see README): the tag id of the NFC intent is sent
 * to the card server, which answers with the card.
 */
public class NFCardReader extends CardServerReader {

    public NFCardReader(Handler handler, Context context) {
        super(handler, context);
    }

    public boolean isNFC(Intent intent) {
        String action = intent.getAction();
        return NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action);
    }

    public String readCardWithIntent_Sync(Intent intent) {
        byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (id == null) {
            return CODE_READ_FAILED;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : id) {
            hex.append(String.format("%02x", b));
        }
        return exchange("NFC " + hex);
    }

    /**
     * Sends NFC tags to the screen (the reader's context) while it is in front.
     */
    public void EnableSystemNFCMessage() {
        Activity activity = (Activity) mContext;
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NfcAdapter.getDefaultAdapter(activity).enableForegroundDispatch(activity,
                PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
    }

    public void DisableSystemNFCMessage() {
        NfcAdapter.getDefaultAdapter(mContext).disableForegroundDispatch((Activity) mContext);
    }
}
