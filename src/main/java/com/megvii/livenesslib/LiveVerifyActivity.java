/*
 * Runs a camera-driven liveness check: once permissions are granted it builds the detector on an
 * io thread, opens the camera and feeds each preview frame to the detector. Detector callbacks
 * drive the UI. Per-frame callbacks check phone orientation, occlusion and face quality before
 * starting a session. Success callbacks step through the action sequence held by DetectionUtils,
 * and the final success saves the returned images and closes the page. Outcomes come back as
 * RESULT_OK with a message under RESULT_VERIFY, or appear in a dialog that closes the page.
 * Subscriptions are collected in one composite that onDestroy disposes along with the detector,
 * camera and sensor helpers.
 */
package com.megvii.livenesslib;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.DetectorFactory;
import com.megvii.livenessdetection.FaceQualityManager;
import com.megvii.livenessdetection.bean.FaceIDDataStruct;
import com.megvii.livenessdetection.bean.FaceInfo;
import com.megvii.livenesslib.util.AccelerometerListener;
import com.megvii.livenesslib.util.CameraUtils;
import com.megvii.livenesslib.util.ConUtil;
import com.megvii.livenesslib.util.DetectionUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/**
 * 活体检测页面
 */
public class LiveVerifyActivity extends FragmentActivity implements Camera.PreviewCallback,
        Detector.DetectionListener {
    /**
     * Intent extra key for the outcome message. Both the success path and every failure path set
     * it, so callers must read the string rather than rely on the result code.
     */
    public static final  String RESULT_VERIFY    = "result";
    /**
     * Public so other code can find the saved environment image in the app's files directory.
     */
    public static final  String FACE_IMAGE_ENV   = "face_image_env.png";
    private static final String FACE_IMAGE_BEST   = "face_image_best.png";
    private static final String TAG              = LiveVerifyActivity.class.toString();
    private ProgressBar              mProgressBar;
    private TextureView              mTextureView;
    private CameraUtils              mCameraUtils;
    private TextView                 promptText;
    private FaceMask                 mFaceMask;
    private FaceQualityManager       mFaceQualityManager;
    private Detector                 mDetector;
    private AccelerometerListener    accelerometerListener;
    private DetectionUtils           mDetectionUtils;
    private LinearLayout             headViewLinear;
    /**
     * Keeps a session from starting more than once. onResume clears it, so a page that returns to
     * the foreground can start again.
     */
    private boolean                  isRunning;
    private LinearLayout             timeOutLinear;
    private TextView                 timeOutText;
    /**
     * Created lazily by addDisposable and disposed in onDestroy.
     */
    private CompositeDisposable      mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liveness_layout);
        // Views and helpers must exist before permissions are requested, because the grant path
        // opens the camera and uses them.
        init();
        // 请求权限
        requestPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mDetector stays null when permission is denied or when detector creation fails.
        if (mDetector != null) {
            mDetector.release();
        }
        if (mDetectionUtils != null) {
            mDetectionUtils.onDestroy();
        }
        if (accelerometerListener != null) {
            accelerometerListener.release();
        }
        if (mCameraUtils != null) {
            mCameraUtils.closeCamera();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read on each frame so the detector gets the actual buffer
        // dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();

        // Frames can arrive before the io-thread detector build finishes, so they are dropped
        // while mDetector is null. The rotation passed is 360 minus the camera angle; for example,
        // an angle of 270 gives 90.
        if (mDetector != null) {
            mDetector.doDetection(data, size.width, size.height, 360 - mCameraUtils
                    .getCameraAngle(this));
        }
    }

    /**
     * 检测到成功的回调，会有多次回调
     *
     * @param frame 检测成功的环境帧
     */
    @Override
    public Detector.DetectionType onDetectionSuccess(DetectionFrame frame) {
        // Clears the face outline before the next action begins.
        mFaceMask.setFaceRect(null);
        // The returned type tells the detector which action to check next. DONE ends the sequence.
        Detector.DetectionType type = mDetectionUtils.next();

        if (type == Detector.DetectionType.DONE) {
            // The progress bar stays visible while the images are written and the page closes.
            mProgressBar.setVisibility(View.VISIBLE);
            // 保存图片
            saveImage(mDetector.getFaceIDDataStruct());
            // 关闭页面
            setResult(RESULT_OK, new Intent().putExtra(RESULT_VERIFY, getString(R.string.liveness_detection_success)));
            finish();
        }
        return type;
    }


    /**
     * 失败的回调
     *
     * @param type 失败的类型，具体类型请看 {@link Detector.DetectionFailedType}
     */
    @Override
    public void onDetectionFailed(Detector.DetectionFailedType type) {
        // Failure types not listed below keep the generic failure message.
        int resultCode = R.string.liveness_detection_failed;
        switch (type) {
            case TIMEOUT:
                resultCode = R.string.liveness_detection_failed_timeout;
                break;
            case ACTIONBLEND:
                resultCode = R.string.liveness_detection_failed_action_blend;
                break;
            case NOTVIDEO:
                resultCode = R.string.liveness_detection_failed_not_video;
                break;
            default:
                break;
        }
        // Every failure type finishes the page with its chosen message.
        handleResult(resultCode);
    }

    /**
     * 帧回调，用于绘制界面等
     *
     * @param leftTime 检测显示剩余时间
     * @param frame    环境帧
     */
    @Override
    public void onFrameDetected(long leftTime, DetectionFrame frame) {
        // Integer division gives whole seconds, so 9500 shows 9. A value of zero or less leaves
        // the previous text in place.
        if (leftTime > 0) {
            timeOutText.setText(String.valueOf(leftTime / 1000));
        }
        // 判断是否竖直拿手机
        if (!accelerometerListener.isVertical()) {
            promptText.setText("请竖直握紧手机");
            return;
        }
        // 判断是否开始检测
        if (canStartDetection(frame)) {
            startDetection();
        }
    }


    /**
     * 统一管理Disposable
     */
    private void addDisposable(Disposable... disposables) {
        // The first call creates the composite with the given items, and later calls add to it, so
        // onDestroy disposes them all together.
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable(disposables);
        } else {
            mDisposable.addAll(disposables);
        }
    }

    public void requestPermissions() {
        // RxPermissions emits true only when all three permissions are granted.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .subscribe(granted -> {
                    if (granted) {
                        // The detector build starts on an io thread while the camera opens at
                        // once, so the two can finish in either order.
                        initDetector();
                        openCamera();
                    } else {
                        showFinishErrorMsg("您已拒绝打开相机");
                    }
                });
    }

    /**
     * 初始化view
     */
    private void init() {
        RelativeLayout layoutRoot = findViewById(R.id.liveness_layout_rootRel);
        mFaceMask = findViewById(R.id.liveness_layout_facemask);
        promptText = findViewById(R.id.liveness_layout_promptText);

        mTextureView = findViewById(R.id.liveness_layout_textureview);
        // The preview starts only after the texture surface is ready, through the listener class
        // below.
        mTextureView.setSurfaceTextureListener(new SurfaceTextureListener());

        mProgressBar = findViewById(R.id.liveness_layout_progressbar);
        mProgressBar.setVisibility(View.INVISIBLE);

        headViewLinear = findViewById(R.id.liveness_layout_bottom_tips_head);
        headViewLinear.setVisibility(View.VISIBLE);
        timeOutLinear = findViewById(R.id.detection_step_timeoutLinear);
        timeOutText = findViewById(R.id.detection_step_timeout);

        // These helpers are created here so later callbacks can use them without null checks.
        // DetectionUtils needs the root layout to build its views and animations.
        accelerometerListener = new AccelerometerListener(this);
        mCameraUtils = new CameraUtils();
        mDetectionUtils = new DetectionUtils(this, layoutRoot);
        mDetectionUtils.initViews();
        mDetectionUtils.initAnimation();
    }

    /**
     * 初始化检测器
     */
    private void initDetector() {
        Completable.create(it -> {
            try {
                // This runs on the io scheduler because DetectorFactory.create includes the
                // license request. A null detector or a failure becomes an error, and the dialog
                // then closes the page.
                mDetector = DetectorFactory.create(this, this, ConUtil.readModel(this));
                // The factory returns null when the license check fails or the model does not
                // initialize. That case is turned into an error with a readable message for the
                // dialog.
                if (mDetector == null) {
                    it.onError(new Throwable("检测器初始化失败"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                it.onError(e);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(it -> addDisposable(it))
                .subscribe(() -> {
                }, throwable -> showFinishErrorMsg(throwable.getMessage()));
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // On failure no FaceQualityManager is created, and the dialog closes the page.
        if (mCameraUtils.openCamera(this)) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraUtils.mCameraId, info);
            // Tells the mask whether the opened camera faces the front, so the overlay matches the
            // preview.
            mFaceMask.setFrontal(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            // The texture and the mask share one set of layout params, which keeps the face
            // outline aligned with the preview.
            RelativeLayout.LayoutParams layoutParams = mCameraUtils.getLayoutParam();
            mTextureView.setLayoutParams(layoutParams);
            mFaceMask.setLayoutParams(layoutParams);
            mFaceQualityManager = new FaceQualityManager(0.5f, 0.5f);
        } else {
            showFinishErrorMsg("打开前置摄像头失败");
        }
    }

    /**
     * 开始检测
     */
    private void startDetection() {
        if (isRunning) {
            return;
        } else {
            isRunning = true;
        }
        // The tips header slides out, and the countdown row appears only when the animation ends.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.liveness_leftout);
        headViewLinear.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timeOutLinear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // This completable completes at once and is subscribed on the main thread. The session
        // setup therefore runs there, and its subscription is tracked for disposal.
        Completable.create(it -> it.onComplete())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(it -> addDisposable(it))
                .subscribe(() -> {
                    initDetectionSession();
                    mFaceMask.setFaceRect(null);
                    // Starts the action display at index 0.
                    mDetectionUtils.changeType(0);
                });
    }

    private void initDetectionSession() {
        // Without an open camera the session setup is skipped, and the detector is left unchanged.
        if (mCameraUtils.mCamera == null) {
            return;
        }
        mProgressBar.setVisibility(View.INVISIBLE);
        // The action sequence is set up first, so getCurrent gives the detector the first action
        // right after reset.
        mDetectionUtils.initDetectionType();
        mDetector.reset();
        mDetector.changeDetectionType(mDetectionUtils.getCurrent());
    }

    private void saveImage(FaceIDDataStruct faceIDDataStruct) {
        // Only the image_best and image_env keys are written. Any other key is ignored.
        Map<String, byte[]> images = faceIDDataStruct.images;

        for (String key : images.keySet()) {
            switch (key) {
                case "image_best":
                    saveImage(images.get(key), FACE_IMAGE_BEST);
                    break;
                case "image_env":
                    saveImage(images.get(key), FACE_IMAGE_ENV);
                    break;

                default:
                    break;
            }
        }

    }

    public void saveImage(byte[] bytes, String name) {
        try {
            // The bytes are decoded into a bitmap so they can be re-encoded as PNG.
            Bitmap tmpBmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            File file = new File(getFilesDir(), name);
            // Any earlier file with the same name is removed so only this run's image remains.
            if (file.exists()) {
                file.delete();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            tmpBmp.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            // Save errors are only logged. The page still finishes with its success result.
            Log.e(TAG, String.format("保存认证图片%s失败", name), e);
        }
    }

    /**
     * 判断检测条件是否匹配
     */
    private boolean canStartDetection(DetectionFrame frame) {
        // Occlusion is checked before quality, so an occluded face never reaches the quality
        // manager.
        if (!checkFaceOcclusion(frame)) {
            return false;
        }
        // Only the first reported error is shown. A null or empty list means the frame passes.
        List<FaceQualityManager.FaceQualityErrorType> errors = mFaceQualityManager.feedFrame(frame);
        if (errors != null && errors.size() != 0) {
            String tips = getFaceQualityErrorInfo(errors.get(0));
            // The prompt changes only when DetectionUtils reports failure and the error has a
            // message. The face outline is drawn in either case.
            if (mDetectionUtils.isFailure() && !TextUtils.isEmpty(tips)) {
                promptText.setText(tips);
            }
            mFaceMask.setFaceRect(frame.getFacePos());
            return false;
        }
        return true;
    }

    private String getFaceQualityErrorInfo(FaceQualityManager.FaceQualityErrorType type) {
        // Types without a case return an empty string, which canStartDetection does not display.
        // Three of the cases share the same message.
        String tips = "";
        switch (type) {
            case FACE_NOT_FOUND:
                tips = "请让我看到您的正脸";
                break;
            case FACE_POS_DEVIATED:
                tips = "请让我看到您的正脸";
                break;
            case FACE_NONINTEGRITY:
                tips = "请让我看到您的正脸";
                break;
            case FACE_TOO_DARK:
                tips = "请让光线再亮点";
                break;
            case FACE_TOO_BRIGHT:
                tips = "请让光线再暗点";
                break;
            case FACE_TOO_SMALL:
                tips = "请再靠近一些";
                break;
            case FACE_TOO_LARGE:
                tips = "请再离远一些";
                break;
            case FACE_TOO_BLURRY:
                tips = "请避免侧光和背光";
                break;
            case FACE_OUT_OF_RECT:
                tips = "请保持脸在人脸框中";
                break;
            default:
                break;
        }
        return tips;
    }

    /**
     * 判断是否有遮挡
     */
    private boolean checkFaceOcclusion(DetectionFrame frame) {
        // A null FaceInfo counts as no occlusion.
        FaceInfo info = frame.getFaceInfo();

        if (info != null) {
            // Scores above 0.5 block the start. Eyes are tested first, so when eyes and mouth are
            // both covered only the eye prompt appears.
            if (info.eyeLeftOcclusion > 0.5 || info.eyeRightOcclusion > 0.5) {
                if (mDetectionUtils.isFailure()) {
                    promptText.setText("请勿用手遮挡眼睛");
                }
                return false;
            } else if (info.mouthOcclusion > 0.5) {
                if (mDetectionUtils.isFailure()) {
                    promptText.setText("请勿用手遮挡嘴巴");
                }
                return false;
            }
        }
        return true;
    }

    private class SurfaceTextureListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mCameraUtils.startPreview(LiveVerifyActivity.this, surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }

    private void handleResult(int resultCode) {
        // Turns the string resource picked by onDetectionFailed into the text sent back to the
        // caller.
        String result = getResources().getString(resultCode);
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_VERIFY, result);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void showFinishErrorMsg(String msg) {
        // The dialog cannot be cancelled, so the page closes only through the confirm button.
        new AlertDialog.Builder(this)
                .setTitle(msg)
                .setNegativeButton("确认", (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }
}
