package com.intellij.ide.remote;

/** A report source that is an entry of the report service. */
public interface ReportEntry {
}
