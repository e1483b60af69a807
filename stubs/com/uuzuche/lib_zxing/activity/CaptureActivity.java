// A stand-in for the QR scanner library's CaptureActivity (not served by any registry; a camera
// cannot be had). Instead of scanning with the camera it decodes, with zxing core, the QR image
// file named by the System property "moniter.qr.image", and answers the way the library does.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Finishes at once with RESULT_OK and the extras "result_type" (1 = decoded, 2 = failed) and
 * "result_string" (the decoded text, empty on failure).
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = decodeFile(System.getProperty("moniter.qr.image"));
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", text != null ? 1 : 2);
        bundle.putString("result_string", text != null ? text : "");
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reads the pixels with BitmapFactory; where that yields no picture (a JVM without real
     * graphics) javax.imageio is used, if the runtime has it. Returns null when nothing decodes.
     */
    private static String decodeFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            if (!isBlank(pixels)) {
                return decodePixels(width, height, pixels);
            }
        }
        try {
            Class<?> imageIo = Class.forName("javax.imageio.ImageIO");
            Object image = imageIo.getMethod("read", File.class).invoke(null, new File(path));
            if (image == null) {
                return null;
            }
            Class<?> type = image.getClass();
            int width = (Integer) type.getMethod("getWidth").invoke(image);
            int height = (Integer) type.getMethod("getHeight").invoke(image);
            int[] pixels = (int[]) type.getMethod("getRGB", int.class, int.class, int.class,
                    int.class, int[].class, int.class, int.class)
                    .invoke(image, 0, 0, width, height, null, 0, width);
            return decodePixels(width, height, pixels);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static boolean isBlank(int[] pixels) {
        for (int pixel : pixels) {
            if (pixel != pixels[0]) {
                return false;
            }
        }
        return true;
    }

    private static String decodePixels(int width, int height, int[] pixels) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(
                    new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
