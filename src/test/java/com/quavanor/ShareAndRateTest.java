/*
 * Robolectric tests that drive QuavaNorActivity through its context menu with the BoardTestSupport
 * helpers. The export test checks the PNG's size against the board's text metrics. It then follows
 * the chooser to an ACTION_SEND content URI and reads that URI back through the content resolver.
 * The menu test checks that export is absent on a fresh start and present after a solve. The two
 * rate tests check the store intent and, when only a browser resolves, the web link.
 */
package com.quavanor;

import static com.quavanor.BoardTestSupport.chooseFromContextMenu;
import static com.quavanor.BoardTestSupport.contextMenu;
import static com.quavanor.BoardTestSupport.items;
import static com.quavanor.BoardTestSupport.solve;
import static com.quavanor.BoardTestSupport.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * Native graphics give the exported PNG real pixels and the paint real font metrics, and the size
 * checks depend on both.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndRateTest {

    /**
     * Idling the main looper runs the work the menu choice posted, so the file and the started
     * intent exist before the assertions look for them.
     */
    private static void choose(QuavaNorActivity activity, int title) {
        chooseFromContextMenu(activity, title);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exportWritesTheBoardAsPngAndSharesItThroughTheFileProvider() throws Exception {
        QuavaNorActivity activity = solve(1, "125", "34", "");
        BoardView board = activity.getBoard();
        choose(activity, R.string.export);

        File png = new File(activity.getFilesDir(), "export/quavanor.png");
        Bitmap image = BitmapFactory.decodeFile(png.getPath());
        // Ascent is negative, so descent minus ascent is the height of one text line. With ascent
        // -20 and descent 5 a cell is 25, and a maxCol of 4 gives a width of (4 + 2) × 25 = 150.
        int cell = board.getPaint().getFontMetricsInt().descent - board.getPaint().getFontMetricsInt().ascent;
        assertEquals((board.maxCol + 2) * cell, image.getWidth());
        assertEquals((board.maxRow + 3) * cell, image.getHeight());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.selectApp), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The first path segment names the provider root, and it must map to the export folder
        // under getFilesDir so that the reads below reach the file written above.
        assertEquals("content://com.quavanor.fileprovider/export/quavanor.png", uri.toString());

        assertEquals("image/png", activity.getContentResolver().getType(uri));
        try (InputStream shared = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), shared.readAllBytes());
        }
    }

    @Test
    public void exportIsOfferedOnlyAfterAResult() {
        QuavaNorActivity activity = start(0);
        List<String> before = items(contextMenu(activity));
        assertFalse(before.contains(activity.getString(R.string.export)));
        assertTrue(before.contains(activity.getString(R.string.rate_app)));
        assertEquals(2, items(contextMenu(solve(0, "12", "0", ""))).size());
    }

    @Test
    public void rateOpensTheStorePage() {
        QuavaNorActivity activity = start(null);
        choose(activity, R.string.rate_app);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.quavanor", market.getDataString());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        QuavaNorActivity activity = start(null);
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // market link fails and the activity has to fall back to the web address.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://play.google.com/store/apps/details?id=com.quavanor"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);

        choose(activity, R.string.rate_app);
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
