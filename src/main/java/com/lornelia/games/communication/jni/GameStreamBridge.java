/*
 * Connects a native streaming library to Java-side video and audio renderers and a connection
 * listener. The static initializer loads the library and runs its native init. Native methods
 * handle the outgoing work: starting and stopping the connection, and sending mouse, keyboard,
 * controller, clipboard and audio input. The bridgeDr, bridgeAr and bridgeCl methods forward
 * decoder, audio and connection events to three static references. setupBridge sets those
 * references and cleanupBridge clears them. While a reference is null, its events are logged or
 * dropped, and methods that return a result fall back to DR_OK or -1.
 */
package com.lornelia.games.communication.jni;

import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.GSLog;

import app.stream.connection.ConnectionListener;
import app.stream.connection.render.audio.AudioRenderer;
import app.stream.connection.render.video.VideoRenderer;

import java.math.BigDecimal;

public class GameStreamBridge {

	/**
	 * Runs once, when the class is first initialized. The library must load before init() because
	 * init is native. If loading fails, class initialization fails and no member of this class can
	 * be used.
	 */
	static
	{
		System.loadLibrary("dlstream");
		init();
	}
	private static final String TAG ="GameStreamBridge";
	/**
	 * Holds the last delay given to bridgeClNotifyNetworkDelay. getAverageNetworkLatency returns
	 * it as is, with no averaging. setupBridge resets it to 0, but cleanupBridge does not, so the
	 * old value stays readable after cleanup.
	 */
	private static int mNetworkDelay = 0;
	public static native void init();
	public static native int startConnection(String address, String appName, String rtspSessionUrl,String packageUrl,int port, int width, int height, int refreshRate, int bitrate, int packetSize, int audioConfig, int videoFormat, int  localPort,  int clientId,int controllerId,int packETMtu, int uid,
											 int opFd2,int udpPort,boolean firstFlag,boolean secondFlag,int dongleId,int sessionId,int buildId,int audioPort);
	public static native void stopConnection();

	public static native void sendMouseMove(short deltaX, short deltaY);

	public static native void sendMouseButton(byte buttonEvent, byte mouseButton);

	public static native void sendMouseScroll(byte scrollClicks);
	public static native void sendControllerInput(short controllerNumber, byte leftTrigger,
	      byte rightTrigger, short leftStickX, short leftStickY,
	      short rightStickX, short rightStickY);

	public static native void interruptConnection();
	public static native void sendSpecialOperate(short size,int type,int whParam,int lParam,int value);
	public static native void sendSpecialOperateStr(short size,int type,int whParam,int lParam,int value,byte[] buffer,short state);
	public static native void sendMultiControllerInput(short controllerNumber, short activeGamepadMask, short buttonFlags, byte leftTrigger,
													   byte rightTrigger, short leftStickX, short leftStickY,
													   short rightStickX, short rightStickY);

	public static native void sendKeyboardInput(short keyMap, byte keyDirection, byte modifier);

	public static native void sendClipboardText(String Ip,String packageUrl,int port,String txt);
	public static native void sendRepairMouseMove(short width, short height,int ZoomWidth,int ZoomHeight,short srcWidth,short srcHeight);
	public static native void sendSpecialOperateNew(short size,short optype,short state,short code);

	public static native void sendAudioInput(int dataLen,int sampleRate,byte[] byte_pcm_data);
	/**
	 * These references are static, so every event callback shares one set, and only one renderer
	 * pair and listener can be active at a time.
	 */
	private static ConnectionListener connectionListener;


	private static VideoRenderer videoRenderer;
	private static AudioRenderer audioRenderer;

	/**
	 * Replaces all three references in one step and clears the stored delay. Call it before
	 * starting a connection; otherwise early events reach null targets and are dropped.
	 */
	public static void setupBridge(VideoRenderer videoR, AudioRenderer audioR, ConnectionListener conListener) {
		videoRenderer = videoR;
		audioRenderer = audioR;
		connectionListener = conListener;
		mNetworkDelay = 0;
		GSLog.info("GameStreamBridge-----setupBridge---->" );
	}

	/**
	 * After this call, every forwarding method does nothing, bridgeDrSubmitDecodeUnit returns
	 * DR_OK, and the setup and init methods return -1.
	 */
	public static void cleanupBridge() {
		videoRenderer = null;
		audioRenderer = null;
		connectionListener = null;
		GSLog.info("GameStreamBridge-----cleanupBridge---->" );
	}

	public static native String findExternalAddressIP4(String stunHostname, int stunPort);

	public static native String getStageName(int stage);

	public static void bridgeDrStart(){
		GSLog.info("GameStreamBridge-----bridgeDrStart---->" );
		if(null != videoRenderer){
			videoRenderer.start();
			GSLog.info("GameStreamBridge-----bridgeDrStart---->" + 1);
		}
	}

	/**
	 * Without a renderer, this returns DR_OK rather than DR_NEED_IDR, so a frame dropped after
	 * cleanup is reported as accepted.
	 */
	public static int bridgeDrSubmitDecodeUnit(byte[] decodeUnit, int decodeUnitLength, int decodeUnitType, int frameNumber, long receiveTimeMs) {
		if(null != videoRenderer){
			return videoRenderer.submitDecodeUnit(decodeUnit, decodeUnitLength, decodeUnitType, frameNumber, receiveTimeMs);

		}else{
			return DR_OK;
		}
	}

	public static void bridgeDrStop(){
		GSLog.info("GameStreamBridge-----bridgeDrStop---->" );
		if(null != videoRenderer){
			GSLog.info("GameStreamBridge-----bridgeDrStop---->" + 1);
			videoRenderer.stop();
		}
	}

	/**
	 * Returns -1 when no video renderer is set; otherwise it returns the renderer's own setup
	 * result.
	 */
	public static int  bridgeDrSetup(int videoFormat, int width, int height, int redrawRate){
		GSLog.info("GameStreamBridge-----bridgeDrSetup----> videoFormat = " + videoFormat + ", width = " + width + ", height = " + height + ", redrawRate = " + redrawRate);
		if(null != videoRenderer){
			GSLog.info("GameStreamBridge-----bridgeDrSetup---->" + 1+" videoFormat = " + videoFormat + ", width = " + width + ", height = " + height + ", redrawRate = " + redrawRate);
			return videoRenderer.setup(videoFormat, width, height, redrawRate);
		}else{
			return -1;
		}
	}

	public static void bridgeDrCleanup(){
		GSLog.info("GameStreamBridge-----bridgeDrCleanup---->" );
		if(null != videoRenderer){
			GSLog.info("GameStreamBridge-----bridgeDrCleanup---->" +1);
			videoRenderer.cleanup();
		}
	}


	/**
	 * Result codes for decode-unit submission; DR_NEED_IDR is -1.
	 */
	public static final int DR_OK = 0;
	public static final int DR_NEED_IDR = -1;

	/**
	 * H.264 formats use the low byte and H.265 formats use the high byte, so one AND tells the
	 * codec family. For example, VIDEO_FORMAT_H265 & VIDEO_FORMAT_MASK_H264 is 0, while
	 * VIDEO_FORMATE_H265_MAIN10 (0x0200) & VIDEO_FORMAT_MASK_H265 is nonzero.
	 */
	public static final int VIDEO_FORMAT_MASK_H264 = 0x00FF;
	public static final int VIDEO_FORMAT_H264 = 0x0001;

	public static final int VIDEO_FORMAT_MASK_H265 = 0xFF00;
	public static final int VIDEO_FORMAT_H265 = 0x0100;
	public static final int VIDEO_FORMATE_H265_MAIN10 = 0x0200;

	/**
	 * Each capability uses its own bit, so flags can be ORed together along with
	 * CAPABILITY_SLICES_PER_FRAME.
	 */
	public static final int CAPABILITY_DIRECT_SUBMIT = 0x1;
	public static final int CAPABILITY_REFERENCE_FRAME_INVALIDATION_AVC = 0x2;
	public static final int CAPABILITY_REFERENCE_FRAME_INVALIDATION_HEVC = 0x4;

	/**
	 * Places the slice count in the top byte: 4 gives 0x04000000. The byte is sign-extended before
	 * the shift, so a negative value such as -1 gives 0xFF000000.
	 */
	public static int CAPABILITY_SLICES_PER_FRAME(byte slices){
		return slices << 24;
	}

	public static final int AUDIO_CONFIGURATION_STEREO = 0;
	public static final int AUDIO_CONFIGURATION_51_SURROUND = 1;


	/**
	 * Returns -1 when no audio renderer is set; otherwise it returns the renderer's own init
	 * result.
	 */
	public static int bridgeArInit(int audioConfiguration){
		GSLog.info("GameStreamBridge-----bridgeArInit----> "+"audioConfiguration = "+audioConfiguration );
		if(null != audioRenderer){
			GSLog.info("GameStreamBridge-----bridgeArInit---->" + 1);
			return audioRenderer.init(audioConfiguration);
		}else{
			return -1;
		}
	}

	public static void bridgeArStart(){
		GSLog.info("GameStreamBridge-----bridgeArStart---->" );
		if(null != audioRenderer){
			audioRenderer.start();
			GSLog.info("GameStreamBridge-----bridgeArStart---->" +1);
		}
	}

	public static void bridgeArStop(){
		GSLog.info("GameStreamBridge-----bridgeArStop---->" );
		if(null != audioRenderer){
			audioRenderer.stop();
			GSLog.info("GameStreamBridge-----bridgeArStop---->" + 1);
		}
	}

	public static void bridgeArCleanup(){
		GSLog.info("GameStreamBridge-----bridgeArCleanup---->" +1);
		if(null != audioRenderer){
			audioRenderer.cleanup();
			GSLog.info("GameStreamBridge-----bridgeArCleanup---->" +1);
		}
	}

	/**
	 * Without a renderer, the decoded PCM block is discarded silently; nothing is buffered for
	 * later.
	 */
	public static void bridgePlaySample(short[] pcm_decode_data){
		if(null != audioRenderer){

			audioRenderer.playDecodeAudio(pcm_decode_data);

		}
	}

	public static int getAverageNetworkLatency(){
		return mNetworkDelay;
	}

	/**
	 * getStageName is native and is called twice here, once for the log line and once for the
	 * listener, even when no listener is set.
	 */
	public static void bridgeClStageStarting(int stage) {
			GSLog.info("GameStreamBridge-----bridgeClStageStarting---->" + getStageName(stage));
			if(null != connectionListener){
				connectionListener.stageStarting(getStageName(stage));
			}
	}

	public static void bridgeClStageComplete(int stage) {
			GSLog.info("GameStreamBridge-----bridgeClStageComplete---->" + getStageName(stage));
			if(null != connectionListener){
				connectionListener.stageComplete(getStageName(stage));
			}
	}

	/**
	 * The error code goes to the listener unchanged; only the stage name is logged.
	 */
	public static void bridgeClStageFailed( int stage,  int stageErrorCode) {
			GSLog.info("GameStreamBridge-----bridgeClStageFailed---->" + getStageName(stage));
			if(null != connectionListener){
				connectionListener.stageFailed(getStageName(stage), stageErrorCode);
			}
	}

	public static void bridgeClConnectionStarted() {
			GSLog.info("GameStreamBridge-----bridgeClConnectionStarted---->" );
			if(null != connectionListener){
				connectionListener.connectionStarted();
				GSLog.info("GameStreamBridge-----bridgeClConnectionStarted---->" + 1);
			}
	}

	public static void bridgeClConnectionTerminated( int errorCode) {
			GSLog.info("GameStreamBridge-----bridgeClConnectionTerminated---->" +" "+errorCode);
			if(null != connectionListener){
				connectionListener.connectionTerminated(errorCode);
				GSLog.info("GameStreamBridge-----bridgeClConnectionTerminated---->" + 1);
			}
	}

	public static void bridgeClDisplayMessage( String message){
			GSLog.info("GameStreamBridge-----bridgeClDisplayMessage---->" );
			if(null != connectionListener){
				connectionListener.displayMessage(message);
				GSLog.info("GameStreamBridge-----bridgeClDisplayMessage---->" + 1);
			}
	}

	public static void bridgeClDisplayTransientMessage( String message){
		GSLog.info("GameStreamBridge-----bridgeClDisplayTransientMessage---->" );
		if(null != connectionListener){
			connectionListener.displayTransientMessage(message);
			GSLog.info("GameStreamBridge-----bridgeClDisplayTransientMessage---->" + 1);
		}
	}

	public static void bridgeClNotifyPoorNetworkConnection(){
		if(null != connectionListener){
			connectionListener.notifyPoorNetworkConnection();
		}
	}

	public static void bridgeClNotifyRealFps(int fps){
		if(null != connectionListener){
			connectionListener.notifyRealFps(fps);
		}
	}

	/**
	 * Stores the delay before the null check, so getAverageNetworkLatency stays current even when
	 * no listener is attached.
	 */
	public static void bridgeClNotifyNetworkDelay(int delay){
		mNetworkDelay = delay;
		if(null != connectionListener){
			connectionListener.notifyNetworkDelay(mNetworkDelay);
		}
	}

	/**
	 * new BigDecimal(float) takes the float's exact binary value, and HALF_UP then rounds it to
	 * two decimals. For example, 0.125f is exact and becomes 0.13, while 0.0349f becomes 0.03. The
	 * conversion runs only when a listener exists.
	 */
	public static void bridgeClNotifyLossRate(float rate){
		if(null != connectionListener) {
			BigDecimal c = new BigDecimal(rate);
			float f1 = c.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			connectionListener.notifyPacketLossRate(f1);
		}
	}

	/**
	 * The cursor bytes and geometry pass through unchanged; this class does not read the buffer or
	 * check its size.
	 */
	public static void bridgeClNotifyMouseCursor(byte[] data, int x, int y, int w, int h){
		if(null != connectionListener){
			connectionListener.notifyMouseCursor(data, x, y, w, h);
		}
	}

	public static void bridgeClNotifyDiscountPeriod(String discountString){
		GSLog.info("GameStreamBridge-----bridgeClNotifyDiscountPeriod---->" );
        if(null != connectionListener){
            connectionListener.notifyDiscountPeriod(discountString);
			GSLog.info("GameStreamBridge-----bridgeClNotifyDiscountPeriod---->" + 1);
        }
    }


    public static void bridgeClNotifyMessage(int type, int subType){
        if(null != connectionListener){
            connectionListener.notifyMessage(type, subType);
        }
    }

	/**
	 * Skips null or empty text, so the native call never receives an empty payload. The log
	 * records only the text length and the port, never the clipboard contents.
	 */
	public static void sendClipboardTextWrapper(String Ip,String packageUrl,int port,String txt){
		if(!TextUtils.isEmpty(txt)){
			GSLog.info("sendClipboardTextWrapper ----txt.length()---> "+txt.length());

			GSLog.info("sendClipboardTextWrapper ----port---> "+port);
			sendClipboardText(Ip,packageUrl, port,txt);
		}
	}
}
