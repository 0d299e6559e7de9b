/*
 * Builds the launcher intent and adds the op extra only when the property is non-empty. It then
 * runs the activity through setup, which takes it to resumed and visible, so the decor view has
 * been laid out and sized before it is drawn.
 */
package com.quavanor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: opens QuavaNorActivity through the launcher intent, or with
 * -Dop=0..4 as the options menu does, prints the board's rows and saves the window as
 * target/quavanor-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage("com.quavanor");
        String op = System.getProperty("op", "");
        if (!op.isEmpty()) {
            // A non-numeric property value throws NumberFormatException here.
            intent.putExtra("op", Integer.parseInt(op));
        }
        QuavaNorActivity activity = Robolectric.buildActivity(QuavaNorActivity.class, intent).setup().get();

        BoardView board = activity.getBoard();
        for (int row = 0; row <= board.maxRow; row++) {
            System.out.println(BoardTestSupport.row(board, row));
        }

        View window = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this needs the laid-out window.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/quavanor-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/quavanor-start.png");
    }
}
