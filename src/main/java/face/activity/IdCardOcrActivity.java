/*
 * Lets the user take a photo of an ID card or pick one from the album, crops it to 16:9 within
 * 1024 by 600 through UCrop, decodes the crop into idCardBitmap and shows it. The next button then
 * uploads the image as Base64 together with the phone and account number from the launching
 * intent. init stores those two extras in SharedUtils and httpIdCard reads them back.
 * onActivityResult chains the steps: a camera or album result starts the crop, and the crop result
 * fills idCardBitmap. On a reply with a true status the ID number is saved and
 * IdCardSuccessActivity is started with the parsed Info and the Base64 string, and this screen
 * finishes.
 */
package face.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;

import face.api.ApiService;
import face.base.BaseRxActivity;
import face.model.ApiResponse;
import face.model.IdCardInfo;
import face.model.IdCardResponse;
import face.model.Info;
import face.utils.BitmapToBase64Util;
import face.utils.FileProviderUtils;
import face.utils.PhotoUtil;
import face.utils.SharedUtils;

import io.dcloud.H55CF5934.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IdCardOcrActivity extends BaseRxActivity {
    /**
     * Request code for the camera intent; onActivityResult matches it to start cropping the
     * captured file.
     */
    public static final int PHOTO_GRAPH = 1;
    /**
     * These two bounds are passed both to UCrop's maximum result size and to
     * PhotoUtil.convertToBitmap.
     */
    private static final int IMAGE_MAX_WIDHT = 1024;
    private static final int IMAGE_MAX_HEIGHT = 600;
    private static final String TMP_FILE_PATH = "/tmp";
    private static final String TAG = "IdCardOcrActivity";

    /**
     * Absolute path of the newest camera target file, set together with outputImage each time
     * permission is granted.
     */
    private String mCurrentPhotoPath;
    Uri imageUri;
    @BindView(R.id.iv_id_card)
    ImageView ivIdCard;
    @BindView(R.id.tv_round1)
    TextView tv_round1;
    @BindView(R.id.tv_idcard1)
    TextView tv_idcard1;
    @BindView(R.id.idcrad_title)
    RelativeLayout rl_title;
    @BindView(R.id.idcrad_next)
    RelativeLayout rl_idcard_next;

    /**
     * Camera target file; the PHOTO_GRAPH branch builds the crop source from it, so it must be set
     * before the camera intent starts, as both permission callbacks do.
     */
    File outputImage;
    Bitmap idCardBitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each handled case breaks and then reaches super; any other request code returns without
        // calling super.
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    final Uri resultUri = UCrop.getOutput(data);
                    if (null != resultUri) {
                        // idCardBitmap is replaced even when decoding returns null, and a null
                        // idCardBitmap blocks the next button.
                        idCardBitmap = PhotoUtil.convertToBitmap(resultUri.getPath(), IMAGE_MAX_WIDHT, IMAGE_MAX_HEIGHT);
                        if (idCardBitmap != null) {
                            ivIdCard.setImageBitmap(idCardBitmap);
                        }
                    }
                }
                break;
            case UCrop.RESULT_ERROR:
                UCrop.getError(data);
                break;
            case PHOTO_GRAPH:
                if (resultCode == RESULT_OK) {
                    // The album and request-code-3 branches build the same path string, so the
                    // camera crop, the album crop and the direct read all share one file.
                    File cropFile = new File(getFilesDir() + "IdCard_Face.jpg");
                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionQuality(100);
                    // On a camera result the crop source is a FileProvider uri for outputImage.
                    // start(this) returns its result under UCrop.REQUEST_CROP, which the first
                    // case decodes.
                    UCrop.of(FileProviderUtils.getUriForFile(this, outputImage), Uri.fromFile(cropFile))
                            .withAspectRatio(16, 9)
                            .withMaxResultSize(IMAGE_MAX_WIDHT, IMAGE_MAX_HEIGHT)
                            .withOptions(options)
                            .start(this);
                }
                break;
            case PhotoUtil.REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.fromFile(new File(getFilesDir() + "IdCard_Face.jpg"));
                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionQuality(100);
                    // The album source is the uri the picker returned in data.
                    UCrop.of(data.getData(),uri)
                            .withAspectRatio(16, 9)
                            .withMaxResultSize(IMAGE_MAX_WIDHT, IMAGE_MAX_HEIGHT)
                            .withOptions(options)
                            .start(this);
                }
                break;
            // Request code 3 decodes the shared crop file path directly instead of reading UCrop's
            // output uri.
            case 3:
                if (resultCode == RESULT_OK) {
                    File mFile = new File(getFilesDir() + "IdCard_Face.jpg");
                    idCardBitmap = PhotoUtil.convertToBitmap(mFile.getAbsolutePath(), IMAGE_MAX_WIDHT, IMAGE_MAX_HEIGHT);
                    if (idCardBitmap != null) {
                        ivIdCard.setImageBitmap(idCardBitmap);
                    }
                }
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idcard_registe;
    }

    @Override
    protected boolean getShowHomeEnabled() {
        return true;
    }

    @Override
    protected void init() {
        tv_round1.setEnabled(false);
        tv_idcard1.setEnabled(false);
        // getStringExtra returns null for a missing extra, and that null is what gets passed to
        // putString below.
        Intent intent = this.getIntent();
        String phone = intent.getStringExtra("phone");
        String accountNo = intent.getStringExtra("accountNo");
        Log.e("devlog", "phone==" + phone + "==accountNo==" + accountNo);

        // Stored so httpIdCard can read them back when the next button is tapped.
        SharedUtils.getInstance().putString("phone", phone);
        SharedUtils.getInstance().putString("accountNo", accountNo);

    }

    @OnClick(R.id.iv_open_camera)
    void openCamera() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits true only when both camera and storage permissions are granted. The
        // yyyyMMddHHmmss pattern gives a 14-digit name, so two shots in the same second reuse one
        // file name.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {//申请成功
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                String filename = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                //外部存储路径
                File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                outputImage = new File(outDir, filename + ".jpg");
                mCurrentPhotoPath = outputImage.getAbsolutePath();
                photograph(outputImage);
            } else {
                Log.e("--->", "granted==" + granted);
                Toast.makeText(this, "您已拒绝相机权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs the same permission, file-naming and camera flow as openCamera, with an anonymous
     * Consumer instead of a lambda.
     */
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {//申请成功
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    String filename = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                    //外部存储路径
                    File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    outputImage = new File(outDir, filename + ".jpg");
                    mCurrentPhotoPath = outputImage.getAbsolutePath();
                    photograph(outputImage);
                } else {
                    Toast.makeText(IdCardOcrActivity.this, "您已拒绝相机权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void photograph(File outputImage) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N on, a file uri passed in an intent throws FileUriExposedException, so a
        // FileProvider uri is sent with a write grant the camera app needs to save the photo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProviderUtils.getUriForFile(this, outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            //申请临时权限
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri uri = Uri.fromFile(outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            Log.e("devlog", "imageUri==" + uri);
        }
        // The result comes back to onActivityResult under PHOTO_GRAPH.
        startActivityForResult(intent, PHOTO_GRAPH);
    }


    @OnClick(R.id.iv_open_gallery)
    void openAlbum() {
        // PhotoUtil's picker result is handled by the REQUEST_ALBUM case.
        PhotoUtil.selectPictureFromAlbum(this);
    }

    @OnClick(R.id.img_back)
    void back() {
        finish();
    }

    @OnClick(R.id.idcrad_next)
    void idCardBase64Verify() {
        // idCardBitmap is only set after a crop result or a case 3 decode, so an upload needs a
        // finished photo.
        if (idCardBitmap == null) {
            Toast.makeText(this, "请选择身份证件", Toast.LENGTH_SHORT).show();
            return;
        }
        httpIdCard();
    }

    public void httpIdCard() {
        String phone1 = SharedUtils.getInstance().getString("phone");
        String accountNo1 = SharedUtils.getInstance().getString("accountNo");
        // The Base64 string is built once and used both for the upload and as the extra for the
        // next screen.
        String bitmap = BitmapToBase64Util.bitmapToBase64(idCardBitmap);
        Log.e("devlog", "phone22==" + phone1 + "==accountNo22==" + accountNo1);
        // Each callback below calls hideLoading, so the indicator closes on both success and
        // failure.
        showLoading();
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so toasts and startActivity are called from the UI thread.
        ApiService.getApi().CMidCardBase64Verify(bitmap, phone1, accountNo1).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoading();
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once. If reading or parsing it throws, the user
                        // is told the request failed and stays here.
                        String responsestr = response.body().string();
                        Log.e("devlog", "response==" + responsestr);
                        Info info = new Gson().fromJson(responsestr, Info.class);
                        // When status is false the user stays on this screen with idCardBitmap kept
                        // and can tap next again.
                        if (info.isStatus()) {
                            String id_card_number = info.getData().getId_card_number();
                            SharedUtils.getInstance().saveIdCode(id_card_number);
                            Intent intent = new Intent(IdCardOcrActivity.this, IdCardSuccessActivity.class);
                            intent.putExtra("idcared", info);
                            intent.putExtra("bitmap", bitmap);
                            startActivity(intent);
                            // Finishing removes this screen, so going back from the success screen
                            // does not return here.
                            finish();
                        } else {
                            Toast.makeText(IdCardOcrActivity.this, "识别失败", Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                        Toast.makeText(IdCardOcrActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(IdCardOcrActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure keeps idCardBitmap, so a retry resends the same image.
                Toast.makeText(IdCardOcrActivity.this, "请检查网络", Toast.LENGTH_LONG).show();
                hideLoading();
                Log.e("devlog", "t.code==" + t.toString());
            }
        });
    }

    /**
     * Saves the first card whose ID number is non-empty and stops there; with cards null, "" and a
     * filled one, only the third is saved. A null response, data or card list returns without
     * saving, and any exception is printed rather than thrown.
     */
    private void saveIdCode(ApiResponse<IdCardResponse> response) {
        if (response == null || response.getData() == null || response.getData().getCards() == null) {
            return;
        }
        try {
            for (IdCardInfo card : response.getData().getCards()) {
                if (card != null && !TextUtils.isEmpty(card.getId_card_number())) {
                    String idCode = card.getId_card_number();
                    SharedUtils.getInstance().saveIdCode(idCode);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uploads the Base64 image on the io scheduler and handles the reply on the main thread. The
     * subscription is passed to addDisposable. On success it opens IdCardShowActivity with the
     * card response, the rectangle data and the Base64 string without finishing this screen. On
     * error it hides loading and calls runError.
     */
    private void humanBodyDetect(final IdCardResponse idCardResponse, final String bitmap) {
        ApiService.getApi().humanBodyDetectBase64(bitmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable)
                .subscribe(rectangleResponse -> {
                    hideLoading();
                    Intent intent = new Intent(IdCardOcrActivity.this, IdCardShowActivity.class);
                    intent.putExtra("idcared", idCardResponse);
                    intent.putExtra("rectangle", rectangleResponse.getData());
                    intent.putExtra("bitmap", bitmap);
                    startActivity(intent);
                }, throwable -> {
                    hideLoading();
                    runError("识别失败", false);
                });
    }

}
