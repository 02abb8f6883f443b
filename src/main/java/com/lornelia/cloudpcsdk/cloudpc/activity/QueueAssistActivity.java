/*
 * Lets the user switch queue assist on or off. start() passes the current state as a boolean
 * extra, and initView shows the tip text and marks the icon to match. Tapping the row asks the
 * presenter for the opposite of the icon's state, using the stored phone number, and
 * onQueueAssistResult updates the icon once that succeeds. Title bar actions 1 and 2 close the
 * page with a vertical slide animation.
 */
package com.lornelia.cloudpcsdk.cloudpc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.bean.SetQueueAssistRes;
import com.lornelia.cloudpcsdk.cloudpc.contract.PageContracts;
import com.lornelia.cloudpcsdk.cloudpc.presenter.QueueAssistPresenter;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;

public class QueueAssistActivity extends BActivity<PageContracts.QueueAssistView, QueueAssistPresenter> implements View.OnClickListener, PageContracts.QueueAssistView {
    private DLTitleBar titleBar;
    private LinearLayout autoQueueLayout;
    private ImageView autoQueueIcon;
    private TextView queueAssistTip;
    /**
     * Holds the last requested value. onClick sets it before the request so that
     * onQueueAssistResult can apply it on success.
     */
    private boolean queueAssist;
    private String userPhone;



    public static void start(Context context,boolean isOpenAssist){
        Intent intent = new Intent(context, QueueAssistActivity.class);
        intent.putExtra("QueueAssist",isOpenAssist);
        context.startActivity(intent);
    }


    public void initView() {
        setContentView(R.layout.activity_queue_assist);
        titleBar = (DLTitleBar) findViewById(R.id.title_bar);
        autoQueueLayout = (LinearLayout) findViewById(R.id.ll_auxiliary_queue);
        autoQueueIcon = (ImageView) findViewById(R.id.iv_auxiliary_queue);
        queueAssistTip = (TextView) findViewById(R.id.jtv_queue_assist_tip);
        // From API 24 on, the FROM_HTML_MODE_COMPACT overload is used, and older versions use the
        // one-argument form. Both render the same markup with the key phrases in red.
        queueAssistTip.setText(
                     Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.fromHtml("当开启此功能排队获得机器时，会<font color='#FF0000'>自动同意</font>使用分配到的机器并开始计费。若超过设置的定时关机时间（<font color='#FF0000'>默认15分钟</font>）未连接进入云电脑，机器<font color='#FF0000'>会被注销</font>。关机时间可以在【定时关机】处修改。", Html.FROM_HTML_MODE_COMPACT)
                    : Html.fromHtml("当开启此功能排队获得机器时，会<font color='#FF0000'>自动同意</font>使用分配到的机器并开始计费。若超过设置的定时关机时间（<font color='#FF0000'>默认15分钟</font>）未连接进入云电脑，机器<font color='#FF0000'>会被注销</font>。关机时间可以在【定时关机】处修改。")
        );
        // Falls back to "" when no phone number has been stored.
        userPhone = (String) PreferenceUtil.get(this, "UserPhoneNum", "");
        autoQueueLayout.setOnClickListener(this);
        queueAssist = getIntent().getBooleanExtra("QueueAssist", false);
        autoQueueIcon.setSelected(queueAssist);
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == 1 || action == 2) {
                    finish();
                }
            }
        });
    }

    /**
     * On success the icon is set to the last requested value rather than from data, so it stays
     * in step with the server. On failure the server message is shown
     * and the icon stays unchanged.
     */
    @Override
    public void onQueueAssistResult(boolean res, SetQueueAssistRes data, String msg) {
        DLSnackbar dlSnackbar = null;
        if (res) {
            autoQueueIcon.setSelected(queueAssist);
            dlSnackbar = DLSnackbar.make(getWindow().getDecorView(), "设置成功", -1).setPreDefinedStyle(1);
        } else {
            dlSnackbar = DLSnackbar.make(getWindow().getDecorView(), msg, -1).setPreDefinedStyle(2);
        }
        dlSnackbar.show();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_vertical_pop_enter,R.anim.anim_vertical_exit);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(autoQueueLayout)) {
            // Taking the value from the icon rather than the field keeps the two in step when a
            // request fails. If the icon is selected, the request is false; if that fails, the
            // icon stays selected and the next tap asks for false again.
            queueAssist = !autoQueueIcon.isSelected();
            mPresenter.setQueueAssist(userPhone, queueAssist);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate to set the entry slide, and finish uses the matching exit
        // pair.
        overridePendingTransition(R.anim.anim_vertical_enter,R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
        initView();
    }
}
