/*
 * Writes 4-byte blocks to an NfcV tag and returns a status byte, 0 for success or the tag's error
 * code. Both entry points close and reconnect the tag first. Every write then goes through one
 * loop that repeats only on status 3, for at most five attempts.
 */
package dk.dravavia.nfctool.tag;

import android.nfc.tech.NfcV;

import dk.dravavia.nfctool.setting.SettingType;

import java.io.IOException;

public class BlockWriter {
    private static final String TAG = BlockWriter.class.getSimpleName();

    private final NfcV nfcTag;

    public BlockWriter(NfcV nfcV) {
        this.nfcTag = nfcV;
    }


    /**
     * The status is the byte after the flag byte when the flag byte is nonzero, or the single byte
     * of a one-byte reply, and the last attempt's status is returned.
     */
    private byte writeBlockWithRetry(short offset, byte[] data) throws IOException {
        byte status = 0;
        int attempts = 0;
        do {
            attempts++;
            status = 0;
            byte[] command = new byte[8];
            command[0] = 10;
            command[1] = 33;
            command[2] = (byte) (offset & 255);
            command[3] = (byte) ((offset >> 8) & 255);
            // data may hold at most 4 bytes, and shorter data leaves the rest of the command zero.
            System.arraycopy(data, 0, command, 4, data.length);
            byte[] response = this.nfcTag.transceive(command);
            if (response[0] != 0) {
                if (response.length > 1) {
                    status = response[1];
                } else if (response.length == 1) {
                    status = response[0];
                }
            }

            if (status != 3 || attempts >= 5) {
                break;
            }
        } while (true);
        return status;
    }

    final byte reconnectAndWrite(short offset, byte[] data) throws IOException {
        this.nfcTag.close();
        this.nfcTag.connect();
        return writeBlockWithRetry(offset, data);
    }


    /**
     * data must hold 16 bytes, or 64 for STRING and IPv4, and offset grows by one per 4 bytes. A
     * STRING at offset 10 therefore writes offsets 10 through 25, unless a nonzero status stops it
     * early.
     */
    final byte writeSettingData(short offset, byte[] data, SettingType settingType) throws IOException {
        int blockCount = 4;
        byte status = 0;
        byte[] block = new byte[4];
        if (settingType == SettingType.STRING || settingType == SettingType.IPv4) {
            blockCount = 16;
        }
        this.nfcTag.close();
        this.nfcTag.connect();

        // Write the data in 4-byte blocks, stopping at the first error
        for (int i = 0; i < blockCount; i++) {
            System.arraycopy(data, i * 4, block, 0, 4);
            status = writeBlockWithRetry(offset, block);
            if (status != 0) {
                break;
            }
            offset = (short) (offset + 1);
        }

        return status;
    }


}
