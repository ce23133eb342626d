// Stand-in for part of the Citizen mobile printer SDK (com.norvazo), which no registry serves: collects CPCL
// commands in a buffer that CPCLPrinter sends.
package com.norvazo.jpos.command;

public class CPCL {
    private final StringBuilder buffer = new StringBuilder();

    public StringBuilder getBuffer() {
        return buffer;
    }

    public void clearBuffer() {
        buffer.setLength(0);
    }

    /** EXPANDED-GRAPHICS: width in bytes, height in dots, position, then the image as hex. */
    public void printGraphic(int byteWidth, int height, int x, int y, byte[] bitImage) {
        buffer.append("EG ").append(byteWidth).append(' ').append(height).append(' ').append(x).append(' ').append(y).append(' ');
        for (byte b : bitImage) buffer.append(String.format("%02X", b & 0xff));
        buffer.append("\r\n");
    }
}
