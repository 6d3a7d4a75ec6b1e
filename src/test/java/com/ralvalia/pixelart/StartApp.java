package com.ralvalia.pixelart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app from its launcher under Robolectric and prints its screen. Each argument then taps
 * the menu entry, dialog button or view with that text or id name and prints the screen again;
 * "back" presses Back, "long:NAME" long-presses, "cell:X,Y" taps a cell of the colouring screen.
 * With -Dstart.png=DIR (and -Drobolectric.graphicsMode=NATIVE) each screen is also drawn into DIR.
 */
public class StartApp {

    public static void main(String[] args) {
        // The run has a class loader of its own: the steps reach it as a property.
        System.setProperty("start.steps", String.join("\n", args));
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            App app = App.start();
            System.out.print(app.screen());
            draw(app, 0);
            int n = 0;
            for (String step : System.getProperty("start.steps").split("\n")) {
                if (step.isEmpty()) continue;
                System.out.println("> " + step);
                if (step.equals("back")) app.back();
                else if (step.startsWith("long:")) app.longTap(step.substring(5));
                else if (step.startsWith("cell:")) {
                    String[] xy = step.substring(5).split(",");
                    app.tapCell(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
                } else app.tap(step);
                System.out.print(app.screen());
                draw(app, ++n);
            }
        }

        private static void draw(App app, int n) throws IOException {
            if (System.getProperty("start.png") == null) return;
            View root = (app.dialog() != null ? app.dialog().getWindow() : app.current().getWindow()).getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png") + "/screen" + n + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
