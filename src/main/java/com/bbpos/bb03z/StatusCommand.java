/*
 * A command made of only a code and a parameter, encoded by PacketUtil.build. copy() and clone()
 * return a new StatusCommand with the same two bytes.
 */
package com.bbpos.bb03z;

final class StatusCommand extends Command {
    static final byte[] statusSeedBytes = { (byte)0xe2, 0x2b, 0x54, (byte)0xe0 };
    static final byte[] statusMaskBytes = { (byte)0xe1, 0x41, (byte)0xa6, 0x1b, (byte)0xee, (byte)0xfc, 0x1d, 0x17 };

    StatusCommand(byte cmd, byte parameter) {
        super(cmd, parameter);
    }

    byte[] toBytes() {
        return PacketUtil.build(getCommandCode(), getParameter());
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    protected Command copy() {
        return new StatusCommand(getCommandCode(), getParameter());
    }
}
