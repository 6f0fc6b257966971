package com.intellij.ide.consent.remote;

/** A report source that refers to another. */
public interface ToReference {
}
