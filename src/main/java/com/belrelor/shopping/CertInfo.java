package com.belrelor.shopping;

import java.io.Serializable;

/**
 * One certificate of the certificate list, as the login screen shows it: subject DN, issuer DN, serial number,
 * expiry date and whether it is still valid. dispatch reads a field (code % 3041): 2 expiry, 3 issuer, 5 serial, 6 subject.
 */
public class CertInfo implements Serializable {
    public String subjectDn;
    public String issuerDn;
    public String serial;
    public String expiryDate;
    public boolean valid;

    public Object dispatch(int code, Object... args) {
        switch (code % (0x91e813d0 ^ codec.KeyProvider.value())) {
            case 2:
                return expiryDate;
            case 3:
                return issuerDn;
            case 5:
                return serial;
            case 6:
                return subjectDn;
            default:
                return null;
        }
    }
}
