/*
 * Prompt dialog with a message and two buttons that reports which button was pressed, or a
 * timeout, to an OnHintBtnClickedListener. If setIsCountTime(true) is called before show, show
 * starts a thread running run. Once per second, run has the right button relabelled with the
 * remaining count, and when the count drops below zero it calls timeoutUI. Work meant for the UI
 * is passed to LooperUtil.call by method name. dismiss stops the countdown, resets the count and
 * restores the right button's label, so each show starts afresh.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.dialog;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LooperUtil;

/**
 * 提示框
 */
public class HintDialog extends BaseDialog2 implements View.OnClickListener, Runnable, INoProGuard {

	/**
	 * Values passed to onHintBtnClicked: left button, right button, countdown expiry.
	 */
	public final static int TYPE_LEFTBTN = 1;
	public final static int TYPE_RIGHTBTN = 2;
	public final static int TYPE_TIMEOUT = 3;
	public final static int TIMEOUT_LEN = 60;

	private String mRightBtnStr;
	private TextView mContentView, mLeftBtn, mRightBtn;// 内容提示文本，左（取消/否/关闭）按钮，右（确定/是/打开）按钮
	private OnHintBtnClickedListener mListener;// 事件监听
	private Object mTag;
	/**
	 * Seconds left. The count restarts from TIMEOUT_LEN after each dismiss, so setCountTime must
	 * be called again before each show that needs another value. mOldTimeCount is the last value
	 * shown on the button.
	 */
	private int mTimeCount = 60, mOldTimeCount;
	private boolean mIsCountTime;
	/**
	 * Identifies the live countdown thread. It is volatile so that clearing it in dismiss is seen
	 * by the thread, which then leaves its loop.
	 */
	private volatile Thread mCountThread;
	private String mTimeCountStr;
	private Context context;

	public HintDialog(Context context) {
		super(context, R.layout.dl_dialog_hint_new);
		this.context = context;
		LogUtil.log("TagContext",""+context);
		setTitle(getString(R.string.dl_hint));
		setCloseVisiable(false);// 默认设置是否显示右上角的关闭按钮
		setDialogSize(600, 370);

		mContentView = (TextView) findView(R.id.dialog_hint_content);
		mLeftBtn = (TextView) findView(R.id.dialog_hint_leftBtn);
		mRightBtn = (TextView) findView(R.id.dialog_hint_rightBtn);

		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}

	protected void changeTimeCountTextUI() {
		mOldTimeCount = mTimeCount;
		String time = String.format(mTimeCountStr, mTimeCount);
		// mRightBtnStr is the label without the count suffix, captured in show.
		mRightBtn.setText(mRightBtnStr + time);
	}

	@Override
	public void dismiss() {
		// 自动隐藏
		mIsCountTime = false;
		// Clearing the thread reference ends run at its next check, which comes once the current
		// sleep finishes.
		mCountThread = null;
		mTimeCount = TIMEOUT_LEN;
		mRightBtn.setText(mRightBtnStr);// 隐藏需要还原原来的文本
		super.dismiss();
	}

	public String getHint() {
		return mContentView.getText().toString();
	}

	public int getOldCountTime() {
		return mOldTimeCount;
	}

	public Object getTag() {
		return mTag;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_hint_leftBtn) {// 左边的返回按钮
			dismiss();// 对话框先消失
			if (mListener == null)
				return;// 无事件
			mListener.onHintBtnClicked(TYPE_LEFTBTN);
		} else if (v.getId() == R.id.dialog_hint_rightBtn) {
			dismiss();// 对话框先消失
			if (mListener == null)
				return;// 无事件
			mListener.onHintBtnClicked(TYPE_RIGHTBTN);// 事件传递
		}
	}

	@Override
	public void run() {
		// With a count of 3 the button shows 3, 2, 1 and 0 about a second apart. The count then
		// becomes -1 and timeoutUI runs, about four seconds after show.
		while (mIsCountTime && Thread.currentThread() == mCountThread) {
			if (mTimeCount < 0) {
				// The methods are named as strings, so these must keep matching
				// changeTimeCountTextUI and timeoutUI.
				LooperUtil.call(this, "timeoutUI");
				break;
			}
			LooperUtil.call(this, "changeTimeCountTextUI");
			SystemClock.sleep(1000);
			// Rechecked after the sleep so that a dismissal during it does not decrement the count
			// dismiss just reset.
			if (Thread.currentThread() != mCountThread)
				break;
			mTimeCount--;
		}
	}

	public void setBtnName(String left, String right) {
		if (left != null) {
			mLeftBtn.setText(left);
		}
		if (right != null) {
			mRightBtn.setText(right);
		}
	}

	/**
	 * 倒数时间
	 */
	public void setCountTime(int count) {
		mTimeCount = count;
	}

	/**
	 * 显示提示信息
	 */
	public void setHint(String hint) {
		if (hint == null)
			return;
		mContentView.setText(hint);
	}

	/**
	 * 显示提示信息
	 */
	public void setHint(String hint, int gravity) {
		if (hint == null)
			return;
		mContentView.setText(hint);
		mContentView.setGravity(gravity);
	}

	/**
	 * 设置时候需要自动隐藏掉
	 */
	public void setIsCountTime(boolean isAuto) {
		// Only arms the countdown for the next show. The count format string, which
		// changeTimeCountTextUI needs, is loaded once here.
		mIsCountTime = isAuto;
		if (mTimeCountStr == null)
			mTimeCountStr = getString(R.string.dl_timeCountText);
	}

	/**
	 * 设置左按钮是否可用
	 */
	public void setLeftBtnEnable(boolean isEnable) {
		mLeftBtn.setEnabled(isEnable);
		mLeftBtn.setClickable(isEnable);
		if (isEnable)
			mLeftBtn.setTextColor(getColor(R.color.black));
		else
			mLeftBtn.setTextColor(getColor(R.color.dl_gray_text));
	}

	/**
	 * 设置监听事件
	 */
	public void setOnHintBtnClickedListener(OnHintBtnClickedListener listener) {
		mListener = listener;
	}

	/**
	 * 设置右按钮是否可用
	 */
	public void setRightBtnEnable(boolean isEnable) {
		mRightBtn.setEnabled(isEnable);
		mRightBtn.setClickable(isEnable);
		if (isEnable)
			mRightBtn.setTextColor(getColor(R.color.black));
		else
			mRightBtn.setTextColor(getColor(R.color.dl_gray_text));
	}

	/**
	 * 自由定义标签
	 */
	public void setTag(Object tag) {
		mTag = tag;
	}

	@Override
	public void show() {
		super.show();
		String tmp = mRightBtn.getText().toString();
		// Everything from the first '(' on is dropped, so "OK(12)" yields "OK". This base label is
		// what the countdown and dismiss write back.
		mRightBtnStr = tmp.contains("(") ? tmp.substring(0, tmp.indexOf("("))
				: tmp;
		if (mIsCountTime) {
			mCountThread = new Thread(this);
			mCountThread.start();
		}

		// The loading indicator DlLoadingUtil returns for this context is dismissed once the
		// prompt is up.
		DlLoadingUtil.generate(context).dismiss();

	}

	protected void timeoutUI() {
		// Dismissed before notifying, as with the buttons, so a listener that reopens the dialog
		// gets a fresh countdown state.
		dismiss();
		if (mListener != null)
			mListener.onHintBtnClicked(TYPE_TIMEOUT);
	}

	/**
	 * 点击事件
	 */
	public interface OnHintBtnClickedListener {
		public void onHintBtnClicked(int type);
	}
}
