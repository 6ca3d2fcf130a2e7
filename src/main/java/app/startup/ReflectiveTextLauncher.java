package app.startup;

import android.widget.EditText;

// Input field set by ApkSignatureUtils.setInputField.
public final class ReflectiveTextLauncher {
    public static EditText textField;
}
