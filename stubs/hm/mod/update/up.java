// Stand-in for an SDK entry point that can't be had here; it does nothing.
package hm.mod.update;

import android.app.Activity;

public class up {
    public static void process(Activity activity) {
    }
}
