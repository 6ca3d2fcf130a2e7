/*
 * Wraps a native DUKPT client library behind one process-wide instance whose public fields hold
 * the session state that every call shares. A caller configures it with initInstance, which sets
 * the packed crypto mode, the pin block and the future-key holder. It then builds the key id with
 * initKeyHeader, reached through MakeKSNAndExternalKey. startClientAuth returns a request and the
 * hex key id, and finishClientAuth passes the server result to the native end step, loads the
 * issued initial key and runs pin entry. Pin entry imports future keys saved in the key store's
 * preferences unless an initial key was just loaded, fills keyParams, and exports the updated
 * future keys back under the stored KEK. encrypt then uses keyParams' data key and caches the
 * parameters under the hex KSN.
 */
package com.elbevo.damodukpt;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import common.Pair;
import dukpt.DamoDukptParamKT;
import dukpt.FutureKeyEntryReader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import keystore.Kse1KeyStore;
import util.CryptoUtil;

/**
 * JNI bridge to the DUKPT client library.
 *
 * Usage)
 *        1. call startClientAuth(String tag, byte[] data, byte[] integrity, byte[] alg, StringBuilder request, StringBuilder kid) to request the initial key
 *        2. call finishClientAuth(String tag, byte[] result) to load the issued key and run the pin entry process.
 */
public class DamoDUKPT {

    /**
     * Success code that runPinEntry compares native results against, and that encrypt returns
     * after a positive byte count.
     */
    public static final int RESULT_OK = 0;

    /**
     * The holder class is initialized on first access to INSTANCE, so the JVM constructs the
     * instance exactly once.
     */
    public static final class InstanceHolder {      //Singleton
        public static final DamoDUKPT INSTANCE = new DamoDUKPT();
    }

    // Loads the native DUKPT client library.
    static {
        // Runs once at class initialization, before any native method below can be called.
        System.loadLibrary("jnidukpt_cli");
    }

    /**
     * Output buffers of the native pin entry, replaced with a new object by initDukptKeyEntry.
     */
    public DamoDukptParamKT keyParams;
    public Integer ksnIndex;
    /**
     * keyLoaded is true only between a successful loadInitialKey and the end of finishClientAuth,
     * and it decides whether runPinEntry must import stored future keys.
     */
    public boolean ready, keyLoaded;
    public String pin;
    public Context context;
    /**
     * Key id header written in place by initKeyHeader: byte 0 is the version, bytes 1-6 are digest
     * bytes, byte 7 is masked, and bytes 8-9 are fixed.
     */
    public final byte[] keyId = new byte[10];
    /**
     * initialKey and authData are allocated at 16 bytes in startClientAuth and zeroed at the end
     * of finishClientAuth.
     */
    public byte[] initialKey, pinBlock, authData;
    public Integer cryptoMode, pinFormat, encryptFlags;
    public HashMap<String, DamoDukptParamKT> keyCache;
    public final Kse1KeyStore keyStore;
    /**
     * first is the 10-byte KSN buffer and second the 21x45 future key rows; the native import and
     * export read and write both.
     */
    public Pair futureKeyInfo;

    public DamoDUKPT() {
        Kse1KeyStore store = null;
        try {
            store = Kse1KeyStore.getInstance(context);
        } catch (IOException | GeneralSecurityException ignored) {
        }
        // If the key store cannot be opened, the exception is dropped and keyStore stays null.
        this.keyStore = store;
    }

    /**
     * Fills challenge (authData) and ret (a 512-byte response), returning 0 on success.
     */
    private native int DAMO_DUKPT_Client_PK_Auth_Start(byte[] ak, byte[] mac, byte[] integrity, byte[] vdata,  byte[] challenge, byte[] ret);
    private native int DAMO_DUKPT_Client_PK_Auth_End(byte[] challenge, byte[] assign,  byte[] kid, byte[] keyinfo, byte[] result);
    private native int DAMO_DUKPT_Request_Pin_Entry(byte[] current_kid, int kid_len,  byte[] pin_session, int plen, int pin_format, byte[] ksn,
                                                    byte[] pin_block, byte[] pin_length, byte[] max_digit, byte[] sync_auth, byte[] data_key, byte[] gui_req);

    /**
     * A positive return is the number of bytes written into enc_data.
     */
    private native int DAMO_CRYPT_EncryptEx(byte[] enc_data, int enc_len,  byte[] plain_data, int plain_len, byte[] key, int klen,
                                            int akeyid, int mode, byte[] extra_data, int extra_length);


    private native int DAMO_DUKPT_Import_Future_Key_Info_Ek(byte[] kek_ctx, byte[] kekblock, byte[][] fk_info);
    private native int DAMO_DUKPT_Export_Future_Key_Info_Ek(byte[] kek_ctx, byte[] kekblock, byte[][] fk_info);
    private native int DAMO_DUPKT_Load_Initial_Key(byte[] init_key, int init_len,  byte[] init_kid, int init_kid_len);


    /**
     * Builds the key id header from the device id and stores a randomly generated KEK
     * if none has been stored yet.
     */
    public final void initKeyHeader() {
        // Aliases the keyId field, so the header is written straight into the array later passed
        // to the native calls.
        byte[] kidHeader = keyId;
        Kse1KeyStore keyStore = this.keyStore;
        int kversion;
        // A missing DEVICE_ID makes getBytes throw inside the try, which the catch rethrows as a
        // RuntimeException.
        String deviceId = keyStore.getString("DEVICE_ID");

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(deviceId.getBytes(StandardCharsets.UTF_8));

            // The new version is the stored version plus one, wrapping past 0xff: a stored 4 gives
            // 5, a stored 255 gives 0. It is persisted only later, by finishClientAuth.
            int i = keyStore.getInt("KEY_VERSION");
            kversion = ++i;
            if (kversion > 0xff)
                kversion = 0x00;

            System.arraycopy(digest, 0, kidHeader, 1, 6);
            kidHeader[0] = (byte) kversion;
            // Keeps only the top three bits of digest byte 6; for example, 0xB7 & 0xE0 gives 0xA0.
            kidHeader[7] = ((byte) (digest[6] & 0xe0));
            kidHeader[8] = 0x00;
            kidHeader[9] = 0x01;    //#0 only

            String kekKey = keyStore.getString("KEK_KEY");
            // The KEK is generated only once, so later imports receive the same KEK that exported
            // the stored future keys.
            if (kekKey == null) {
                byte[] kek = new byte[16];
                new SecureRandom().nextBytes(kek);

                // The KEK is stored as Base64 with a hash of its hex form beside it, and the local
                // copy is zeroed afterwards.
                keyStore.putString("KEK_KEY", Base64.encodeToString(kek, Base64.DEFAULT));
                keyStore.putString("KEK_KEY_HASH", CryptoUtil.hash(CryptoUtil.toHex(kek)));
                CryptoUtil.clear(kek);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Import future key before executing Pinentry to use DUKPT.
     *
     * @return int : native result code
     */
    public final synchronized int importFutureKeyInfo() {
        // Needs KEK_KEY from initKeyHeader and futureKeyInfo from initInstance; the native call
        // reads the KSN buffer and the rows.
        byte[] kek = android.util.Base64.decode(keyStore.getString("KEK_KEY"), Base64.DEFAULT);
        return DAMO_DUKPT_Import_Future_Key_Info_Ek(kek, (byte[]) futureKeyInfo.first, (byte[][]) futureKeyInfo.second);
    }

    /**
     * Export Future Key Info.
     *
     * @return int: export result
     */
    public final synchronized int exportFutureKeyInfo() {
        // Writes the current KSN and future key rows into the same futureKeyInfo buffers that
        // loadFutureKeys and saveFutureKeys use.
        byte[] kek = android.util.Base64.decode(keyStore.getString("KEK_KEY"), Base64.DEFAULT);
        return DAMO_DUKPT_Export_Future_Key_Info_Ek(kek, (byte[]) futureKeyInfo.first, (byte[][]) futureKeyInfo.second);
    }

    /**
     * Encrypt data input using DUKPT
     *
     * @param enc: output
     * @param ksn: output
     * @param plain: input Plain data
     * @return int: Encryption Result code
     */
    public final synchronized int encrypt(StringBuilder enc, StringBuilder ksn, byte[] plain) {
        int res;

        if (plain == null || plain.length <= 0) {
            Log.d("KSEL_DUKPT", "invalide parameter!");
            throw new RuntimeException(new Exception("invalide parameter"));
        }

        // Capacity is 1 + 2 × (length + 16); a 20-byte input gets a 73-byte buffer.
        byte[] encData = new byte[1 + ((plain.length + 16/*BLOCK SIZE*/) * 2)];
        Integer encLen = new Integer(encData.length);
        Integer plainLen = new Integer(plain.length);
        Integer keyLen = new Integer(keyParams.dataKey.length);

        // Extra data is null with length encryptFlags, which is 0 after initInstance; the Integer
        // fields are unboxed, so initInstance must run first.
        res = DAMO_CRYPT_EncryptEx(encData, encLen, plain, plainLen, keyParams.dataKey, keyLen,
                                   ksnIndex, cryptoMode,
                                   null, encryptFlags);

        // A positive result is copied out and decoded with the platform charset; zero or a
        // negative code is returned unchanged with nothing appended.
        if (res > 0) {
            byte[] tempArray = new byte[res];
            System.arraycopy(encData, 0, tempArray, 0, res);
            enc.append(new String(tempArray));
            String value = CryptoUtil.toHex(keyParams.ksn);
            ksn.append(value);
            // Stores a new DamoDukptParamKT built from keyParams under the same hex KSN returned
            // to the caller.
            keyCache.put(value, new DamoDukptParamKT(keyParams));
            res = RESULT_OK;
        }
        return res;
    }

    /**
     * Starts the client authentication that issues the initial key.
     *
     * @param data : authentication data
     * @param integrity : integrity materials
     * @param alg : hash algorithm in use
     * @param request : output, request returned by the native library
     * @param kid : output, key id in hex
     * @return 0 if succeeded
     */
    public final int startClientAuth(String tag, byte[] data, byte[] integrity, byte[] alg, StringBuilder request, StringBuilder kid) {
        int res;

        synchronized (this) {
            // The whole 512-byte buffer is decoded into the request, not just the part the native
            // call wrote.
            final byte[] response = new byte[512];

            // Fresh buffers for each attempt; authData receives the challenge that
            // finishClientAuth hands back to the native end step.
            this.authData = new byte[16];
            this.initialKey = new byte[16];

            try {
                res = this.DAMO_DUKPT_Client_PK_Auth_Start(tag.getBytes(), data, integrity, alg, this.authData, response);
            } catch (Exception e) {
                Log.e("KSEL_DUKPT", e.getMessage(), e);
                // Maps any exception from the native call to -1, so callers only ever see an int
                // code.
                res = -1;   // hijack error code
            }

            if (res == 0) {
                request.append(new String(response));
                kid.append(CryptoUtil.toHex(this.keyId));
            }
        }
        return res;
    }

    /**
     * Finishes the client authentication, loads the issued initial key and runs the pin entry.
     *
     * @return 0 if succeeded
     */
    public final int finishClientAuth(String tag, byte[] result) {
        int ret;
        synchronized (this) {
            // Uses the authData challenge from startClientAuth and fills initialKey, so
            // startClientAuth must have run on this instance first.
            ret = this.DAMO_DUKPT_Client_PK_Auth_End(tag.getBytes(),
                                                     result,
                                                     this.keyId,
                                                     this.authData,
                                                     this.initialKey);

            if (ret == 0)
                ret = loadInitialKey();

            /* store device version to local storage */
            if (this.keyLoaded)
                keyStore.putInt(this.keyId[0], "KEY_VERSION");

            /* run pin entry routine */
            if(ret == 0) {
                // keyLoaded is true here, so runPinEntry skips importing stored future keys.
                ret = runPinEntry();
            }

            // Secrets are zeroed and keyLoaded reset whatever the outcome, so later runPinEntry
            // calls import the saved future keys.
            CryptoUtil.clear(this.authData);
            CryptoUtil.clear(this.initialKey);

            this.keyLoaded = false;
        }
        return ret;
    }

    /**
     * Runs the native pin entry; its outputs are written into keyParams.
     */
    public final int requestPinEntry(byte[] current_kid, byte[] pin_session, Integer pin_format) {
        int ret;

        synchronized (this) {
            // The keyParams arrays are output buffers the native call fills; a null current_kid or
            // pin_session throws before the call.
            ret = this.DAMO_DUKPT_Request_Pin_Entry(current_kid, current_kid.length,
                                                    pin_session, pin_session.length, pin_format,
                                                    this.keyParams.ksn, this.keyParams.pinBlock, this.keyParams.pinLength,
                                                    this.keyParams.maxDigit, this.keyParams.syncAuth, this.keyParams.dataKey,
                                                    this.keyParams.guiRequest);
        }
        return ret;
    }

    public final synchronized int loadInitialKey() {
        // Passes the 16-byte initialKey from startClientAuth and the 10-byte keyId.
        int res = this.DAMO_DUPKT_Load_Initial_Key(this.initialKey, this.initialKey.length,
                                                   this.keyId, this.keyId == null ? 0 : this.keyId.length);
        this.keyLoaded = (res == 0);
        return res;
    }

    public final synchronized int runPinEntry() {

        int ret;
        // Without a freshly loaded initial key, state is restored from preferences; if nothing was
        // saved, loadFutureKeys returns -1 here.
        if (!keyLoaded) {     // future key is not loaded before, load it in encrypted file
            ret = loadFutureKeys();
            if (ret != RESULT_OK) {
                Log.d("KSEL_DUKPT", "futurekey load fail! error : " + ret);
                return ret;
            }
        }

        // anyway, run pin entry
        ret = this.requestPinEntry(this.keyId, this.pinBlock, this.pinFormat);
        if (ret != RESULT_OK) {
            Log.d("KSEL_DUKPT", "Request Pin Entry fail! error : " + ret);
            return ret;
        }
        // Exports after every successful pin entry, so the next run restores the updated state.
        ret = saveFutureKeys(); // save future keys into encrypted file
        if (ret != RESULT_OK) {
            Log.d("KSEL_DUKPT", "futurekey save fail error : " + ret);
            return ret;
        }
        return ret;
    }

    /**
     *
     * Load future keys
     *
     * @return 0: if succeeded
     */
    public final synchronized int loadFutureKeys() {
        // Fresh row buffers, needed because saveFutureKeys zeroes the rows it encodes.
        byte[][] fkinfo = new byte[21][45];
        int res;

        Set<String> keys = this.keyStore.preferences.getStringSet("FKINFO", new HashSet<String>());
        // No saved entries means -1, returned before any native call.
        if (keys.size() == 0)
            return -1;

        keys.forEach(new FutureKeyEntryReader(this, fkinfo));

        this.futureKeyInfo.second = fkinfo;
        res = importFutureKeyInfo();

        return res;
    }

    public final synchronized int saveFutureKeys() {
        int res;
        String kindex;

        // A non-zero export code is returned without touching the saved set.
        res = exportFutureKeyInfo();
        if (res != 0) {
            Log.d("KSEL_DUKPT", "DUKPTClient_Export_Future_Key_Info_Ek success :" + res);
            return res;
        }

        Set<String> keys = new HashSet<>();
        // The saved set holds "KSN,<base64>" plus one "Fnn, <base64>" per row (row 3 gives "F03,
        // ..."), and it replaces the previous set whole.
        kindex = "KSN," + Base64.encodeToString((byte[]) this.futureKeyInfo.first, Base64.DEFAULT);
        keys.add(kindex);

        byte[][] fkinfo = (byte[][]) this.futureKeyInfo.second;
        for (int i = 0; i < fkinfo.length; i++) {
            String key = String.format(Locale.KOREA, "FKINFO_FKREG%d", i);
            kindex = String.format("F%02d, %s", i, Base64.encodeToString(fkinfo[i], Base64.DEFAULT));
            keys.add(kindex);
            // Each row is zeroed once encoded, so the in-memory future keys stay unusable until
            // loadFutureKeys restores them.
            CryptoUtil.clear(fkinfo[i]);
        }
        // apply() commits the preferences edit asynchronously.
        keyStore.preferences.edit().putStringSet("FKINFO", keys).apply();
        return res;
    }




    /* The API DukptClient calls, on the written members above. */

    public enum ALGO_TYPE {
        AES_128(1), AES_256(2);
        private final int value;
        ALGO_TYPE(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public enum MODE_TYPE {
        ECB_MODE(1), CBC_MODE(2);
        private final int value;
        MODE_TYPE(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public enum PADDING_TYPE {
        DAMO_NO_PADDING(0), DAMO_PKCS7_PADDING(1);
        private final int value;
        PADDING_TYPE(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    /**
     * Always returns the same instance, overwriting its context on each call; key store errors are
     * only logged.
     */
    public static DamoDUKPT getInstance(Context context) {
        DamoDUKPT dukpt = InstanceHolder.INSTANCE;
        dukpt.context = context;
        try {
            Kse1KeyStore.getInstance(context);      // gives the store its preferences
        } catch (IOException | GeneralSecurityException e) {
            Log.e("KSEL_DUKPT", "key store", e);
        }
        return dukpt;
    }

    public final synchronized void initInstance(Context context, byte[] iv, Integer algo, Integer mode, Integer padding, int pinFormat) {
        this.context = context;
        // Packs the three values into one int: AES_256 (2), CBC_MODE (2) and DAMO_PKCS7_PADDING
        // (1) give (2<<8)|(2<<4)|1 = 0x221.
        this.cryptoMode = (algo << 8) | (mode << 4) | padding;
        this.encryptFlags = 0;
        this.pinFormat = pinFormat;
        this.ksnIndex = 0;
        this.pin = "";
        // A given iv array is used directly as pinBlock; without one, 16 zero bytes are used.
        this.pinBlock = iv != null ? iv : new byte[16];
        if (this.keyCache == null) this.keyCache = new HashMap<>();
        // The KSN buffer and rows are created only once and kept across later initInstance calls.
        if (this.futureKeyInfo == null) this.futureKeyInfo = new Pair(new byte[10], new byte[21][45]);
        this.ready = true;
        initDukptKeyEntry();
    }

    /** Drops the data key of the last pin entry; the next one derives a new key. */
    public final synchronized void initDukptKeyEntry() {
        // Zeroes the previous data key before replacing keyParams.
        if (this.keyParams != null) CryptoUtil.clear(this.keyParams.dataKey);
        this.keyParams = new DamoDukptParamKT();
    }

    public final void MakeKSNAndExternalKey() {
        initKeyHeader();
    }

    public final String getKsnHexString() {
        return CryptoUtil.toHex(this.keyId);
    }

    /**
     * Maps publicKey to tag, random to data, hash to integrity and sign to alg.
     */
    public final int DUKPTClient_PK_Auth_Start(String publicKey, byte[] random, byte[] hash, byte[] sign, StringBuilder request, StringBuilder kid) {
        return startClientAuth(publicKey, random, hash, sign, request, kid);
    }

    public final int DUKPTClient_PK_Auth_End(String publicKey, byte[] enc) {
        return finishClientAuth(publicKey, enc);
    }

    public final int DUKPTClient_GenerateCipherKey() {
        // Runs pin entry without authentication; keyLoaded is false here, so saved future keys
        // must exist.
        return runPinEntry();
    }

    public final int DUKPTClient_CRYPT_EncryptEx(StringBuilder enc, StringBuilder ksn, byte[] plain) {
        return encrypt(enc, ksn, plain);
    }
};
