package com.pelbelor.shuo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the server stand-in on a free loopback port, then the launcher activity
 * under Robolectric as the host, run until it settles; prints the screen's texts and writes
 * target/start.png. Not part of the test run: `mvn -q test -Dtest=Start`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Activity a = start(Splash.class);
        wait(3000);
        View v = a.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the 3 s wait must let the window lay out
        // first.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The target directory must exist; FileOutputStream does not create it.
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("== " + a.getClass().getSimpleName() + " ==\n" + texts(a));
    }
}
