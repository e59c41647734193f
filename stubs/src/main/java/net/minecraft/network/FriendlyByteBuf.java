// Stand-in for Minecraft 1.20.1 (not the game): a packet buffer over netty's bytes; strings are a VarInt byte length, then UTF-8.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

/**
 * Unlike the game's buffer, which itself extends ByteBuf and throws netty's EncoderException or
 * DecoderException, this wraps a ByteBuf and throws IllegalArgumentException for an over-long
 * string or VarInt.
 */
public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (value.length() > MAX_STRING_LENGTH || bytes.length > MAX_STRING_LENGTH * 3) {
            throw new IllegalArgumentException("String of " + value.length() + " characters is over the maximum of " + MAX_STRING_LENGTH);
        }
        for (int v = bytes.length; ; v >>>= 7) {
            if ((v & ~0x7F) == 0) {
                source.writeByte(v);
                break;
            }
            source.writeByte((v & 0x7F) | 0x80);
        }
        source.writeBytes(bytes);
        return this;
    }

    /** readUtf */
    public String m_130136_(int maxLength) {
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
            byte b = source.readByte();
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
        }
        if (length < 0 || length > maxLength * 3) {
            throw new IllegalArgumentException("Encoded string of " + length + " bytes is over the maximum of " + maxLength * 3);
        }
        String value = source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String of " + value.length() + " characters is over the maximum of " + maxLength);
        }
        return value;
    }

    public int readInt() { return source.readInt(); }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public byte readByte() { return source.readByte(); }

    public FriendlyByteBuf writeByte(int value) {
        source.writeByte(value);
        return this;
    }
}
