package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RxPermissions library (no registry here serves it). Permissions already granted
 * are answered at once; the others are asked of Android through a fragment without a view, and
 * its answer is emitted.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final FragmentActivity mActivity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * One value: whether all the permissions are granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        // With no names this yields true, since all() of an empty stream is true; RxPermissions
        // throws IllegalArgumentException instead.
        return requestEach(permissions).all(permission -> permission.granted).toObservable();
    }

    /**
     * One Permission for each name.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> asked = new ArrayList<>();
            RequestFragment fragment = null;
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, name) == PackageManager.PERMISSION_GRANTED) {
                    answers.add(Observable.just(new Permission(name, true, false)));
                } else {
                    if (fragment == null) {
                        fragment = fragment();
                    }
                    answers.add(fragment.answer(name));
                    // Asked again even when a request for this name is still pending;
                    // RxPermissions reuses the pending answer and does not ask Android again.
                    asked.add(name);
                }
            }
            if (fragment != null) {
                fragment.requestPermissions(asked.toArray(new String[0]), REQUEST_CODE);
            }
            // Merged, so granted answers come first and the others as Android replies;
            // RxPermissions concatenates them in the names' order.
            return Observable.merge(answers);
        });
    }

    private RequestFragment fragment() {
        FragmentManager manager = mActivity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        private final Map<String, PublishSubject<Permission>> mAnswers = new HashMap<>();

        Observable<Permission> answer(String name) {
            PublishSubject<Permission> subject = mAnswers.get(name);
            if (subject == null) {
                subject = PublishSubject.create();
                mAnswers.put(name, subject);
            }
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = mAnswers.remove(permissions[i]);
                if (subject != null) {
                    subject.onNext(new Permission(permissions[i],
                            grantResults[i] == PackageManager.PERMISSION_GRANTED,
                            shouldShowRequestPermissionRationale(permissions[i])));
                    subject.onComplete();
                }
            }
        }
    }
}
