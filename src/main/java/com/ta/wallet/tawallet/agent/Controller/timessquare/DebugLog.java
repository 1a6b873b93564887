package com.ta.wallet.tawallet.agent.Controller.timessquare;

// Debug logging is disabled; both methods are no-ops.
final class DebugLog {
  public static void log(String message) {
  }

  /**
   * Arguments are discarded, though callers still build them.
   */
  public static void logf(String format, Object... args) {
  }
}
