package com.intellij.util;

// Stand-in for the IDE host: SVGLoader.
public class SVGLoader {
}
