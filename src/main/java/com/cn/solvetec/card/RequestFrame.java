/*
 * Encodes one request as big-endian sequence, command and payload length, two bytes each, then the
 * payload, then an XOR of all those bytes.
 */
package com.cn.solvetec.card;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class RequestFrame {
    int sequence;
    int command;
    byte[] payload;

    public byte[] encode() {
        // The frame is a fixed 512 bytes and is returned whole with zero padding; a payload over
        // 505 bytes overflows it.
        byte[] res = new byte[512];

        ByteBuffer wrap = ByteBuffer.wrap(res);
        wrap.order(ByteOrder.BIG_ENDIAN);

        wrap.putShort((short) this.sequence);
        wrap.putShort((short) this.command);
        wrap.putShort((short) this.payload.length);
        wrap.put(this.payload);
        int length = 6 + this.payload.length;
        byte xor = res[0];

        for (int i = 1; i < length; i++) {
            xor ^= res[i];
        }

        wrap.put(xor);

        return res;
    }
}
