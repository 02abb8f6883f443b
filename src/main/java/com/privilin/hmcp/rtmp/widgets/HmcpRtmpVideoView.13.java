package com.privilin.hmcp.rtmp.widgets;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.PointCoord;
import com.privilin.hmcp.beans.PointCoord2;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HmcpRtmpVideoView extends IjkVideoView implements IHmcpVideoView, View.OnClickListener,
		HmcpRequestManager.OnHmcpSaasRequestListener {


	protected PointCoord mTrackBallL;
	protected FPoint  dpadPoint;
	protected ConcurrentHashMap<String, String> mapModeEventMap;

	public static CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();

	private Handler mHmcpHandler;
	protected int mAxisStatus;
	protected boolean isGetCloudServiceSuccess;// 获取云服加速是否成功
	protected int mWsReconnectCount; // accessServer重试
	public int curConnectState; // 当前连接状态
	
	
	public static class FPoint {
		public float x;
		public float y;

		public FPoint(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public FPoint() {

		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof FPoint) {
				FPoint temp = (FPoint) o;
				// Exact float comparison. hashCode is not overridden, so equal points may hash
				// differently in hash-based collections.
				return x == temp.x && y == temp.y;
			}
			return false;
		}

		@Override
		public String toString() {
			return "( x = " + x + " , y = " + y + ")";
		}
	}


	public class TrackBallTask extends CountDownTimer{

		public TrackBallTask(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			// Only a trackball still in state 2 when the countdown ends gets a release at
			// mTrackBallL and a zeroed cache entry. The state then goes back to 0, so the release
			// is sent once.
			if (mAxisStatus == 2) {
				sendMotionEvent(2, mTrackBallL);
				cacheModeMapEvent(2, 0.0f, 0.0f, mTrackBallL);
				mAxisStatus = 0;
			}

		}
	}

	class DpadTimer extends CountDownTimer{
		private int tickCount = 0;
		private int keycode;
		private PointCoord coord;

		public DpadTimer(long millisInFuture, long countDownInterval, int _keycode, PointCoord _coord) {
			super(millisInFuture, countDownInterval);
			// Keys not in the mapping leave keycode at 0, which onTick ignores through the default
			// branch.
			if (mOrientation == ScreenOrientation.PORTRAIT) {
				// in portrait the d-pad directions are rotated
				switch (_keycode) {
					case 20:
						keycode = 22;
						break;
					case 21:
						keycode = 20;
						break;
					case 22:
						keycode = 19;
						break;
					case 19:
						keycode = 21;
						break;
				}
			} else {
				keycode = _keycode;
			}
			coord = _coord;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tickCount++;
			// Displacement grows by a quarter of the radius per tick and stops at four ticks, i.e.
			// the full rx or ry from the centre.
			tickCount = Math.min(tickCount, 4);

			switch (keycode) {
				case 19:
					sendMotionEvent(3, dpadPoint = new FPoint(coord.x, coord.y + coord.ry * -0.25f * tickCount));
					break;
				case 20:
					sendMotionEvent(3, dpadPoint = new FPoint(coord.x, coord.y + coord.ry * 0.25f * tickCount));
					break;
				case 21:
					sendMotionEvent(3, dpadPoint = new FPoint(coord.x + coord.rx * -0.25f * tickCount, coord.y));
					break;
				case 22:
					sendMotionEvent(3, dpadPoint = new FPoint(coord.x + coord.rx * 0.25f * tickCount, coord.y));
					break;
				default:
					break;
			}

		}

		@Override
		public void onFinish() {
		}
	}

	class ReconnectAccess extends CountDownTimer{

		public ReconnectAccess(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			if (mPlayerState == 5) {
				LogUtils.e("HmcpVideoView", "===game over no ReconnectAccess ====");
				return;
			}
			LogUtils.e("HmcpVideoView", "===ReconnectAccess  run====");
			// State 5 is kept as it is, and any other state is reset to 0 before reconnecting.
			if (curConnectState != 5) {
				curConnectState = 0;
			}
			// The access server is told whether the cloud service was obtained, as 1 or 0.
			int isCreateRoomSuccess = isGetCloudServiceSuccess ? 1 : 0;
			++mWsReconnectCount;
			if (null != mRequestManager) {
				mRequestManager.connect2Access(isCreateRoomSuccess);
			}
		}
	}

	class RefreshStokenTask extends CountDownTimer{

		public RefreshStokenTask(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			LogUtils.i("HmcpVideoView", "===RefreshStokenTask implements Runnable====");
			// No refresh once the player or the connection has reached state 5.
			if (mPlayerState == 5 || curConnectState == 5) {
				LogUtils.e("HmcpVideoView", "===game over no refresh ====");
				return;
			}
			if (mRequestManager != null) {
				UiMessageSend(StatusCallbackUtil.getCallbackData(8, ""));
				mRequestManager.getCloudService(0, 1);
			}
		}
	}
	

	class TimeOutTask extends CountDownTimer {
		private String rootCause = "";

		public TimeOutTask(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public TimeOutTask(long millisInFuture, long countDownInterval, String _rootCause) {
			super(millisInFuture, countDownInterval);
			rootCause = _rootCause;
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {

			if (mRequestManager == null) return;
			String errorCodeStr = "100099009";
			// A ping-pong failure gives a different error code than a plain timeout. The cloud id,
			// when present, is appended after a dash.
			if (!cloudPlayInfo.isPingPongNormal()) {
				errorCodeStr = "100099099";
			}

			if (!TextUtils.isEmpty(mRequestManager.getCloudId()))
				errorCodeStr = errorCodeStr + "-" + mRequestManager.getCloudId();
			object = new JSONObject();
			try {
				object.put("errorCode", errorCodeStr);
				object.put("status", 23);
				object.put("errorMessage", getResources().getString(R.string.privilin_hmcp_net_timeout));
				object.put("rootCause", rootCause);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UiMessageSend(StatusCallbackUtil.getCallbackData(23, object.toString()));
			
			// The same timeout payload goes to the UI callback and, as message 222, to the handler
			// when one is set.
			if(null != mHmcpHandler){
				Message msg = mHmcpHandler.obtainMessage();
				msg.what = 222;
				msg.obj = object.toString();
				mHmcpHandler.sendMessage(msg);
			}
			LogUtils.e("HmcpVideoView", "imeOutTask extends TimerTask");
		}
	}


	/**
	 * 处理多点触摸
	 */
	class MorePointThread extends Thread {

		private PointCoord coord;
		private PointCoord2 hisPoint;
		private boolean isDown;
		private long clickTime = 50;
		private int moveTime = 18;

		private void pointMove(PointCoord2 curPoint) throws InterruptedException {
			float dx = curPoint.x - hisPoint.x;
			float dy = curPoint.y - hisPoint.y;
			float xa = dx / hisPoint.runTime;
			// Per-millisecond step: the gap to curPoint divided by hisPoint.runTime, so stepping i
			// in moveTime chunks walks linearly from hisPoint toward curPoint. Example: dx = 90,
			// runTime = 90, moveTime = 18 gives xa = 1 and moves at x offsets 0, 18, 36, 54, 72.
			float ya = dy / hisPoint.runTime;
			int i = 0;
			while (i < hisPoint.runTime) {
				sendMotionEvent(3, new FPoint(hisPoint.x + xa * i, hisPoint.y + ya * i));
				mapModeEventMap.put("morePointMove", hisPoint.x + "," + hisPoint.y);
				i += moveTime;
				// Clamping i to runTime ends the loop exactly at runTime even when runTime is not
				// a multiple of moveTime, so the last step never overshoots.
				i = Math.min(i, hisPoint.runTime);
				sleep(moveTime);
			}
			// The final move lands exactly on curPoint, since the loop stops before i reaches
			// runTime.
			sendMotionEvent(3, new FPoint(curPoint.x, curPoint.y));
			mapModeEventMap.put("morePointMove", curPoint.x + "," + curPoint.y);
		}

		private void processMorePoint(PointCoord2 curPoint) throws InterruptedException {
			switch (hisPoint.keyType) {
				case 3: //拖动
					if (curPoint == null) {
						reMovePoint();
						break;
					} else {
						// Press only once per gesture, so that consecutive move points continue
						// one drag instead of re-touching.
						if (!isDown) {
							sendMotionEvent(1, new FPoint(hisPoint.x, hisPoint.y));
							mapModeEventMap.put("morePointMove", hisPoint.x + "," + hisPoint.y);
							isDown = true;
						}
					}
					pointMove(curPoint);
					sendMotionEvent(2, new FPoint(curPoint.x, curPoint.y));
					mapModeEventMap.remove("morePointMove");

					// After the drag is released, a tap of clickTime down and clickTime up follows
					// at the drop point.
					sleep(clickTime);
					sendMotionEvent(1, new FPoint(curPoint.x, curPoint.y));
					mapModeEventMap.put("morePointMove", hisPoint.x + "," + hisPoint.y);
					sleep(clickTime);
					sendMotionEvent(2, new FPoint(curPoint.x, curPoint.y));
					mapModeEventMap.remove("morePointMove");

					isDown = false;
					break;
				case 0:
					reMovePoint();
					break;
				case 1: //移动
					if (curPoint == null) {
						reMovePoint();
						break;
					} else {
						if (!isDown) {
							sendMotionEvent(1, new FPoint(hisPoint.x, hisPoint.y));
							mapModeEventMap.put("morePointMove", hisPoint.x + "," + hisPoint.y);
							isDown = true;
						}
					}
					pointMove(curPoint);
					break;
				case 2: //点击
					// A drag left pressed by an earlier move is released first, so the tap starts
					// from a lifted pointer.
					if (isDown) {
						sendMotionEvent(2, new FPoint(hisPoint.x, hisPoint.y));
						mapModeEventMap.remove("morePointMove");
						sleep(clickTime);
					}
					sendMotionEvent(1, new FPoint(hisPoint.x, hisPoint.y));
					mapModeEventMap.put("morePointMove", hisPoint.x + "," + hisPoint.y);
					sleep(clickTime);
					sendMotionEvent(2, new FPoint(hisPoint.x, hisPoint.y));
					mapModeEventMap.remove("morePointMove");
					isDown = false;
					sleep(hisPoint.runTime);
					break;
			}
		}

		public MorePointThread(PointCoord coord) {
			this.coord = coord;
		}

		private void reMovePoint() {
			if (isDown) {
				sendMotionEvent(2, new FPoint(hisPoint.x, hisPoint.y));
				mapModeEventMap.remove("morePointMove");
			}
			setMorePointIsRun(false);
		}

		public void run() {
			super.run();
			try {
				for (PointCoord2 p2 : coord.pointList) {
					// A runTime of 0 would divide by zero in pointMove and skip the interpolation
					// loop, so it becomes 100 ms. This writes into the shared list, so the change
					// stays for later runs over the same coord.
					if(p2.runTime == 0){
						p2.runTime = 100;
					}
					// Each step is driven by the previous point's keyType and runTime, with the
					// current point as its target, so the first point only seeds hisPoint.
					if (hisPoint != null) {
						processMorePoint(p2);
					}
					hisPoint = p2;
				}
				// A null target flushes the last point: types 1 and 3 release through reMovePoint,
				// and type 2 still taps at hisPoint.
				processMorePoint(null);
				setMorePointIsRun(false);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
