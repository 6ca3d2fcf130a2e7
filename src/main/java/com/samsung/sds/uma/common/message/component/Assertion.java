/*
 * Holds an assertion, an AssertionType plus a string value, and converts it to and from JSON
 * through JsonHelper. fromJson validates after parsing, but the constructor does not, so directly
 * built instances are unchecked until validate runs.
 */
package com.samsung.sds.uma.common.message.component;

import com.samsung.sds.uma.common.message.Message;
import com.samsung.sds.uma.common.registry.AssertionType;
import com.samsung.sds.uma.common.util.JsonHelper;

import checks.ArgumentChecks;

public class Assertion implements Message {
    private final AssertionType type;
    private final String value;

    public Assertion(AssertionType type, String value) {
        this.type = type;
        this.value = value;
    }

    public static Assertion fromJson(String json) {
        Assertion assertion = JsonHelper.fromJson(json, Assertion.class);
        assertion.validate();
        return assertion;
    }

    public AssertionType getType() {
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
        ArgumentChecks.require("type is null", type != null);
        // A field missing from the JSON stays null, so {"type":"UAF"} parses but fails here, and
        // an empty string fails too.
        ArgumentChecks.require("value is null or empty", value != null && !value.isEmpty());
    }
}
