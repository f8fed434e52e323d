/*
 * Application subclass that adds no behavior beyond the platform default.
 */
package dk.dravavia.nfctool.application;

import android.app.Application;

public class App extends Application {
}
