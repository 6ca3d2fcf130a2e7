/*
 * Reply to an authentication request, fixed to the REQUEST phase, carrying the context id and
 * status code from the receive base plus a policy table and a system group. Nested requests and an
 * authorization code are optional and are set after construction. Validation adds only a non-null
 * policy check to the base checks.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.message.component.Request;
import com.samsung.sds.uma.common.registry.Actions;
import com.samsung.sds.uma.common.registry.Phases;

import checks.ArgumentChecks;

import java.util.List;

public class UmaAuthenticationRequestReturn extends UmaReceiveMessage {

    private List<Request> nestedRequests;
    private String authorizationCode;
    /**
     * A two-dimensional policy table as given; getUmaPolicy hands back this same array, not a
     * copy.
     */
    private final String[][] umaPolicy;
    private final String systemGroup;

    public UmaAuthenticationRequestReturn(Actions actions, String contextId, int umaStatusCode, String[][] umaPolicy,
            String systemGroup) {
        super(actions, Phases.REQUEST, contextId, umaStatusCode);
        this.umaPolicy = umaPolicy;
        this.systemGroup = systemGroup;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public List<Request> getNestedRequests() {
        return nestedRequests;
    }

    public String getSystemGroup() {
        return systemGroup;
    }

    public String[][] getUmaPolicy() {
        return umaPolicy;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    /**
     * Writes the nestedRequests field that getNestedRequests returns.
     */
    public void setRequests(List<Request> requests) {
        this.nestedRequests = requests;
    }

    @Override
    public void validate() {
        super.validate();
        ArgumentChecks.checkArgument("umaPolicy is null", umaPolicy != null);
    }

}
