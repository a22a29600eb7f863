/*
 * Launches the activity through Robolectric on the same 800 by 480 landscape screen as the other
 * tests. It draws the whole window with native graphics into a bitmap and writes it as a PNG.
 */
package com.fenmebex.Cell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the game as Android would and writes a picture of the screen to target/screen.png.
 * Run with: mvn test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartGame {
    @Test
    public void start() throws Exception {
        CellGame game = Robolectric.setupActivity(CellGame.class);
        // The decor view holds everything the window shows, not only the board view.
        View screen = game.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
