/*
 * Wraps a shared RxPermissions instance to request Android runtime permissions and route the
 * results to callbacks, toasts or a queued dialog. A getInstance call must come first, since every
 * request method reads the static rxPermissions field that it sets. When a permission is denied
 * and the system will show no rationale, the dialogs offer the app's detail settings screen and
 * then finish every activity through ActivityStack. Static helpers also check single permissions
 * and, through reflection that depends on the API level, the overlay permission.
 */
package com.alrodex.cloudgaming.utils.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.commonsdk.statistics.common.MLog;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.ActivityStack;
import com.alrodex.cloudgaming.utils.permission.rxpermission.PermissionResult;
import com.alrodex.cloudgaming.utils.permission.rxpermission.RxPermissions;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.dialog.single.BaseDialog;
import com.alrodex.cloudgaming.widget.dialog.single.Dismissible;
import com.alrodex.cloudgaming.widget.dialog.single.SingleDialog;
import com.alrodex.cloudgaming.widget.dialog.single.manger.DialogManager2;
import com.alrodex.cloudgaming.widget.dialog.single.manger.DialogRequest;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;

/**
 * 权限申请工具类
 */

public class PermissionUtils {
    /**
     * Pair of storage permissions that callers can pass as the varargs of the request methods.
     */
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Static and shared by all instances: each getInstance call replaces it, so every
     * PermissionUtils object requests through the activity or fragment passed in most recently.
     */
    private static RxPermissions rxPermissions;
    private String TAG = "[PermissionUtils]";

    /**
     * Creates a new PermissionUtils on every call while rebinding the shared RxPermissions to the
     * given activity; the returned object holds no state of its own besides TAG.
     */
    public static PermissionUtils getInstance(FragmentActivity mActivity){
        PermissionUtils permissionUtils = new PermissionUtils();
        rxPermissions = new RxPermissions(mActivity);
        //关闭RxPermissions中log输出
        rxPermissions.setLogging(false);
        return permissionUtils;
    }
    /**
     * Fragment variant of the activity overload, with the same rebinding of the shared field.
     */
    public static PermissionUtils getInstance(Fragment mFragment){
        PermissionUtils permissionUtils = new PermissionUtils();
        rxPermissions = new RxPermissions(mFragment);
        //关闭RxPermissions中log输出
        rxPermissions.setLogging(false);
        return permissionUtils;
    }

    /**
     * Subscribes to the single Boolean emitted by request and maps true to onGranted and false to
     * onDenied; with a null callback the result is dropped. Requires a prior getInstance call,
     * since rxPermissions is otherwise null.
     */
    @SuppressLint("CheckResult")
    public void requestPermissions(final Context context, final PermissionCallback callback, String... permissions) {
        rxPermissions.request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (callback != null) {
                                callback.onGranted();
                            }
                        } else {
                            if (callback != null) {
                                callback.onDenied();
                            }
                        }
                    }
                });
    }

    /**
     * Receives the outcome of a request; which method fires depends on the request method used,
     * and some paths call only onDenied or no method at all.
     */
    public interface PermissionCallback {
        /**
         * 权限拒绝回调
         */
        void onDenied();

        /**
         * 权限通过回调
         */
        void onGranted();
    }

    /**
     * Reports nothing to the caller; for each emitted result it shows the no-permission dialog
     * when that permission was denied and the system will not show a rationale, which is the state
     * after the user has chosen not to be asked again.
     */
    @SuppressLint("CheckResult")
    public void requestPermissionsWithPrompt(final Context context, final String... permissions) {
        rxPermissions.requestEach(permissions)
                .subscribe(new Consumer<PermissionResult>() {
                    @Override
                    public void accept(PermissionResult request) throws Exception {
                        // Matches the result's name against every requested name, so a name passed
                        // twice, for example the same storage permission listed two times, opens
                        // the dialog twice for one denial.
                        for (String permission : permissions) {
                            if (request.name.equals(permission) && !request.granted && !request.shouldShowRequestPermissionRationale) {
                                showNoPermissionDialog(context);
                            }
                        }
                    }
                });
    }

    /**
     * Splits one result into three cases: a grant gives a toast and onGranted; a denial with a
     * rationale available logs and calls onDenied; a denial with no rationale shows a toast
     * pointing to the settings page and calls onDenied.
     */
    @SuppressLint("CheckResult")
    public void requestSinglePermission(final Context context, final PermissionCallback callback, final String permission) {
        rxPermissions.requestEach(permission)
                .subscribe(new Consumer<PermissionResult>() {
                    @Override
                    public void accept(PermissionResult request) throws Exception {
                        // Results for any other name are ignored, so the callback fires only for
                        // the requested permission.
                        if (request.name.equals(permission)) {
                            if (request.granted) {
                                //打开成功
                                ToastHelper.getInstance(context).show("授权成功");
                                if (callback != null) {
                                    callback.onGranted();
                                }
                            } else if (request.shouldShowRequestPermissionRationale) {
                                MLog.e(TAG, "已拒绝但未勾选 不再提示");
                                if (callback != null) {
                                    callback.onDenied();
                                }
                            } else {
                                ToastHelper.getInstance(context).show("请您前往用户详情页中同意权限请求");
                                if (callback != null) {
                                    callback.onDenied();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Acts only on denials without a rationale, showing the settings dialog and calling onDenied;
     * grants and ordinary denials call no callback at all.
     */
    @SuppressLint("CheckResult")
    private void requestPermissionsWithDialog(final Context context, final PermissionCallback callback, String... permissions) {
        rxPermissions.requestEach(permissions)
                .subscribe(new Consumer<PermissionResult>() {
                    @Override
                    public void accept(PermissionResult permission) throws Exception {
                        if (!permission.granted) {
                            // 勾选不在提示
                            if (!permission.shouldShowRequestPermissionRationale) {
                                showSettingsDialog();
                                if (callback != null) {
                                    callback.onDenied();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds the permission dialog on the top activity of ActivityStack and hands it to the
     * DialogManager2 queue rather than showing it directly. Cancel only dismisses it; the grant
     * button opens the app settings and then finishes every activity without dismissing the dialog
     * first.
     */
    private void showSettingsDialog() {
        SingleDialog.Builder mHomeDialog = new SingleDialog.Builder(ActivityStack.getInstance().getTopActivity())
                .setLayoutRes(R.layout.dialog_request_permission)//设置dialog布局文件
                .setWidth((int) (BaseDialog.getScreenWidth(ActivityStack.getInstance().getTopActivity()) * 0.55f))//宽度为屏幕宽度的55%，px
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(false)
                .setOnShowListener(new Dismissible.ItemClickListener() {
                    @Override
                    public void onItemClick(final Dismissible dismissible, View bindView, int position) {
                        ((TextView) bindView.findViewById(R.id.request_permisson_content)).setText(DLApplication.getAppContext()
                                .getString(R.string.netbar_request_permission_hint));
                        bindView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissible.dismiss();
                            }
                        });
                        bindView.findViewById(R.id.granted).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openAppSettings();
                                ActivityStack mStack = ActivityStack.getInstance();
                                if (mStack != null) {
                                    mStack.finishAll(true);
                                }
                            }
                        });
                    }
                });
        DialogRequest mRequest = new DialogRequest(mHomeDialog);
        DialogManager2.getInstance().enqueue(mRequest);
    }

    /**
     * Package-level entry point that forwards to openAppDetailSettings.
     */
    static void openAppSettings(){
        openAppDetailSettings();
    }

    /**
     * Starts the system app details screen for this package from the application context.
     */
    private static void openAppDetailSettings() {
        try {
            Intent i = new Intent();
            // Android requires this flag when an activity is started from a non-activity context
            // such as the application context used below.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // On Gingerbread and later the details action takes a package URI; the older branch
            // names the settings component directly and passes the package name as an extra.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", DLApplication.getAppContext().getPackageName(), null));
            } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO) {
                i.setAction(Intent.ACTION_VIEW);
                i.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                i.putExtra("com.android.settings.ApplicationPkgName", DLApplication.getAppContext().getPackageName());
            }
            // Any failure, such as no activity handling the intent, is swallowed, so the call then
            // does nothing.
            DLApplication.getAppContext().startActivity(i);
        } catch (Exception ignored) {

        }
    }



    /**
     * True only when ContextCompat reports PERMISSION_DENIED for this one permission.
     */
    private static boolean checkPermissionDenied(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Public form of checkPermissionDenied that returns the same value.
     */
    public static boolean isPermissionDenied(Context context, String permission) {
        if (checkPermissionDenied(context, permission)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the check by API level: Marshmallow and later call Settings.canDrawOverlays by
     * reflection, versions below KitKat always return true, and KitKat through Lollipop read the
     * app op. For example, API 21 goes to isAppOpAllowed.
     */
    private boolean checkOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class cls = Settings.class;
                Method declaredMethod = cls.getDeclaredMethod("canDrawOverlays", new Class[]{Context.class});
                // The method is static, so invoke gets a null receiver; any reflection failure
                // ends in the catch and reports false.
                boolean result = ((Boolean) declaredMethod.invoke(null, new Object[]{context})).booleanValue();
                Log.e(TAG, "checkFloatPermission:-->" + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            return isAppOpAllowed(context);
        }
    }

    /**
     * Looks up checkOp(int, int, String) on the app ops service by reflection and returns true
     * only for MODE_ALLOWED; a missing service, a failed lookup or any other exception gives
     * false.
     */
    private static boolean isAppOpAllowed(Context context) {
        try {
            Object appOps = context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps == null) {
                return false;
            }
            Class serviceClass = appOps.getClass();
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = Integer.TYPE;
            parameterTypes[1] = Integer.TYPE;
            parameterTypes[2] = String.class;
            Method method = serviceClass.getMethod("checkOp", parameterTypes);
            if (method == null) {
                return false;
            }
            // 24 是悬浮窗权限对应的 op 编号
            Object[] arguments = new Object[3];
            arguments[0] = 24;
            // Outside a binder call, getCallingUid returns this process's own uid, so the op is
            // checked for the app itself.
            arguments[1] = Binder.getCallingUid();
            arguments[2] = context.getPackageName();
            int i = (Integer) method.invoke(appOps, arguments);
            return i == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ignore) {

        }
        return false;
    }

    /**
     * Public and static, so it needs no instance; it queues the same layout as showSettingsDialog
     * but with its own button behavior.
     */
    public static void showNoPermissionDialog(Context context) {
        SingleDialog.Builder mHomeDialog = new SingleDialog.Builder(ActivityStack.getInstance().getTopActivity())
                .setLayoutRes(R.layout.dialog_request_permission)//设置dialog布局文件
                .setWidth((int) (BaseDialog.getScreenWidth(ActivityStack.getInstance().getTopActivity()) * 0.55f))//宽度为屏幕宽度的55%，px
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(false)
                .setOnShowListener(new Dismissible.ItemClickListener() {
                    @Override
                    public void onItemClick(final Dismissible dismissible, View bindView, int position) {
                        ((TextView) bindView.findViewById(R.id.request_permisson_content)).setText(DLApplication.getAppContext()
                                .getString(R.string.netbar_request_permission_hint));
                        // Here both buttons finish every activity; cancel also dismisses the
                        // dialog, and the confirm button opens app settings first.
                        bindView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissible.dismiss();
                                ActivityStack mStack = ActivityStack.getInstance();
                                if (mStack != null) {
                                    mStack.finishAll(true);
                                }
                            }
                        });
                        bindView.findViewById(R.id.granted).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openAppSettings();
                                ActivityStack mStack = ActivityStack.getInstance();
                                if (mStack != null) {
                                    mStack.finishAll(true);
                                }
                            }
                        });
                    }
                });
        DialogRequest mRequest = new DialogRequest(mHomeDialog);
        DialogManager2.getInstance().enqueue(mRequest);
        // The toast shows at once, possibly before the queued dialog appears.
        ToastHelper.getInstance(context).show("您没有授权该权限，请在用户详情页中打开授权");
    }
}
