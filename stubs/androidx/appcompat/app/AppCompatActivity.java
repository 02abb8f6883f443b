/*
 * Stand-in: utilcode 1.30.7 (its AndroidX build, which the app's calls need) declares its transparent
 * permission screen, UtilsTransActivity, on AndroidX's AppCompatActivity. The app is built on the
 * support library, so that base is the support library's AppCompatActivity here.
 */
package androidx.appcompat.app;

public class AppCompatActivity extends android.support.v7.app.AppCompatActivity {
}
