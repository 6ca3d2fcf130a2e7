/*
 * Models a protocol message as Gson-mapped data: a list of assertions, an fcParams string, a
 * header reused from the request model, and an optional list of extensions.
 */
package com.fendetra.fidota.model.uafresponse;

import com.fendetra.fidota.model.uafrequest.UafRequestHeader;
import com.fendetra.fidota.tlv.Extension;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UafProtocolMessages {

    /**
     * The constructor neither takes nor sets this list, so it stays null until setExts is called
     * or Gson reads an "exts" key. Gson's default settings omit null fields when writing, so the
     * key is then left out.
     */
    @SerializedName("exts")
    private List<Extension> exts;
    @SerializedName("assertions")
    private List<Assertion> assertions;
    @SerializedName("fcParams")
    private String fcParams;
    /**
     * This uses the request package's header type, so request and response messages share one
     * header shape, and a change to that class affects both.
     */
    @SerializedName("header")
    private UafRequestHeader header;

    public UafProtocolMessages(List<Assertion> assertions, String fcParams, UafRequestHeader header) {
        this.assertions = assertions;
        this.fcParams = fcParams;
        this.header = header;
    }

    public List<Assertion> getAssertions() {
        return assertions;
    }

    public List<Extension> getExts() {
        return exts;
    }

    public String getFcParams() {
        return fcParams;
    }

    public UafRequestHeader getHeader() {
        return header;
    }

    public void setAssertions(List<Assertion> assertions) {
        this.assertions = assertions;
    }

    public void setExts(List<Extension> exts) {
        this.exts = exts;
    }

    public void setFcParams(String fcParams) {
        this.fcParams = fcParams;
    }

    public void setHeader(UafRequestHeader header) {
        this.header = header;
    }
}
