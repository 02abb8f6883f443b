// Stand-in for the Tencent QQ SDK's entry point (the app only declares a field of this type).
package com.tencent.tauth;

public class Tencent {
}
