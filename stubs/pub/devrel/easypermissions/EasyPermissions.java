// Stand-in for EasyPermissions (pub.devrel.easypermissions; the served 3.0.0 is AndroidX-only and
// its requestPermissions takes an androidx Fragment, while this app passes a support Fragment or
// an Activity). Checks permissions with ContextCompat; asks for them (after the rationale, where
// Android says one should be shown) through a small headless support Fragment added to the host,
// so the host needs no onRequestPermissionsResult forwarding; then tells a PermissionCallbacks host
// what was granted and denied, and runs the host's @AfterPermissionGranted(requestCode) method
// once all are granted.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {
    private static final String TAG = "pub.devrel.easypermissions.request";

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    /**
     * Unlike EasyPermissions, which returns true below Android M and throws
     * IllegalArgumentException for a null context, this stub checks each permission through
     * ContextCompat at any API level and has no null check.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** host must be a FragmentActivity (the request goes through its support FragmentManager). */
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        FragmentActivity activity = (FragmentActivity) host;
        request(host, activity, activity.getSupportFragmentManager(), rationale, requestCode, perms);
    }

    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        request(host, host.getActivity(), host.getChildFragmentManager(), rationale, requestCode, perms);
    }

    private static void request(final Object host, Activity activity, final FragmentManager manager,
                                String rationale, final int requestCode, final String... perms) {
        if (hasPermissions(activity, perms)) {
            deliver(host, requestCode, perms, new ArrayList<String>(Arrays.asList(perms)), new ArrayList<String>());
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            RequestFragment.start(host, manager, requestCode, perms);
            return;
        }
        // EasyPermissions shows the rationale in a dialog fragment; this stub shows a plain
        // AlertDialog, which is not restored when the activity is recreated.
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestFragment.start(host, manager, requestCode, perms);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliver(host, requestCode, perms, new ArrayList<String>(),
                                new ArrayList<String>(Arrays.asList(perms)));
                    }
                })
                .show();
    }

    private static void deliver(Object host, int requestCode, String[] perms,
                                List<String> granted, List<String> denied) {
        if (host instanceof PermissionCallbacks) {
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) host).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) host).onPermissionsDenied(requestCode, denied);
            }
        }
        // An interrupted request comes back with no results: then nothing is granted.
        if (denied.isEmpty() && granted.containsAll(Arrays.asList(perms))) {
            runAnnotatedMethods(host, requestCode);
        }
    }

    private static void runAnnotatedMethods(Object host, int requestCode) {
        for (Class<?> type = host.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                if (annotation == null || annotation.value() != requestCode) {
                    continue;
                }
                if (method.getParameterTypes().length > 0) {
                    throw new IllegalStateException("@AfterPermissionGranted method " + method
                            + " must take no arguments");
                }
                try {
                    method.setAccessible(true);
                    method.invoke(host);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    /** Headless fragment that asks Android for the permissions and receives the answer. */
    public static class RequestFragment extends Fragment {
        private Object host;
        private int requestCode;
        private String[] perms;

        static void start(Object host, FragmentManager manager, int requestCode, String[] perms) {
            RequestFragment fragment = new RequestFragment();
            fragment.host = host;
            fragment.requestCode = requestCode;
            fragment.perms = perms;
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(perms, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            // After the activity was recreated, the fragment no longer knows its host.
            if (host == null || code != requestCode) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
            }
            deliver(host, requestCode, perms, granted, denied);
        }
    }
}
