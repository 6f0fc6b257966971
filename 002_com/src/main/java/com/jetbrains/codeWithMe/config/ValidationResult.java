/*
 * Holds one value set at construction, which getValue returns as is.
 */
package com.jetbrains.codeWithMe.config;

/** A checked value. */
public class ValidationResult<T> {
  private final T value;

  public ValidationResult(byte keyHigh, T value, long keyLow) {
    this.value = value;
  }

  public T getValue() {
    return value;
  }
}
