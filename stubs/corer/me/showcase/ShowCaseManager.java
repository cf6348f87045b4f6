/*
 * Stand-in for the showcase library's ShowCaseManager (corer.me.showcase, not served by any registry):
 * counts in SharedPreferences how often each guide was shown, and keeps the guides on screen per page so
 * that they are hidden when the page closes.
 */
package corer.me.showcase;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowCaseManager {
    private static ShowCaseManager instance;
    private final SharedPreferences prefs;
    private final Map<String, List<ShowCaseView>> shownByPage = new HashMap<>();

    private ShowCaseManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("showcase_counts", Context.MODE_PRIVATE);
    }

    public static synchronized ShowCaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShowCaseManager(context);
        }
        return instance;
    }

    public int getShowCount(String id) {
        return prefs.getInt(id, 0);
    }

    public void increaseShowCount(String id) {
        prefs.edit().putInt(id, getShowCount(id) + 1).apply();
    }

    /** Counts the guide as shown as often as it may be (it will not show again). */
    public void markShown(String id) {
        prefs.edit().putInt(id, Integer.MAX_VALUE).apply();
    }

    /** The guide has never been shown. */
    public boolean shouldShow(String id) {
        return shouldShow(id, 1);
    }

    /** The guide has been shown fewer than maxCount times. */
    public boolean shouldShow(String id, int maxCount) {
        return getShowCount(id) < maxCount;
    }

    void onShown(String pageName, ShowCaseView view) {
        List<ShowCaseView> views = shownByPage.get(pageName);
        if (views == null) {
            views = new ArrayList<>();
            shownByPage.put(pageName, views);
        }
        views.add(view);
    }

    /** Hides and forgets the guides shown on the given page (its activity's simple class name). */
    public void release(String pageName) {
        List<ShowCaseView> views = shownByPage.remove(pageName);
        if (views != null) {
            for (ShowCaseView view : views) {
                view.hide();
            }
        }
    }
}
