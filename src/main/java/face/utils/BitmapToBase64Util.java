/*
 * Converts between bitmaps and Base64 text. A bitmap is compressed to JPEG at quality 50 and its
 * bytes are encoded; the reverse decodes the text and builds a bitmap from the bytes.
 */
package face.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * bitmap转化为base64工具类
 */
public class BitmapToBase64Util {
    /**
     * bitmap转为base64
     *
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Compression is lossy, so decoding the result gives an image close to the input
                // but not equal to it. A null bitmap or any exception yields null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = bitmapToBase64(bitmapBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * bitmap Byte转化为base64
     *
     * @param bytes
     * @return
     */
    public static String bitmapToBase64(byte[] bytes) {
        // Base64.DEFAULT inserts line breaks into long output, which the decode call below
        // accepts.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * base64转为bitmap
     *
     * @param base64Data
     * @return
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
