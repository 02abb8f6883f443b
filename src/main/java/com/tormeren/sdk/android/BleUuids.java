package com.tormeren.sdk.android;

import java.util.UUID;

/**
 * The dongle's Bluetooth LE identifiers: its advertised name, the main service with its notify
 * and write characteristics, the version service, and the standard client configuration
 * descriptor. The dongle's own values are not known here; these placeholders only make scans
 * find nothing, so the SDK reports "not connected".
 */
final class BleUuids {
    static final String deviceName = "TormerenPad";
    /**
     * All UUIDs are parsed at class load; a malformed string would fail there with
     * IllegalArgumentException from UUID.fromString.
     */
    static final UUID mainServiceUuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID notifyCharacteristicUuid = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    static final UUID writeCharacteristicUuid = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    static final UUID versionServiceUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    static final UUID versionCharacteristicUuid = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    /** The standard Client Characteristic Configuration descriptor. */
    static final UUID clientConfigDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Holds constants only and is never instantiated.
     */
    private BleUuids() {
    }
}
