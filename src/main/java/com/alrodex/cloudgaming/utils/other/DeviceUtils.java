/*
 * Reads hardware and SIM identifiers from Android system services and combines them into device
 * identifiers. getDeviceId gathers the Wi-Fi MAC, Bluetooth address, IMEI and SIM serial and
 * hashes their concatenation with md5Hex into 32 uppercase hex characters. getDeviceUuid instead
 * packs hash codes of the Android ID, device id and SIM serial into a UUID. Missing values become
 * "" or the text "null", so the hashing step still gets a string, and each method first lets
 * PatchProxy supply its result.
 */
package com.alrodex.cloudgaming.utils.other;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

@SuppressLint("DefaultLocale")
public class DeviceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getBluetoothAddress() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2516, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Returns the four-letter text "null", not a null reference, when there is no adapter or
        // no address.
        return (defaultAdapter == null || defaultAdapter.getAddress() == null) ? "null" : defaultAdapter.getAddress();
    }

    public static String getImei(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2517, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        try {
            // Any exception, such as a SecurityException when the phone-state permission is
            // missing, leaves the empty string.
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
        }
        return deviceId != null ? deviceId : "";
    }

    public static String getSimSerial(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2518, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device without telephony service yields "" instead of failing.
        if (telephonyManager == null) {
            return "";
        }
        String simSerial = "";
        try {
            simSerial = telephonyManager.getSimSerialNumber();
        } catch (Exception e) {
        }
        return simSerial != null ? simSerial : "";
    }

    public static String getMacAddress(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2515, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        // Gives the text "null" when the connection info has no MAC address.
        return macAddress != null ? macAddress : "null";
    }

    public static String getDeviceUuid(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2519, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Appending "" turns a null id or serial into the text "null" before hashCode is taken.
        String tmDevice = telephonyManager.getDeviceId() + "";
        String tmSerial = telephonyManager.getSimSerialNumber() + "";
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "";
        // The Android ID hash forms the high 64 bits; the low 64 bits are the device id hash
        // shifted left 32 and ORed with the SIM serial hash.
        return new UUID((long) androidId.hashCode(), (((long) tmDevice.hashCode()) << 32) | ((long) tmSerial.hashCode())).toString();
    }

    public static String md5Hex(String macAddress, String bluetoothAddress, String imei, String simSerial) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{macAddress, bluetoothAddress, imei, simSerial}, null, changeQuickRedirect, true, 2520, new Class[]{String.class, String.class, String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Plain concatenation with no separator, so the same characters split differently across
        // the four inputs give the same hash.
        String joined = macAddress + bluetoothAddress + imei + simSerial;
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        messageDigest.update(joined.getBytes(), 0, joined.length());
        byte[] digest = messageDigest.digest();
        String hex = new String();
        for (int i = 0; i < digest.length; i++) {
            String hexString = Integer.toHexString(digest[i] & 255);
            // Pads bytes below 16 to two digits: 0x0A becomes "a", then "0a", so the 16-byte
            // digest always yields 32 characters.
            if (hexString.length() <= 1) {
                hexString = hex + "0";
            } else {
                hexString = hex;
            }
            hex = hexString + Integer.toHexString(digest[i] & 255);
        }
        // Hex digits are built lowercase and upper-cased once at the end, e.g. "0a" becomes "0A".
        return hex.toUpperCase();
    }

    /**
     * Combines the four identifiers in the order md5Hex expects: MAC, Bluetooth, IMEI, SIM serial.
     */
    public static String getDeviceId(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2521, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String macAddress = getMacAddress(context);
        String bluetoothAddress = getBluetoothAddress();
        String imei = getImei(context);
        return md5Hex(macAddress, bluetoothAddress, imei, getSimSerial(context));
    }
}
