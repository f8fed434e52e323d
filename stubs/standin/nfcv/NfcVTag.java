package standin.nfcv;

import android.nfc.INfcTag;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for an NFC-V (ISO 15693) tag, a device that can't be had here. It is the tag service
 * behind an android.nfc.Tag: it keeps a memory of 4-byte blocks and answers the read single block
 * (0x20) and write single block (0x21) commands with a two-byte block number. A block outside the
 * memory answers error 0x10; a read-protected block 0x15; a locked block 0x12; a block in failOnce
 * 0x03 to its next read only; a lost tag fails every exchange with TagLostException.
 */
public class NfcVTag extends INfcTag.Default {
    private final List<byte[]> blocks;
    public final Set<Integer> readProtected = new HashSet<>();
    public final Set<Integer> locked = new HashSet<>();
    public final Set<Integer> failOnce = new HashSet<>();
    public volatile boolean lost;

    public NfcVTag(List<byte[]> blocks) {
        this.blocks = blocks;
    }

    /**
     * Reads a tag image: one block a line as 8 hex digits; text after '#' and blank lines are
     * skipped.
     */
    public static NfcVTag load(Path image) throws IOException {
        List<byte[]> blocks = new ArrayList<>();
        for (String line : Files.readAllLines(image, StandardCharsets.UTF_8)) {
            String hex = line.replaceAll("#.*", "").trim();
            if (hex.isEmpty()) {
                continue;
            }
            if (hex.length() != 8) {
                throw new IOException("Not a 4-byte block: " + line);
            }
            byte[] block = new byte[4];
            for (int i = 0; i < 4; i++) {
                block[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            blocks.add(block);
        }
        return new NfcVTag(blocks);
    }

    public synchronized byte[] block(int number) {
        return blocks.get(number).clone();
    }

    public synchronized void setBlock(int number, byte[] data) {
        System.arraycopy(data, 0, blocks.get(number), 0, 4);
    }

    /** The Tag that the phone's NFC service hands to the app on discovery, backed by this tag. */
    public Tag toTag() {
        Bundle extras = new Bundle();
        extras.putByte("respflags", (byte) 0);
        extras.putByte("dsfid", (byte) 0);
        return new Tag(new byte[] {(byte) 0xE0, 0x04, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06},
                new int[] {TagTechnology.NFC_V}, new Bundle[] {extras}, 1, 1L, this);
    }

    /**
     * Accepts every handle and technology with 0, success, where the phone's NFC service can
     * refuse with an error code.
     */
    @Override
    public int connect(int serviceHandle, int technology) {
        return 0;
    }

    /**
     * Always true; the phone's NFC service answers false for a Tag from an earlier discovery.
     */
    @Override
    public boolean isTagUpToDate(long cookie) {
        return true;
    }

    @Override
    public TransceiveResult transceive(int serviceHandle, byte[] command, boolean raw) {
        if (lost) {
            return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
        }
        return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, answer(command));
    }

    private synchronized byte[] answer(byte[] command) {
        // The flags in byte 0 are ignored, and the block number is read little-endian from bytes 2
        // and 3, so 0x9B then 0x00 gives block 155.
        int number = (command[2] & 0xFF) | (command[3] & 0xFF) << 8;
        if (number >= blocks.size()) {
            return new byte[] {0x01, 0x10};
        }
        byte[] block = blocks.get(number);
        if (command[1] == 0x20) {
            if (readProtected.contains(number)) {
                return new byte[] {0x01, 0x15};
            }
            if (failOnce.remove(number)) {
                return new byte[] {0x01, 0x03};
            }
            return new byte[] {0x00, block[0], block[1], block[2], block[3]};
        }
        if (command[1] == 0x21) {
            if (locked.contains(number)) {
                return new byte[] {0x01, 0x12};
            }
            System.arraycopy(command, 4, block, 0, 4);
            return new byte[] {0x00};
        }
        return new byte[] {0x01, 0x01};
    }
}
