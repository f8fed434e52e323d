package dk.dravavia.nfctool.tag;

import android.nfc.tech.NfcV;

import dk.dravavia.nfctool.setting.SettingType;
import dk.dravavia.nfctool.util.ByteUtils;

import java.io.IOException;

public class BlockWriter {
    private static final String TAG = BlockWriter.class.getSimpleName();

    private final NfcV nfcTag;

    public BlockWriter(NfcV nfcV) {
        this.nfcTag = nfcV;
    }


    private byte writeBlockWithRetry(short s, byte[] data) throws IOException {
        byte b = (byte) 0;
        int i = 0;
        do {
            i++;
            b = (byte) 0;
            String.format("write: block position / data: %1$d / %2$s", Short.valueOf(s), ByteUtils.toHexString(data));
            byte[] command = new byte[8];
            command[0] = (byte) 10;
            command[1] = (byte) 33;
            command[2] = (byte) (s & 255);
            command[3] = (byte) ((s >> 8) & 255);
            System.arraycopy(data, 0, command, 4, data.length);
            byte[] transceive = this.nfcTag.transceive(command);
            if (transceive[0] != (byte) 0) {
                if (transceive.length > 1) {
                    new StringBuilder("processWriteResponse with error from NFC: ").append(ByteUtils.toHexString(new byte[]{transceive[1], transceive[0]}));
                    b = transceive[1];
                } else if (transceive.length == (byte) 1) {
                    new StringBuilder("processWriteResponse with error from NFC: ").append(ByteUtils.toHexString(new byte[]{transceive[0]}));
                    b = transceive[0];
                }
            }

            if (i > 1) {
                new StringBuilder("WRITE_ERROR_0x03 HANDLING - response: ").append(b).append(" / numWriteAttempts: ").append(i).append("/5");
            }
            if (b != (byte) 3 || i >= 5) {
                break;
            }
        } while (true);
        return b;
    }

    final byte reconnectAndWrite(short s, byte[] data) throws IOException {
        this.nfcTag.close();
        this.nfcTag.connect();
        return writeBlockWithRetry(s, data);
    }


    final byte writeSettingData(short s, byte[] data, SettingType settingType) throws IOException {
        int i = 4;
        byte b = (byte) 0;
        byte[] block = new byte[4];
        if (settingType == SettingType.STRING || settingType == SettingType.IPv4) {
            i = 16;
        }
        this.nfcTag.close();
        this.nfcTag.connect();

        // Write the data in 4-byte blocks, stopping at the first error
        for (int i2 = 0; i2 < i; i2++) {
            System.arraycopy(data, i2 * 4, block, 0, 4);
            b = writeBlockWithRetry(s, block);
            if (b != (byte) 0) {
                break;
            }
            s = (short) (s + 1);
        }

        return b;
    }


}
