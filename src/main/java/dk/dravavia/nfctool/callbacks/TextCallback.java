/*
 * Callback that hands a single string result to its receiver.
 */
package dk.dravavia.nfctool.callbacks;

public interface TextCallback {

    void onText(String text);

}
