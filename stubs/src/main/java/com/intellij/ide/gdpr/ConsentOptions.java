package com.intellij.ide.gdpr;

// Stand-in for the IDE host: ConsentOptions.
public class ConsentOptions {
}
