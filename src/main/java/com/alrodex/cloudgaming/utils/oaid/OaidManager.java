/*
 * Fetches the OAID on newer Android versions and stores it in SPController under
 * AppConstants.oaidKey. getInstance lazily creates one shared OaidManager. fetchOaid clears the
 * stored value, then creates an OaidListener whose callback writes the identifier when the SDK
 * calls back.
 */
package com.alrodex.cloudgaming.utils.oaid;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.base.db.SPController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.base.AppConstants;

public class OaidManager {
    private static OaidManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private OaidListener.OaidCallback callback;

    public OaidManager(Context context) {
        this.context = context;
    }

    /**
     * The context passed on the first call is kept for the life of the singleton; contexts passed
     * on later calls are ignored.
     */
    public static OaidManager getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2463, new Class[]{Context.class}, OaidManager.class);
        if (result.isSupported) {
            return (OaidManager) result.result;
        } else {
            if (instance == null) {
                instance = new OaidManager(context);
            }

            return instance;
        }
    }

    public void fetchOaid() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2464, new Class[0], void.class).isSupported) {
            return;
        } else {
            // Clearing first means the key holds "" until a non-empty OAID arrives, and it stays
            // "" on API levels up to P or when no ID is delivered.
            SPController.getInstance().setStringValue(AppConstants.oaidKey, "");
            // Only SDK_INT above P, that is API 29 and later, runs the lookup.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                try {
                    this.callback = new OaidListener.OaidCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void OnIdsAvalid(@NonNull String oaid) {
                            if (PatchProxy.proxy(new Object[]{oaid}, this, changeQuickRedirect, false, 2465, new Class[]{String.class}, void.class).isSupported) {
                                return;
                            } else {
                                Log.d("lmmoaid", oaid);
                                // An empty OAID is logged but not stored, which leaves the cleared
                                // value in place.
                                if (!TextUtils.isEmpty(oaid)) {
                                    SPController.getInstance().setStringValue(AppConstants.oaidKey, oaid);
                                }

                            }
                        }
                    };
                    if (this.callback != null) {
                        OaidListener oaidHelper = new OaidListener(this.callback);
                        oaidHelper.init(this.context);
                    } else {
                        Log.d("lmmoaid", "listener == null");
                    }
                } catch (Exception e) {
                    Log.d("lmmoaid", e.toString());
                }

            }
        }
    }
}
