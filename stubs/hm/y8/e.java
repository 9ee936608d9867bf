// Stand-in for an SDK entry point that can't be had here; it does nothing.
package hm.y8;

import android.app.Activity;

public class e {
    public static void a(Activity activity) {
    }
}
