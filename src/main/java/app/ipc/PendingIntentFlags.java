package app.ipc;

import android.os.Build;

/**
 * PendingIntent와 관련된 플래그 값을 정의하는 객체
 */
public final class PendingIntentFlags {

  public static final int mutableFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? 33554432 : 0;
}
