/*
 * Every lookup ends in field or method, and both always throw IllegalStateException, so no lookup
 * returns normally; the find, get, resolve and lookup variants only forward to them. The argument
 * helpers hand back the varargs array itself, and the no-argument helpers build a new empty array
 * on each call.
 */
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Key-based member resolver: an id and a key name the field or method to use. The table behind it is not in
 * this project, so a lookup throws, naming its keys. The argument helpers pack a call's arguments as the
 * array Method.invoke takes.
 */
public class ReflectionHelper {
    /**
     * The message carries both the id and the key, so the pair a failing caller passed shows in
     * the stack trace.
     */
    public static Field field(long id, long key) {
        throw new IllegalStateException("No member table: cannot resolve field id " + id + " with key " + key);
    }

    public static Method method(long id, long key) {
        throw new IllegalStateException("No member table: cannot resolve method id " + id + " with key " + key);
    }

    public static Field findField(long id, long key) { return field(id, key); }
    public static Field getField(long id, long key) { return field(id, key); }
    public static Field resolveField(long id, long key) { return field(id, key); }
    public static Field lookupField(long id, long key) { return field(id, key); }

    public static Method findMethod(long id, long key) { return method(id, key); }
    public static Method getMethod(long id, long key) { return method(id, key); }
    public static Method resolveMethod(long id, long key) { return method(id, key); }
    public static Method lookupMethod(long id, long key) { return method(id, key); }

    /**
     * Java passes a lone Object[] argument as the varargs array itself, so args(arr) returns arr
     * rather than wrapping it, and a lone null comes back as null.
     */
    public static Object[] args(Object... args) { return args; }
    public static Object[] packArgs(Object... args) { return args; }
    public static Object[] wrapArgs(Object... args) { return args; }
    public static Object[] pack(Object... args) { return args; }
    public static Object[] argsFor(Object... args) { return args; }
    public static Object[] arguments(Object... args) { return args; }
    public static Object[] argumentsFor(Object... args) { return args; }
    public static Object[] argumentsForKey(Object... args) { return args; }
    public static Object[] elementCallArgs(Object... args) { return args; }
    public static Object[] nodeListCallArgs(Object... args) { return args; }
    public static Object[] invocationArgs(Object... args) { return args; }

    /**
     * Each call allocates a fresh zero-length array, so two results are never the same object.
     */
    public static Object[] noArgs() { return new Object[0]; }
    public static Object[] emptyArgs() { return new Object[0]; }
    public static Object[] noArguments() { return new Object[0]; }
    public static Object[] getNoArgs() { return new Object[0]; }
}
