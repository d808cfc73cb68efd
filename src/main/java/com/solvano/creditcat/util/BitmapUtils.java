/*
 * Turns base64 text into a Bitmap.
 */
package com.solvano.creditcat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapUtils {
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // Returns null when the decoded bytes are not an image, while bad base64 throws in decode
        // instead.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
