/*
 * Folds the outcome of a LookupResult lookup into the manager's shared scanResult, then tells
 * every scan listener that the scan finished. When the manager's flags include the 16 bit, it
 * first makes sure a non-empty results array carries a debugger report entry. It adds one from
 * DebuggerManager only if no entry has detectedType 8. The verbose flag only chooses how that
 * entry is inserted.
 */
package app.remote;

import com.ahnlab.v3mobileplus.interfaces.DebuggerManager;

import java.util.ArrayList;

import json.JsonArray;
import json.JsonObject;
import lookup.LookupResult;

public final class ScanCallback
        implements LookupResult.Callback
{
    public final V3Manager manager;
    public final JsonArray results;
    public final boolean verbose;

    public ScanCallback(V3Manager manager, JsonArray results, boolean verbose, int requestCode, String packageName) {
        this.manager = manager;
        this.results = results;
        this.verbose = verbose;
    }

    @Override
    public final void onResult(String result){
        // Codes -2004, -2008, -2009 and -2011 fall through empty branches and store the default 1,
        // while -2 and -4 are stored as is.
        int scannedCode = 1;
        if(result.equals("-2004")) {
        } else if(result.equals("-2008")) {
        } else if(result.equals("-2009")) {
        } else if(result.equals("-2011")) {
        } else if(result.equals("-2")) {
            scannedCode = -2;
        } else if(result.equals("-4")) {
            scannedCode = -4;
        } else if(result.equals("0")) {
            // For "0" the signature bit replaces any earlier value. Any other string ORs the bit
            // into the saved value, so a saved 1 with a good signature still gives 1 | 0 = 1.
            scannedCode = manager.verifySignature() == 0 ? 0 : 1;
        } else {
            int savedResult = manager.scanResult;
            scannedCode = manager.verifySignature() == 0 ? 0 : 1;
            scannedCode |= savedResult;
        }
        manager.scanResult = scannedCode;

        ArrayList<CompletionListener> listeners = manager.scanListeners;
        if(listeners != null && listeners.size() > 0) {
            for(CompletionListener listener : manager.scanListeners) {
                // The flag is checked inside the loop, so the array walk and the possible
                // insertion repeat for every listener.
                if((manager.flags & 16) == 16) {
                    JsonArray entries = results;
                    // An empty results array gets no report, but listeners are still told the scan
                    // finished.
                    if(!entries.values.isEmpty()) {
                        // Adds the debugger report unless an entry of type 8 is already present.
                        int cnt = 0;
                        // Walks the entries until one has detectedType 8, which skips the report.
                        // Reaching the end without a match fetches DebuggerManager.a and adds it
                        // only when it is non-empty.
                        while(true) {
                            if(cnt >= entries.values.size()) {
                                DebuggerManager debugManager = DebuggerManager.c();
                                debugManager.getClass();
                                String reportData = DebuggerManager.a();
                                if(!reportData.isEmpty()) {
                                    JsonObject reportJson = new JsonObject(reportData);
                                    // Verbose mode inserts through put with index 0; otherwise the
                                    // report goes through add.
                                    if(verbose) {
                                        JsonObject obj = reportJson;
                                        entries.put(0, obj);
                                    } else {
                                        JsonObject obj = reportJson;
                                        entries.add(obj);
                                    }
                                }
                                break;
                            }

                            if(((int) entries.get(cnt).get("detectedType")) == 8) {
                                break;
                            }

                            ++cnt;
                        }

                        entries.toString();
                        listener.onScanFinished();
                        continue;
                    }

                    listener.onScanFinished();
                    continue;
                }

                listener.onScanFinished();
            }
        }
    }
}
