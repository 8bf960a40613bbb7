package com.torrevan.joyshowtv.engine;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QrCodeUtilTest {
    @Test
    public void qrBitmapReadsBackAsItsContent() throws Exception {
        String content = "http://127.0.0.1/login?nonce=abcdefgh12345678";
        Bitmap bitmap = QrCodeUtil.createQrCode(content, 300, 300);

        assertEquals(300, bitmap.getWidth());
        assertEquals(content, read(bitmap));
    }

    /**
     * What a phone reads from the QR code. The code is drawn without a margin, so it is read
     * inside a white border, as a phone sees it on the screen, as the whole image (a pure code,
     * which zxing's finder-pattern search misreads for some contents).
     */
    public static String read(Bitmap bitmap) throws Exception {
        int border = 40;
        int width = bitmap.getWidth() + 2 * border;
        int height = bitmap.getHeight() + 2 * border;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0xffffffff);
        bitmap.getPixels(pixels, border * width + border, width, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        return new QRCodeReader().decode(image, Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
