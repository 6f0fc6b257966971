/*
 * Declares lookups keyed by a long, or by a byte plus a long, mostly about a subject of type L.
 * Ten of them return a String; the rest return r, a boolean, a List, a GV or nothing. Some of them
 * take one or two boolean flags.
 */
package com.intellij.ide.G;

import com.intellij.G.m.m;
import com.intellij.ide.G.G.GV;
import com.intellij.ide.G.T.GF;

import java.util.List;

/** The texts of a session subject, by key. */
public interface V {
    r G_3(byte keyByte, L subject, long keyBits, boolean option, boolean extraOption);

    boolean G(byte keyByte, L subject, long keyBits, boolean option, boolean extraOption);

    void G(L subject, long key, boolean option, boolean extraOption);

    void G(byte keyByte, long keyBits, L subject);

    void G(byte keyByte, long keyBits, L subject, GF context);

    List G(long key, L subject, m source);

    String T(L subject, long key, boolean option);

    String h(L subject, long key, boolean option);

    String m(L subject, boolean option, long key);

    String G(long key, L subject, boolean option);

    String Q(L subject, boolean option, long key);

    GV G(long key);

    String T(long key, L subject);

    String m(L subject, byte keyByte, long keyBits);

    String Q(long key, L subject);

    String G(L subject, long key, String text);

    String G(long key, String text);
}
