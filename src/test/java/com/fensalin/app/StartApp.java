package com.fensalin.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensalin.app.auth.AuthActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README, "Start"): with the stub server running and the redirect set, Robolectric
 * boots FensaLinApp and launches the launcher activity, AuthActivity; this prints the screen's
 * view tree (class, id name, text) and writes a PNG of it to target/start-screen.png. Not a test
 * of the normal run (its name matches none of surefire's default patterns): the README command
 * runs it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startStubs() {
        int port = StubRedirect.install();
        System.out.println("stub server on 127.0.0.1:" + port);
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("app " + activity.getApplication().getClass().getName() + ", screen "
                + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        StringBuilder tree = new StringBuilder();
        printTree(root, 0, tree);
        System.out.print(tree);
        writePng(root, new File("target", "start-screen.png"));
    }

    private static void printTree(View view, int depth, StringBuilder out) {
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            }
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** View.draw into a bitmap; where this machine's Robolectric can't draw, says so instead. */
    private static void writePng(View root, File file) {
        try {
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                System.out.println("no PNG: the screen has no size");
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG of the screen: " + file.getAbsolutePath());
        } catch (Throwable t) {
            System.out.println("no PNG: drawing is not supported here (" + t + ")");
        }
    }
}
