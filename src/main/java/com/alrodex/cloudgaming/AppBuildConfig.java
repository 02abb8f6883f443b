/*
 * Compile-time constants for this build: identity, version, channel, environment and boolean
 * feature switches. Every field is static final, so other code reads them without a Context, and
 * the primitive and string values are inlined wherever they are used.
 */
package com.alrodex.cloudgaming;

public final class AppBuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.alrodex.cloudgaming";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "sampletech_android_cloudgame";

    public static final int VERSION_CODE = 24;

    public static final String VERSION_NAME = "1.2.4";

    public static final String EXTRA_TAG = "";

    public static final String CHANNEL_NAME = "samplebrand";

    public static final String ENVIRONMENT = "release";

    public static final boolean ENABLE_ANALYTICS = false;

    public static final String SDK_LEVEL = "1";

    public static final boolean ENABLE_PUSH = true;

    public static final boolean ENABLE_LOG_UPLOAD = false;

}
