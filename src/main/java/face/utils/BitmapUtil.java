package face.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.File;

public class BitmapUtil {
    /**
     * The part of the bitmap inside the rectangle, clipped to the bitmap's bounds.
     */
    public static Bitmap imageCrop(Bitmap bitmap, int left, int top, int width, int height) {
        int x = Math.max(0, Math.min(left, bitmap.getWidth() - 1));
        int y = Math.max(0, Math.min(top, bitmap.getHeight() - 1));
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, Math.min(width, bitmap.getWidth() - x)),
                Math.max(1, Math.min(height, bitmap.getHeight() - y)));
    }

    /**
     * Writes the bitmap as JPEG; false when there is no bitmap or the file can't be written.
     */
    public static boolean saveFile(File file, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
