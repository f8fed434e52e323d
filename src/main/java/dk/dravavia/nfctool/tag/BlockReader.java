/*
 * Reads one block from an NfcV tag, sending the read up to five times while the reply is shorter
 * than four bytes and its code byte is 3. A successful reply has its leading flag byte removed,
 * while an error reply is returned whole, flag byte included. Its code is passed to errorListener,
 * which may stay null.
 */
package dk.dravavia.nfctool.tag;

import android.nfc.tech.NfcV;
import android.support.annotation.Nullable;

import java.io.IOException;

public class BlockReader {
    private static final String TAG = BlockReader.class.getSimpleName();

    @Nullable
    public ErrorListener errorListener;
    final NfcV nfcTag;

    public BlockReader(NfcV nfcV) {
        this.nfcTag = nfcV;
    }

    final byte[] readBlock(short offset) throws IOException {
        byte[] result;
        int attempts = 0;
        do {
            attempts++;
            boolean lastAttempt = attempts >= 5;
            // Bytes 2 and 3 carry the offset low byte first, so offset 0x0102 is sent as 0x02,
            // 0x01.
            byte[] buffer = new byte[]{10, 32, (byte) (offset & 255), (byte) ((offset >> 8) & 255)};

            result = this.nfcTag.transceive(buffer);
            buffer = new byte[(result.length - 1)];
            if (result[0] == 0) {
                System.arraycopy(result, 1, buffer, 0, result.length - 1);
                result = buffer;
            } else {
                // Only report the error once no retry follows: all are used up, or its code (the
                // byte after the flags) is not the 0x03 that is retried
                if (this.errorListener != null && (lastAttempt || result[result.length > 1 ? 1 : 0] != 3 || result.length >= 4)) {
                    if (result.length > 1) {
                        this.errorListener.onErrorCode(result[1]);
                    } else if (result.length == 1) {
                        this.errorListener.onErrorCode(result[0]);
                    }
                }
            }

            // A successful read leaves only data bytes, so a result of four or more bytes ends the
            // loop even when its second byte is 3.
            if ((result[result.length > 1 ? 1 : 0] != 3 || result.length >= 4) || attempts >= 5) {
                break;
            }
        } while (true);
        return result;
    }
}
