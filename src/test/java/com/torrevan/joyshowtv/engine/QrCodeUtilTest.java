package com.torrevan.joyshowtv.engine;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeUtilTest {
    @Test
    public void qrBitmapReadsBackAsItsContent() throws Exception {
        String content = "http://127.0.0.1/login?nonce=abcdefgh12345678";
        Bitmap bitmap = QrCodeUtil.createQrCode(content, 300, 300);

        assertEquals(300, bitmap.getWidth());
        assertEquals(content, read(bitmap));
    }

    /** What a phone reads from the QR code. */
    public static String read(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        return new QRCodeReader().decode(image).getText();
    }
}
