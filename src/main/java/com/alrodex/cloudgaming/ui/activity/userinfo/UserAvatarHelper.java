package com.alrodex.cloudgaming.ui.activity.userinfo;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.UpLoad;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.other.FileUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.account.AccountManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.devio.takephoto.app.a_2;
import org.devio.takephoto.model.h;
import org.devio.takephoto.model.j;
import org.devio.takephoto.model.k;

public class UserAvatarHelper {
    /**
     * Static fields initialize in textual order, so baseDir must stay declared before downloadDir
     * and the static block that read it.
     */
    private static final String baseDir = Environment
            .getExternalStorageDirectory()
            + File.separator + "netBar" + File.separator;
    public static final String imageDir;
    public static final String downloadDir = baseDir + "download" + File.separator;

    static {
        imageDir = baseDir + "img" + File.separator;
    }

    private Context context;
    private a_2 takePhoto;

    /**
     * The context must be an Activity if getTakePhoto is ever called, since it is cast to Activity
     * there.
     */
    public UserAvatarHelper(Context context) {
        this.context = context;
    }

    private org.devio.takephoto.model.a_2 buildCropOptions() {
        return new org.devio.takephoto.model.a_2.b().a(true).c(800).d(800).a();
    }

    public void logout() {
        LoadingViewManager.getInstance(context).show();
        HashMap<String, String> map = new HashMap<>();
        String userToken = (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "user_token", "");
        map.put("access_user_token", userToken);
        String nonce = NonceGenerator.generate(40);
        map.put("noncenonce", nonce);
        // The request is signed with an MD5 digest of its parameters
        String signSource = DeviceSignUtils.buildSignedParams(map);
        String auth = Md5Util.md5(signSource);
        map.put("auth", auth);
        // The session is cleared on success and on error alike, so a failed server logout still
        // signs the user out locally.
        ServiceFactory.create(context).logout(map, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {

                // On success the loading view is dismissed only in the SDK callback, after the SDK
                // logout reports its result.
                DLPcProviderApi.getInstance().setShowLoading(false).loginOut(context, new DLPcCallBack.SimpleCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String message) {
                        Log.d("lmmlogout", isSuccess ? "SDK注销成功" : "SDK注销失败" + message
                        );
                        LoadingViewManager.getInstance(context).dismiss();

                    }
                });

                AccountManager.getInstance(context).clearSession();

            }

            @Override
            public void onError2(final String message, final int code) {
                LoadingViewManager.getInstance(context).dismiss();
                AccountManager.getInstance(context).clearSession();
                showToast(message);
            }
        });

    }

    public void fetchUserInfo(final Callbacks.QqStateCallback callback) {
        AccountManager.getInstance(context).fetchUserInfo(context, false, (aBoolean, userInfo) -> {
            // On failure or null user info the callback is never invoked.
            if (!aBoolean || userInfo == null) {
                return;
            }
            callback.onResult(userInfo);
        });
    }

    public void takeAvatarPhoto(org.devio.takephoto.permission.a_2 takePermission, a_2.a_3 listener) {
        // A fixed file name means each capture overwrites the previous image in the same
        // directory.
        String filePath = getImageDirectory() + "userimg.jpg";
        File file = new File(filePath);
        // Creates the parent directory if it is missing, so the capture has a place to write the
        // file.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        k.b builder = new k.b().a(true).b(true);
        org.devio.takephoto.compress.a_2 config = new org.devio.takephoto.compress.a_2.b().b(100 * 1024).a(500).c(true).a();
        // All four calls below configure the same cached instance; the capture call comes last so
        // that it runs with the settings applied before it.
        getTakePhoto(takePermission, listener).a(new k.b().b(false).a());
        getTakePhoto(takePermission, listener).a(config, true);
        getTakePhoto(takePermission, listener).a(builder.a());
        getTakePhoto(takePermission, listener).c(imageUri, buildCropOptions());
    }

    /**
     * The first call builds and caches the instance, so later calls return it and ignore their own
     * takePermission and listener arguments.
     */
    public a_2 getTakePhoto(org.devio.takephoto.permission.a_2 takePermission, a_2.a_3 listener) {
        if (takePhoto == null) {
            takePhoto = (a_2) org.devio.takephoto.permission.c.a(takePermission)
                    .a(new org.devio.takephoto.app.b((Activity) context, listener));
        }
        return takePhoto;
    }

    /**
     * Creates the directory on every call, so callers get a path they can write into.
     */
    public String getImageDirectory() {
        FileUtils.createDir(imageDir);
        return imageDir;
    }

    public void uploadAvatar(j result, final ImageView avatar) {
        // Returns with no toast when there is no result; a missing image, an empty path or a
        // missing file each show choose_img_err.
        if (result == null) {
            return;
        }
        h image = result.a();
        final String path = image != null ? image.c() : null;
        if (image == null || TextUtils.isEmpty(path)) {
            showToast(context.getString(R.string.choose_img_err));
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            showToast(context.getString(R.string.choose_img_err));
            Log.e("TAG", "File Not exist");
            return;
        }
        MultipartBody params = createAvatarRequestBody(file);
        ServiceFactory.create(context).uploadAvatar(params, new ResponseCallback2<UpLoad>() {
            @Override
            public void onSuccess(UpLoad upLoad) {
                // A null response body is ignored without a toast.
                if (upLoad != null) {
                    showToast(upLoad.getMessage());
                    ImageLoader.loadImage(context, upLoad.getData().getUseravatar(), avatar);
                }

            }

            @Override
            public void onError2(String message, int code) {
                showToast(message);
            }
        });
    }

    public static MultipartBody createAvatarRequestBody(File file) {
        Map<String, String> argsMap = new HashMap<>();
        // A missing token yields an empty string rather than null, so the form parts can still be
        // added.
        String userToken = (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "user_token", "");
        String nonce = NonceGenerator.generate(40);
        argsMap.put("access_user_token", userToken);
        argsMap.put("nonce", nonce);
        // The digest covers only the token and nonce; the same two values are sent as form parts
        // beside it so the server can recompute auth.
        String signSource = DeviceSignUtils.buildSortedParams(argsMap);
        String auth = Md5Util.md5(signSource);
        // Field order: access_user_token, nonce, auth, then the image file under the original file
        // name.
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("access_user_token", userToken)
                .addFormDataPart("nonce", nonce)
                .addFormDataPart("auth", auth)
                .addFormDataPart("avatar", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file))
                .build();
    }

    public void showToast(String msg) {
        ToastHelper.getInstance(context).show(msg);
    }
}
