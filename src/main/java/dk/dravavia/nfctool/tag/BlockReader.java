package dk.dravavia.nfctool.tag;

import android.nfc.tech.NfcV;
import android.support.annotation.Nullable;

import dk.dravavia.nfctool.util.ByteUtils;

import java.io.IOException;

public class BlockReader {
    private static final String TAG = BlockReader.class.getSimpleName();

    @Nullable
    public ErrorListener errorListener;
    final NfcV nfcTag;

    public BlockReader(NfcV nfcV) {
        this.nfcTag = nfcV;
    }

    final byte[] readBlock(short s) throws IOException {
        byte[] result;
        int i = 0;
        do {
            i++;
            boolean lastAttempt = i >= 5;
            String.format("read: block position : %1$d / 0x%2$s", Short.valueOf(s), String.format("%02x", Short.valueOf(s)));
            byte[] buffer = new byte[]{(byte) 10, (byte) 32, (byte) (s & 255), (byte) ((s >> 8) & 255)};

            result = this.nfcTag.transceive(buffer);
            new StringBuilder("read: ").append(ByteUtils.toHexString(result));
            buffer = new byte[(result.length - 1)];
            if (result[0] == (byte) 0) {
                System.arraycopy(result, 1, buffer, 0, result.length - 1);
                result = buffer;
            } else {

                if (result.length > 1) {
                    new StringBuilder("processReadResponse with error from NFC: ").append(ByteUtils.toHexString(new byte[]{result[0], result[1]}));
                } else if (result.length == 1) {
                    new StringBuilder("processReadResponse with error from NFC: ").append(ByteUtils.toHexString(new byte[]{result[0]}));
                }

                // Only report the error once no retry follows: all are used up, or its code (the
                // byte after the flags) is not the 0x03 that is retried
                if (this.errorListener != null && (lastAttempt || result[result.length > 1 ? 1 : 0] != (byte) 3 || result.length >= 4)) {
                    if (result.length > 1) {
                        this.errorListener.onErrorCode(result[1]);
                    } else if (result.length == 1) {
                        this.errorListener.onErrorCode(result[0]);
                    }
                }
            }

            if (i > 1) {
                new StringBuilder("READ_ERROR_0x03 HANDLING - response: ").append(result[0]).append(" / numReadAttempts: ").append(i).append("/5");
            }
            if ((result[result.length > 1 ? 1 : 0] != (byte) 3 || result.length >= 4) || i >= 5) {
                break;
            }
        } while (true);
        return result;
    }
}
