package app.keypad;

import android.widget.EditText;

import common.PrefStore;

import logging.AppLogger;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import kg.a_2;

import td.l_2;
import td.p_2;

import ud.k_2;

import za.b_2;
import za.c_2;

/** nFilter 키패드 결과 이벤트 리스너 */
public final class KeypadEventListener implements b_2 {

  public final NFilterKeypad keypad;

  public KeypadEventListener(NFilterKeypad keypad) {
    this.keypad = keypad;
  }

  @Override
  public final void a(c_2 event) {
    NFilterKeypad nFilterKeypad = this.keypad;
    k_2.e(nFilterKeypad, "");

    if (event.b == -5743565934200411539L) {
        l_2 listener = nFilterKeypad.visibilityListener;
        if (listener != null) {
            listener.invoke(Boolean.FALSE);
        }
        nFilterKeypad.a();
    } else if (event.b == 203009789166367937L) {
      l_2 listener = nFilterKeypad.visibilityListener;
      if (listener != null) {
          listener.invoke(Boolean.FALSE);
      }
      nFilterKeypad.a();
    } else {
      byte[] fieldNameBytes = event.f;
      k_2.d(fieldNameBytes, "getFieldName(...)");
      String fieldName = new String(fieldNameBytes, a_2.b);
      EditText editView = nFilterKeypad.currentEditText;
      if (editView == null) {
        k_2.i("curEditView");
        throw null;
      }
      if (k_2.a(fieldName, nFilterKeypad.getFieldId(editView))){
        EditText structEditText = nFilterKeypad.currentEditText;
        if (structEditText == null) {
          k_2.i("curEditView");
          throw null;
        }

        String nFilterText = "";
        if (event.c == 0) {
          nFilterKeypad.updateEditState(structEditText, 0, "", "", "");
        } else {
          String plainData = event.a;
          k_2.d(plainData, "getPlainData(...)");
          String encData = event.d;
          k_2.d(encData, "getEncData(...)");
          String aesEncData = event.e;
          k_2.d(aesEncData, "");

          nFilterKeypad.updateEditState(
              structEditText, event.c, plainData, encData, aesEncData);
          
          LinkedHashMap editStates = nFilterKeypad.editStates;
          FilterData data = (FilterData) editStates.get(structEditText);
          String plainText;
          if (data != null && data.plainData.length() > 0) {
            PrefStore prefStore = PrefStore.getInstance();
            String pt_data = data.plainData;
            prefStore.getClass();
            
            Charset charset = StandardCharsets.UTF_8;
            k_2.d(charset, "UTF_8");
            plainText = new String(PrefStore.decode(pt_data), charset);
          } else {
            plainText = "";
          }

          FilterData data2 = (FilterData) editStates.get(structEditText);
          String encText;
          if (data2 == null || (encText = data2.encData) == null) {
            encText = "";
          }

          AppLogger.log("nFilterResult PlainData length : " + plainText.length() + ", encData length : " + encText.length());
        }
      
        String encResult = event.d;
        if (encResult != null) {
            nFilterText = encResult;
        }
        p_2 listener = nFilterKeypad.resultListener;
        if (listener != null) {
            listener.g(Integer.valueOf(event.c), nFilterText);
        }
      } else {
        AppLogger.logWithTag("NFilterKeypad", "Invalid field name");
      }
    }
  }
}
