package com.alrodex.cloudgaming.utils.permission.rxpermission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permissions as Observables. A request goes through a headless fragment added to the
 * activity; each permission's answer is emitted as a PermissionResult (requestEach) or all of
 * them folded into one granted flag (request). Permissions already held answer at once.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final FragmentManager fragmentManager;
    private final FragmentActivity activity;
    private boolean logging;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        // The child fragment manager ties the headless fragment to this fragment's life, not the
        // activity's.
        this.activity = fragment.getActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public boolean isGranted(String permission) {
        // Below Android 6 permissions are granted at install, so every one counts as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        // toList waits for every answer, so the flag comes only after all permissions are
        // answered. One refusal gives false.
        return requestEach(permissions).toList().map(results -> {
            for (PermissionResult result : results) {
                if (!result.granted) {
                    return false;
                }
            }
            return true;
        }).toObservable();
    }

    public Observable<PermissionResult> requestEach(final String... permissions) {
        List<Observable<PermissionResult>> answers = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        ResultFragment fragment = null;
        for (String permission : permissions) {
            // Held permissions answer at once, with rationale false. The others get a subject and
            // keep their place in the order given.
            if (isGranted(permission)) {
                answers.add(Observable.just(new PermissionResult(permission, true, false)));
                continue;
            }
            if (fragment == null) {
                // The fragment is looked up or added only when some permission is missing.
                fragment = fragment();
            }
            PublishSubject<PermissionResult> subject = PublishSubject.create();
            // Keyed by name: a later request for the same permission, made before the answer,
            // replaces this subject.
            fragment.subjects.put(permission, subject);
            answers.add(subject);
            missing.add(permission);
        }
        if (!missing.isEmpty()) {
            if (logging) {
                Log.d(TAG, "requesting " + missing);
            }
            // One system request covers all the missing permissions.
            fragment.ask(missing.toArray(new String[0]));
        }
        // concat emits the answers in the order given, subscribing to each subject only once the
        // one before completes. This works because the fragment answers and completes the subjects
        // in the request's own order, without waiting in between.
        return Observable.concat(answers);
    }

    private ResultFragment fragment() {
        // Reuses the fragment already added under the tag, so repeated requests share one fragment
        // and its subjects.
        ResultFragment fragment = (ResultFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // Committed now so the fragment is attached before ask calls requestPermissions.
            // AllowingStateLoss lets it run after the activity has saved its state.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /** The headless fragment that asks the system and hands the answers to the subjects. */
    public static class ResultFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        final Map<String, PublishSubject<PermissionResult>> subjects = new HashMap<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained across configuration changes, so the subjects survive a rotation while the
            // system dialog is open.
            setRetainInstance(true);
        }

        void ask(String[] permissions) {
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Results of other requests made through this fragment are not for these subjects.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                // remove makes each subject answer once. A name with no waiting subject is
                // skipped.
                PublishSubject<PermissionResult> subject = subjects.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // The rationale flag is read after the answer, so a refusal with false means
                // "don't ask again" was chosen.
                subject.onNext(new PermissionResult(permissions[i], granted,
                        shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
