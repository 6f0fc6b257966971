package com.intellij.openapi.util;

// Stand-in for the IDE host: JDOMUtil.
public class JDOMUtil {
}
