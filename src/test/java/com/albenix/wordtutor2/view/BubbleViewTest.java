/*
 * Draws BubbleView into a bitmap with native graphics under Robolectric. In portrait it checks
 * pixels: a white background, two blue goal rings near the bottom and blue bubbles above them. In
 * landscape it only checks that drawing returns in time.
 */
package com.albenix.wordtutor2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleViewTest {

    /**
     * The exact measure specs followed by layout give the view its full size before it draws onto
     * a bitmap of the same size.
     */
    private static Bitmap draw(int width, int height) {
        BubbleView view = new BubbleView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Twenty landscape draws must all finish within 20 seconds together, otherwise the test fails.
     */
    @Test(timeout = 20000)
    public void drawsInLandscapeWhereTheBubblesCannotBeApartInHeight() {
        for (int i = 0; i < 20; i++) {
            draw(1920, 1080);
        }
    }

    @Test
    public void drawsTwoBlueBubblesAboveTwoBlueGoalRingsOnWhite() {
        Bitmap bitmap = draw(1080, 1920);

        // goalTop = 1920 - 60 - 384 = 1476, the y of the top point of each goal ring.
        int radius = 192, goalTop = 1920 - 60 - 2 * radius;
        assertEquals(Color.WHITE, bitmap.getPixel(0, 0));
        assertEquals(Color.WHITE, bitmap.getPixel(1079, 1919));
        // rings: blue on the circle, white at the centre
        for (int x : new int[] {540 - radius - 20, 540 + radius + 20}) {
            assertEquals(Color.BLUE, bitmap.getPixel(x, goalTop));
            assertEquals(Color.WHITE, bitmap.getPixel(x, goalTop + radius));
        }
        // filled bubbles, with white letters, cover more than one and a half discs above the goals
        int blue = 0;
        // Counting stops at row 1471, five rows above the rings, so ring pixels are not counted.
        for (int y = 0; y < goalTop - 5; y++) {
            for (int x = 0; x < 1080; x++) {
                if (bitmap.getPixel(x, y) == Color.BLUE) {
                    blue++;
                }
            }
        }
        double disc = Math.PI * radius * radius;
        // One disc is about 115,812 pixels, so the blue count must lie between about 173,718 and
        // 231,624: two discs, less the white letters.
        assertTrue(String.valueOf(blue), blue > 1.5 * disc && blue < 2 * disc);
    }
}
