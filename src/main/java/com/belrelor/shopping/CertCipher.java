package com.belrelor.shopping;

import android.content.Context;

import com.soltato.magicxsign.MagicXSign;
import com.soltato.magicxsign.MagicXSign_Exception;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The certificate login's use of the MagicXSign toolkit. It initialises the toolkit (whose licence check may refuse
 * it: then nothing can be read or signed) and loads the certificate storage: the toolkit's certificate database and
 * the NPKI directory in the app's files. dispatch, by code % 3041:
 * 0 reload the storage and count its certificates; 1 list them (CertInfo); 3 finish the toolkit;
 * 5 the toolkit error code in an error message; 9 sign data with the password (Base64 CMS SignedData, throws the
 * toolkit's error, e.g. a wrong password); 11 check a resident number against the certificate's VID (false when it does not match);
 * 12 the VID random of the private key (Base64).
 */
public class CertCipher {
    public final MagicXSign toolkit = new MagicXSign();
    private final String npkiPath;

    public CertCipher(Context context) {
        npkiPath = new File(context.getFilesDir(), "NPKI").getPath();
        try {
            // log level 0: every toolkit error comes back as a MagicXSign_Exception with its code and message
            toolkit.Init(context, 0);
        } catch (MagicXSign_Exception e) {
            AppLogger.invoke(10, e);
        }
        dispatch(0);
    }

    public Object dispatch(int code, Object... args) {
        try {
            switch (code % (0x91e813d0 ^ codec.KeyProvider.value())) {
                case 0:
                    toolkit.MEDIA_Load(0, 0, 0, 3, npkiPath);
                    return toolkit.MEDIA_GetCertCount();
                case 1:
                    return list();
                case 3:
                    toolkit.Finish();
                    return null;
                case 5:
                    return errorCode((String) args[0]);
                case 9:
                    return Base64.getEncoder().encodeToString(
                            toolkit.CMS_SignData((Integer) args[0], 0, (byte[]) args[2], (byte[]) args[1]));
                case 11: {
                    int index = (Integer) args[0];
                    try {
                        return toolkit.VID_Verify(toolkit.MEDIA_ReadCert(index, 1, null), toolkit.MEDIA_ReadPriKey(index, 1),
                                (byte[]) args[2], ((String) args[1]).getBytes());
                    } catch (MagicXSign_Exception e) {
                        return false;
                    }
                }
                case 12: {
                    int index = (Integer) args[0];
                    return Base64.getEncoder().encodeToString(
                            toolkit.VID_GetRandom(toolkit.MEDIA_ReadPriKey(index, 1), (byte[]) args[1]));
                }
                default:
                    return null;
            }
        } catch (MagicXSign_Exception e) {
            AppLogger.invoke(10, e);
            if (code % (0x91e813d0 ^ codec.KeyProvider.value()) >= 9) {
                throw new IllegalStateException(e.getMessage(), e);
            }
            return code % (0x91e813d0 ^ codec.KeyProvider.value()) == 0 ? 0 : null;
        }
    }

    private ArrayList<CertInfo> list() throws MagicXSign_Exception {
        ArrayList<CertInfo> certs = new ArrayList<CertInfo>();
        int count = toolkit.MEDIA_GetCertCount();
        for (int i = 0; i < count; i++) {
            byte[] cert = toolkit.MEDIA_ReadCert(i, 1, null);
            CertInfo info = new CertInfo();
            info.subjectDn = toolkit.CERT_GetAttribute(cert, 6, true);
            info.issuerDn = toolkit.CERT_GetAttribute(null, 3, false);
            info.serial = toolkit.CERT_GetAttribute(null, 2, false);
            info.expiryDate = toolkit.CERT_GetAttribute(null, 5, false).substring(0, 10).replace('-', '.');
            info.valid = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT).format(new Date()).compareTo(info.expiryDate) <= 0;
            certs.add(info);
        }
        return certs;
    }

    /** The toolkit's error code: the first number in its message ("2004 The password is incorrect." gives "2004"). */
    private static String errorCode(String message) {
        Matcher m = Pattern.compile("[0-9]+").matcher(message == null ? "" : message);
        return m.find() ? m.group() : "";
    }
}
