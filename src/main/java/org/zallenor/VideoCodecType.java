/*
 * Integer codes for video codecs, to be used as an annotation on int values holding one of them;
 * SOURCE retention means the annotation is dropped at compile time.
 */
package org.zallenor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoCodecType {
  int VIDEO_CODEC_GENERIC = 0;
  int VIDEO_CODEC_VP8 = 1;
  int VIDEO_CODEC_VP9 = 2;
  int VIDEO_CODEC_AV1 = 3;
  int VIDEO_CODEC_H264 = 4;
  int VIDEO_CODEC_MULTIPLEX = 5;
}
