package com.intellij.ide.gdpr;

// Stand-in for the IDE host: Consent.
public class Consent {
}
