/*
 * Blurs a bitmap cheaply by scaling it down, copying it to a mutable ARGB_8888 bitmap and running
 * separable box blurs over its pixel array. Each boxBlur call blurs along rows and writes its
 * result transposed, so two calls, the second with width and height swapped, blur in both
 * directions and bring the layout back.
 */
package com.mirinex.wutongtai.util;

import android.graphics.Bitmap;

/**
 * 快速模糊：先把图片缩小，再做三遍盒式模糊(近似高斯模糊)
 */
public class FastBlur {

    /**
     * @param source 原图
     * @param scale  缩小倍数(宽高各除以 scale，小于 1 按 1)
     * @param radius 模糊半径(像素，按缩小后的图计算，小于 1 时不模糊)
     * @return 新的模糊后的小图(ARGB_8888)，source 为 null 时返回 null
     */
    public static Bitmap blurScaled(Bitmap source, int scale, int radius) {
        if (source == null) {
            return null;
        }
        scale = Math.max(1, scale);
        // Example: a 1080x720 source with scale 8 gives 135x90; the max with 1 keeps a tiny source
        // from giving a zero size.
        int width = Math.max(1, Math.round(source.getWidth() / (float) scale));
        int height = Math.max(1, Math.round(source.getHeight() / (float) scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap bitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
        // createScaledBitmap can return the source itself, so only an intermediate that is neither
        // the source nor the copy is recycled.
        if (scaled != source && scaled != bitmap) {
            scaled.recycle();
        }
        if (radius < 1) {
            return bitmap;
        }

        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // After each pair of calls the data is back in pixels in row order, which setPixels below
        // reads.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius);
            boxBlur(buffer, pixels, height, width, radius);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 对每一行做一维盒式模糊(边缘像素向外延伸)，结果转置写入 out，两次调用即完成横向与纵向模糊
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius) {
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            // The first window is centred on x=0, and indices past the edge clamp to the edge
            // pixel; for radius 2 the sum is p0+p0+p0+p1+p2.
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + clamp(i, width)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // out is indexed x*height+y, the transposed position; integer division keeps each
                // channel in 0..255.
                out[x * height + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // Slides the window one step: the pixel at x-radius leaves and the one at
                // x+radius+1 enters.
                int pOut = in[row + clamp(x - radius, width)];
                int pIn = in[row + clamp(x + radius + 1, width)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
