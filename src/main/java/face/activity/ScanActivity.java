/*
 * Shows a saved best-face photo and sends it, with an ID number already stored in shared storage,
 * to a server face-comparison call, then opens a success or failure screen and closes itself. The
 * app-private file face_image_best.png is the shared state. init deletes any existing copy.
 * onResume shows the photo when it exists and starts the comparison. The live button opens the
 * liveness screen, and the login button starts the comparison again. httpFaceQuest checks the ID
 * number and the photo first, then sends the request asynchronously, and its callback picks
 * runSuccess or runFail.
 */
package face.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.megvii.livenesslib.LiveVerifyActivity;

import face.api.ApiService;
import face.base.BaseVerifyActivity;
import face.model.Status;
import face.utils.BitmapToBase64Util;
import face.utils.SharedUtils;

import io.dcloud.H55CF5934.R;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScanActivity extends BaseVerifyActivity {

    /**
     * Request code for the liveness screen; onActivityResult matches results against it.
     */
    private static final int RESULT_CODE_LOGIN = 1;
    private static final int RESULT_CODE_ID_CARD_OCR = 2;


    @BindView(R.id.tv_faceround2)
    TextView tv_faceround2;
    @BindView(R.id.tv_face2)
    TextView tv_face2;
    @BindView(R.id.tv_round1)
    TextView tv_round1;
    @BindView(R.id.tv_idcard1)
    TextView tv_idcard1;

    @BindView(R.id.im_best_face)
    ImageView imBestFace;


    /**
     * Shows a long "request failed" toast when it gets a message whose what is 0; other values do
     * nothing.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(ScanActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cmface;
    }

    @Override
    protected void init() {
        // All four step labels start disabled.
        tv_round1.setEnabled(false);
        tv_idcard1.setEnabled(false);
        tv_faceround2.setEnabled(false);
        tv_face2.setEnabled(false);

        // Deleting the photo when the screen is created means onResume only finds a photo written
        // after this point. The media-scanner broadcast is sent only when the delete succeeds.
        File imgFace = new File(getFilesDir(), "face_image_best.png");
        if (imgFace.exists()) {
            if (imgFace.delete())
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgFace)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The liveness screen's "result" text is shown only for request code 1 with RESULT_OK;
        // cancelled or other results are ignored.
        if (requestCode == RESULT_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, data.getStringExtra("result"), Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("lisen", "onResume");

        //读取保存的最佳人脸相片
        File imgFace = new File(getFilesDir(), "face_image_best.png");
        // With no photo, the image stays empty and no request is made.
        if (!imgFace.exists()) {
            Log.d("lisen", "不存在相片");

            return;
        }

        Log.d("lisen", "返回了相片");
        //显示该相片
        Bitmap bitmap = BitmapFactory.decodeFile(imgFace.getPath());
        imBestFace.setImageBitmap(bitmap);

        //发起人脸比对请求
        httpFaceQuest();
    }


    @OnClick(R.id.img_back)
    void back() {
        finish();
    }



    @OnClick(R.id.tv_login)
    void live() {
        // The result comes back through onActivityResult under RESULT_CODE_LOGIN.
        startActivityForResult(new Intent(this, LiveVerifyActivity.class), RESULT_CODE_LOGIN);
    }

    /**
     * Runs the same checks and request as onResume, so it also stops with a toast when the ID
     * number or photo is missing.
     */
    @OnClick(R.id.btn_login)
    void login() {

        //发起人脸比对请求
        httpFaceQuest();
    }




    //调用人脸识别接口
    public void httpFaceQuest(){

        //先检查身份证是否OCR了
        final String identityCardId = SharedUtils.getInstance().getIdCode();
        Log.e("lisen", "idCode=="+identityCardId);

        // A null or empty ID number stops here with a toast, before any loading indicator or
        // request.
        if (TextUtils.isEmpty(identityCardId)) {
            Toast.makeText(this, "请先身份证识别", Toast.LENGTH_LONG).show();
            return;
        }

        //检查人脸相片是否存在
        File imgFace = new File(getFilesDir(), "face_image_best.png");
        // A missing photo stops here as well, so the loading indicator is never shown without a
        // request.
        if (!imgFace.exists()) {
            Toast.makeText(this, "请先人脸认证", Toast.LENGTH_LONG).show();
            return;
        }
        // The file is decoded to a Bitmap and encoded as Base64 text for the request.
        String photoContent = BitmapToBase64Util.bitmapToBase64(BitmapFactory.decodeFile(imgFace.getPath()));// Base64内容
        // From here on, both callbacks call hideLoading, so the indicator is cleared on every
        // outcome.
        showLoading();

        String phone = SharedUtils.getInstance().getString("phone");
        String accountNo = SharedUtils.getInstance().getString("accountNo");
        Log.e("lisen", "phone22=="+phone+"=="+"accountNo22=="+accountNo);

        // CMface takes the ID number, the Base64 photo, the phone and the account number, in that
        // order.
        Call<ResponseBody> call = ApiService.getApi().CMface(identityCardId, photoContent, phone, accountNo);

        // Retrofit on Android delivers these callbacks on the main thread by default, so they can
        // touch views and start activities directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoading();
                Log.e("lisen", "response.code==" + response.code());
                // A non-2xx HTTP code goes straight to the fail screen without reading the body.
                if (response.isSuccessful()) {
                    try {
                        // If reading or parsing the body throws, the fail screen opens.
                        String str = response.body().string();
                        Log.e("lisen", "response==" + str);

                        // Only the boolean status field of the parsed JSON decides the outcome:
                        // true opens the success screen and false opens the fail screen.
                        Status state = new Gson().fromJson(str, Status.class);
                        boolean status = state.isStatus();
                        Log.e("lisen", "status==" + status);
                        if(status) {
                            runSuccess();
                        } else {
                            runFail();
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                        runFail();
                    }
                } else {
                    runFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoading();
                // Network errors and cancellation also open the fail screen.
                runFail();
                Log.e("lisen", "t.code==" + t.toString());
            }
        });


    }

    //成功
    protected void runSuccess() {

        // Finishing after the start keeps Back from returning to this screen and running the
        // comparison again.
        startActivity(new Intent(this, FaceSuccessActivity.class));
        finish();
    }

    //失败
    protected void runFail() {
        // Finishes for the same reason as runSuccess.
        startActivity(new Intent(this, FaceFailActivity.class));
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the handler reference when the activity is destroyed.
        myHandler = null;
    }
}
