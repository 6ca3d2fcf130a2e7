package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ahnlab.v3mobileplus.interfaces.DebuggerManager;

import java.util.ArrayList;
import java.util.Iterator;

import callback.RemoteCallback;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import lookup.LookupResult;
import lookup.LookupRunnable;

public abstract class RemoteCallbackStub extends Binder implements IInterface {
    public V3MobileClient owner;

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (code >= 1 && code <= 16777215) {
            parcel.enforceInterface("com.ahnlab.v3mobileplus.interfaces.IV3MobileRemoteCallBack");
        }
        if (code == 1598968902) {
            reply.writeString("com.ahnlab.v3mobileplus.interfaces.IV3MobileRemoteCallBack");
            return true;
        }
        switch (code) {
            case 1:
                int state = parcel.readInt();
                V3MobileClient callbackService = owner;
                if (callbackService.state == 1 && callbackService.bindState != 2) {
                    return true;
                }
                RemoteCallback remoteCallback = callbackService.remoteCallback;
                if (remoteCallback != null) {
                    ((V3Manager) remoteCallback).resetState(state);
                }
                return true;
            case 2:
                ArrayList items = parcel.createTypedArrayList(ParcelItem.CREATOR);
                RemoteCallback resultsCallback = owner.remoteCallback;
                if (resultsCallback != null) {
                    ((V3Manager) resultsCallback).notifyResults(items);
                }
                return true;
            case 3:
                String events = parcel.readString();
                RemoteCallback eventsCallback = owner.remoteCallback;
                if (eventsCallback != null) {
                    ((V3Manager) eventsCallback).notifyEvents(events);
                }
                return true;
            case 4:
                String loginPackage = parcel.readString();
                parcel.readString();
                RemoteCallback loginCallback = owner.remoteCallback;
                if (loginCallback == null) {
                    return true;
                }
                V3Manager loginManager = (V3Manager) loginCallback;
                if (!loginPackage.equals(V3Manager.appContext.getPackageName())) {
                    return true;
                }
                ArrayList<LoginService> loginServices = loginManager.eventListeners;
                if (loginServices != null && loginServices.size() > 0) {
                    Iterator<LoginService> loginIterator = loginServices.iterator();
                    while (loginIterator.hasNext()) {
                        loginIterator.next().onLogin();
                    }
                }
                return true;
            case 5:
                String resultPackage = parcel.readString();
                int resultCode = parcel.readInt();
                int resultStatus = parcel.readInt();
                String resultData = parcel.readString();
                RemoteCallback resultCallback = owner.remoteCallback;
                if (resultCallback == null) {
                    return true;
                }
                V3Manager resultManager = (V3Manager) resultCallback;
                resultManager.onScanResult(resultPackage, resultCode, resultStatus, resultData);
                return true;
            case 6:
                int messageCode = parcel.readInt();
                String messageTitle = parcel.readString();
                String messageBody = parcel.readString();
                RemoteCallback messageCallback = owner.remoteCallback;
                if (messageCallback == null) {
                    return true;
                }
                ((V3Manager) messageCallback).onEventReceived(messageCode, messageTitle, messageBody);
                return true;
            case 7:
                parcel.readString();
                RemoteCallback channelCallback = owner.remoteCallback;
                if (channelCallback == null) {
                    return true;
                }
                ArrayList<DeviceInfo> channelConfigurators = ((V3Manager) channelCallback).actionListeners;
                if (channelConfigurators != null && channelConfigurators.size() > 0) {
                    Iterator<DeviceInfo> configuratorIterator = channelConfigurators.iterator();
                    while (configuratorIterator.hasNext()) {
                        DeviceInfo configurator = configuratorIterator.next();
                        if (configurator != null) {
                            configurator.onConfigured();
                        }
                    }
                }
                return true;
            case 8:
                String eventPackage = parcel.readString();
                parcel.readString();
                RemoteCallback eventCallback = owner.remoteCallback;
                if (eventCallback == null) {
                    return true;
                }
                V3Manager eventManager = (V3Manager) eventCallback;
                if (!eventPackage.equals(V3Manager.appContext.getPackageName())) {
                    return true;
                }
                ArrayList<CloseListener> eventListeners = eventManager.closeListeners;
                if (eventListeners != null && eventListeners.size() > 0) {
                    Iterator<CloseListener> eventIterator = eventListeners.iterator();
                    while (eventIterator.hasNext()) {
                        CloseListener eventListener = eventIterator.next();
                        if (eventListener != null) {
                            eventListener.onClose();
                        }
                    }
                }
                return true;
            case 9:
                String statusPackage = parcel.readString();
                parcel.readString();
                RemoteCallback statusCallback = owner.remoteCallback;
                if (statusCallback == null) {
                    return true;
                }
                V3Manager statusManager = (V3Manager) statusCallback;
                if (!statusPackage.equals(V3Manager.appContext.getPackageName())) {
                    return true;
                }
                ArrayList<StatusListener> statusListeners = statusManager.statusListeners;
                if (statusListeners != null && statusListeners.size() > 0) {
                    Iterator<StatusListener> statusIterator = statusListeners.iterator();
                    while (statusIterator.hasNext()) {
                        StatusListener statusListener = statusIterator.next();
                        if (statusListener != null) {
                            statusListener.onComplete();
                        }
                    }
                }
                return true;
            case 10:
                String stopPackage = parcel.readString();
                parcel.readString();
                RemoteCallback stopCallback = owner.remoteCallback;
                if (stopCallback == null) {
                    return true;
                }
                V3Manager stopManager = (V3Manager) stopCallback;
                if (!stopPackage.equals(V3Manager.appContext.getPackageName())) {
                    return true;
                }
                ArrayList<StopListener> stopListeners = stopManager.stopListeners;
                if (stopListeners != null && stopListeners.size() > 0) {
                    Iterator<StopListener> stopIterator = stopListeners.iterator();
                    while (stopIterator.hasNext()) {
                        StopListener stopListener = stopIterator.next();
                        if (stopListener != null) {
                            stopListener.onStop();
                        }
                    }
                }
                return true;
            case 11:
                String errorPackage = parcel.readString();
                parcel.readInt();
                parcel.readString();
                RemoteCallback errorCallback = owner.remoteCallback;
                if (errorCallback == null) {
                    return true;
                }
                V3Manager errorManager = (V3Manager) errorCallback;
                if (!errorPackage.equals(V3Manager.appContext.getPackageName())) {
                    return true;
                }
                ArrayList<ErrorListener> errorListeners = errorManager.updateListeners;
                if (errorListeners != null && errorListeners.size() > 0) {
                    Iterator<ErrorListener> errorIterator = errorListeners.iterator();
                    while (errorIterator.hasNext()) {
                        ErrorListener errorListener = errorIterator.next();
                        if (errorListener != null) {
                            errorListener.onError();
                        }
                    }
                }
                return true;
            case 12:
                String policyPackage = parcel.readString();
                parcel.readInt();
                parcel.readString();
                RemoteCallback policyCallback = owner.remoteCallback;
                if (policyCallback == null) {
                    return true;
                }
                V3Manager policyManager = (V3Manager) policyCallback;
                if (!policyPackage.equals(V3Manager.appContext.getPackageName())) {
                    return true;
                }
                ArrayList<ChannelPolicy> channelPolicies = policyManager.errorListeners;
                if (channelPolicies != null && channelPolicies.size() > 0) {
                    Iterator<ChannelPolicy> policyIterator = channelPolicies.iterator();
                    while (policyIterator.hasNext()) {
                        ChannelPolicy policy = policyIterator.next();
                        if (policy != null) {
                            policy.onPolicyChanged();
                        }
                    }
                }
                return true;
            case 13:
                String scanPackage = parcel.readString();
                int scanRequest = parcel.readInt();
                int scanError = parcel.readInt();
                String scanJson = parcel.readString();
                RemoteCallback scanCallback = owner.remoteCallback;
                if (scanCallback == null) {
                    return true;
                }
                V3Manager scanManager = (V3Manager) scanCallback;
                if (!scanPackage.equals(V3Manager.appContext.getPackageName())) {
                    return true;
                }
                ArrayList<CompletionListener> completionListeners = scanManager.scanListeners;
                if (scanError > 0) {
                    if (completionListeners != null && completionListeners.size() > 0) {
                        Iterator<CompletionListener> errorListenerIterator = completionListeners.iterator();
                        while (errorListenerIterator.hasNext()) {
                            errorListenerIterator.next().onScanFinished();
                        }
                    }
                    return true;
                }
                try {
                    JsonObject scanObject = new JsonObject(scanJson);
                    String auth = scanObject.get("auth").toString();
                    String root = scanObject.get("root").toString();
                    JsonArray rootArray = new JsonArray(root);
                    ArrayList<Object> entries = rootArray.values;
                    if (!entries.isEmpty() && scanManager.authorized) {
                        for (int index = 0; index < entries.size(); index++) {
                            String entry = V3Manager.stripMarketEntry(rootArray.getObject(index).toString());
                            rootArray.set(index, new JsonObject(entry));
                        }
                        root = rootArray.toString();
                    }
                    boolean isClean = V3Manager.isClean(rootArray);
                    // A non-empty, non-negative auth value is resolved asynchronously
                    boolean lookup = auth != null && !auth.isEmpty();
                    if (lookup) {
                        try {
                            if (Integer.parseInt(auth) < 0) {
                                lookup = false;
                            }
                        } catch (Exception unused) {
                        }
                    }
                    if (lookup) {
                        LookupResult lookupResult = new LookupResult();
                        JsonArray lookupArray = new JsonArray(root);
                        new Thread(new LookupRunnable(lookupResult, auth, new ScanCallback(scanManager, lookupArray, isClean, scanRequest, root))).start();
                        return true;
                    }
                    scanManager.scanResult |= (scanManager.verifySignature() == 0 ? 0 : 1);
                    if (completionListeners != null && completionListeners.size() > 0) {
                        Iterator<CompletionListener> listenerIterator = completionListeners.iterator();
                        while (listenerIterator.hasNext()) {
                            CompletionListener listener = listenerIterator.next();
                            if ((scanManager.flags & 0x10) == 16) {
                                if (!entries.isEmpty()) {
                                    int index = 0;
                                    while (true) {
                                        if (index >= entries.size()) {
                                            DebuggerManager.c().getClass();
                                            String debuggerEntry = DebuggerManager.a();
                                            if (!debuggerEntry.isEmpty()) {
                                                JsonObject debuggerObject = new JsonObject(debuggerEntry);
                                                if (isClean) {
                                                    rootArray.set(0, debuggerObject);
                                                } else {
                                                    rootArray.add(debuggerObject);
                                                }
                                            }
                                            break;
                                        }
                                        if (((Integer) rootArray.getObject(index).get("detectedType")).intValue() == 8) {
                                            break;
                                        }
                                        index++;
                                    }
                                    rootArray.toString();
                                    listener.onScanFinished();
                                } else {
                                    listener.onScanFinished();
                                }
                            } else {
                                listener.onScanFinished();
                            }
                        }
                    }
                    return true;
                } catch (JsonException unused2) {
                    return true;
                }
            default:
                return super.onTransact(code, parcel, reply, flags);
        }
    }
}
