package cn.garlador.modification.vo;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import cn.android_mobile.toolkit.Lg;

/**
 * Makes QR code bitmaps (black modules on white).
 */
public class QRCodeUtil {

    private Context context;

    public QRCodeUtil(Context context) {
        this.context = context;
    }

    /**
     * @param size side of the code in dp; the matrix is encoded at that pixel size, not scaled
     *             afterwards (a scaled code blurs and may not scan)
     * @return the code, or null when str cannot be encoded (null or empty text)
     */
    public Bitmap Create2DCode(String str, int size) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        int px = (int) (size * context.getResources().getDisplayMetrics().density + 0.5f);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, px, px);
        } catch (WriterException e) {
            Lg.print("QRCodeUtil", "Create2DCode: " + e);
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
