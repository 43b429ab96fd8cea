/*
 * Plays raw-resource sounds through one MediaPlayer and maps each detection step to its prompt
 * sound. doPlay resets the player before each sound, so a new call cuts off the one playing, while
 * setOnCompletionListener queues a step's sound after the current one ends. After close the player
 * is gone and doPlay, reset and setOnCompletionListener return without doing anything.
 */
package com.megvii.livenesslib.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.megvii.livenessdetection.Detector;
import com.megvii.livenesslib.R;

/**
 * Plays the step sounds of the liveness check, one at a time.
 */
public class MediaPlayerUtils {
    private static final String TAG = "MediaPlayerUtils";
    private Context mContext;
    private MediaPlayer mMediaPlayer;

    public MediaPlayerUtils(Context context) {
        mContext = context;
        mMediaPlayer = new MediaPlayer();
    }

    public void doPlay(int resId) {
        if (mMediaPlayer == null) {
            return;
        }
        // Returns a player that has already played to the idle state, which setDataSource needs.
        mMediaPlayer.reset();
        // Raw resources sit inside the APK, so the descriptor comes with a start offset and
        // length; the try closes it once prepare has read what it needs.
        try (AssetFileDescriptor fd = mContext.getResources().openRawResourceFd(resId)) {
            mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // prepare is synchronous, so start follows only once the sound is loaded.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            // On failure the sound is logged and skipped, with no retry.
            Log.e(TAG, "play failed", e);
        }
    }

    public int getSoundRes(Detector.DetectionType type) {
        // All three pitch types share the pitch-down sound; every other type falls to the default
        // sound.
        switch (type) {
            case BLINK:
                return R.raw.meglive_eye_blink;
            case MOUTH:
                return R.raw.meglive_mouth_open;
            case POS_PITCH:
            case POS_PITCH_UP:
            case POS_PITCH_DOWN:
                return R.raw.meglive_pitch_down;
            default:
                return R.raw.meglive_yaw;
        }
    }

    /**
     * When the current sound ends, the step's own sound follows.
     */
    public void setOnCompletionListener(final Detector.DetectionType type) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnCompletionListener(mp -> {
                // Clears itself before playing, so the step sound does not start again when it
                // ends.
                mp.setOnCompletionListener(null);
                doPlay(getSoundRes(type));
            });
        }
    }

    public void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            // Also drops any step sound queued by setOnCompletionListener.
            mMediaPlayer.setOnCompletionListener(null);
        }
    }

    public void close() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Drops the context reference so the player helper does not keep the screen alive.
        mContext = null;
    }
}
