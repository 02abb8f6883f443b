/*
 * Holds one stream's video, network and audio options, built through the nested Builder because
 * the constructor is private. Each Builder owns a single instance that its setters change in place
 * and that build returns. EncodedDataListener copies size, fps and bitrates from it at
 * construction, and reads packet sizes, color space, audio configuration, cursor and stream mode
 * when its connection starts.
 */
package app.stream.connection;

import app.stream.connection.info.StreamAppInfo;

/**
 * 流配置
 */
public class StreamSettings {

    /**
     * The defaults below apply when the matching Builder setter is never called.
     */
    private int width = 1280;                       // 视频宽度
    private int height = 720;                       // 视频高度
    private int fps = 60;                           // 帧率
    private int bitrate = 10000;                    // 码率
    private int streamMode;                         // 流模式
    private boolean localCursor;                    // 是否显示光标
    private int maxPacketSize = 1024;               // 最大包
    private boolean vsync = false;                  // 垂直同步
    private boolean sendAudio = true;               // 音频开关
    private boolean forceSoftwareDecode = false;    // 是否软解
    private int colorSpace;                         // 颜色空间
    private boolean debugMode;                      // DEBUG模式
    private int packetSize;                         // 网络传输包大小
    /**
     * Both stay 0 until setBitrateRange is called, and EncodedDataListener copies them into its
     * config as they are.
     */
    private int minBitrate;                         // 最小码率
    private int maxBitrate;                         // 最大码率
    /**
     * Kept in step with audioConfiguration by setAudioConfiguration; these defaults match
     * configuration 0.
     */
    private int audioChannelMask = 0x3;
    private int audioChannels = 2;
    private int audioConfiguration;                 // 音频配置：0 立体声，1 为 5.1 声道

    /**
     * Defaults to a tag built from the label "Stream" unless setStreamTag replaces it.
     */
    private StreamAppInfo streamTag = new StreamAppInfo("Stream");           // 描述

    public int getAudioChannelMask() {
        return audioChannelMask;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getPacketSize() {
        return packetSize;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public int getMinBitrate() {
        return minBitrate;
    }

    public int getHeight() {
        return height;
    }

    public int getStreamMode() {
        return streamMode;
    }

    public boolean isLocalCursor() {
        return localCursor;
    }

    public int getMaxPacketSize() {
        return maxPacketSize;
    }

    public boolean isVsync() {
        return vsync;
    }

    public int getFps() {
        return fps;
    }

    public int getColorSpace() {
        return colorSpace;
    }

    public boolean isSendAudio() {
        return sendAudio;
    }

    public int getWidth() {
        return width;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioConfiguration() {
        return audioConfiguration;
    }

    /**
     * Private, so instances come only from Builder.
     */
    private StreamSettings() {

    }

    public boolean isForceSoftwareDecode() {
        return forceSoftwareDecode;
    }

    public StreamAppInfo getStreamTag() {
        return streamTag;
    }

    public static class Builder {

        /**
         * Created with the Builder, so build returns this same object every time, and setter calls
         * after build still change the settings already handed out.
         */
        private StreamSettings settings = new StreamSettings();

        public StreamSettings build() {
            return settings;
        }

        public Builder setVsync(boolean vsync) {
            settings.vsync = vsync;
            return this;
        }

        public Builder setPacketSize(int packetSize) {
            settings.packetSize = packetSize;
            return this;
        }

        public Builder setSendAudio(boolean sendAudio) {
            settings.sendAudio = sendAudio;
            return this;
        }

        public Builder setLocalCursor(boolean localCursor) {
            settings.localCursor = localCursor;
            return this;
        }

        public Builder setFps(int fps) {
            settings.fps = fps;
            return this;
        }

        public Builder setColorSpace(int colorSpace) {
            settings.colorSpace = colorSpace;
            return this;
        }

        public Builder setForceSoftwareDecode(boolean forceSoftwareDecode) {
            settings.forceSoftwareDecode = forceSoftwareDecode;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            settings.bitrate = bitrate;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            settings.debugMode = debugMode;
            return this;
        }

        public Builder setStreamMode(int value) {
            settings.streamMode = value;
            return this;
        }

        public Builder setMaxPacketSize(int maxPacketSize) {
            settings.maxPacketSize = maxPacketSize;
            return this;
        }

        public Builder setStreamTag(StreamAppInfo streamTag) {
            settings.streamTag = streamTag;
            return this;
        }

        public Builder setSize(int width, int height) {
            settings.width = width;
            settings.height = height;
            return this;
        }

        public Builder setAudioConfiguration(int value) {
            // Example: 1 sets mask 0xFC and 6 channels; 2 throws before any field changes, so a
            // failed call leaves the previous configuration intact.
            if (value == 0) {
                settings.audioChannelMask = 0x3;
                settings.audioChannels = 2; // 2 channels
            } else if (value == 1) {
                settings.audioChannelMask = 0xFC;
                settings.audioChannels = 6; // 6 channels
            } else {
                throw new IllegalArgumentException("Invalid audio configuration");
            }

            // Written only after a valid value, keeping it consistent with the mask and channel
            // count set above.
            settings.audioConfiguration = value;
            return this;
        }

        /**
         * Both bounds are stored as given; the bitrate from setBitrate is kept separately, and all
         * three reach the bridge.
         */
        public Builder setBitrateRange(int minBitrate, int maxBitrate) {
            settings.minBitrate = minBitrate;
            settings.maxBitrate = maxBitrate;
            return this;
        }

    }

}
