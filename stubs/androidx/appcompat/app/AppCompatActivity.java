// Stand-in for androidx.appcompat (served only by Google's repository): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * A plain Activity here; the real class extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
