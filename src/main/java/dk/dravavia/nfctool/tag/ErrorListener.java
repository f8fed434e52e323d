/*
 * Receives the error code BlockReader takes from a failed reply.
 */
package dk.dravavia.nfctool.tag;

public interface ErrorListener {
    void onErrorCode(int code);
}
