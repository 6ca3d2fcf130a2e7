package com.belrelor.shopping;

/**
 * Body of the certificate login request (REQ_CHK_CERT), sent as JSON. dispatch sets one field (code % 3041):
 * 12 key name, 13 certificate type, 14 url, 15 certificate kind, 17 resident number, 18 server value (REQ_CERT_SSID),
 * 19 signed data (CMS SignedData, Base64), 20 VID random (Base64).
 */
public class CertRequestBody {
    String keyName;
    String certType;
    String url;
    String certKind;
    String jumin;
    String serverValue;
    String signedData;
    String vidRandom;

    public Object dispatch(int code, Object... args) {
        String value = (String) args[0];
        switch (code % (0x91e813d0 ^ codec.KeyProvider.value())) {
            case 12:
                keyName = value;
                break;
            case 13:
                certType = value;
                break;
            case 14:
                url = value;
                break;
            case 15:
                certKind = value;
                break;
            case 17:
                jumin = value;
                break;
            case 18:
                serverValue = value;
                break;
            case 19:
                signedData = value;
                break;
            case 20:
                vidRandom = value;
                break;
            default:
                break;
        }
        return this;
    }
}
