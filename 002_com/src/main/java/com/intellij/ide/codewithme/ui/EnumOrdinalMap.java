/*
 * Builds an int table keyed by ClientContext ordinal once, during class initialization. It gets
 * the enum's values and two of its constants through ReflectionHelper lookups that share one key,
 * then writes 1 and 2 into an int array read by reflection, at those constants' ordinals.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.G.login.ClientContext;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Switch table for ClientContext; the enum values and constants are reached through ReflectionHelper.
 */
class EnumOrdinalMap {
  static final int[] ordinalMap;

  static {
    try {
      long key = 99814723143165L;
      Object[] args = ReflectionHelper.invocationArgs();
      Method valuesMethod = ReflectionHelper.method(-4535213212053142982L, key);
      ClientContext[] values;
      try {
        values = (ClientContext[]) valuesMethod.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the invoked method's own exception propagates.
        throw e.getTargetException();
      }
      // Sized to the count of ClientContext values returned by the reflected method.
      ordinalMap = new int[values.length];
      // A missing field leaves that slot unset instead of failing initialization.
      try {
        ((int[]) ReflectionHelper.field(-4477145584725951355L, key).get(null))[((ClientContext) ReflectionHelper.field(-4054931471570729075L,
            key).get(null)).ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
        ((int[]) ReflectionHelper.field(-4477145584725951355L, key).get(null))[((ClientContext) ReflectionHelper.field(-4055056972597635751L,
            key).get(null)).ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it, so checked exceptions can leave the static initializer.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T erases to Throwable, so the original object is thrown unchanged.
    throw (T) thrown;
  }
}
