package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The key-based resolver under its short names: a packs arguments, c resolves a field, d a method (d() gives no arguments). */
public final class x {
    public static Object[] a(Object... args) { return args; }

    public static Object[] d() { return new Object[0]; }

    public static Field c(long id, long key) { return ReflectionHelper.field(id, key); }

    public static Method d(long id, long key) { return ReflectionHelper.method(id, key); }
}
