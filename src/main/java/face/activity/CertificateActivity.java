package face.activity;

import android.content.Intent;

import face.base.BaseActivity;

import io.dcloud.H55CF5934.R;

/**
 * Picks how the ID card is read: by NFC or from a photo.
 */
public class CertificateActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certificate;
    }

    @Override
    protected void init() {
    }

    void nfc() {
        startActivity(new Intent(this, NfcReaderActivity.class));
    }

    void ocr() {
        startActivity(new Intent(this, IdCardOcrActivity.class));
    }
}
