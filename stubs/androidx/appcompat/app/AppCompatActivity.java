// Stand-in for androidx.appcompat's AppCompatActivity, which utilcode 1.30.7 (an AndroidX build)
// extends for its transparent helper activity (UtilsTransActivity, used by its PermissionUtils).
// The app is built on the support library, so this class is the support library's
// AppCompatActivity under the AndroidX name: utilcode's permission helpers link and run on it.
package androidx.appcompat.app;

public class AppCompatActivity extends android.support.v7.app.AppCompatActivity {
}
