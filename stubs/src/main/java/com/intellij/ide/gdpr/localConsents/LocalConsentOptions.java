// Stand-in for the IDE host: consents kept on this machine.
package com.intellij.ide.gdpr.localConsents;

public final class LocalConsentOptions {
  public static final LocalConsentOptions INSTANCE = new LocalConsentOptions();

  private volatile boolean traceDataCollectionNonComPermission;

  private LocalConsentOptions() {
  }

  public void setTraceDataCollectionNonComPermission(boolean allowed) {
    traceDataCollectionNonComPermission = allowed;
  }

  public boolean getTraceDataCollectionNonComPermission() {
    return traceDataCollectionNonComPermission;
  }
}
