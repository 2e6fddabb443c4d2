/*
 * Callbacks that BiometricHelper uses to report whether biometric authentication became available.
 */
package ru.garsario.RNSecurity.helpers;

public interface BiometricCallback {
  void onSuccess();
  /**
   * BiometricHelper passes a timeout exception here after five seconds without availability.
   */
  void onFailure(Exception e);
}
