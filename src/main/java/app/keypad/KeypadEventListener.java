/*
 * Receives each keypad result event and routes it to the owning NFilterKeypad. Two specific focus
 * values close the keypad: the visibility listener gets false and the keypad's a() is called. Any
 * other event is checked against the id that getFieldId gives the current EditText. On a match,
 * the stored FilterData is updated through updateEditState, the stored plain value is decrypted
 * only to log its length, and the result listener gets the plain length and encrypted text.
 * currentEditText must be set before such an event arrives, or an uninitialized-property exception
 * is thrown.
 */
package app.keypad;

import android.widget.EditText;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterUtils;

import logging.AppLogger;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import kotlin.text.Charsets;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;


/** nFilter 키패드 결과 이벤트 리스너 */
public final class KeypadEventListener implements NFilterOnClickListener {

  public final NFilterKeypad keypad;

  public KeypadEventListener(NFilterKeypad keypad) {
    this.keypad = keypad;
  }

  @Override
  public final void onNFilterClick(NFilterTO event) {
    NFilterKeypad nFilterKeypad = this.keypad;
    Intrinsics.checkNotNullParameter(nFilterKeypad, "this$0");

    // Either of these two focus values takes the same path: listeners hear false before a() is
    // called.
    if (event.getFocus() == -5743565934200411539L) {
        Function1 listener = nFilterKeypad.visibilityListener;
        if (listener != null) {
            listener.invoke(Boolean.FALSE);
        }
        nFilterKeypad.a();
    } else if (event.getFocus() == 203009789166367937L) {
      Function1 listener = nFilterKeypad.visibilityListener;
      if (listener != null) {
          listener.invoke(Boolean.FALSE);
      }
      nFilterKeypad.a();
    } else {
      // The field name arrives as bytes and is read as UTF-8, so it can be compared with the
      // decimal id string from getFieldId.
      byte[] fieldNameBytes = event.getFieldName();
      Intrinsics.checkNotNullExpressionValue(fieldNameBytes, "getFieldName(...)");
      String fieldName = new String(fieldNameBytes, Charsets.UTF_8);
      EditText editView = nFilterKeypad.currentEditText;
      if (editView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("curEditView");
        throw null;
      }
      // For an unseen view, getFieldId registers a fresh FilterData with the current uptime as its
      // id. A mismatch only logs and changes nothing.
      if (Intrinsics.areEqual(fieldName, nFilterKeypad.getFieldId(editView))){
        EditText structEditText = nFilterKeypad.currentEditText;
        if (structEditText == null) {
          Intrinsics.throwUninitializedPropertyAccessException("curEditView");
          throw null;
        }

        String nFilterText = "";
        // A zero length clears the stored values to empty strings and skips the decrypt-and-log
        // step; the result listener is still called, with length 0.
        if (event.getPlainLength() == 0) {
          nFilterKeypad.updateEditState(structEditText, 0, "", "", "");
        } else {
          String plainData = event.getPlainData();
          Intrinsics.checkNotNullExpressionValue(plainData, "getPlainData(...)");
          String encData = event.getEncData();
          Intrinsics.checkNotNullExpressionValue(encData, "getEncData(...)");
          String aesEncData = event.getAESEncData();
          Intrinsics.checkNotNullExpressionValue(aesEncData, "");

          // updateEditState writes only into an existing entry, which the getFieldId call above
          // has already ensured.
          nFilterKeypad.updateEditState(
              structEditText, event.getPlainLength(), plainData, encData, aesEncData);
          
          LinkedHashMap editStates = nFilterKeypad.editStates;
          FilterData data = (FilterData) editStates.get(structEditText);
          String plainText;
          // The stored plain value goes through nSaferDecryptWithBase64 and is read as UTF-8 only
          // to measure its length for the log. An empty stored value skips decryption.
          if (data != null && data.plainData.length() > 0) {
            NFilterUtils prefStore = NFilterUtils.getInstance();
            String pt_data = data.plainData;
            prefStore.getClass();
            
            Charset charset = StandardCharsets.UTF_8;
            Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
            plainText = new String(prefStore.nSaferDecryptWithBase64(pt_data), charset);
          } else {
            plainText = "";
          }

          FilterData data2 = (FilterData) editStates.get(structEditText);
          String encText;
          // A missing entry or a null encData falls back to an empty string, so the length below
          // is taken of a non-null string.
          if (data2 == null || (encText = data2.encData) == null) {
            encText = "";
          }

          AppLogger.log("nFilterResult PlainData length : " + plainText.length() + ", encData length : " + encText.length());
        }
      
        // A null encrypted result is reported as an empty string instead of null.
        String encResult = event.getEncData();
        if (encResult != null) {
            nFilterText = encResult;
        }
        // The listener is optional; when set, it receives the plain length boxed as Integer and
        // the encrypted text, also for a cleared field.
        Function2 listener = nFilterKeypad.resultListener;
        if (listener != null) {
            listener.invoke(Integer.valueOf(event.getPlainLength()), nFilterText);
        }
      } else {
        // Events for any field other than the current EditText are dropped after this log line.
        AppLogger.logWithTag("NFilterKeypad", "Invalid field name");
      }
    }
  }
}
