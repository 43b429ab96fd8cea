/*
 * Runs a liveness check of three randomly chosen face actions. It slides between two panels that
 * show each action's animation and name, and plays a sound for each step. Callers set it up with
 * initAnimation, initViews and initDetectionType, show the first step with changeType(0), then
 * call next after each finished action until it returns DONE. The step list, the step index and
 * the visible-panel index are shared state that these calls advance, while isFailure keeps its own
 * counter.
 */
package com.megvii.livenesslib.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.megvii.livenessdetection.Detector;
import com.megvii.livenesslib.R;

import java.util.ArrayList;
import java.util.Collections;

public class DetectionUtils {
    /**
     * Steps per check. It must not exceed the six types shuffled in initDetectionType.
     */
    private static final int MAX_DETECTION_COUNT = 3;
    private static final int MAX_FAIL_COUNT = 10;
    private View rootView;
    private View[] mViews;
    private Context mContext;
    /**
     * Drawables are keyed by resource id, so each animation is loaded once and the same instance
     * is reused whenever its type comes up again.
     */
    private SparseArray<Drawable> mDrawableCache;
    private int mCurShowIndex = 0;

    private int mFailCount = 0;
    private int mCurStep = 0;

    private ArrayList<Detector.DetectionType> mDetectionSteps;

    private MediaPlayerUtils mMediaPlayer;

    public DetectionUtils(Context context, View rootView) {
        mContext = context;
        this.rootView = rootView;
        mDrawableCache = new SparseArray<>();
        mMediaPlayer = new MediaPlayerUtils(context);
    }

    public void initAnimation() {
        int pitch = R.drawable.liveness_head_pitch;
        int yaw = R.drawable.liveness_head_yaw;
        int mouth = R.drawable.liveness_mouth_open_closed;
        int eye = R.drawable.liveness_eye_open_closed;

        mDrawableCache.put(pitch, mContext.getResources().getDrawable(pitch));
        mDrawableCache.put(yaw, mContext.getResources().getDrawable(yaw));
        mDrawableCache.put(mouth, mContext.getResources().getDrawable(mouth));
        mDrawableCache.put(eye, mContext.getResources().getDrawable(eye));
    }

    public void initViews() {
        // Both panels start hidden. The first changeType call reveals panel 1, because it flips
        // the index away from 0 before showing.
        mViews = new View[]{rootView.findViewById(R.id.liveness_layout_first_layout), rootView.findViewById(R.id.liveness_layout_second_layout)};
        for (View view : mViews) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void changeType(final Detector.DetectionType type) {
        Animation rightIn = AnimationUtils.loadAnimation(mContext, R.anim.liveness_rightin);
        Animation leftOut = AnimationUtils.loadAnimation(mContext, R.anim.liveness_leftout);
        // The shown panel slides out, the index flips, and the other panel is filled and slides
        // in. For example, with index 0 showing, panel 0 leaves and panel 1 enters.
        mViews[mCurShowIndex].setVisibility(View.INVISIBLE);
        mViews[mCurShowIndex].setAnimation(leftOut);
        mCurShowIndex = mCurShowIndex == 0 ? 1 : 0;
        initAnim(type, mViews[mCurShowIndex]);
        mViews[mCurShowIndex].setVisibility(View.VISIBLE);
        mViews[mCurShowIndex].startAnimation(rightIn);
    }

    private void initAnim(final Detector.DetectionType type, View view) {
        ImageView imageView = view.findViewById(R.id.detection_step_image);
        Drawable drawable = getDrawRes(type);
        imageView.setImageDrawable(drawable);
        // The cast requires every drawable used here to be an AnimationDrawable. Its frame
        // animation starts on the panel's image.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        TextView textView = view.findViewById(R.id.detection_step_name);
        textView.setText(getDetectionName(type));
    }


    private Drawable getDrawRes(Detector.DetectionType type) {
        // Yaw variants map to the yaw animation and pitch variants to the pitch animation. The
        // drawable is then served from the cache, or loaded and stored on a miss.
        int itemType = -1;
        switch (type) {
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
            case POS_YAW: {
                itemType = R.drawable.liveness_head_yaw;
                break;
            }
            case POS_PITCH:
            case POS_PITCH_DOWN:
            case POS_PITCH_UP: {
                itemType = R.drawable.liveness_head_pitch;
                break;
            }
            case MOUTH: {
                itemType = R.drawable.liveness_mouth_open_closed;
                break;
            }
            case BLINK: {
                itemType = R.drawable.liveness_eye_open_closed;
                break;
            }
        }

        Drawable drawable = mDrawableCache.get(itemType);
        if (drawable != null) {
            return drawable;
        }
        drawable = mContext.getResources().getDrawable(itemType);
        mDrawableCache.put(itemType, drawable);
        return drawable;
    }

    private String getDetectionName(Detector.DetectionType type) {
        String name = null;
        switch (type) {
            case BLINK: {
                name = "眨眼";
                break;
            }
            case MOUTH: {
                name = "张嘴";
                break;
            }
            case POS_PITCH: {
                name = "缓慢点头";
                break;
            }
            case POS_YAW: {
                name = "左右摇头";
                break;
            }
            case POS_YAW_LEFT: {
                name = "左转";
                break;
            }
            case POS_YAW_RIGHT: {
                name = "右转";
                break;
            }
        }
        return name;
    }

    public void initDetectionType() {
        // Resets the step index, shuffles all six action types and keeps the first three, so a
        // check never repeats an action. For example, a shuffle starting MOUTH, POS_YAW_LEFT,
        // BLINK gives those three steps in that order.
        mCurStep = 0;
        ArrayList<Detector.DetectionType> types = new ArrayList<>();
        types.add(Detector.DetectionType.BLINK);
        types.add(Detector.DetectionType.MOUTH);
        types.add(Detector.DetectionType.POS_PITCH);
        types.add(Detector.DetectionType.POS_YAW);
        types.add(Detector.DetectionType.POS_YAW_LEFT);
        types.add(Detector.DetectionType.POS_YAW_RIGHT);
        Collections.shuffle(types);

        mDetectionSteps = new ArrayList<>(MAX_DETECTION_COUNT);
        for (int i = 0; i < MAX_DETECTION_COUNT; i++) {
            mDetectionSteps.add(types.get(i));
        }
    }

    public void onDestroy() {
        // The context and root view become null, so nothing that loads resources or views may be
        // called after this.
        rootView = null;
        mContext = null;
        if (mDrawableCache != null) {
            mDrawableCache.clear();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.close();
        }
    }

    public void changeType(int step) {
        Detector.DetectionType type = mDetectionSteps.get(step);
        changeType(type);
        // Step 0 plays the type's own prompt sound directly. Later steps first play the well-done
        // sound and pass the type to setOnCompletionListener.
        if (mCurStep == 0) {
            mMediaPlayer.doPlay(mMediaPlayer.getSoundRes(type));
        } else {
            mMediaPlayer.doPlay(R.raw.meglive_well_done);
            mMediaPlayer.setOnCompletionListener(type);
        }
    }

    public Detector.DetectionType next() {
        // Stops the current sound, then advances. With three steps, the first two calls move the
        // index to 1 and 2 and show those steps. The third call reaches 3 and returns DONE without
        // changing panels.
        mMediaPlayer.reset();
        mCurStep++;
        if (mCurStep >= mDetectionSteps.size()) {
            return Detector.DetectionType.DONE;
        }
        changeType(mCurStep);
        return mDetectionSteps.get(mCurStep);
    }

    public boolean isFailure() {
        // Counts calls, not distinct failures. Calls one to nine return false, the tenth returns
        // true and resets the count, and the eleventh starts again at one.
        ++mFailCount;
        if (mFailCount >= MAX_FAIL_COUNT) {
            mFailCount = 0;
            return true;
        }
        return false;
    }

    /**
     * The step that mCurStep points at.
     */
    public Detector.DetectionType getCurrent() {
        // Valid only before next has returned DONE. After that, mCurStep equals the list size and
        // get throws IndexOutOfBoundsException.
        return mDetectionSteps.get(mCurStep);
    }

}
