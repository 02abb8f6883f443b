/*
 * Lets a user submit a phone number for the game whose id is given at construction, and sends it
 * to the server through ServiceFactory. onCreate binds the views and wires the upload row. A click
 * checks the input, swaps the OK text for a loading image, waits two seconds, and then sends the
 * parameters built and signed by buildParams. Success dismisses the dialog; an error shows the
 * server message and restores the OK text so the user can retry.
 */
package com.alrodex.cloudgaming.widget.dialog.subscribe;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.HashMap;

public class SubScribeDialog extends Dialog {

    private Context context;
    @BindView(R.id.tv_ok_sub)
    TextView mTvOk;
    @BindView(R.id.iv_subscribe_loading)
    ImageView mIvLoading;
    @BindView(R.id.ed_subscribe_phone)
    EditText mEditPhoneNum;
    @BindView(R.id.ly_upload_sub_phone)
    LinearLayout mLyUpload;

    private String gameId;

    public SubScribeDialog(@NonNull Context context, String gameId) {
        super(context);
        this.gameId = gameId;
        this.context = context;
    }

    public SubScribeDialog(@NonNull Context context, String gameId, int themeResId) {
        super(context, themeResId);
        this.gameId = gameId;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_subscribe_dialog);
        ButterKnife.bind(this);
        setCancelable(true);
        mLyUpload.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                final String phone = mEditPhoneNum.getText().toString();
                // Only the length is checked, so any 11-character input passes: "12345abcdef" is
                // accepted, while a 10-digit number is rejected with a toast.
                if (phone.length() != 11) {
                    ToastHelper.getInstance(context).show("请输入正确的手机号");
                    return;
                }

                // The animation's interpolator is overridden so the loading animation runs at a
                // constant rate.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
                LinearInterpolator interpolator = new LinearInterpolator();
                animation.setInterpolator(interpolator);
                mTvOk.setVisibility(View.GONE);
                mIvLoading.setVisibility(View.VISIBLE);
                mIvLoading.startAnimation(animation);
                // The Handler is bound to the looper of the thread handling the click, the main
                // thread, so the request starts there after a fixed 2000 ms delay while the
                // loading image animates.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ServiceFactory.create(context).getConnectState(buildParams(gameId, phone), new ResponseCallback2<BaseResponse2>() {
                            @Override
                            public void onSuccess(BaseResponse2 baseResponse2) {
                                mIvLoading.clearAnimation();
                                dismiss();
                                // 订阅成功
                                if (baseResponse2.getStatus() == 200) {
                                    ToastHelper.getInstance(context).show("提交成功");
                                }
                            }

                            @Override
                            public void onError2(String message, int status) {
                                ToastHelper.getInstance(context).show(message);
                                mIvLoading.clearAnimation();
                                mTvOk.setVisibility(View.VISIBLE);
                                mIvLoading.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 2000);
            }
        });
    }

    /**
     * The signature is computed over uname, game_id and mobile before auth is put in the map, so
     * auth is not part of its own input. uname falls back to the preference default when no user
     * name is stored.
     */
    private HashMap<String, String> buildParams(String gameId, String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uname", (String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));
        params.put("game_id", gameId);
        params.put("mobile", phone);
        String sign = Md5Util.md5(DeviceSignUtils.buildSignedParams(params));
        params.put("auth", sign);
        return params;
    }
}
