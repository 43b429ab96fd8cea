/*
 * A loading dialog shows an optional message with the loading style and a window animation.
 * Tapping its content closes it unless setCancelable(false) was called. With a positive timeout,
 * show() schedules an automatic dismiss that then notifies the OnTimeoutListener. dismiss() clears
 * that pending task, so closing the dialog by hand stops the timeout from firing.
 */
package face.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import io.dcloud.H55CF5934.R;

/**
 * 加载提示框
 */

public class LoadingDialog extends Dialog {

    private TextView mTvMsg;
    private String mMsg;
    //是否可用点击取消
    private boolean mCancelable = true;
    //超时时长
    private int mTimeout = 0;
    //超时时回调
    private OnTimeoutListener mOnTimeoutListener;
    private Handler mTimeoutHandler;

    public LoadingDialog(@NonNull Context context) {
        this(context, "");
    }

    public LoadingDialog(@NonNull Context context, String msg) {
        this(context, msg, 0);
    }

    /**
     * The timeout is in milliseconds, as postDelayed takes it; 0 or less turns off automatic
     * dismissal.
     */
    public LoadingDialog(@NonNull Context context, String msg, Integer timeout) {
        super(context, R.style.loading);
        this.mMsg = msg;
        this.mTimeout = timeout;
        init();
    }

    private void init() {
        View drawView = View.inflate(getContext(), R.layout.view_loading, null);
        setContentView(drawView);
        // This checks mCancelable, which setCancelable keeps in step with the dialog's own flag.
        drawView.setOnClickListener(v ->{
            if(mCancelable){
                dismiss();
            }
        });
        mTvMsg = findViewById(R.id.tv);

        //设置提示的内容
        if (!TextUtils.isEmpty(mMsg)) {
            // An empty or null message keeps the layout's own text.
            mTvMsg.setText(mMsg);
        }

        //提示框的动画
        Window window = getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.splashWindowAnim);
        }
    }

    @Override
    public void show() {
        super.show();
        //如果超时时长大于0，发送定时任务，计时完成时，回调用
        if (mTimeout > 0) {
            // Handler() binds to the calling thread's looper, so show() must run on a thread that
            // has one. dismiss() cancels it.
            mTimeoutHandler = new Handler();
            // For example, a timeout of 3000 closes the dialog after 3 seconds and only then calls
            // the listener, so the listener sees it already closed.
            mTimeoutHandler.postDelayed(() -> {
                dismiss();
                //定时回调
                if (null != mOnTimeoutListener) {
                    mOnTimeoutListener.onTimeout();
                }
            }, mTimeout);
        }
    }

    @Override
    public void dismiss() {
        if (mTimeoutHandler != null) {
            // Passing null removes every pending callback and message on this handler, including
            // the scheduled timeout.
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
        super.dismiss();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
        // The flag is also stored locally because the content-view click handler reads mCancelable
        // rather than the dialog's flag.
        super.setCancelable(cancelable);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title goes into the message TextView rather than a window title, and it relies on
        // init() having set mTvMsg, which every constructor does.
        mTvMsg.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    /**
     * 提示框超时时的接口
     */
    public interface OnTimeoutListener {
        void onTimeout();
    }

    /**
     * 设置提示框超时时的接口
     *
     * @param onTimeoutListener 接口回调
     */
    public void setmOnTimeoutListener(OnTimeoutListener onTimeoutListener) {
        this.mOnTimeoutListener = onTimeoutListener;
    }
}
