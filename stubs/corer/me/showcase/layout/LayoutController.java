/*
 * Stand-in for the showcase library's LayoutController (not served by any registry): the tip view and on
 * which side of the highlighted view it is placed (a Gravity constant).
 */
package corer.me.showcase.layout;

import android.view.View;

public class LayoutController {
    public final View tipView;
    public final int gravity;

    public LayoutController(View tipView, int gravity) {
        this.tipView = tipView;
        this.gravity = gravity;
    }
}
