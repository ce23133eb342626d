// Stand-in for part of the BBPOS EMV swipe reader SDK (com.bbpos.bb03z), which no registry serves: a command
// that carries data; received data packets are parsed into it as well.
package com.bbpos.bb03z;

final class DataCommand extends Command {
    private final byte[] data;

    DataCommand(byte cmd, byte parameter, byte[] data) {
        super(cmd, parameter);
        this.data = data;
    }

    byte[] getData() {
        return data;
    }

    byte[] toBytes() {
        return PacketUtil.build(getCommandCode(), getParameter(), data);
    }

    @Override
    protected Command copy() {
        return new DataCommand(getCommandCode(), getParameter(), data.clone());
    }
}
