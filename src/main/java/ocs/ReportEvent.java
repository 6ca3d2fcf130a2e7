package ocs;

/** Events the SDK reports to the call-gate server (missing from the first commit; written from LauncherPririRa). */
public enum ReportEvent {
    FCC_REGISTER, FCC_UPDATE, DELETE_USER, SERVICE_AGREEMENT
}
