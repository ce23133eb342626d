/*
 * Shared singleton that measures round-trip time per ping. sendPacket gives out the next byte id
 * and records the send time. receivedPacket records the arrival time for that id and reports the
 * difference to the callback, once per id.
 */
package com.sellarel.android.driver.voice;

public class PingDelay {

    private static PingDelay defaultInstance;

    /**
     * One slot per possible byte id. An id from -128..127 is shifted by 128 to index 0..255.
     */
    private PacketRecord[] records = new PacketRecord[256];
    private byte idCounter = 0;

    private byte lastRcvdId = 0;

    private PingDelayCallback callback = null;

    public static PingDelay getDefaultInstance() {
        if(defaultInstance == null) {
            defaultInstance = new PingDelay();
        }
        return defaultInstance;
    }

    private PingDelay() {
    }

    public void setChangeHandler(PingDelayCallback callback) {
        this.callback = callback;
    }

    public void receivedPacket(byte pingId, byte rcvdId) {
        // Stored even when the ping id is unknown or already answered.
        lastRcvdId = rcvdId;
        // Example: pingId -1 maps to slot 127, and pingId -128 maps to slot 0.
        int id = ((int) pingId) + 128;
        PacketRecord record = records[id];
        // Unknown ids and repeat replies are ignored, so each send produces at most one callback.
        if(record != null && record.getReceived() == 0) {
            records[id].setReceived(System.currentTimeMillis());

            if(callback != null) {
                long val = records[id].getReceived() - records[id].getSent();
                callback.onPingDelayChange(val);
            }
        }
    }

    public byte sendPacket() {
        // Ids start at 1 and wrap from 127 to -128. After 256 sends a slot is reused, and a late
        // reply is timed against the newer send.
        byte id = (byte) (idCounter + 1);
        idCounter = id;
        records[(int)id + 128] = new PacketRecord();
        return id;
    }

    public byte getLastRcvdId() {
        return lastRcvdId;
    }

    private class PacketRecord {

        private long sent;
        private long received;

        public PacketRecord() {
            sent = System.currentTimeMillis();
            received = 0;
        }

        public long getSent() {
            return sent;
        }

        public long getReceived() {
            return received;
        }

        public void setReceived(long received) {
            this.received = received;
        }
    }

}
