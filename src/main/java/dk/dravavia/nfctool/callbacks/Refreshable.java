/*
 * Contract for objects that can be told to refresh themselves, taking no argument and returning
 * nothing.
 */
package dk.dravavia.nfctool.callbacks;

public interface Refreshable {

    void refresh();

}
