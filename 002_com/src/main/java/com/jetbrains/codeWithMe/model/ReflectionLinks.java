package com.jetbrains.codeWithMe.model;

/** The same key-based resolver under another name: its callers use ReflectionHelper's args, noArgs, field and method. */
public final class ReflectionLinks extends ReflectionHelper {
}
