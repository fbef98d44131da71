// Stand-in for the support library's status bar helper, which no registry serves under this name:
// it reads the status bar height from the framework's dimen.
package android.support.v4.a;

import android.content.Context;
import android.content.res.Resources;

public final class e {

    private e() {
    }

    /** Height of the status bar in pixels, or 0 where the framework defines none. */
    public static int a(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
