/*
 * Loads the liveness detector's model from a raw resource into memory as one byte array.
 */
package com.megvii.livenesslib.util;

import android.content.Context;

import com.megvii.livenesslib.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConUtil {
    /**
     * The detector's model file, read whole from the raw resource livenessmodel.
     */
    public static byte[] readModel(Context context) throws IOException {
        // try-with-resources closes the stream even when a read fails; the IOException itself goes
        // to the caller.
        try (InputStream in = context.getResources().openRawResource(R.raw.livenessmodel)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 only at end of stream and at least one byte otherwise, so the loop
            // ends at the end of the resource.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
