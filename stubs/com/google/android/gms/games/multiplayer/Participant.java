/*
 * Builds a participant's icon locally as PNG bytes of one flat colour taken from the player id,
 * with each channel's 0x40 bit set so no channel falls below 0x40. Play Games instead gives a
 * participant's icon as an image URI to load.
 */
package com.google.android.gms.games.multiplayer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for a Play Games participant: one player in one room. Its icon is a plain square of one
 * colour, taken from the player's id.
 */
public class Participant {

    private static final int ICON_SIZE = 56;

    private final String participantId;
    private final String playerId;
    private final String displayName;

    public Participant(String participantId, String playerId, String displayName) {
        this.participantId = participantId;
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The icon as a PNG file.
     */
    public byte[] getIconImage() {
        int rgb = 0x404040 | (playerId.hashCode() & 0xbfbfbf);
        byte[] raw = new byte[ICON_SIZE * (1 + ICON_SIZE * 3)];
        for (int y = 0; y < ICON_SIZE; y++) {
            int row = y * (1 + ICON_SIZE * 3);
            for (int x = 0; x < ICON_SIZE; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream headerData = new DataOutputStream(header);
            headerData.writeInt(ICON_SIZE);
            headerData.writeInt(ICON_SIZE);
            // 8 bits a sample, true colour, default compression, filter and no interlace
            headerData.write(new byte[]{8, 2, 0, 0, 0});
            writeChunk(png, "IHDR", header.toByteArray());
            writeChunk(png, "IDAT", compressed.toByteArray());
            writeChunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
