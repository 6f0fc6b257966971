/*
 * Defines an abstract base class whose constructor stores two session-side references and then
 * runs a fixed sequence of reflectively resolved calls on itself. Those calls pass in static
 * values, the constructor's session argument and several lambdas that react to later values. Each
 * reflective step works the same way: an Object[] of arguments and a Method are obtained from x
 * using a long key, the method is invoked, an InvocationTargetException is unwrapped to its cause,
 * and any Throwable leaves through rethrowUnchecked. Several places split a long key into its top
 * byte and its lower 56 bits, and G(byte, long, T) joins such a pair back into one key.
 */
package com.intellij.ide.G.G.G;

import com.intellij.ide.G.G.G8;
import com.jetbrains.codeWithMe.model.x;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every call in the constructor is invoked on this before any subclass constructor body has run,
 * so subclass state set in its own constructor is not yet available to those calls.
 */
public abstract class Gt extends Gf {
    @NotNull
    protected final com.intellij.ide.G.X Q;
    /**
     * Holds the host passed to the constructor; the constructor's String-producing lambda uses the
     * captured parameter rather than this field.
     */
    protected final com.intellij.ide.G.G.G4 J;
    private boolean w;

    protected Gt(@NotNull com.intellij.ide.G.X session2,
                 @NotNull com.intellij.ide.G.L session1,
                 @NotNull com.intellij.ide.G.G.G4 host,
                 @NotNull long key,
                 @NotNull G8 actionHost) {
        // The superclass receives a key derived by XOR with a constant, not the caller's raw key.
        super(actionHost, key ^ 0x16cc4115894dL);
        // the top byte and the lower 56 bits of this key are passed separately
        long splitKey = key ^ 0x3cebe44d1a41L;
        // An unsigned shift followed by the byte cast keeps bits 56 to 63; for example, a splitKey
        // of 0x12000000000000ABL gives 0x12.
        byte splitKeyByte = (byte) (splitKey >>> 56);
        // Shifting left and then unsigned right by 8 clears the top byte; the same example gives
        // 0xAB. G(byte, long, T) rebuilds 0x12000000000000ABL from such a pair.
        long splitKeyRest = splitKey << 8 >>> 8;
        // Both fields are assigned before the first reflective call, so anything those calls run
        // against this already sees them.
        Q = session2;
        J = host;
        // Checked and unchecked failures from any step are rethrown unchanged through
        // rethrowUnchecked, so the constructor needs no throws clause and a failing step aborts
        // construction.
        try {
            Object[] args = x.a(key ^ 0x10113f90f725L, x.c(3783535785293560258L, key).get(null), null);
            Method method = x.d(3786954500656409296L, key);
            // Method.invoke wraps anything the target throws; unwrapping it here lets callers see
            // the original exception instead of the reflection wrapper.
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = x.a(key ^ 0x10113f90f725L, x.c(3782167157505805444L, key).get(null), null);
            // The same method key as the previous step is resolved again, now paired with a
            // different static value.
            method = x.d(3786954500656409296L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = x.a(key ^ 0x177b87eab362L, x.c(3785064663491945436L, key).get(null), null);
            method = x.d(3803085423414765149L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The BiFunction merges two W values: it keeps the second one unless it is null, and
            // records which case happened in a boolean field of this.
            args = x.a(x.c(3785439011026937395L, key).get(null), x.c(3782167157505805444L, key).get(null),
                    key ^ 0x19720e617e20L, x.c(3783535785293560258L, key).get(null),
                    (BiFunction<W, W, W>) (hotPluginLease1, hotPluginLease2) -> {
                        try {
                            long lambdaKey = 71916750005468L;
                            String flow = s.G();
                            // When s.G() returns null, the second value passes through unchanged,
                            // even if it is null, and no flag is written.
                            if (flow == null) {
                                return hotPluginLease2;
                            }
                            // For example, (a, null) returns a and writes false, while (a, b)
                            // returns b and writes true.
                            if (hotPluginLease2 == null) {
                                x.c(6983361650369787957L, lambdaKey).setBoolean(this, false);
                                return hotPluginLease1;
                            }
                            x.c(6983361650369787957L, lambdaKey).setBoolean(this, true);
                            return hotPluginLease2;
                        } catch (Throwable t) {
                            throw rethrowUnchecked(t);
                        }
                    });
            method = x.d(3774728182086990211L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = x.a(key ^ 0x687cc96fe350L, x.c(3785439011026937395L, key).get(null),
                    (Consumer<W>) aliveStateUpdate -> {
                        try {
                            long lambdaKey = 96062275015377L;
                            if (aliveStateUpdate != null) {
                                return;
                            }
                            s state;
                            // The boolean that the merge lambda wrote chooses which of two static
                            // s values is handed to the method invoked on this.
                            if (x.c(6261398065407675960L, lambdaKey).getBoolean(this)) {
                                state = (s) x.c(5811774496196320740L, lambdaKey).get(null);
                            } else {
                                state = (s) x.c(5790141623926663330L, lambdaKey).get(null);
                            }
                            Object[] callArgs = x.a(lambdaKey ^ 0x53cdaa829303L, state, null);
                            Method call = x.d(5812938555758169846L, lambdaKey);
                            try {
                                call.invoke(this, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw rethrowUnchecked(t);
                        }
                    });
            method = x.d(3800939298378508086L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The key is passed as its separate top byte and lower 56 bits, together with this::G
            // as the Function producing an M from an L.
            args = x.a(x.c(3789962328304930624L, key).get(null), splitKeyByte,
                    x.c(3787215427496839955L, key).get(null),
                    (Function<com.intellij.ide.G.L, M>) this::G, splitKeyRest);
            method = x.d(3775333676355477265L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = x.a(key ^ 0x177b87eab362L, x.c(3786739150602690754L, key).get(null), null);
            method = x.d(3803085423414765149L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = x.a(key ^ 0x687cc96fe350L, x.c(3789962328304930624L, key).get(null),
                    (Consumer<M>) model -> {
                        try {
                            long lambdaKey = 131593966393043L;
                            String flow = s.G();
                            Object current = model;
                            if (flow != null) {
                                Object[] callArgs = x.a(lambdaKey ^ 0x521c8df50decL);
                                Method call = x.d(1487019836675058865L, lambdaKey);
                                boolean handled;
                                try {
                                    handled = (Boolean) call.invoke(model, callArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (handled) {
                                    return;
                                }
                                // If the model did not report the case as handled, current becomes
                                // the result of a second call on the model, and that result may be
                                // null.
                                callArgs = x.a(lambdaKey ^ 0x4668bb2d7554L);
                                call = x.d(1494249219783586132L, lambdaKey);
                                try {
                                    current = call.invoke(model, callArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // When s.G() is null, current is still the model itself, so any
                            // non-null model triggers this call on this.
                            if (current != null) {
                                Object[] callArgs = x.a(lambdaKey ^ 0x745634a09346L,
                                        x.c(1488809235091734758L, lambdaKey).get(null), null);
                                Method call = x.d(1505087548602467961L, lambdaKey);
                                try {
                                    call.invoke(this, callArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (Throwable t) {
                            throw rethrowUnchecked(t);
                        }
                    });
            method = x.d(3800939298378508086L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = x.a(x.c(3819388606882489724L, key).get(null), splitKeyByte,
                    x.c(3786739150602690754L, key).get(null),
                    (Function<com.intellij.G.m.m, Runnable>) target -> target != null ? () -> {
                        try {
                            long lambdaKey = 51000706859048L;
                            Object[] callArgs = x.a(lambdaKey ^ 0x4075e7fd8851L);
                            Method call = x.d(296698483459411288L, lambdaKey);
                            try {
                                call.invoke(this, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw rethrowUnchecked(t);
                        }
                    } : null, splitKeyRest);
            method = x.d(3775333676355477265L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // This is the only place where the constructor's session1 argument is handed on.
            args = x.a(key ^ 0x177b87eab362L, x.c(3787215427496839955L, key).get(null), session1);
            method = x.d(3803085423414765149L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = x.a(x.c(3778156540156378779L, key).get(null), splitKeyByte,
                    x.c(3787215427496839955L, key).get(null),
                    (Function<com.intellij.ide.G.L, String>) aliveStateUpdate -> {
                        try {
                            long lambdaKey = 67014717619579L;
                            Object[] callArgs = x.a(aliveStateUpdate, lambdaKey ^ 0x3978a792ed82L, host);
                            Method call = x.d(4129513905336380519L, lambdaKey);
                            try {
                                return (String) call.invoke(null, callArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw rethrowUnchecked(t);
                        }
                    }, splitKeyRest);
            method = x.d(3775333676355477265L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Produces an M by two static calls: the first combines session1 with a value read from a
     * field of this, and the second converts that result. The constructor hands this method over
     * as a Function.
     */
    protected final M<com.intellij.G.m.m> G(@NotNull com.intellij.ide.G.L session1) {
        try {
            long key = 86815034436934L;
            Object[] args = x.a(session1, x.c(-1209538496984855008L, key).get(this), key ^ 0x620667e6ab6aL);
            Method method = x.d(-1259182559830487493L, key);
            Object found;
            try {
                found = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first call's result is the only argument to the conversion call.
            args = x.a(found);
            method = x.d(-1209599322307602308L, key);
            try {
                return (M) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Returns null only if the final reflective call yields null, as the Nullable annotation
     * allows.
     */
    @Nullable
    public static com.intellij.G.m.m G(@NotNull com.intellij.ide.G.L session,
                                      @NotNull com.intellij.ide.G.G.G4 host,
                                      long sessionId) {
        try {
            // The XOR-derived key is split into its top byte and its lower 56 bits, and these are
            // passed to the call on host in separate positions.
            long key = sessionId ^ 0x2970036c93bdL;
            byte keyByte = (byte) (key >>> 56);
            long keyRest = key << 8 >>> 8;
            String flow = s.G();
            // With a null s.G(), host itself is returned through a cast, and no reflective call is
            // made.
            if (flow == null) {
                return (com.intellij.G.m.m) (Object) host;
            }
            Object[] args = x.a(keyByte, session, keyRest);
            // Method lookups here use sessionId itself, while the split key goes only into the
            // arguments.
            Method method = x.d(4915179092342811373L, sessionId);
            Object found;
            try {
                found = method.invoke(host, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = x.a(found);
            method = x.d(4934581271536565600L, sessionId);
            Object wrapped;
            try {
                wrapped = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each item of the wrapped result is mapped to an m by invoking a no-extra-argument
            // method on that item.
            args = x.a((Function<com.intellij.ide.G.i, com.intellij.G.m.m>) item -> {
                try {
                    long lambdaKey = 123090113124161L;
                    Object[] callArgs = x.a(lambdaKey ^ 0x6ebb0b5ae01eL);
                    Method call = x.d(-3010467638087100758L, lambdaKey);
                    try {
                        return (com.intellij.G.m.m) call.invoke(item, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrowUnchecked(t);
                }
            });
            method = x.d(4934655785928582603L, sessionId);
            Object mapped;
            try {
                mapped = method.invoke(wrapped, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The last call on the mapped result receives an argument array built from null.
            args = x.a(null);
            method = x.d(4989970624635022901L, sessionId);
            try {
                return (com.intellij.G.m.m) method.invoke(mapped, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Resolves a String for right by invoking a method on host, unless the key is not positive.
     */
    protected static String G(com.intellij.ide.G.L right, @NotNull long key, @NotNull com.intellij.ide.G.G.G4 host) {
        try {
            // For zero or negative keys, host itself is returned through a cast, and no method is
            // invoked.
            if (key <= 0L) {
                return (String) (Object) host;
            }
            Object[] args = x.a(right);
            Method method = x.d(-3257495126105951975L, key);
            try {
                return (String) method.invoke(host, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Obtains a model from a method on this, converts it with a static call, then invokes one
     * method on this twice. The first call passes the static target and the converted value; the
     * second passes the other static value and null. The order is fixed, so the second call always
     * follows the first.
     */
    private void d(long key) {
        try {
            Object target = x.c(-8496361489843162674L, key).get(null);
            Object[] args = x.a(key ^ 0x5aea78da18faL, x.c(-8501870702812438964L, key).get(null));
            Method method = x.d(-8487509488928220666L, key);
            Object model;
            try {
                model = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = x.a((com.intellij.G.m.m) model);
            method = x.d(-8500118573413483197L, key);
            Object wrapped;
            try {
                wrapped = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The same derived key is used for both invocations of the final method.
            args = x.a(key ^ 0x6dee4fc60decL, target, wrapped);
            method = x.d(-8482181770497304365L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = x.a(key ^ 0x6dee4fc60decL, x.c(-8501870702812438964L, key).get(null), null);
            method = x.d(-8482181770497304365L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Returns true when the L obtained from a method on this equals the L reported by an object
     * read from a field of this.
     */
    boolean h(long sessionId) {
        try {
            Object[] args = x.a(sessionId ^ 0x5af8f2c07f7L, x.c(-7706290573408294256L, sessionId).get(null));
            Method method = x.d(-7693537588231338741L, sessionId);
            Object value;
            try {
                value = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.G.L own = (com.intellij.ide.G.L) value;
            Object client = x.c(-7708855781259955182L, sessionId).get(this);
            args = x.a(sessionId ^ 0x620c026fd6efL);
            method = x.d(-7679515936905157249L, sessionId);
            com.intellij.ide.G.L other;
            try {
                other = (com.intellij.ide.G.L) method.invoke(client, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The comparison uses equals on the value from this, so a null own throws
            // NullPointerException, which leaves through rethrowUnchecked.
            return own.equals(other);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Starts from a boolean computed on this and may narrow it through a second check.
     */
    public boolean T(long sessionId) {
        try {
            // s.G() is read before the first invocation, and its value is only tested afterwards.
            String flow = s.G();
            Object[] args = x.a(sessionId ^ 0x7333411eaa13L);
            Method method = x.d(4545952583812446551L, sessionId);
            boolean result;
            try {
                result = (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The second check replaces the result only when sessionId is non-negative, s.G() is
            // non-null and the first check returned true; otherwise the first result is returned
            // as is.
            if (sessionId >= 0L && flow != null && result) {
                Object target = x.c(4545857485113181504L, sessionId).get(this);
                args = x.d();
                method = x.d(4541124479745720035L, sessionId);
                try {
                    result = (Boolean) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Rebuilds a key from its split parts, then, if allowed, hands value to a method on this
     * together with a static value.
     */
    void G(@NotNull byte whitelist, long owner, @NotNull com.intellij.ide.G.Q.T value) {
        try {
            // The byte is sign-extended by the cast, but the shift by 56 discards those extra
            // bits; the byte 0x12 with owner 0xFF000000000000ABL gives 0x12000000000000ABL.
            long key = (long) whitelist << 56 | owner << 8 >>> 8;
            String flow = s.G();
            // A negative byte, meaning the rebuilt key has its top bit set, makes the call do
            // nothing.
            if (whitelist < 0) {
                return;
            }
            // When s.G() is non-null, a boolean method on this must return true before value is
            // passed on; when s.G() is null, the check is skipped.
            if (flow != null) {
                Object[] checkArgs = x.a(key ^ 0x321f0efb4673L);
                Method check = x.d(-3209317321574378185L, key);
                boolean allowed;
                try {
                    allowed = (Boolean) check.invoke(this, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!allowed) {
                    return;
                }
            }
            Object[] args = x.a(key ^ 0xb4b6cb5492L, x.c(-3214928114982784644L, key).get(null), value);
            Method method = x.d(-3227020704923024979L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable leave as type T. The method never returns
        // normally; the RuntimeException return type only lets callers write throw before the
        // call, so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
