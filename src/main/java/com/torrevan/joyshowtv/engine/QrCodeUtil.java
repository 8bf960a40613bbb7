/*
 * Encodes text as a UTF-8 QR code with no quiet zone and paints it into an RGB_565 bitmap of the
 * requested size, or returns null when ZXing fails to encode.
 */
package com.torrevan.joyshowtv.engine;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具类
 */
public class QrCodeUtil {
    /**
     * 生成二维码，失败时返回null
     */
    public static Bitmap createQrCode(String content, int widthPix, int heightPix) {
        QRCodeWriter writer = new QRCodeWriter();

        Map map = new HashMap();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A margin of 0 lets the code's modules reach the bitmap edges, so any white border has to
        // come from the surrounding layout.
        map.put(EncodeHintType.MARGIN, 0);//设置白边大小

        Bitmap mBitmap = null;
        try {
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, map);
            // 创建一个长度为 二维码_WIDTH_*二维码_HEIGHT_ 的长度的数组
            int[] pixels = new int[widthPix * heightPix];

            // Pixels are filled row by row: (x, y) goes to index y * widthPix + x. For widthPix
            // 200, the point (3, 2) lands at 403, which matches the stride passed to createBitmap
            // below.
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    //通过for循环遍历所有int数据进行内容的颜色绘制
                    if (bitMatrix.get(x, y)) {
                        // 0 is black; RGB_565 keeps no alpha, so the zero alpha byte has no
                        // effect.
                        pixels[y * widthPix + x] = 0;//该点要显示黑色
                    } else {
                        pixels[y * widthPix + x] = Color.WHITE;//该点要显示白色
                    }
                }
            }

            // 上面循环后,就构建好了一个二维码矩阵图
            //用像素数组创建bitmap，即可得到二维码图片。
            mBitmap = Bitmap.createBitmap(pixels, 0, widthPix, widthPix, heightPix, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            // Only WriterException is caught here; any other exception from encode reaches the
            // caller.
            e.printStackTrace();
        }
        return mBitmap;
    }
}
