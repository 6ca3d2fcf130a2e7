/*
 * Holds the parameters of one operation: operation, organization, system, user, device, service,
 * the target authenticator list, the client id, and the optional authorization code, sign message
 * and system type code. It is built in one of two ways. The first constructor takes the values
 * directly. The second builds a device string, derives keys and an IV from it with
 * TimeBasedOneTimePasswordUtil, decrypts the given text, and parses it as '&'-separated key=value
 * pairs. It then checks a signature over a '|'-joined field string and copies the fields, throwing
 * if the signature does not match. Only deviceId and the three optional fields can change after
 * construction.
 */
package com.samsung.sds.uma.client.devkit;

import strings.StringBuilders;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.samsung.sds.uma.client.sdk.util.CryptoUtil;
import com.samsung.sds.uma.client.sdk.util.TimeBasedOneTimePasswordUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Parameters Class <br>
 * Include 2 Constructors include Getter & Setter 
 */
public class UmaParameters implements Serializable {
  /**
   * Set from the constructor argument, or from the decrypted "clientId" entry.
   */
  private final String clientId;
    /**
     * Not final, unlike its neighbours, so setDeviceId can replace it after construction.
     */
    private String deviceId;
    private final String operation;
    private final String organization;
    private final String serviceId;
    private final String system;
    /**
     * The parameterized constructor keeps the caller's list reference and the getter returns it,
     * so changes to that list show here; the decrypting constructor builds a new ArrayList.
     */
    private final ArrayList<String> targetAuthenticators;
    private final String userId;

    // may be nullable
    private String authorizationCode;
    private String requestSignMessage;
    /**
     * Neither constructor sets this, so it is null until setSystemTypeCode is called.
     */
    private String systemTypeCode;

    /**
     * Parameterized Constructor 
     */
    public UmaParameters(String operation, String organization, String system,
        String userId, String deviceId, String serviceId,
        ArrayList<String> targetAuthenticators, String clientId) {
        // Arguments are stored as given with no checks; authorizationCode, requestSignMessage and
        // systemTypeCode stay null.
        this.clientId = clientId;
        this.deviceId = deviceId;
        this.operation = operation;
        this.organization = organization;
        this.serviceId = serviceId;
        this.system = system;
        this.userId = userId;
        this.targetAuthenticators = targetAuthenticators;
    }

    /**
     * Constructor 
     * decrypts the given parameter string with device based keys,
     * verifies its signature and initializes the fields from it
     * @param clientId encrypted parameter string
     * @param context context used to read the device identifier
     */
    public UmaParameters(String clientId, Context context) {
        StringBuilder builder = new StringBuilder();
        // The device string is Build.SERIAL followed by the Android ID; a null part is appended by
        // StringBuilder as the text "null".
        builder.append(Build.SERIAL).append(Settings.Secure.getString(context.getContentResolver(), "android_id"));
        String deviceId = builder.toString();
        // Shifting right by one halves the length, rounding down: a 25-character string gives 12,
        // so the halves are characters 0-11 and 12-24, and the second half gets the extra
        // character.
        int checkFirstHalf = deviceId.length() >> 1;
        String authKRF1 = TimeBasedOneTimePasswordUtil.generateTimeStampOneTimePassword(deviceId.substring(0, checkFirstHalf));
        String authKRF2 = TimeBasedOneTimePasswordUtil.generateTimeStampOneTimePassword(deviceId.substring(checkFirstHalf, deviceId.length()));
        // The value derived from the whole device string, doubled, is the IV for both the
        // decryption and the signature check.
        String encryptedOTP = TimeBasedOneTimePasswordUtil.generateTimeStampOneTimePassword(deviceId);

        // Here clientId holds ciphertext; the key is authKRF1 joined to itself, and the plaintext
        // must be '&'-separated key=value pairs.
        String Plaintextparameters = decrypt(StringBuilders.concatenate(authKRF1, authKRF1), clientId, StringBuilders.concatenate(encryptedOTP, encryptedOTP));
        // An empty plaintext splits into one empty element, and the loop below then throws
        // StringIndexOutOfBoundsException because indexOf returns -1.
        String[] splliedParameter = Plaintextparameters.split("&");
        
        String key, value;
        int index;
        Map<String, String> parameters = new HashMap<String, String>();
        for(String parameter: splliedParameter) {
            // Splits at the first '=', so values may contain '=': "signature=ab==" gives key
            // "signature" and value "ab==". A pair without '=' throws, and a repeated key keeps
            // its last value.
            index = parameter.indexOf("=");
            key = parameter.substring(0, index);
            value = parameter.substring(index + 1);
            parameters.put(key, value);
        }

        // Runs before any field is assigned; on a mismatch the constructor throws and no instance
        // is produced. The key is authKRF2 doubled, and the IV is the same one used for
        // decryption.
        boolean isValid = verifySignature(parameters, StringBuilders.concatenate(authKRF2, authKRF2), StringBuilders.concatenate(encryptedOTP, encryptedOTP));
        if(!isValid)
            throw new IllegalStateException("signature error");
        
        this.operation = parameters.get("operation");
        this.organization = parameters.get("organization");
        this.system = parameters.get("system");
        // The user id comes from the "username" entry, not "userId".
        this.userId = parameters.get("username");
        this.deviceId = parameters.get("deviceId");
        this.serviceId = parameters.get("serviceId");
        
        String Authenticators = parameters.get("authenticators");
        // '+' is escaped because split takes a regex; if there is no "authenticators" entry, the
        // value is null and split throws NullPointerException.
        String[] AuthenticatorList = Authenticators.split("\\+");
        this.targetAuthenticators = new ArrayList<String>(Arrays.asList(AuthenticatorList));
        this.clientId = parameters.get("clientId");
        // Only these two optional fields are normalized, so an empty value or the text "null"
        // becomes null; the other fields keep the raw strings.
        this.authorizationCode = getNonEmptyValue(parameters, "authorizationCode");
        this.requestSignMessage = getNonEmptyValue(parameters, "requestSignMessage");
    }

    /**
     * Decrypt
     */
    private String decrypt(String generatedOTP, String messages, String IV) {
        // Argument order for CryptoUtil.decodeAES is key, ciphertext, IV.
        return CryptoUtil.decodeAES(generatedOTP, messages, IV);
    }
    
    /**
     * The value by 'key' key in 'parameters' is null or unfilled state, it return null.
     * @return 'NULL' : if value of parameter is difference of null & unfilled state, it return same value of 'key' key from 'parameters'.
     */
    private String getNonEmptyValue(Map<String, String> parameters, String key) {
        String value = parameters.get(key);
        // The "null" check ignores case, so "NULL" and "Null" also give null.
        if (value == null || value.isEmpty() || value.equalsIgnoreCase("null")) {
            return null;
        }
        return value;
    }

    /**
     * Get Authorization Code
     */
    public String getAuthorizationCode() {
        return authorizationCode;
    }

    /**
     * Get Client ID
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * Get Device ID
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Get Operation 
     */
    public String getOperation() {
        return operation;
    }

    /**
     * Get Organization 
     */
    public String getOrganization() {
        return organization;
    }

    /**
     * Get Request Sign Message 
     */
    public String getRequestSignMessage() {
        return requestSignMessage;
    }

    /**
     * Get Service ID 
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * Get System 
     */
    public String getSystem() {
        return system;
    }

    /**
     * Get System Type Code 
     */
    public String getSystemTypeCode() {
        return systemTypeCode;
    }

    /**
     * Get Target Authenticator List 
     */
    public ArrayList<String> getTargetAuthenticators() {
        return targetAuthenticators;
    }

    /**
     * Get User ID 
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Check Signature 
     */
    private boolean verifySignature(Map<String, String> parameters,
                                     String ephemeralKey, String IV) {
        String operation = parameters.get("operation");
        String organization = parameters.get("organization");
        String system = parameters.get("system");
        String serviceId = parameters.get("serviceId");
        String authenticators = parameters.get("authenticators");
        String clientId = parameters.get("clientId");
        String authorizationCode = parameters.get("authorizationCode");
        String requestSignMessage = parameters.get("requestSignMessage");
        String deviceId = parameters.get("deviceId");
        String username = parameters.get("username");

        // Joins the ten raw entries with '|' in this fixed order; a missing entry is appended as
        // "null", so an absent value and the literal "null" produce the same text.
        String calculatedPlaintext = new StringBuilder().append(operation)
                .append("|").append(organization).append("|").append(system)
                .append("|").append(serviceId).append("|")
                .append(authenticators).append("|").append(clientId).append("|")
                .append(authorizationCode).append("|")
                .append(requestSignMessage).append("|").append(deviceId)
                .append("|").append(username).toString();

        // The "signature" entry is decrypted with the key and IV passed in by the constructor.
        String receivedSignature = CryptoUtil.decodeAES(ephemeralKey, parameters.get("signature"), IV);

        // The match must be exact and case-sensitive; a null decryption result gives false.
        return calculatedPlaintext.equals(receivedSignature);
    }

    /**
     * Set Authorization Code 
     */
    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    /**
     * Set Device ID 
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Set Request Sign Message 
     */
    public void setRequestSignMessage(String requestSignMessage) {
        this.requestSignMessage = requestSignMessage;
    }

    /**
     * Set System Type Code 
     */
    public void setSystemTypeCode(String systemTypeCode) {
        this.systemTypeCode = systemTypeCode;
    }
}
