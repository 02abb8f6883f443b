/*
 * Manages the signed-in user's profile actions: logging out, fetching user info, choosing and
 * cropping an avatar, and uploading it. Logout and avatar upload each send the stored user token
 * plus a fresh 40-character nonce and an MD5 auth over those parameters, then report results
 * through toasts. Avatar selection runs through a single lazily created TakePhoto instance. The
 * chosen, compressed image comes back through the caller's listener, which should then pass the
 * TResult to uploadAvatar. Work happens in asynchronous callbacks, so results arrive after the
 * calling method returns.
 */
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

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

public class UserAvatarHelper {
    /**
     * Root folder under external storage; imageDir and downloadDir are both built by appending a
     * subfolder and a trailing separator to it.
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
    private TakePhoto takePhoto;

    public UserAvatarHelper(Context context) {
        this.context = context;
    }

    private CropOptions buildCropOptions() {
        return new CropOptions.Builder().setWithOwnCrop(true).setOutputX(800).setOutputY(800).create();
    }

    /**
     * Shows the loading view before the request; each path that finishes must dismiss it.
     */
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
        ServiceFactory.create(context).logout(map, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {

                // On server success, the SDK's own logout also runs, and the loading view is
                // dismissed only in the SDK callback. The local session is cleared right after
                // starting the SDK call, without waiting for its result.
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

    /**
     * The callback fires only when the fetch succeeds with a non-null user; failures are dropped
     * silently, and the caller is never told.
     */
    public void fetchUserInfo(final Callbacks.QqStateCallback callback) {
        AccountManager.getInstance(context).fetchUserInfo(context, false, (aBoolean, userInfo) -> {
            if (!aBoolean || userInfo == null) {
                return;
            }
            callback.onResult(userInfo);
        });
    }

    /**
     * Every pick writes to the same userimg.jpg, so a new pick overwrites the previous file.
     */
    public void takeAvatarPhoto(InvokeListener takePermission, TakePhoto.TakeResultListener listener) {
        String filePath = getImageDirectory() + "userimg.jpg";
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder().setWithOwnGallery(true).setCorrectImage(true);
        // Compression targets at most 100 * 1024 = 102400 bytes and 500 pixels, and keeps the raw
        // image alongside the compressed one.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(500).enableReserveRaw(true).create();
        // All four calls reach the same cached TakePhoto instance from getTakePhoto, so the
        // arguments only matter on the first call.
        getTakePhoto(takePermission, listener).setTakePhotoOptions(new TakePhotoOptions.Builder().setCorrectImage(false).create());
        getTakePhoto(takePermission, listener).onEnableCompress(config, true);
        getTakePhoto(takePermission, listener).setTakePhotoOptions(builder.create());
        // The crop step produces an 800x800 image; the result comes back through the listener
        // bound in getTakePhoto.
        getTakePhoto(takePermission, listener).onPickFromGalleryWithCrop(imageUri, buildCropOptions());
    }

    /**
     * The instance is created once and cached, so later arguments are ignored. The context must be
     * an Activity, otherwise the cast throws ClassCastException.
     */
    public TakePhoto getTakePhoto(InvokeListener takePermission, TakePhoto.TakeResultListener listener) {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(takePermission)
                    .bind(new TakePhotoImpl((Activity) context, listener));
        }
        return takePhoto;
    }

    /**
     * Ensures the image folder exists before returning its path, so callers can write into it
     * directly.
     */
    public String getImageDirectory() {
        FileUtils.createDir(imageDir);
        return imageDir;
    }

    /**
     * Uploads the compressed image, not the original. A null result, missing image, empty path or
     * missing file stops the upload before any request is sent.
     */
    public void uploadAvatar(TResult result, final ImageView avatar) {
        if (result == null) {
            return;
        }
        TImage image = result.getImage();
        final String path = image != null ? image.getCompressPath() : null;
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
                // On success the server's message is shown and the returned avatar URL is loaded
                // into the given view.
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
        String userToken = (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "user_token", "");
        String nonce = NonceGenerator.generate(40);
        argsMap.put("access_user_token", userToken);
        argsMap.put("nonce", nonce);
        String signSource = DeviceSignUtils.buildSortedParams(argsMap);
        String auth = Md5Util.md5(signSource);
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
