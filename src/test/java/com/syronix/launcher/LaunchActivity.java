package com.syronix.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.syronix.TestHost;

/**
 * Not a test (surefire's name patterns skip it): Launcher runs it through JUnitCore so that the
 * Robolectric runner sets up the sandbox, as the app's host. It starts the stand-in server, which
 * points the app's settings at itself, starts the activity and follows what it starts.
 * System properties:
 *   activity    fully qualified Activity class (default the launcher, SplashActivity)
 *   idleMs      how long to idle the main looper after each start (default 4000: past the splash)
 *   shot        PNG file to write (default target/screenshot.png)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchActivity {

    @Test
    public void launch() throws Exception {
        TestHost.start();
        String name = System.getProperty("activity", "com.syronix.nongcaibao.SplashActivity");
        Duration idle = Duration.ofMillis(Long.parseLong(System.getProperty("idleMs", "4000")));
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        Activity activity = null;
        // follow the activities that each one starts (the splash goes on to the guide or the home)
        for (int i = 0; intent != null && i < 5; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(idle);
            intent = shadowOf(activity).getNextStartedActivity();
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("[launcher] resumed " + activity.getClass().getName()
                + " window " + decor.getWidth() + "x" + decor.getHeight());
        dump(decor, 0);

        File shot = new File(System.getProperty("shot", "target/screenshot.png")).getAbsoluteFile();
        shot.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launcher] screenshot " + shot);
    }

    private static void dump(View v, int depth) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) {
                System.out.println("[launcher] " + "  ".repeat(depth) + describe(v) + ": " + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }

    private static String describe(View v) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = "#" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "#0x" + Integer.toHexString(v.getId());
            }
        }
        return v.getClass().getSimpleName() + id;
    }
}
