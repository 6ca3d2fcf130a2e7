/*
 * Extends NFilterFacade to run a keypad for EditText fields and keeps per-view results in
 * editStates. The constructor resets the inherited settings and reads a 72-character key from
 * ShpApplication.pendingUrl. It then attaches a KeypadEventListener, which calls back into
 * getFieldId and updateEditState. getFieldId lazily creates a FilterData keyed by the view, so it
 * must run for a view before updateEditState can store anything for it. The visibility and result
 * listeners are optional and are invoked only when non-null.
 */
package app.keypad;

import android.content.Context;
import android.graphics.Color;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.belrelor.shopping.application.ShpApplication;

import kotlin.Unit;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import app.keypad2.NFilterFacade;
import app.keypad2.XorDecoderA;
import app.keypad2.XorDecoderB;

public final class NFilterKeypad extends NFilterFacade {
  
  /**
   * Maps each EditText to its FilterData in insertion order. Entries are added by getFieldId and
   * updated in place by updateEditState.
   */
  public final LinkedHashMap editStates;
  
  /**
   * The field that keypad events are matched against; KeypadEventListener throws if it is unset
   * when a field event arrives.
   */
  public EditText currentEditText;

  /**
   * Told false when dismiss hides a visible keypad or a closing event arrives; may be null.
   */
  public Function1<? super Boolean, Unit> visibilityListener;

  /**
   * Receives the plain length and encrypted text after each matching result; may be null.
   */
  public Function2<? super Integer, ? super String, Unit> resultListener;

  /**
   * Construction fails with an exception if the key is null, empty or not exactly 72 characters
   * long.
   */
  public NFilterKeypad(Context context) {

    super();
    Intrinsics.checkNotNullParameter(context, "context");

    new Handler();
    a = null;
    t = null;
    v = null;
    l = false;
    u = null;
    g = null;
    w = 18;
    XorDecoderB.decode("");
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
    // keypad bezel / background colours (emptied literals; both decode to "#FFFFFF")
    Color.parseColor(XorDecoderA.decode("yu\u001cu\u001cu\u001c"));
    Color.parseColor(XorDecoderB.decode("\u001d>x>x>x"));
    q = false;
    m = true;
    f = null;
    a = context;
    XorDecoderA.decode("");
    XorDecoderB.decode("");
    XorDecoderA.decode("");
    new StringBuilder().insert(0, XorDecoderB.decode("")).append(NFilterFacade.x);
    XorDecoderA.decode("");
    new StringBuilder().insert(0, XorDecoderB.decode("")).append(Debug.getNativeHeapSize());
    XorDecoderA.decode("");
    new StringBuilder().insert(0, XorDecoderB.decode("")).append(Debug.getNativeHeapFreeSize());
    XorDecoderA.decode("");
    new StringBuilder().insert(0, XorDecoderB.decode("")).append(Debug.getNativeHeapAllocatedSize());
    context.getResources().getConfiguration().locale.getDisplayLanguage();

    // Created before the listener below, which reads this map on every matching result.
    editStates = new LinkedHashMap();
    
    // 키 값 검증 (null, 빈 값, 길이 72) 후 설정
    String key = ShpApplication.pendingUrl;
    // The checks run in order, each with its own exception type: null gives NullPointerException,
    // empty gives IllegalArgumentException, and any other wrong length, such as 71 characters,
    // gives StringIndexOutOfBoundsException.
    if (key == null) {
      throw new NullPointerException(XorDecoderA.decode(""));
    } else if (key.equals("")) {
      throw new IllegalArgumentException(XorDecoderB.decode(""));
    } else if (key.length() != 72) {
      throw new StringIndexOutOfBoundsException(XorDecoderA.decode(""));
    } else {
      v = key.getBytes();
      r = true;
      l = true;
      q = true;
      o = false;
      // The event listener is attached last, and only once the key has been accepted.
      f = new KeypadEventListener(this);
    }
  }
  
  /**
   * Returns the view's id as a decimal string, creating an entry on first use. For example, a view
   * first seen at uptime 5000 ms gets FilterData(5000) and "5000", and later calls return the same
   * "5000".
   */
  public final String getFieldId(EditText view) {
      FilterData data = (FilterData) this.editStates.get(view);
      String fieldId;

      if (data != null) {
          fieldId = String.valueOf(data.fieldId);
      } else {
          // Milliseconds since boot, from SystemClock.uptimeMillis, serve as the new field's id.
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
      // Acts only when that view exists and its visibility is 0, which is View.VISIBLE. Otherwise
      // state and listeners are left untouched.
      if (dialog != null && dialog.getVisibility() == 0) {

          // a() is called before the visibility listener is told false.
          this.a();
          Function1<? super Boolean, Unit> listener = this.visibilityListener;
          if (listener != null) {
              listener.invoke(Boolean.FALSE);
          }
      }
  }

  /**
   * Overwrites the four result values of an existing entry; for a view not yet registered through
   * getFieldId it does nothing. A null string throws after the fields before it have already been
   * written.
   */
  public final void updateEditState(EditText editView, int nFilterRet, String plainData, String encData, String aesEncData) {
    FilterData data;
    if ((data = (FilterData)this.editStates.get(editView)) != null) {
      data.plainLength = nFilterRet;
      Intrinsics.checkNotNullParameter(plainData, "<set-?>");
      data.plainData = plainData;
      Intrinsics.checkNotNullParameter(encData, "<set-?>");
      data.encData = encData;
      Intrinsics.checkNotNullParameter(aesEncData, "<set-?>");
      data.aesEncData = aesEncData;
    }
  }
  
}
