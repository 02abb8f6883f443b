/*
 * Connects an Android activity to a Bluetooth Low Energy gamepad and turns its notification
 * packets into button, stick, trigger, key and motion callbacks, while tracking which report mode
 * the pad is in. connect() first checks for a bonded device with an accepted name and looks
 * through a profile proxy for one that is already connected; otherwise it runs a timed LE scan
 * whose callback hands the first matching advertiser to deviceFoundHandler, which opens GATT.
 * After services are discovered, enableNotifications runs and starts a handshake retry loop, and a
 * version read follows a second later. Each notification passes through parseNotification, which
 * sends 14-byte packets to the gamepad decoders or to the key-list decoder, and uses 20-byte
 * packets to update the mode. The connected, connectionState, notifyEnabled, gatt and
 * deviceAddress fields are shared by the scan callback, the GATT callback, the handlers and the
 * worker threads without locking.
 */
package com.tormeren.sdk.android;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * All button, stick and listener fields are public, so the host reads input state and attaches
 * listeners by assigning these fields directly.
 */
public class GamepadConnection {
    /**
     * Serves as the Context for the Bluetooth system service lookup, connectGatt, getProfileProxy
     * and the toasts.
     */
    private Activity activity = null; // 依赖给宿主的 activity
    // BLE连接相关
    private boolean connected = false;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this object. It delays enableNotifications and requestVersion, and runs
     * disconnectAsync, so that work leaves the GATT binder thread.
     */
    private Handler handler = new Handler();
    /**
     * Despite the existing note, the code sets 1 when a GATT connect request is issued, not when a
     * device is seen. The scan callback and deviceFoundHandler skip new devices while it is 1, so
     * one pending connection is not doubled. closeGatt and disconnectGatt set it back to 0.
     */
    private int connectionState = 0; // 0 未连接成功 1 扫描到了设备 2 连接好了服务
    /**
     * Set as soon as the descriptor write is issued, not when that write is confirmed. It gates
     * sendHandshake and writeCommand, and while it is true connect() starts nothing.
     */
    private boolean notifyEnabled = false;
    /**
     * A three-byte buffer reused for every handshake write; writeCommand passes it to setValue on
     * the write characteristic.
     */
    private byte[] commandBuffer = new byte[3];
    /**
     * Toasts go through this Handler so that showToast can be called from the GATT binder thread
     * or a worker thread and still show the toast on this handler's own thread.
     */
    private Handler toastHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.obj != null) {
                String str = (String)msg.obj;
                Toast.makeText(GamepadConnection.this.activity, str, Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Set by release(). The handshake retry thread checks it before each iteration and exits once
     * it is true.
     */
    private boolean released = false;
    /**
     * Every Button2 field is created in initButtons. dispatchButtons compares and updates their
     * pressed state from the gamepad packets, so these fields must be non-null before the first
     * notification arrives.
     */
    public Button2 leftThumbButton;
    public Button2 rightThumbButton;
    public Button2 startButton;
    public Button2 selectButton;
    public Button2 buttonA;
    public Button2 buttonB;
    public Button2 buttonX;
    public Button2 buttonY;
    public Button2 leftBumper;
    public Button2 rightBumper;
    public Button2 leftTrigger;
    public Button2 rightTrigger;
    /**
     * Its up, down, left and right buttons are driven by bits 0x01, 0x04, 0x08 and 0x02 of the
     * first button byte in dispatchButtons.
     */
    public Joystick dpadCross;
    /**
     * dispatchSticks sets its position from bytes 0 and 1 of each gamepad packet, and passes this
     * object to both stick listeners.
     */
    public Joystick leftStick;
    public Joystick rightStick;
    public Button2 backButton;
    public Button2 homeButton;
    public Button2 menuButton;
    public Button2 buttonC;
    public Button2 buttonZ;

    /**
     * Driven by bits 0x04, 0x08, 0x10 and 0x20 of packet byte 9 in gamepad mode.
     */
    public Button2 macroButton1;
    public Button2 macroButton2;
    public Button2 macroButton3;
    public Button2 macroButton4;

    /**
     * Every listener is optional. Each dispatch site checks for null first, so an unset listener
     * simply drops its events.
     */
    public ButtonHandler buttonListener;
    public KeyboardMouseHandler keyMouseListener;
    public JoystickMoveHandler stickMoveListener;
    public IntPairHandler triggerListener;
    /**
     * Gets valueChangedHandler(true) once the GATT link is up, and false on unsupported API level,
     * a disabled or missing adapter, scan timeout or disconnection. It also gets the version
     * string.
     */
    public GamepadHandler connectionListener;
    public MotionHandler motionListener;
    public IntListener modeListener;
    public JoystickIntHandler rawStickListener;

    /**
     * The last mode sent to modeListener. It starts at 0, so the first report happens only when
     * the mode first becomes 1.
     */
    private int notifiedMode = 0;
    private int currentMode = 0;
    // 这几个标志用来区分上报的模式用的
    private int shortPacketFlag = 0;
    /**
     * Becomes 1 when the latest 20-byte packet with header 0xAC 0xC0 had bit 0x40 or 0x04 set in
     * byte 9, and 0 otherwise.
     */
    private int longPacketFlag = 0;

    /**
     * The retry thread sends empty messages here, so every sendHandshake call, and the retryCount
     * decrement inside it, happens on this handler's thread instead of the sleeping thread.
     */
    public Handler handshakeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            sendHandshake();
        }
    };

    /**
     * Hosts the 8-second stopScanTask timer. stopLeScan removes that runnable from this handler to
     * cancel the timeout.
     */
    private Handler scanHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            startLeScan();
        }
    };

    /**
     * Runs only when a scan lasts 8 seconds without stopLeScan cancelling it first. It reports
     * failure to the host, then stops the scan.
     */
    private Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            if (connectionListener != null) {
                connectionListener.valueChangedHandler(false);
            }
            stopLeScan();
        }
    };
    /**
     * Filters each advertisement in this order: null device, name, a connection that is already up
     * or pending, and the flag byte in the advertisement data. The first device that passes stops
     * the scan and is handed to deviceFoundHandler, so the connection starts on the handler
     * thread.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] data) {
            if (device != null) {
                if (!isSupportedName(device.getName())) {
                    return;
                }
            } else {
                return;
            }

            // More results can arrive before stopLeScan takes effect, and this check keeps a
            // second device from being passed on while one connection is pending or up.
            if (connected || connectionState == 1) {
                return;
            }

            // Checks the raw advertisement bytes with isActiveFlag. A device that matches by name
            // but not by this flag is skipped, and scanning goes on.
            if (!isActiveFlag(data)) {
                return;
            }

            // Stops the scan before queuing the device, so that no further results for other
            // devices reach the handler.
            stopLeScan();
            android.os.Message msg = new android.os.Message();
            msg.obj = device;
            deviceFoundHandler.sendMessage(msg);
        }

    };

    /**
     * Checks the state again when the message is delivered, because the profile-proxy path may
     * have started a connection after the scan callback queued this device.
     */
    private Handler deviceFoundHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.obj != null) {
                if (msg.obj instanceof BluetoothDevice) {
                    if (connected){
                        return;
                    }
                    if (connectionState == 1) {
                        return;
                    }

                    // The object was queued by leScanCallback. Only its address is used, and
                    // connectAddress resolves it again through the adapter.
                    BluetoothDevice d = (BluetoothDevice) msg.obj;
                    connectAddress(d.getAddress());
                }
            }
        }
    };

    // 当前按下的按键
    private List<Integer> pressedKeys = new ArrayList<Integer>();

    /**
     * Holds the proxy between onServiceConnected and closeProfileProxy. A value of -1 together
     * with a null proxy means no proxy is held.
     */
    public int profileId = -1;
    public BluetoothProfile profileProxy = null;
    // 握手指令剩余发送次数
    private int retryCount = 5;

    /**
     * The Android Bluetooth stack calls these methods on a binder thread, so work that touches the
     * handlers or the UI is posted instead of done inline.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        // Every value-change callback is forwarded, whatever the characteristic. parseNotification
        // ignores values of 3 bytes or fewer.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // 这里收到了通知性的数据
            parseNotification(characteristic.getValue());
        }

        // Only the version characteristic is handled. The status is not checked, and the value is
        // decoded as UTF-8 and passed to the connection listener.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic, int status) {
            if (characteristic.getUuid().equals(BleUuids.versionCharacteristicUuid)) {
                try {
                    String version = new String(characteristic.getValue(), "UTF-8");
                    if (connectionListener != null) {
                        connectionListener.value_Gamepad_Version(version);
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset that every Java platform must support, so this branch is
                    // not reached in practice.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // 连接到设备
                int tryCount = 20;
                // The callback can arrive before connectGatt has returned and stored the gatt
                // field. This loop polls every 20 ms for up to 20 tries, which is about 400 ms,
                // for the field to be set.
                while (GamepadConnection.this.gatt == null) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    tryCount--;
                    if (tryCount <= 0) {
                        break;
                    }
                }
                // If the field is still null after the wait, the event is dropped: the state stays
                // as it was and the listener is not told.
                if (GamepadConnection.this.gatt != null) {
	                // The state is set to 2 before service discovery is requested. connected
	                // becomes true right after, so scan results and connect() calls from this
	                // point are ignored.
	                connectionState = 2;
	                GamepadConnection.this.gatt.discoverServices();
	                connected = true;
	                if (connectionListener != null) {
	                    connectionListener.valueChangedHandler(true);
	                }
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) { // 连接已经断掉
                // closeGatt releases the client and clears deviceAddress. The next connection to
                // the same address then creates a new GATT object instead of reusing the closed
                // one.
                connectionState = 0;
                closeGatt();
                if (connectionListener != null) {
                    connectionListener.valueChangedHandler(false);
                }
            }
        }

        // Only a successful discovery moves on. On any other status the link stays connected, with
        // notifications off and no handshake.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // After 100 ms, enableNotifications runs on the handler thread and not on the
                // binder thread.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        enableNotifications(); // 打开手柄的通知
                    }
                }, 100);

                // The Android GATT client runs one operation at a time, and the 1-second delay
                // keeps this read apart from the descriptor write that enableNotifications issued.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestVersion();
                    }
                }, 1000); // 延迟 1 秒获取版本

            }
        }

    };

    /**
     * Does nothing when the adapter is missing or off. Removing stopScanTask keeps the timer from
     * later reporting a failure for a scan that already found a device.
     */
    private void stopLeScan() {
        if (!isBluetoothEnabled()) {
            return;
        }
        bluetoothAdapter.stopLeScan(leScanCallback);
        scanHandler.removeCallbacks(stopScanTask);
    }

    /**
     * Returns false when the adapter is null or isEnabled throws, so callers treat both cases as
     * Bluetooth being off.
     */
    private boolean isBluetoothEnabled() {
        boolean en = false;
        try {
            if (bluetoothAdapter != null) {
                en = bluetoothAdapter.isEnabled();
            } else {
                en = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return en;
    }


    /**
     * Stays null if the system has no BluetoothManager. connect() and startScanIfIdle check for
     * null before the scan, bond and proxy paths that use it.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Finds the notify characteristic of the main service; if the service or the characteristic is
     * missing, it shows a toast and disconnects. It turns notifications on both locally and in the
     * peripheral's client configuration descriptor, marks them enabled, resets the handshake
     * budget and starts the retry thread.
     */
    private void enableNotifications() {
        if (gatt == null) {
            return;
        }

        BluetoothGattService mainService = gatt.getService(BleUuids.mainServiceUuid);
        if (mainService == null) {
            // 这里搞个提醒
            showToast("手柄连接出错");
            disconnectGatt();
            return;
        }

        BluetoothGattCharacteristic notifyCharacteristic = mainService
                .getCharacteristic(BleUuids.notifyCharacteristicUuid);
        if (notifyCharacteristic == null) {
            // 这里搞个提醒
            showToast("手柄连接出错");
            disconnectGatt();
            return;
        }

        // Both steps are needed: setCharacteristicNotification only lets the local stack deliver
        // values, and the descriptor write asks the peripheral to send them.
        gatt.setCharacteristicNotification(notifyCharacteristic, true);
        BluetoothGattDescriptor descriptor = notifyCharacteristic
                .getDescriptor(BleUuids.clientConfigDescriptorUuid); // client
        // 配置信息
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);

        // Set right after the write is issued, so the first handshake, about a second later,
        // passes the check in sendHandshake.
        notifyEnabled = true;

        // Reset here so that each new connection gets five handshake attempts again.
        retryCount = 5;

        startHandshakeRetry(); // 开始发送握手指令
    }

    /**
     * Assigned from connectGatt in connectAddress or connectDevice, and set to null only in
     * closeGatt.
     */
    private BluetoothGatt gatt;

    /**
     * The address behind the current gatt. connectAddress and connectDevice compare against it to
     * decide between gatt.connect() on the old object and a new connectGatt.
     */
    private String deviceAddress;

    /**
     * Runs from the STATE_DISCONNECTED callback. It releases the client and resets every
     * connection flag, so a later connect() can start over from a bonded-device check or a scan.
     */
    private void closeGatt() {
        if (gatt == null) {
            return;
        }

        deviceAddress = null;
        gatt.close();
        gatt = null;
        connectionState = 0;
        connected = false;
        notifyEnabled = false;
    }

    /**
     * Skipped while classic discovery is running. The adapter is assumed non-null here, which the
     * callers check.
     */
    private void startLeScan() {
        if (!bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.startLeScan(leScanCallback);
            // stopLeScan removes this task when a device matches, so the timeout only fires for a
            // scan that found nothing.
            scanHandler.postDelayed(stopScanTask, 8 * 1000); // 8 秒之后还没有搞定就停止了
        }
    }



    /**
     * Sends nothing until both the link and notifications are up. Each send uses one of the
     * remaining attempts, so at most five go out per connection.
     */
    private void sendHandshake() {
        if (!connected || !notifyEnabled) {
            return;
        }
        if (retryCount > 0) { // 最多搞 5 次
            retryCount -= 1;
            // The same fixed three bytes are written on every attempt.
            commandBuffer[0] = (byte) 0xAC;
            commandBuffer[1] = (byte) 0xEF;
            commandBuffer[2] = (byte) 0;
            writeCommand(commandBuffer);
        }
    }

    /**
     * Sleeps one second, then posts to handshakeHandler, and repeats. It stops when release() sets
     * released or when sendHandshake has brought retryCount to 0. With a budget of 5, the sends go
     * out about 1, 2, 3, 4 and 5 seconds after notifications were enabled.
     */
    private void startHandshakeRetry() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!released) {
                    if (retryCount <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handshakeHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Must run on a thread with a Looper, since the field Handlers are created with the
     * no-argument constructor while the object is built. Buttons are created before the adapter
     * lookup, so they exist even when Bluetooth is unavailable.
     */
    public GamepadConnection(Activity activity) {
        this.activity = activity;
        initButtons();
        initBluetoothAdapter();
    }


    /**
     * Starts a connection only when no link is up and notifications are off; otherwise it returns
     * without calling any listener. Every early failure reports false to connectionListener.
     */
    public void connect() {
        int apiVersion = Build.VERSION.SDK_INT;
        // The BLE central APIs used here, such as startLeScan and connectGatt, need API level 18.
        if (apiVersion < 18) {
            showToast("系统不支持");
            if (connectionListener != null) {
                connectionListener.valueChangedHandler(false);
            }
            return;
        }

        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                if (connectionListener != null) {
                    connectionListener.valueChangedHandler(false);
                }
                return;
            }

            // If some bonded device has an accepted name, the profile proxy is asked for a device
            // that is already connected. Otherwise a scan starts at once.
            if (!connected && !notifyEnabled) {
                if (hasBondedDevice()) {
                    bindConnectedProfile();
                } else {
                    startScanIfIdle();
                }
            }
        } else {
            if (connectionListener != null) {
                connectionListener.valueChangedHandler(false);
            }
        }
    }

    /**
     * The disconnect is only requested here. closeGatt runs later from the STATE_DISCONNECTED
     * callback, and the released flag stops the handshake thread.
     */
    public void release() {
        disconnectGatt();
        released = true;
    }

    /**
     * Posts disconnectGatt to the handler thread, so it can be called from any thread.
     * disconnect() does the same.
     */
    public void disconnectAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                disconnectGatt();
            }
        });
    }


    /**
     * Clears the flags right away, which stops further handshakes and writes. The gatt object
     * stays until the disconnect callback closes it.
     */
    public void disconnectGatt() {
        if (gatt != null) {
            gatt.disconnect();
        }
        connected = false;
        notifyEnabled = false;
        connectionState = 0;
    }

    public void disconnect() {
        disconnectAsync();
    }

    /**
     * Returns a fixed value from BleUuids, not the name of the connected device.
     */
    public String getDeviceName() {
        return BleUuids.deviceName;
    }

    /**
     * The request is asynchronous, and the result arrives in onServiceConnected. There, the first
     * connected device with an accepted name is connected through connectDevice; if none is found,
     * a scan starts. The proxy is closed on both paths.
     */
    public void bindConnectedProfile() {
        bluetoothAdapter.getProfileProxy(activity, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceDisconnected(int profile) {

            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // Closes any proxy left from an earlier request, so that only one is held at a
                // time.
                closeProfileProxy();
                profileId = profile;
                profileProxy = proxy;

                // If no connected device has a supported name, the proxy is closed and a scan is
                // started.
                if (proxy.getConnectedDevices().size() > 0) {
                    for (BluetoothDevice device : proxy.getConnectedDevices()) {
                        String deviceName = device.getName();
                        if (isSupportedName(deviceName)) {
                            // The boolean result is ignored. connectDevice still applies the model
                            // check and may start no connection.
                            GamepadConnection.this.connectDevice(device, device.getAddress());
                            closeProfileProxy();
                            return;
                        }
                    }
                }
                closeProfileProxy();
                startScanIfIdle();
            }

        }, 4);
    }

    /**
     * Leaves bluetoothAdapter null when the system service is missing, which connect() reports as
     * failure.
     */
    public void initBluetoothAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return;
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * Gives each Button2 and Joystick its key code. The dispatch methods read these fields without
     * null checks, which is why the constructor calls this first.
     */
    public void initButtons() {
        // 全部按键都初始化
        leftThumbButton = new Button2(InputKeys.KeyCode.BTN_THUMBL);

        rightThumbButton = new Button2(InputKeys.KeyCode.BTN_THUMBR);
        selectButton = new Button2(InputKeys.KeyCode.BTN_SELECT);
        startButton = new Button2(InputKeys.KeyCode.BTN_START);
        buttonA = new Button2(InputKeys.KeyCode.BTN_A);
        buttonB = new Button2(InputKeys.KeyCode.BTN_B);
        buttonX = new Button2(InputKeys.KeyCode.BTN_X);
        buttonY = new Button2(InputKeys.KeyCode.BTN_Y);

        leftTrigger = new Button2(InputKeys.KeyCode.BTN_LT);
        rightTrigger = new Button2(InputKeys.KeyCode.BTN_RT);
        leftBumper = new Button2(InputKeys.KeyCode.BTN_LB);
        rightBumper = new Button2(InputKeys.KeyCode.BTN_RB);

        backButton = new Button2(InputKeys.KeyCode.BTN_BACK);
        menuButton = new Button2(InputKeys.KeyCode.BTN_MENU);
        homeButton = new Button2(InputKeys.KeyCode.BTN_HOME);

        buttonC = new Button2(InputKeys.KeyCode.BTN_C);
        buttonZ = new Button2(InputKeys.KeyCode.BTN_Z);
        macroButton1 = new Button2(InputKeys.KeyCode.BTN_M1);
        macroButton2 = new Button2(InputKeys.KeyCode.BTN_M2);
        macroButton3 = new Button2(InputKeys.KeyCode.BTN_M3);
        macroButton4 = new Button2(InputKeys.KeyCode.BTN_M4);

        dpadCross = new Joystick(InputKeys.KeyCode.DPAD_CROSS_KEY);
        leftStick = new Joystick(InputKeys.KeyCode.DPAD_THUMBSTICK_L);
        rightStick = new Joystick(InputKeys.KeyCode.DPAD_THUMBSTICK_R);
    }

    /**
     * Same as release().
     */
    public void destroy() {
        release();
    }

    /**
     * Returns silently if the version service or characteristic is missing. The result arrives
     * asynchronously in onCharacteristicRead.
     */
    public void requestVersion() {
        if (gatt == null) {
            return;
        }

        BluetoothGattService versionService = gatt.getService(BleUuids.versionServiceUuid);
        if (versionService == null) {
            return;
        }

        BluetoothGattCharacteristic versionCharateristic = versionService.getCharacteristic(BleUuids.versionCharacteristicUuid);
        if (versionCharateristic == null) {
            return;
        }

        gatt.readCharacteristic(versionCharateristic);
    }

    /**
     * The state is checked on the new thread, so a connection that starts in the meantime still
     * prevents the scan. startLeScan posts its timeout to scanHandler, which stays on that
     * handler's thread.
     */
    public void startScanIfIdle() {
        if (bluetoothAdapter != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!connected && connectionState == 0) {
                        startLeScan();
                    }
                }
            }).start();
        }
    }

    public void stopScan() {
        stopLeScan();
    }

    /**
     * True if any bonded device has an accepted name. It does not check whether that device is
     * connected; bindConnectedProfile checks that.
     */
    public boolean hasBondedDevice() {
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        if (devices != null && devices.size() > 0) {
            for (BluetoothDevice d : devices) {
                if (d != null && isSupportedName(d.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing unless both an id and a proxy are held, so calling it twice is harmless.
     */
    public void closeProfileProxy() {
        if (profileId < 0) {
            return;
        }

        if (profileProxy == null) {
            return;
        }

        bluetoothAdapter.closeProfileProxy(profileId, profileProxy);
        profileId = -1;
        profileProxy = null;
    }


    /**
     * Works like connectAddress but takes the device object directly. The same address with an
     * existing gatt reuses it through gatt.connect(). Otherwise a new GATT connection starts only
     * if the name passes isSupportedModel.
     */
    public boolean connectDevice(BluetoothDevice device, String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }

        // 与上次连接的地址相同时直接重连
        if (deviceAddress != null && address.equals(deviceAddress)) {
            // Reconnecting uses the old client and needs no new callback. It sets state 1 so scans
            // skip new devices.
            if (gatt != null) {
                if (gatt.connect()) {
                    connectionState = 1;
                    return true;
                } else {
                    showToast("手柄连接失败");
                    return false;
                }
            }
        }

        // The device is only needed when no gatt for this address can be reused.
        if (device == null) {
            showToast("手柄连接失败");
            return false;
        }

        // 这里检查是否为支持的型号
        if (isSupportedModel(device.getName())) {
            // 这里连接
            gatt = device.connectGatt(activity, false, gattCallback);
            // The address is stored with the new gatt, so a later call for the same device takes
            // the reconnect path.
            deviceAddress = address;
            connectionState = 1;
        }
        // Also returns true when the model check failed and no connection was started.
        return true;
    }


    /**
     * Writes to the main service's write characteristic. If the service or characteristic is
     * missing, it shows a toast and disconnects, so it must only be called while connected with
     * notifications on.
     */
    private void writeCommand(byte[] commandValue) {
        // 往 RX 的那个里面写数据
        if ((gatt == null) || !notifyEnabled) {
            return;
        }

        BluetoothGattService mainService = gatt
                .getService(BleUuids.mainServiceUuid);
        if (mainService == null) {
            showToast("Rx service not found!"); // 这里清理下当前的连接
            disconnectGatt();
            return;
        }

        BluetoothGattCharacteristic rxChar = mainService
                .getCharacteristic(BleUuids.writeCharacteristicUuid);
        if (rxChar == null) {
            showToast("Rx charateristic not found!");
            disconnectGatt();
            return;
        }

        // The value is set on the shared characteristic object and written with its default write
        // type.
        rxChar.setValue(commandValue);
        gatt.writeCharacteristic(rxChar);
    }


    /**
     * Accepts names starting with feizhi or tormeren, or ending with fdm, in any case; null is
     * rejected.
     */
    private boolean isSupportedName(String name) {
        if (name != null) {
            if (name.toLowerCase().startsWith("feizhi") || name.toLowerCase().startsWith("tormeren") || name.toLowerCase().endsWith("fdm")) {
                return true;
            }
        }
        return false;
    }


    /**
     * A case-insensitive substring match anywhere in the name. For example, "Pad-Q1x" passes and
     * "Pad-Q2" fails. It expects a non-null name.
     */
    private boolean isSupportedModel(String model) {
        if (model.toLowerCase().contains("q1") || model.toLowerCase().contains("d1")) {
            return true;
        }
        return false;
    }


    /**
     * Decodes a 14-byte gamepad packet: bytes 0–3 are stick axes, bytes 4, 5, 8 and 9 are button
     * bits, bytes 6–7 are triggers, and bytes 11–13 are motion. Byte 10 is not read. Motion bytes
     * are passed signed (−128..127), while parseKeyPacket passes them as 0..255.
     */
    private void parseShortPacket(byte[] data) {
        dispatchButtons(data[4], data[5], data[8], data[9]);
        dispatchSticks(data[0], data[1], data[2], data[3]);
        dispatchTriggers(data[6], data[7]);
        if (motionListener != null) {
            motionListener.motionEventHandler(data[11], data[12], data[13]);
        }
    }

    /**
     * Collects the codes held right now from key slots 1–5 and the flag bits of bytes 8 and 9. It
     * compares them with pressedKeys to build release events, then press events, sends them to the
     * listener, and replaces pressedKeys with the new set.
     */
    private void parseKeyPacket(byte[] data) {
        // 通用按键的数据包
        // 数据从 0 开始
        List<Integer> currentKeys = new ArrayList<Integer>();

        // Masked to 0..255. A value of 0 marks an empty slot and is skipped below.
        int keyCode1 = (data[1] & 0xFF);
        int keyCode2 = (data[2] & 0xFF);
        int keyCode3 = (data[3] & 0xFF);
        int keyCode4 = (data[4] & 0xFF);
        int keyCode5 = (data[5] & 0xFF);

        byte flagByte = data[8], modifiers = data[9];
        int sensorX = (data[11] & 0xFF), sensorY = (data[12] & 0xFF), sensorZ = (data[13] & 0xFF);

        // Slots are added from 5 down to 1, and that order becomes the order of the press events.
        if (keyCode5 != 0) {
            currentKeys.add(keyCode5);
        }

        if (keyCode4 != 0) {
            currentKeys.add(keyCode4);
        }

        if (keyCode3 != 0) {
            currentKeys.add(keyCode3);
        }

        if (keyCode2 != 0) {
            currentKeys.add(keyCode2);
        }

        if (keyCode1 != 0) {
            currentKeys.add(keyCode1);
        }

        // 第 8、9 字节的标志位映射为固定的键值
        if (((data[8] & 0x01) != 0)) {
            // Each set bit of byte 8 adds one fixed code. For example, byte 8 = 0x05 adds 109 and
            // 111.
            currentKeys.add(109);
        }

        if (((data[8] & 0x02) != 0)) {
            currentKeys.add(108);
        }

        if (((data[8] & 0x04) != 0)) {
            currentKeys.add(111);
        }

        if (((data[8] & 0x08) != 0)) {
            currentKeys.add(110);
        }

        if (((data[8] & 0x10) != 0)) {
            currentKeys.add(113);
        }

        if (((data[8] & 0x20) != 0)) {
            currentKeys.add(112);
        }

        if (((data[8] & 0x40) != 0)) {
            currentKeys.add(115);
        }

        if (((data[8] & 0x80) != 0)) {
            currentKeys.add(114);
        }

        // Byte 9 bits count only when bit 0x80 is also set, and parseNotification routes only such
        // packets here. For example, byte 9 = 0x85 adds 100 and 102.
        if (((data[9] & 0x80) != 0) && ((data[9] & 0x01) != 0)) {
            currentKeys.add(100);
        }

        if (((data[9] & 0x80) != 0) && ((data[9] & 0x04) != 0)) {
            currentKeys.add(102);
        }

        if (((data[9] & 0x80) != 0) && ((data[9] & 0x02) != 0)) {
            currentKeys.add(101);
        }

        if (((data[9] & 0x80) != 0) && ((data[9] & 0x10) != 0)) {
            currentKeys.add(103);
        }

        if (((data[9] & 0x80) != 0) && ((data[9] & 0x08) != 0)) {
            currentKeys.add(104);
        }

        if (((data[9] & 0x80) != 0) && ((data[9] & 0x20) != 0)) {
            currentKeys.add(105);
        }

        if (((data[9] & 0x80) != 0) && ((data[9] & 0x40) != 0)) {
            currentKeys.add(106);
        }

        // 比较是谁按下了,谁松开了,通知上去
        ArrayList<InputEvent> pressedKeysArray = new ArrayList<InputEvent>();
        // Event objects are created only for keys whose state changed, not for every held key.
        InputEvent event = null;

        // 看看谁没在,就是松开的
        int i;
        // Releases come first. For example, with previous keys [4, 109] and current keys [109, 7],
        // the events are release 4, then press 7. A code found in two slots of one packet gives
        // two press events.
        for (i = 0; i < pressedKeys.size(); i++) {
            if (!currentKeys.contains(pressedKeys.get(i))) {
                event = new InputEvent();
                event.setCode(pressedKeys.get(i));
                event.setPressed(false);
                // isGamepadButton marks the fixed flag codes as false and slot codes as true.
                event.setGamepad(isGamepadButton(pressedKeys.get(i)));
                pressedKeysArray.add(event);
            }
        }

        for (i = 0; i < currentKeys.size(); i++) {
            if (!pressedKeys.contains(currentKeys.get(i))) {
                event = new InputEvent();
                event.setCode(currentKeys.get(i));
                event.setPressed(true);
                event.setGamepad(isGamepadButton(currentKeys.get(i)));
                pressedKeysArray.add(event);
            }
        }

        // 这里通知上去所有的事件
        if (keyMouseListener != null) {
            // The listener is called for every key packet, even when the list is empty because
            // nothing changed.
            keyMouseListener.keyBoardMouseEventHandler(pressedKeysArray);
        }

        // Replaced only after the events are sent, so the next packet is compared against this
        // packet's full key set.
        pressedKeys.clear();
        pressedKeys.addAll(currentKeys);

        // 上报体感数据
        if (motionListener != null) {
            // Motion is reported with every key packet, with values in 0..255.
            motionListener.motionEventHandler(sensorX, sensorY, sensorZ);
        }
    }

    /**
     * Finds the first byte equal to 0x01 in the advertisement data and tests the two low bits of
     * the byte after it. For example, [0x02, 0x01, 0x06] gives 0x06 & 0x02, which is true. Any
     * later 0x01 bytes are not checked, and the result is false if there is none.
     */
    private boolean isActiveFlag(byte[] data) {
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == 0x01) {
                    byte status = data[i + 1];
                    return ((status & 0x1) > 0 || (status & 0x02) > 0);
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Safe to call from any thread; the toast appears on toastHandler's thread.
     */
    private void showToast(String msg) {
        android.os.Message message = new android.os.Message();
        message.obj = msg;
        message.what = 0;
        toastHandler.sendMessage(message);
    }

    /**
     * Both triggers are masked to 0..255 and reported with every gamepad packet, changed or not.
     */
    private void dispatchTriggers(int rawLeft, int rawRight) {
        int lt = rawLeft & 0xFF;
        int rt = rawRight & 0xFF;
        if (triggerListener != null) {
            triggerListener.onIntPair(lt, rt);
        }
    }

    /**
     * Ignores values of 3 bytes or fewer. 20-byte packets with header 0xAC 0xC0 update
     * longPacketFlag, and 14-byte packets are decoded and set shortPacketFlag. Packets of any
     * other length change no flag, but still go through the mode check below.
     */
    private void parseNotification(byte[] data) {
        if (data.length <= 3) {
            return;
        }

        if (data.length == 20) {
            if ((data[0] & 0xFF) == 0xAC) {
                if ((data[1] & 0xFF) == 0xC0) {
                    // 恩,是要的数据
                    byte mode = data[9];
                    if (((mode & 0x40) != 0) || ((mode & 0x04) != 0)) {
                        longPacketFlag = 1;
                    } else {
                        longPacketFlag = 0;
                    }
                }
            }
        }

        if (data.length == 14) {
            // Bit 0x80 of byte 9 picks the decoder: set means key-list packet, clear means gamepad
            // packet.
            if (((data[9] & 0x80) == 0x80)) {
                shortPacketFlag = 1;
                parseKeyPacket(data);
            } else {
                // 正常的游戏手柄模式
                shortPacketFlag = 0;
                parseShortPacket(data);
            }
        }

        // 正常的模式判断
        if (longPacketFlag == shortPacketFlag) {
            // The result is 1 if either flag is 1 and 0 only when both are 0. For example, long =
            // 1 and short = 0 gives mode 1.
            currentMode = shortPacketFlag;
        } else {
            if (shortPacketFlag > 0) {
                currentMode = shortPacketFlag;
            } else {
                if (longPacketFlag > 0) {
                    currentMode = longPacketFlag;
                }
            }
        }

        // 检查是否变化
        if (notifiedMode != currentMode) {
            // modeListener fires only on a change, so repeated packets in the same mode are not
            // reported again.
            notifiedMode = currentMode;
            if (modeListener != null) {
                modeListener.onValue(notifiedMode);
            }
        }
    }

    /**
     * Raw axes (0..255) go to rawStickListener first. Each stick is then centred by subtracting
     * 128, given a radial dead zone of 20, scaled by 1.4, clamped to ±127 and divided by 128. For
     * example, raw (228, 128) gives lx = 100, length 100, 100·80/100 = 80, 80·1.4 = 112 and
     * 112/128 = 0.875, while raw (148, 128) has length 20 and becomes 0.
     */
    private void dispatchSticks(int rawLeftX, int rawLeftY, int rawRightX, int rawRightY) {
        if (rawStickListener != null) {
            rawStickListener.onJoystickPair(leftStick, rawLeftX & 0xFF, rawLeftY & 0xFF);
            rawStickListener.onJoystickPair(rightStick, rawRightX & 0xFF, rawRightY & 0xFF);
        }

        int lx = (rawLeftX & 0xFF) - 128;
        int ly = (rawLeftY & 0xFF) - 128;

        int rx = (rawRightX & 0xFF) - 128;
        int ry = (rawRightY & 0xFF) - 128;

        int tolerance = 20;

        // The length is truncated to an int, and the dead-zone check uses that truncated value.
        int lPower = (int) Math.sqrt(lx * lx + ly * ly);
        if (lPower > tolerance) {
            // Integer division truncates toward zero, which shrinks the vector by the dead-zone
            // width and keeps its direction.
            lx = lx * (lPower - tolerance) / lPower;
            ly = ly * (lPower - tolerance) / lPower;

            // Scaling by 1.4 lets full deflection reach the limit after the dead zone: raw 255
            // gives 127·107/127 = 107 and 107·1.4 ≈ 149, clamped to 127, while raw 0 gives −108,
            // then −151, clamped to −127.
            lx = clampAxis((int) (lx * 1.4f));
            ly = clampAxis((int) (ly * 1.4f));
        } else {
            lx = 0;
            ly = 0;
        }

        int rPower = (int) Math.sqrt(rx * rx + ry * ry);
        if (rPower > tolerance) {
            rx = rx * (rPower - tolerance) / rPower;
            ry = ry * (rPower - tolerance) / rPower;

            rx = clampAxis((int) (rx * 1.4f));
            ry = clampAxis((int) (ry * 1.4f));
        } else {
            rx = 0;
            ry = 0;
        }

        // The outputs lie in about −0.992..0.992. Position and listener are updated with every
        // packet, even at rest.
        float leftX = lx / 128f, leftY = ly / 128f;
        leftStick.setPosition(leftX, leftY);
        if (stickMoveListener != null) {
            stickMoveListener.onJoystickMoved(leftStick, leftX, leftY);
        }

        float rightX = rx / 128f, rightY = ry / 128f;
        rightStick.setPosition(rightX, rightY);
        if (stickMoveListener != null) {
            stickMoveListener.onJoystickMoved(rightStick, rightX, rightY);
        }
    }

    /**
     * Limits the magnitude to 127 while keeping the sign. For example, 149 gives 127, −151 gives
     * −127, and 50 stays 50.
     */
    private int clampAxis(int val) {
        int min = 127;

        if (Math.abs(val) > min) {
            if (val > 0) {
                return min;
            }

            return -min;
        }
        return val;
    }


    /**
     * Used on the scan path. It follows the same reuse, model check and state rules as
     * connectDevice, but resolves the address to a device through the adapter first.
     */
    private boolean connectAddress(String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }

        // 与上次连接的地址相同时直接重连
        if (deviceAddress != null && address.equals(deviceAddress)) {
            if (gatt != null) {
                if (gatt.connect()) {
                    connectionState = 1;
                    return true;
                } else {
                    showToast("手柄连接失败");
                    return false;
                }
            }
        }

        // getRemoteDevice builds a device object from the address, so the name used for the model
        // check comes from what the adapter knows about that address.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

        if (device == null) {
            showToast("手柄连接失败");
            return false;
        }

        // 这里检查是否为支持的型号
        if (isSupportedModel(device.getName())) {
            // 这里连接
            gatt = device.connectGatt(activity, false, gattCallback);
            deviceAddress = address;
            connectionState = 1;
        }

        return true;
    }

    /**
     * Takes packet bytes 4, 5, 8 and 9 as buttonByte1 to buttonByte4. Each button reacts only to a
     * change: setPressed and the listener are called with 1/true when its bit becomes set, and
     * with 0/false when it clears, compared with the button's stored pressed flag.
     */
    private void dispatchButtons(int rawByte1, int rawByte2, int rawByte3, int rawByte4) {
        // 上报各种按键的状态
        int buttonByte2 = (rawByte2 & 0xFF), buttonByte1 = (rawByte1 & 0xFF), buttonByte3 = rawByte3 & 0xFF, buttonByte4 = rawByte4 & 0xFF;
        // Shared by every button below. Each branch sets both values before using them, except the
        // first press branch, which relies on these starting values.
        boolean triggered = true;
        float value = 1f;

        // In buttonByte2, 0x10 is the left trigger and 0x20 the right trigger, as digital buttons.
        // The analog trigger values come separately through dispatchTriggers.
        if ((buttonByte2 & 0x10) != 0) {
            if (!leftTrigger.pressed) {
                leftTrigger.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(leftTrigger, value, triggered);
                }
            }
        } else {
            if (leftTrigger.pressed) {
                value = 0f;
                triggered = false;

                leftTrigger.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(leftTrigger, value, triggered);
                }
            }
        }

        // In buttonByte2, bits 0x04 and 0x08 drive the left and right bumpers.
        if ((buttonByte2 & 0x04) != 0) {
            if (!leftBumper.pressed) {
                value = 1f;
                triggered = true;

                leftBumper.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(leftBumper, value, triggered);
                }
            }
        } else {
            if (leftBumper.pressed) {
                value = 0f;
                triggered = false;

                leftBumper.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(leftBumper, value, triggered);
                }
            }
        }

        if ((buttonByte2 & 0x20) != 0) {
            if (!rightTrigger.pressed) {
                value = 1f;
                triggered = true;

                rightTrigger.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(rightTrigger, value, triggered);
                }
            }
        } else {
            if (rightTrigger.pressed) {
                value = 0f;
                triggered = false;

                rightTrigger.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(rightTrigger, value, triggered);
                }
            }
        }

        if ((buttonByte2 & 0x08) != 0) {
            if (!rightBumper.pressed) {
                value = 1f;
                triggered = true;

                rightBumper.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(rightBumper, value, triggered);
                }
            }
        } else {
            if (rightBumper.pressed) {
                value = 0f;
                triggered = false;

                rightBumper.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(rightBumper, value, triggered);
                }
            }
        }

        // In buttonByte1, the d-pad uses bits 0x01 up, 0x02 right, 0x04 down and 0x08 left. The
        // bits are independent, so two directions can be held at once.
        if ((buttonByte1 & 0x01) != 0) {
            if (!dpadCross.up.pressed) {
                value = 1f;
                triggered = true;

                dpadCross.up.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(dpadCross.up, value, triggered);
                }
            }
        } else {
            if (dpadCross.up.pressed) {
                value = 0f;
                triggered = false;

                dpadCross.up.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(dpadCross.up, value, triggered);
                }
            }
        }

        if ((buttonByte1 & 0x08) != 0) {
            if (!dpadCross.left.pressed) {
                value = 1f;
                triggered = true;

                dpadCross.left.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(dpadCross.left, value, triggered);
                }
            }
        } else {
            if (dpadCross.left.pressed) {
                value = 0f;
                triggered = false;

                dpadCross.left.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(dpadCross.left, value, triggered);
                }
            }
        }

        if ((buttonByte1 & 0x02) != 0) {
            if (!dpadCross.right.pressed) {
                value = 1f;
                triggered = true;

                dpadCross.right.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(dpadCross.right, value, triggered);
                }
            }
        } else {
            if (dpadCross.right.pressed) {
                value = 0f;
                triggered = false;

                dpadCross.right.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(dpadCross.right, value, triggered);
                }
            }
        }

        if ((buttonByte1 & 0x04) != 0) {
            if (!dpadCross.down.pressed) {
                value = 1f;
                triggered = true;

                dpadCross.down.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(dpadCross.down, value, triggered);
                }
            }
        } else {
            if (dpadCross.down.pressed) {
                value = 0f;
                triggered = false;

                dpadCross.down.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(dpadCross.down, value, triggered);
                }
            }
        }

        // In buttonByte2, 0x01 is Y and 0x02 is Start, while in buttonByte1, 0x80 is X, 0x10 is A,
        // 0x20 is B and 0x40 is Select.
        if ((buttonByte2 & 0x01) != 0) {
            // Y
            if (!buttonY.pressed) {
                value = 1f;
                triggered = true;

                buttonY.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(buttonY, value, triggered);
                }
            }
        } else {
            if (buttonY.pressed) {
                value = 0f;
                triggered = false;

                buttonY.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(buttonY, value, triggered);
                }
            }
        }

        if ((buttonByte1 & 0x80) != 0) {
            // X
            if (!buttonX.pressed) {
                value = 1f;
                triggered = true;

                buttonX.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(buttonX, value, triggered);
                }
            }
        } else {
            if (buttonX.pressed) {
                value = 0f;
                triggered = false;

                buttonX.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(buttonX, value, triggered);
                }
            }
        }

        if ((buttonByte1 & 0x10) != 0) {
            // A
            if (!buttonA.pressed) {
                value = 1f;
                triggered = true;

                buttonA.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(buttonA, value, triggered);
                }
            }
        } else {
            if (buttonA.pressed) {
                value = 0f;
                triggered = false;

                buttonA.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(buttonA, value, triggered);
                }
            }
        }

        if ((buttonByte1 & 0x20) != 0) {
            // B
            if (!buttonB.pressed) {
                value = 1f;
                triggered = true;

                buttonB.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(buttonB, value, triggered);
                }
            }
        } else {
            if (buttonB.pressed) {
                value = 0f;
                triggered = false;

                buttonB.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(buttonB, value, triggered);
                }
            }
        }

        if ((buttonByte1 & 0x40) != 0) {
            // Select
            if (!selectButton.pressed) {
                value = 1f;
                triggered = true;

                selectButton.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(selectButton, value, triggered);
                }
            }
        } else {
            if (selectButton.pressed) {
                value = 0f;
                triggered = false;

                selectButton.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(selectButton, value, triggered);
                }
            }
        }

        if ((buttonByte2 & 0x02) != 0) {
            // Start
            if (!startButton.pressed) {
                value = 1f;
                triggered = true;

                startButton.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(startButton, value, triggered);
                }
            }
        } else {
            if (startButton.pressed) {
                value = 0f;
                triggered = false;

                startButton.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(startButton, value, triggered);
                }
            }
        }

        // The two stick-press buttons use buttonByte2 bits 0x80 (right) and 0x40 (left).
        if ((buttonByte2 & 0x80) != 0) {
            // rightThumb
            if (!rightThumbButton.pressed) {
                value = 1f;
                triggered = true;

                rightThumbButton.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(rightThumbButton, value, triggered);
                }
            }
        } else {
            if (rightThumbButton.pressed) {
                value = 0f;
                triggered = false;

                rightThumbButton.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(rightThumbButton, value, triggered);
                }
            }
        }

        if ((buttonByte2 & 0x40) != 0) {
            // leftThumb
            if (!leftThumbButton.pressed) {
                value = 1f;
                triggered = true;

                leftThumbButton.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(leftThumbButton, value, triggered);
                }
            }
        } else {
            if (leftThumbButton.pressed) {
                value = 0f;
                triggered = false;

                leftThumbButton.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(leftThumbButton, value, triggered);
                }
            }
        }

        // buttonByte3 is packet byte 8: 0x10 Back, 0x08 Home and 0x01 Menu. Its other bits are
        // ignored.
        if ((buttonByte3 & 0x10) != 0) {
            // Back
            if (!backButton.pressed) {
                value = 1f;
                triggered = true;

                backButton.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(backButton, value, triggered);
                }
            }
        } else {
            if (backButton.pressed) {
                value = 0f;
                triggered = false;

                backButton.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(backButton, value, triggered);
                }
            }
        }

        if ((buttonByte3 & 0x08) != 0) {
            // Home
            if (!homeButton.pressed) {
                value = 1f;
                triggered = true;

                homeButton.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(homeButton, value, triggered);
                }
            }
        } else {
            if (homeButton.pressed) {
                value = 0f;
                triggered = false;

                homeButton.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(homeButton, value, triggered);
                }
            }
        }

        if ((buttonByte3 & 0x01) != 0) {
            // Menu
            if (!menuButton.pressed) {
                value = 1f;
                triggered = true;

                menuButton.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(menuButton, value, triggered);
                }
            }
        } else {
            if (menuButton.pressed) {
                value = 0f;
                triggered = false;

                menuButton.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(menuButton, value, triggered);
                }
            }
        }

        // buttonByte4 is packet byte 9. In gamepad packets its bit 0x80 is always clear, because
        // parseNotification sends packets with that bit set to parseKeyPacket.
        if ((buttonByte4 & 0x01) != 0) {
            // C
            if (!buttonC.pressed) {
                value = 1f;
                triggered = true;

                buttonC.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(buttonC, value, triggered);
                }
            }
        } else {
            if (buttonC.pressed) {
                value = 0f;
                triggered = false;

                buttonC.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(buttonC, value, triggered);
                }
            }
        }

        if ((buttonByte4 & 0x02) != 0) {
            // Z
            if (!buttonZ.pressed) {
                value = 1f;
                triggered = true;

                buttonZ.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(buttonZ, value, triggered);
                }
            }
        } else {
            if (buttonZ.pressed) {
                value = 0f;
                triggered = false;

                buttonZ.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(buttonZ, value, triggered);
                }
            }
        }

        if ((buttonByte4 & 0x04) != 0) {
            // M1
            if (!macroButton1.pressed) {
                value = 1f;
                triggered = true;

                macroButton1.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(macroButton1, value, triggered);
                }
            }
        } else {
            if (macroButton1.pressed) {
                value = 0f;
                triggered = false;

                macroButton1.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(macroButton1, value, triggered);
                }
            }
        }

        if ((buttonByte4 & 0x08) != 0) {
            // M2
            if (!macroButton2.pressed) {
                value = 1f;
                triggered = true;

                macroButton2.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(macroButton2, value, triggered);
                }
            }
        } else {
            if (macroButton2.pressed) {
                value = 0f;
                triggered = false;

                macroButton2.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(macroButton2, value, triggered);
                }
            }
        }

        if ((buttonByte4 & 0x10) != 0) {
            // M3
            if (!macroButton3.pressed) {
                value = 1f;
                triggered = true;

                macroButton3.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(macroButton3, value, triggered);
                }
            }
        } else {
            if (macroButton3.pressed) {
                value = 0f;
                triggered = false;

                macroButton3.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(macroButton3, value, triggered);
                }
            }
        }

        if ((buttonByte4 & 0x20) != 0) {
            // M4
            if (!macroButton4.pressed) {
                value = 1f;
                triggered = true;

                macroButton4.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(macroButton4, value, triggered);
                }
            }
        } else {
            if (macroButton4.pressed) {
                value = 0f;
                triggered = false;

                macroButton4.setPressed(value, triggered);
                if (buttonListener != null) {
                    buttonListener.onButtonChanged(macroButton4, value, triggered);
                }
            }
        }
    }

    /**
     * Returns false for the 15 fixed codes that parseKeyPacket derives from the byte 8 and byte 9
     * flags (100–106 and 108–115), and true for any other code. A slot code that happens to equal
     * one of these is treated the same way.
     */
    private boolean isGamepadButton(int keyCode) {
        if (keyCode == 100 || keyCode == 101 || keyCode == 102 || keyCode == 103 || keyCode == 104
                || keyCode == 105 || keyCode == 106 || keyCode == 108 || keyCode == 109
                || keyCode == 110 || keyCode == 111 || keyCode == 112 || keyCode == 113
                || keyCode == 114 || keyCode == 115) {
            return false;
        } else {
            return true;
        }
    }

}
