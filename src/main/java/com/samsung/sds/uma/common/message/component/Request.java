/*
 * Carries a request as a free-form type string and value string, serialized through JsonHelper;
 * fromJson runs validate on what it parses, while the constructor checks nothing.
 */
package com.samsung.sds.uma.common.message.component;

import com.samsung.sds.uma.common.message.Message;
import com.samsung.sds.uma.common.util.JsonHelper;

import checks.ArgumentChecks;

public class Request implements Message {
    private final String type;
    private final String value;

    public Request(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public static Request fromJson(String json) {
        Request request = JsonHelper.fromJson(json, Request.class);
        request.validate();
        return request;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toJson() {
        return JsonHelper.toJson(this);
    }

    @Override
    public void validate() {
        // Unlike Assertion's enum type, this string type must also be non-empty; Gson skips the
        // constructor, so absent keys arrive as null.
        ArgumentChecks.require("type is null or empty", type != null && !type.isEmpty());
        ArgumentChecks.require("value is null or empty", value != null && !value.isEmpty());
    }
}
