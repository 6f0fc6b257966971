package com.intellij.ide.consent.remote;

public class DateQuery {
}
