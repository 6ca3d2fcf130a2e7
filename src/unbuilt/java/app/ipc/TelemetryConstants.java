package app.ipc;

import c6.d_2;

/**
 * TELEMETRY: 원격 측정
 *  - CLIENT_TELEMETRY 항목을 담는 상수 클래스
 */
public final class TelemetryConstants {

  public static final d_2 clientTelemetry;
  public static final d_2[] clientTelemetryList;
  static {
    clientTelemetry = new d_2(1L, "CLIENT_TELEMETRY");
    clientTelemetryList = new d_2[]{clientTelemetry};
  }
}
