/*
 * Generic callback that hands one result of type T to its implementer.
 */
package dk.dravavia.nfctool.tag;

public interface ValueListener<T> {
    void onResult(T result);
}
