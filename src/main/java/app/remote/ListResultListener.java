/*
 * Receives a raw results list each time V3Manager.notifyResults is called.
 */
package app.remote;

import java.util.ArrayList;

public interface ListResultListener {
    void onResults(ArrayList results);
}
