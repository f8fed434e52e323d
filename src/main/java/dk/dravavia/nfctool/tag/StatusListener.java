/*
 * Callback interface that receives a single integer status code.
 */
package dk.dravavia.nfctool.tag;

public interface StatusListener {
    void onStatusCode(int code);
}
