// Stand-in for part of the Citizen mobile printer SDK (com.norvazo), which no registry serves: builds ESC/POS
// command bytes.
package com.norvazo.jpos.command;

public class ESCPOS {
    private static byte[] cmd(int... b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) r[i] = (byte) b[i];
        return r;
    }

    private static byte[] join(byte[] head, byte[] data) {
        byte[] r = new byte[head.length + data.length];
        System.arraycopy(head, 0, r, 0, head.length);
        System.arraycopy(data, 0, r, head.length, data.length);
        return r;
    }

    /** Justification: 0 left, 1 center, 2 right. */
    public byte[] ESC_a(int n) { return cmd(0x1b, 'a', n); }

    /** Print mode (font, bold 0x08, double height 0x10, double width 0x20, underline 0x80). */
    public byte[] ESC_EXCLAMATION(int n) { return cmd(0x1b, '!', n); }

    /** Character size. */
    public byte[] GS_EXCLAMATION(int n) { return cmd(0x1d, '!', n); }

    /** Raster bit image. */
    public byte[] GS_v(int m, int xL, int xH, int yL, int yH, byte[] data) {
        return join(cmd(0x1d, 'v', '0', m, xL, xH, yL, yH), data);
    }

    public byte[] GS_w(int n) { return cmd(0x1d, 'w', n); }

    public byte[] GS_h(int n) { return cmd(0x1d, 'h', n); }

    public byte[] GS_H(int n) { return cmd(0x1d, 'H', n); }

    /** Bar code of symbol m with n data bytes. */
    public byte[] GS_k(int m, int n, byte[] data) { return join(cmd(0x1d, 'k', m, n), data); }

    /** Real-time status request. */
    public byte[] DLE_EOT(int n) { return cmd(0x10, 0x04, n); }

    /** Print the stored (NV) image n in mode m. */
    public byte[] FS_p(int n, int m) { return cmd(0x1c, 'p', n, m); }
}
