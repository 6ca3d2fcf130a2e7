/*
 * Wraps a list of UafRequest objects under the JSON key "listUafRequest", so the JSON is an object
 * holding that one array rather than a top-level array.
 */
package com.fendetra.fidota.model.uafrequest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UafRequests {
    @SerializedName("listUafRequest")
    private ArrayList<UafRequest> listUafRequest;

    public UafRequests(ArrayList<UafRequest> listUafRequest) {
        this.listUafRequest = listUafRequest;
    }

    public ArrayList<UafRequest> getListUafRequest() {
        return listUafRequest;
    }

    public void setListUafRequest(ArrayList<UafRequest> listUafRequest) {
        this.listUafRequest = listUafRequest;
    }
}
