package com.ixrotro.android.tapai;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;
import backend.Store;

/**
 * The start command (see README): opens the app from its launcher as a person would, against the
 * backend stand-in with its catalogue (stubs/backend/catalogue.json), prints what each screen shows and draws it to
 * target/start/NAME.png: the main screen, a square's tab, the exit dialog of a back press, and the launch after it,
 * whose splash screen shows the ad of the placements the first launch fetched.
 * -Dpages=CODE,CODE opens those page codes through MainPageController, as a push would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private Application app;

    @Test
    public void start() throws Exception {
        app = AppProcess.start();
        Store.load(new File("stubs/backend/catalogue.json"));   // what the server's operators have put in
        System.out.println("backend stand-in: " + Backend.url());
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = show(nextScreen(show(launcher)));
        for (String name : new String[] {"日常", "她face+"}) {
            ArrayList<View> square = new ArrayList<>();
            main.getWindow().getDecorView().findViewsWithText(square, name, View.FIND_VIEWS_WITH_TEXT);
            square.get(0).performClick();   // its tab
            show("MainActivity-" + name, main.getWindow().getDecorView());
        }
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        show("AppQuitAdDialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        main = show(nextScreen(show(launcher)));
        for (String pcode : System.getProperty("pages", "").split(",")) {
            if (pcode.trim().isEmpty()) {
                continue;
            }
            System.out.println("page code " + pcode.trim() + ":");
            MainPageController.startPage(main, pcode.trim(), new HashMap<String, Object>());
            Intent page = shadowOf(app).getNextStartedActivity();
            if (page != null) {
                show(page);
            }
        }
    }

    /** Lets the screen run (drawing it, so its animations go on) until it opens the next one. */
    private Intent nextScreen(Activity from) {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            draw(from.getWindow().getDecorView());
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
    }

    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = AppProcess.open(cls, intent);
        show(cls.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private static void show(String name, View root) throws Exception {
        for (int i = 0; i < 20; i++) {   // its first answers from the server come in (drawn, so its animations go on)
            draw(root);
            ShadowLooper.idleMainLooper(50, MILLISECONDS);
            Thread.sleep(25);
        }
        System.out.println("== " + name);
        print(root);
        File png = new File("target/start/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            draw(root).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (drawn to " + png.getPath() + ")");
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view.getId() > 0x7f000000 && view.getWidth() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + " #" + view.getResources().getResourceEntryName(view.getId()));
        }
    }

    private static Bitmap draw(View root) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
