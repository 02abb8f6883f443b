/*
 * Static native bindings into dl_opus_dec, loaded at class initialisation: init, decode and
 * destroy, plus a separate pcm_en_init, pcm_encoder and pcm_endestroy group.
 */
package com.lornelia.base.communication.dlstream.av.audio;

/**
 * Opus解码
 */
public class OpusDecoder {
    static {
        // If the library cannot be found, the first use of the class throws UnsatisfiedLinkError.
        System.loadLibrary("dl_opus_dec");
    }

    public native static int init(int channelCount, int streams, int coupledStreams, int sampleRate, int frameSize,
                                  byte[] optionsRaw);

    public native static int decode(byte[] audioData, int audioDataStart, int audioDataLength, byte[] pcmData);

    public native static void destroy();

    public native static int pcm_en_init(int inSampleRateHz, int inChannels);

    public native static int pcm_encoder(byte[] pcmData, int frameSize, byte[] encodedData, int maxLen);

    public native static void pcm_endestroy();
}
