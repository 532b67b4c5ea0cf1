/*
 * Starts the app at SplashActivity with native graphics, pumps the main looper while starting each
 * screen the app asks for, then prints the class of the last screen started and draws its window
 * into target/screen.png under the working directory. The server start and stop come from
 * AppRunner's before and after methods, so it must run as a JUnit test.
 */
package com.elrezo.bridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the app from SplashActivity under Robolectric, its host here,
 * with the backend stand-in on loopback, lets it settle, prints the screen shown and writes a picture
 * of it to target/screen.png. Not part of the test run (its name doesn't end in Test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppRunner {

    @Test
    public void launch() throws Exception {
        Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Forty rounds of 100 ms give the app about four seconds. Each round starts at most one
        // asked-for screen, so a chain of screens still ends on the newest one.
        for (int i = 0; i < 40; i++) {
            run(100);
            Activity next = next();
            if (next != null) {
                shown = next;
            }
        }
        System.out.println("Screen shown: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        // The decor view was laid out by setup, so its size is the window's size. A zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("user.dir"), "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }
}
