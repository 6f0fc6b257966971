package com.intellij.openapi.util;

// Stand-in for the IDE host: Ref.
public class Ref {
}
