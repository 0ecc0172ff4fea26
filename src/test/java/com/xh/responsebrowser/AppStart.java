/*
 * Drives the whole app once under Robolectric and prints what it shows instead of asserting. start
 * boots the local backend and points the app at it through system properties, then launches
 * StartActivity and waits for the next activity it starts. When that is WebActivity, start builds
 * it from the same intent, optionally submits an address, and prints tabs, address, dialog and
 * toast text. waitFor pumps the main looper between polls, and texts walks the view tree.
 */
package com.xh.responsebrowser;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xh.responsebrowser.start.ui.impl.StartActivity;
import com.xh.responsebrowser.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The README's start command (not a test; it asserts nothing): starts the backend stand-in on a free
 * loopback port, runs App + StartActivity through to WebActivity, types -Durl=... into the address
 * bar and presses Enter, prints what the screen shows and saves a PNG of the window (-Dpng=...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port; the URL is set before any activity is built.
        System.setProperty("xh.server.url", BackendServer.start(0));
        // Keeps a user id passed with -D, otherwise uses student 10001.
        if (System.getProperty("xh.user.id") == null) System.setProperty("xh.user.id", "10001");
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so StartActivity does not stop at the storage permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView status = start.findViewById(R.id.service_state_tv);
        // Polls for up to 15 seconds; on timeout next stays null and the else branch prints it.
        Intent next = waitFor(() -> shadowOf(app).peekNextStartedActivity() != null)
                ? shadowOf(app).getNextStartedActivity() : null;
        print("start status", status.getText());
        print("version", ((TextView) start.findViewById(R.id.stu_version_name_tv)).getText());
        Activity shown = start;
        // Robolectric only records started intents, so WebActivity is built by hand from the
        // recorded one.
        if (next != null && WebActivity.class.getName().equals(next.getComponent().getClassName())) {
            WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
            shown = web;
            // A condition that never holds turns waitFor into a plain 3-second pump of the main
            // looper while the home page loads.
            waitFor(() -> false, 3000);
            print("home page, recommended", texts(web.findViewById(R.id.recommendList), R.id.tvTitle));
            String url = System.getProperty("url", "");
            if (!url.isEmpty()) {
                EditText address = web.findViewById(R.id.etAddress);
                address.setText(url);
                address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                // Eight more seconds of pumping let the page or the apply screen settle before
                // state is read.
                waitFor(() -> false, 8000);
            }
            print("tabs", texts(web.llTab, R.id.tvTitle));
            print("address", ((TextView) web.findViewById(R.id.etAddress)).getText());
            // True when the current tab has an entry in the apply map.
            print("apply page shown", web.getApplyMap().get(web.getCurTab()) != null);
        } else {
            print("next screen", next);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Id 0 collects every visible TextView in the dialog.
            print("dialog", texts(dialog.getWindow().getDecorView(), 0));
        }
        print("toast", ShadowToast.getTextOfLatestToast());
        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size under the 1280 by 800 dp, mdpi
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        String png = System.getProperty("png", "target/app-start.png");
        // The default path is under target, and that folder must exist or the stream throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("screenshot", png);
        BackendServer.stop();
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return waitFor(done, 15000);
    }

    /** Runs the main looper (network answers arrive on it) until done or the time is up. */
    private static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // Deadline in nanoseconds: 15000 ms × 1,000,000 = 15,000,000,000 ns.
        long end = System.nanoTime() + millis * 1_000_000;
        while (System.nanoTime() < end) {
            // Each round advances the looper clock 100 ms and runs due tasks, then sleeps 50 ms of
            // real time so background threads can post replies.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Texts of the views with the given id (any TextView when 0) under a view. */
    private static String texts(View view, int id) {
        StringBuilder out = new StringBuilder();
        // Only shown views count, so hidden labels are left out.
        if (view instanceof TextView && (id == 0 || view.getId() == id) && view.isShown()) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Recursion is depth-first, so texts come out in view-tree order.
                out.append(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out.toString();
    }

    private static void print(String what, Object value) {
        System.out.println(what + ": " + value);
    }
}
