// Stand-in for part of the Citizen mobile printer SDK (com.norvazo), which no registry serves: turns grey
// pixels[x][y] into a raster bit image (1 = black dot, rows of whole bytes, MSB first) and its size bytes.
package com.norvazo.jpos.image;

public class MobileImageConverter {
    private int byteWidth, height;

    public byte[] convertBitImage(int[][] pixels, int threshold) {
        int w = pixels.length;
        height = w == 0 ? 0 : pixels[0].length;
        byteWidth = getByteWidth(w);
        byte[] bits = new byte[byteWidth * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < w; x++)
                if (pixels[x][y] < threshold) bits[y * byteWidth + x / 8] |= (byte) (0x80 >> (x % 8));
        return bits;
    }

    public int getByteWidth(int width) {
        return (width + 7) / 8;
    }

    public int getxL() { return byteWidth & 0xff; }

    public int getxH() { return (byteWidth >> 8) & 0xff; }

    public int getyL() { return height & 0xff; }

    public int getyH() { return (height >> 8) & 0xff; }
}
