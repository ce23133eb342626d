/*
 * Base for reader commands, holding a one-byte command code and a mutable one-byte parameter.
 * Subclasses give the wire bytes through toBytes() and a duplicate through copy(), which clone()
 * returns.
 */
package com.bbpos.bb03z;

abstract class Command {
    static final byte[] seedBytes = { 0x7a, 0x4f, (byte)0x81, (byte)0xe6, (byte)0xf9, 0x49, (byte)0x88, 0x4d };
    static final byte[] maskBytes = { 0x06, (byte)0xd8, (byte)0x89, (byte)0xbd };
    private byte cmd;
    private byte parameter;
    Command(byte cmd, byte parameter) {
        this.cmd = cmd;
        this.parameter = parameter;
    }
    byte getCommandCode() {
        return cmd;
    }
    byte getParameter() {
        return parameter;
    }
    void setParameter(byte parameter) {
        this.parameter = parameter;
    }
    abstract byte[] toBytes();
    protected abstract Command copy();

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
