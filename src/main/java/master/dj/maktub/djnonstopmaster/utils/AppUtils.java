/*
 * Collects static helpers for the screen width, the store page, sharing the store link and
 * blurring a bitmap.
 */
package master.dj.maktub.djnonstopmaster.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

public class AppUtils {
    private static final String URL_STORE = "https://play.google.com/store/apps/details?id=";
    private static final int BLUR_RADIUS = 4;

    public static int getScreenWidth() {
        // Uses the system resources, so the width is that of the whole display.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static void openRateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market: URI is tried first; when no app can handle it, the same page opens
            // through the web store address.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_STORE + packageName)));
        }
    }

    public static void shareAppToFaceBook(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the web store address followed by this package name.
        intent.putExtra(Intent.EXTRA_TEXT, URL_STORE + activity.getPackageName());
        activity.startActivity(intent);
    }

    // box blur: each pixel becomes the mean of its square of neighbours
    public static Bitmap blur(Bitmap source, Context context) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        // Input and output arrays are separate, so every mean is taken from original pixels, never
        // from already blurred ones.
        source.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges: with radius 4 an inner pixel averages 9 x 9
                // = 81 pixels, a corner pixel only 5 x 5 = 25, and count tracks which.
                for (int dy = Math.max(0, y - BLUR_RADIUS); dy <= Math.min(height - 1, y + BLUR_RADIUS); dy++) {
                    for (int dx = Math.max(0, x - BLUR_RADIUS); dx <= Math.min(width - 1, x + BLUR_RADIUS); dx++) {
                        int pixel = in[dy * width + dx];
                        // The unsigned shift keeps alpha in 0 to 255, and even 81 x 255 stays far
                        // inside an int.
                        a += pixel >>> 24;
                        r += (pixel >> 16) & 0xff;
                        g += (pixel >> 8) & 0xff;
                        b += pixel & 0xff;
                        count++;
                    }
                }
                // Integer division truncates each mean, and the four channels are packed back in
                // ARGB order.
                out[y * width + x] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }
}
