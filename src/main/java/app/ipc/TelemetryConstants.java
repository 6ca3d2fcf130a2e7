package app.ipc;

import com.google.android.gms.common.Feature;

/**
 * TELEMETRY: 원격 측정
 *  - CLIENT_TELEMETRY 항목을 담는 상수 클래스
 */
public final class TelemetryConstants {

  public static final Feature clientTelemetry;
  public static final Feature[] clientTelemetryList;
  static {
    clientTelemetry = new Feature("CLIENT_TELEMETRY", 1L);
    clientTelemetryList = new Feature[]{clientTelemetry};
  }
}
