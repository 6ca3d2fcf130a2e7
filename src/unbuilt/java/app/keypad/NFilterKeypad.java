package app.keypad;

import android.content.Context;
import android.graphics.Color;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.belrelor.shopping.application.ShpApplication;

import gd.o_2;

import java.util.LinkedHashMap;

import td.l_2;
import td.p_2;

import ud.k_2;

import app.keypad2.a_2;
import app.keypad2.d0_2;
import app.keypad2.z0_2;

public final class NFilterKeypad extends a_2 {
  
  public final LinkedHashMap editStates;
  
  public EditText currentEditText;

  public l_2<? super Boolean, o_2> visibilityListener;

  public p_2<? super Integer, ? super String, o_2> resultListener;

  public NFilterKeypad(Context context) {

    super();
    k_2.e(context, "context");

    new Handler();
    a = null;
    t = null;
    v = null;
    l = false;
    u = null;
    g = null;
    w = 18;
    z0_2.a("");
    r = false;
    d = 10;
    h = 1;
    e = 4634733121445232331L;
    j = true;
    o = true;
    n = true;
    p = true;
    c = true;
    i = "";
    this.s = 0;
    b = true;
    k = true;
    Color.parseColor(d0_2.a(""));
    Color.parseColor(z0_2.a(""));
    q = false;
    m = true;
    f = null;
    a = context;
    d0_2.a("");
    z0_2.a("");
    d0_2.a("");
    new StringBuilder().insert(0, z0_2.a("")).append(a_2.x);
    d0_2.a("");
    new StringBuilder().insert(0, z0_2.a("")).append(Debug.getNativeHeapSize());
    d0_2.a("");
    new StringBuilder().insert(0, z0_2.a("")).append(Debug.getNativeHeapFreeSize());
    d0_2.a("");
    new StringBuilder().insert(0, z0_2.a("")).append(Debug.getNativeHeapAllocatedSize());
    context.getResources().getConfiguration().locale.getDisplayLanguage();

    editStates = new LinkedHashMap();
    
    // 키 값 검증 (null, 빈 값, 길이 72) 후 설정
    String key = ShpApplication.pendingUrl;
    if (key == null) {
      throw new NullPointerException(d0_2.a(""));
    } else if (key.equals("")) {
      throw new IllegalArgumentException(z0_2.a(""));
    } else if (key.length() != 72) {
      throw new StringIndexOutOfBoundsException(d0_2.a(""));
    } else {
      v = key.getBytes();
      r = true;
      l = true;
      q = true;
      o = false;
      f = new KeypadEventListener(this);
    }
  }
  
  public final String getFieldId(EditText view) {
      FilterData data = (FilterData) this.editStates.get(view);
      String fieldId;

      if (data != null) {
          fieldId = String.valueOf(data.fieldId);
      } else {
          long curTime = SystemClock.uptimeMillis();
          this.editStates.put(view, new FilterData(curTime));
          fieldId = String.valueOf(curTime);
      }

      String result;
      if (fieldId != null) {
          result = fieldId;
      } else {
          result = "";
      }

      return result;
  }
  
  public final void dismiss() {
      View dialog = this.u;
      if (dialog != null && dialog.getVisibility() == 0) {

          this.a();
          l_2<? super Boolean, o_2> listener = this.visibilityListener;
          if (listener != null) {
              listener.invoke(Boolean.FALSE);
          }
      }
  }

  public final void updateEditState(EditText editView, int nFilterRet, String plainData, String encData, String aesEncData) {
    FilterData data;
    if ((data = (FilterData)this.editStates.get(editView)) != null) {
      data.plainLength = nFilterRet;
      k_2.e(plainData, "<set-?>");
      data.plainData = plainData;
      k_2.e(encData, "<set-?>");
      data.encData = encData;
      k_2.e(aesEncData, "<set-?>");
      data.aesEncData = aesEncData;
    }
  }
  
}
