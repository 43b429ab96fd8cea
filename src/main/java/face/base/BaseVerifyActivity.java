/*
 * Compares the stored best face image with the stored ID number through a remote face-compare
 * call, then shows the success or error screen from the reply. faceVerify checks both inputs,
 * encodes the image, shows the loading dialog and makes the request on the IO thread. The reply
 * goes to verify on the main thread, and the subscription is registered through addDisposable from
 * BaseRxActivity.
 */
package face.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import face.api.ApiService;
import face.model.FaceCompareResponse;
import face.model.Thresholds;
import face.utils.BitmapToBase64Util;
import face.utils.SharedUtils;

import io.dcloud.H55CF5934.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public abstract class BaseVerifyActivity extends BaseRxActivity {

    /**
     * Layouts of subclasses must contain this view id, because ButterKnife binds it in
     * BaseActivity.onCreate.
     */
    @BindView(R.id.im_best_face)
    ImageView imBestFace;

    protected void faceVerify() {
        File faceImage = new File(getFilesDir(), "face_image_best.png");
        // If the image file is missing, or later if no ID number is saved, a toast is shown and no
        // request is made.
        if (!faceImage.exists()) {
            Toast.makeText(this, "请先人脸认证", Toast.LENGTH_LONG).show();
            return;
        }
        Bitmap faceBitmap = BitmapFactory.decodeFile(faceImage.getPath());
        String idCode = SharedUtils.getInstance().getIdCode();
        if (TextUtils.isEmpty(idCode)) {
            Toast.makeText(this, "请先身份证识别", Toast.LENGTH_LONG).show();
            return;
        }
        String base64 = BitmapToBase64Util.bitmapToBase64(faceBitmap);
        showLoading();
        ApiService.getApi().faceCompare(idCode, base64)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                })
                .subscribe(apiResponse -> {
                    hideLoading();
                    verify(apiResponse.getData());
                }, throwable -> {
                    hideLoading();
                    runError("登录失败", false);
                });

    }

    protected void verify(FaceCompareResponse data) {
        if (data == null) {
            runError("登录失败", false);
            return;
        }
        Thresholds thresholds = data.getThresholds();
        if (thresholds == null) {
            runError("登录失败", false);
            return;
        }
        // Success needs both values strictly above their limits: confidence 85 with le5 75 passes,
        // while a confidence of exactly 80 fails. The failure message reports both numbers.
        if (data.getConfidence() > 80 && thresholds.getLe5() > 70) {
            runSuccess("登录成功", false);
        } else {
            runError(String.format("登录失败-相似度%s,-万分之%s", data.getConfidence(), thresholds.getLe5()), false);
        }
    }
}
