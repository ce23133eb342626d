// Stand-in for part of the Citizen mobile printer SDK (com.norvazo), which no registry serves: loads an image
// file as grey levels, pixels[x][y], and keeps their mean as the black/white threshold.
package com.norvazo.jpos.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.IOException;

public class ImageLoader {
    private int threshold = 128;

    public int[][] imageLoad(String fileName) throws IOException {
        Bitmap bmp = BitmapFactory.decodeFile(fileName);
        if (bmp == null) throw new IOException("cannot read image " + fileName);
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[][] pixels = new int[w][h];
        long sum = 0;
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) {
                int c = bmp.getPixel(x, y);
                pixels[x][y] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                sum += pixels[x][y];
            }
        if (w * h > 0) threshold = (int) (sum / ((long) w * h));
        return pixels;
    }

    public int getThresHoldValue() {
        return threshold;
    }
}
