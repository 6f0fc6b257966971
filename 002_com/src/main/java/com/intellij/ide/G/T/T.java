package com.intellij.ide.G.T;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.G.m.m;
import com.intellij.ide.G.L;
import com.intellij.ide.G.V;
import com.intellij.ide.G.i;
import com.intellij.ide.G.r;
import com.intellij.ide.G.G.GV;
import com.intellij.ide.G.G.GW;
import com.jetbrains.codeWithMe.model.x;

/**
 * Bound to one GN owner and one GW at construction. Neither reference changes afterwards, so every
 * forwarded call sees the same pair, and instances hold no other state of their own beyond the
 * static string tables shared by all.
 */
class T implements V {
    /**
     * GW supplied by the creator; final, assigned once in the constructor.
     */
    final GW val$defaultMessages;
    /**
     * GN instance supplied by the creator; final, assigned once in the constructor.
     */
    final GN this$0;

    /**
     * Stores both arguments as given, with no null check, so a null owner or null defaults only
     * shows up when something later reads them.
     */
    T(GN owner, GW defaultMessages) {
        this.this$0 = owner;
        this.val$defaultMessages = defaultMessages;
    }

    /**
     * Returns the r produced by a delegate. The delegate comes from a first reflective call on
     * this, made with the subject, the option flag and a lookup key. The operation itself is then
     * invoked on that delegate with all five caller arguments, the key split again into its byte
     * and 56-bit parts. extraOption reaches only the second call.
     */
    @Override
    public r G_3(byte keyByte, L subject, long keyBits, boolean option, boolean extraOption) {
        try {
            // Packs the two key arguments into one long: the byte, sign-extended and shifted,
            // fills bits 56 to 63, and keyBits << 8 >>> 8 keeps only the low 56 bits of keyBits.
            // For keyByte 0x12 and keyBits -1 this gives 0x12FFFFFFFFFFFFFF; for keyByte -1 the
            // result is negative, because the top bit comes from the byte.
            long key = (long) keyByte << 56 | keyBits << 8 >>> 8;
            // The constant fits in 48 bits, so the XOR changes only low bits and leaves the top
            // byte, and with it the sign, exactly as in key.
            long lookupKey = key ^ 0x58b0ff27d525L;
            // Splitting back: >>> 56 yields the top byte as 0 to 255, and the (byte) cast below
            // restores the signed value, so 255 becomes -1 again; << 8 >>> 8 yields the remaining
            // 56 bits with the top cleared.
            int lookupByte = (int) (lookupKey >>> 56);
            long lookupBits = lookupKey << 8 >>> 8;
            // XOR with zero leaves key unchanged, so the call byte and bits below are exactly
            // keyByte and the low 56 bits of keyBits.
            long callKey = key ^ 0L;
            int callByte = (int) (callKey >>> 56);
            long callBits = callKey << 8 >>> 8;
            // This argument list has the shape of the private G(L, byte, boolean, long) further
            // down: subject, a byte, the option flag and 56 key bits.
            Object[] lookupArgs = x.a(subject, (byte) lookupByte, option, lookupBits);
            Method lookupMethod = x.d(-6785663439017075992L, key);
            Object delegate;
            try {
                // Invoked on this, not on a delegate, so the lookup runs against this instance;
                // its result becomes the receiver of the second call.
                delegate = lookupMethod.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so callers see the exception the invoked method
                // actually threw rather than InvocationTargetException.
                throw e.getTargetException();
            }
            // Argument order follows this method's own parameters, with the packed key split again
            // into byte and bits.
            Object[] callArgs = x.a((byte) callByte, subject, callBits, option, extraOption);
            Method callMethod = x.d(-6797108645654304587L, key);
            try {
                // The cast to r throws ClassCastException if the invoked method returns another
                // type; a null return passes through as null.
                return (r) callMethod.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // rethrow$ throws its argument as it is, so checked and unchecked throwables leave
            // this method unchanged and unwrapped; the throw keyword only tells the compiler that
            // control ends here.
            throw rethrow$(thrown);
        }
    }

    /**
     * Same two-step forwarding as G_3, with its own lookup constant, returning the delegate's
     * Boolean. The unboxing at the return throws NullPointerException if the delegate returns
     * null.
     */
    @Override
    public boolean G(byte keyByte, L subject, long keyBits, boolean option, boolean extraOption) {
        try {
            long key = (long) keyByte << 56 | keyBits << 8 >>> 8;
            // A different 48-bit constant from the one in G_3, so this lookup receives its own
            // distinct key while the top byte stays the same as the caller's.
            long lookupKey = key ^ 0x76e90da5e08dL;
            int lookupByte = (int) (lookupKey >>> 56);
            long lookupBits = lookupKey << 8 >>> 8;
            long callKey = key ^ 0L;
            int callByte = (int) (callKey >>> 56);
            long callBits = callKey << 8 >>> 8;
            Object[] lookupArgs = x.a(subject, (byte) lookupByte, option, lookupBits);
            Method lookupMethod = x.d(-7747223439407435968L, key);
            Object delegate;
            try {
                delegate = lookupMethod.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Five arguments in the caller's order, keyed by the unmodified packed key.
            Object[] callArgs = x.a((byte) callByte, subject, callBits, option, extraOption);
            Method callMethod = x.d(-7775327475072368452L, key);
            try {
                return (Boolean) callMethod.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Void variant that receives the key already packed into one long. The lookup gets the
     * subject, the top byte, the option flag and the low 56 bits of a derived key; the delegate
     * then receives subject, the full key, option and extraOption, and whatever it returns is
     * discarded.
     */
    @Override
    public void G(L subject, long key, boolean option, boolean extraOption) {
        try {
            long lookupKey = key ^ 0x773d2c2ce62fL;
            // Only the lookup needs the key split; the call below takes callKey whole, so no call
            // byte or bits are derived here.
            int lookupByte = (int) (lookupKey >>> 56);
            long lookupBits = lookupKey << 8 >>> 8;
            long callKey = key ^ 0L;
            Object[] lookupArgs = x.a(subject, (byte) lookupByte, option, lookupBits);
            Method lookupMethod = x.d(-7863754989753914910L, key);
            Object delegate;
            try {
                delegate = lookupMethod.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] callArgs = x.a(subject, callKey, option, extraOption);
            Method callMethod = x.d(-7874435920254504696L, key);
            try {
                // Any return value is ignored; reaching return means the delegate finished without
                // throwing.
                callMethod.invoke(delegate, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Void variant keyed by a byte plus 56 bits. Its lookup takes only the subject and one long
     * key, the shape of the private G_4(L, long), instead of the four-argument form used by the
     * methods above.
     */
    @Override
    public void G(byte keyByte, long keyBits, L subject) {
        try {
            long key = (long) keyByte << 56 | keyBits << 8 >>> 8;
            long lookupKey = key ^ 0x2545c7908db5L;
            long callKey = key ^ 0L;
            int callByte = (int) (callKey >>> 56);
            long callBits = callKey << 8 >>> 8;
            // The whole lookupKey goes over as one long; no byte is split out for this shape.
            Object[] lookupArgs = x.a(subject, lookupKey);
            Method lookupMethod = x.d(-5141177263080785862L, key);
            Object delegate;
            try {
                delegate = lookupMethod.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Byte, bits and subject reach the delegate in this method's own parameter order.
            Object[] callArgs = x.a((byte) callByte, callBits, subject);
            Method callMethod = x.d(-5127058133336209496L, key);
            try {
                callMethod.invoke(delegate, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * As the previous method, with the GF context passed through to the delegate as its fourth
     * argument; context plays no part in choosing the delegate.
     */
    @Override
    public void G(byte keyByte, long keyBits, L subject, GF context) {
        try {
            long key = (long) keyByte << 56 | keyBits << 8 >>> 8;
            long lookupKey = key ^ 0x190cd4ff718eL;
            long callKey = key ^ 0L;
            int callByte = (int) (callKey >>> 56);
            long callBits = callKey << 8 >>> 8;
            Object[] lookupArgs = x.a(subject, lookupKey);
            Method lookupMethod = x.d(4944357338731430913L, key);
            Object delegate;
            try {
                delegate = lookupMethod.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // context is appended after the re-split key and the subject, so the delegate sees all
            // four values the caller supplied.
            Object[] callArgs = x.a((byte) callByte, callBits, subject, context);
            Method callMethod = x.d(4946293277862461386L, key);
            try {
                callMethod.invoke(delegate, callArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the delegate's raw List as it comes back. key is used whole in both steps, XORed for
     * the lookup and unchanged for the call, and the m source reaches only the second call.
     */
    @Override
    public List G(long key, L subject, m source) {
        try {
            long lookupKey = key ^ 0xbaca85fb60eL;
            long callKey = key ^ 0L;
            Object[] lookupArgs = x.a(subject, lookupKey);
            Method lookupMethod = x.d(-8998772125765598335L, key);
            Object delegate;
            try {
                delegate = lookupMethod.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // callKey leads the argument list, matching this method's parameter order of key,
            // subject, source.
            Object[] callArgs = x.a(callKey, subject, source);
            Method callMethod = x.d(-8980222328402423018L, key);
            try {
                return (List) callMethod.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Forwards to a delegate chosen by the two-argument lookup and returns its String. option
     * reaches only the second call, and a null result is returned without any report.
     */
    @Override
    public String T(L subject, long key, boolean option) {
        try {
            long lookupKey = key ^ 0x7f0143b0fbd4L;
            long callKey = key ^ 0L;
            Object[] lookupArgs = x.a(subject, lookupKey);
            Method lookupMethod = x.d(-3546720220441653669L, key);
            Object delegate;
            try {
                delegate = lookupMethod.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Subject, key and option keep this method's order when passed on.
            Object[] callArgs = x.a(subject, callKey, option);
            Method callMethod = x.d(-3550797934622983307L, key);
            try {
                return (String) callMethod.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same shape as T(L, long, boolean), but uses the four-argument lookup, so option is passed to
     * both calls and can affect which delegate answers.
     */
    @Override
    public String h(L subject, long key, boolean option) {
        try {
            long lookupKey = key ^ 0x3f9fbecb43d7L;
            int lookupByte = (int) (lookupKey >>> 56);
            long lookupBits = lookupKey << 8 >>> 8;
            long callKey = key ^ 0L;
            Object[] lookupArgs = x.a(subject, (byte) lookupByte, option, lookupBits);
            Method lookupMethod = x.d(3973894656271617050L, key);
            Object delegate;
            try {
                delegate = lookupMethod.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The delegate receives the unmodified key; only the lookup saw the split, XORed form.
            Object[] callArgs = x.a(subject, callKey, option);
            Method callMethod = x.d(3981614804019616905L, key);
            try {
                return (String) callMethod.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Like h, except that the key is the last parameter and keeps that position in the delegate
     * call.
     */
    @Override
    public String m(L subject, boolean option, long key) {
        try {
            long lookupKey = key ^ 0x344e3a5f477L;
            int lookupByte = (int) (lookupKey >>> 56);
            long lookupBits = lookupKey << 8 >>> 8;
            long callKey = key ^ 0L;
            Object[] lookupArgs = x.a(subject, (byte) lookupByte, option, lookupBits);
            Method lookupMethod = x.d(-9185618131919684678L, key);
            Object delegate;
            try {
                delegate = lookupMethod.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Key last here as well, so a delegate written for this order receives subject, option
            // and key unchanged.
            Object[] callArgs = x.a(subject, option, callKey);
            Method callMethod = x.d(-9185499374267450065L, key);
            try {
                return (String) callMethod.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Skips the lookup step: the delegate comes from x.c(...).get(this), so the subject cannot
     * change which object answers. The delegate then gets key, subject and option in this method's
     * order.
     */
    @Override
    public String G(long key, L subject, boolean option) {
        try {
            long callKey = key ^ 0L;
            Object delegate = x.c(-52179460392020369L, key).get(this);
            // No derived lookup key is needed, so only callKey is built, equal to key.
            Object[] callArgs = x.a(callKey, subject, option);
            Method callMethod = x.d(-52620458753267745L, key);
            try {
                return (String) callMethod.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same direct-read forwarding as G(long, L, boolean), with the subject first and the key last.
     */
    @Override
    public String Q(L subject, boolean option, long key) {
        try {
            long callKey = key ^ 0L;
            Object delegate = x.c(-203812840796711934L, key).get(this);
            Object[] callArgs = x.a(subject, option, callKey);
            Method callMethod = x.d(-204758877112750836L, key);
            try {
                return (String) callMethod.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Direct-read forwarding that passes only the key; the GV result is returned as the delegate
     * gives it.
     */
    @Override
    public GV G(long key) {
        try {
            long callKey = key ^ 0L;
            Object delegate = x.c(639410144679748086L, key).get(this);
            // A one-element argument array holding the unmodified key.
            Object[] callArgs = x.a(callKey);
            Method callMethod = x.d(638575023609390758L, key);
            try {
                return (GV) callMethod.invoke(delegate, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public String T(@Nullable long key, @Nullable L subject) {
        try {
            long lookupKey = key ^ 0x302ea412d966L;
            long callKey = key ^ 0L;
            // The inner try exists only to pass IllegalStateException through a(e), which returns
            // the same object, so the exception leaves unchanged.
            try {
                Object[] lookupArgs = x.a(subject, lookupKey);
                Method lookupMethod = x.d(-1407995077614932759L, key);
                Object delegate;
                try {
                    delegate = lookupMethod.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The delegate gets the unmodified key first and then the subject.
                Object[] callArgs = x.a(callKey, subject);
                Method callMethod = x.d(-1407860833022892635L, key);
                String result;
                try {
                    result = (String) callMethod.invoke(delegate, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Strictly positive: for key 0 or any negative key, whose top byte is negative, no
                // report is made. Example: key 0 with a null result returns null silently.
                if (key > 0L && result == null) {
                    // Index 0 belongs to this method's report; the other @NotNull methods below
                    // use 1 through 5.
                    Object[] reportArgs = x.a(0);
                    Method reportMethod = x.d(-1407933435646417340L, key);
                    try {
                        // A null receiver means the invoked method must be static, or invoke
                        // throws NullPointerException.
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                // a(e) returns e itself, so the original IllegalStateException and its stack trace
                // reach the caller.
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public String m(@Nullable L subject, byte keyByte, long keyBits) {
        try {
            long key = (long) keyByte << 56 | keyBits << 8 >>> 8;
            long lookupKey = key ^ 0x86bf5c9f40fL;
            long callKey = key ^ 0L;
            int callByte = (int) (callKey >>> 56);
            long callBits = callKey << 8 >>> 8;
            try {
                Object[] lookupArgs = x.a(subject, lookupKey);
                Method lookupMethod = x.d(-4531479211414109824L, key);
                Object delegate;
                try {
                    delegate = lookupMethod.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Subject first, then the key split back into its byte and bits, matching this
                // method's parameter order.
                Object[] callArgs = x.a(subject, (byte) callByte, callBits);
                Method callMethod = x.d(-4530628285657340283L, key);
                String result;
                try {
                    result = (String) callMethod.invoke(delegate, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Tests keyByte >= 0 rather than key > 0, so a zero key counts here: keyByte 0
                // with keyBits 0 packs to key 0 and, on a null result, still triggers the report,
                // where T(long, L) would skip it.
                if (keyByte >= 0 && result == null) {
                    Object[] reportArgs = x.a(1);
                    Method reportMethod = x.d(-4530837027289216211L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same flow as T(long, L) with its own constants; a null result with a positive key is
     * reported with index 2.
     */
    @Override
    @NotNull
    public String Q(@Nullable long key, @Nullable L subject) {
        try {
            long lookupKey = key ^ 0xcccd11b73c5L;
            long callKey = key ^ 0L;
            try {
                Object[] lookupArgs = x.a(subject, lookupKey);
                Method lookupMethod = x.d(5104538865634035274L, key);
                Object delegate;
                try {
                    delegate = lookupMethod.invoke(this, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Key and subject in the caller's order; only the lookup used the XORed key.
                Object[] callArgs = x.a(callKey, subject);
                Method callMethod = x.d(5104128719414566126L, key);
                String result;
                try {
                    result = (String) callMethod.invoke(delegate, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] reportArgs = x.a(2);
                    Method reportMethod = x.d(5104055148660903143L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns text as transformed by a delegate, or text itself. When GK.l() is true the delegate
     * is never consulted and text comes back as passed. Otherwise a null text is reported with
     * index 3 first, then the delegate's result replaces it; a null outcome with a positive key is
     * reported with index 4.
     */
    @Override
    @NotNull
    public String G(@Nullable L subject, @NotNull long key, @NotNull String text) {
        try {
            long lookupKey = key ^ 0x75e2d1c022e3L;
            long callKey = key ^ 0L;
            // Read once, before any work, so the choice holds for the whole call.
            boolean skip = GK.l();
            try {
                String result = text;
                // Skipping leaves result equal to text, so with the flag set a null text reaches
                // the positive-key check below and is reported with index 4, not 3.
                if (!skip) {
                    // Checked before the lookup, so a null argument is reported even if the
                    // delegate might accept it; its x.d constants are the same as those used for
                    // the index 4 report below.
                    if (result == null) {
                        Object[] reportArgs = x.a(3);
                        Method reportMethod = x.d(1725800269238017473L, key);
                        try {
                            reportMethod.invoke(null, reportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] lookupArgs = x.a(subject, lookupKey);
                    Method lookupMethod = x.d(1725034941018904428L, key);
                    Object delegate;
                    try {
                        delegate = lookupMethod.invoke(this, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Passes text rather than result; the two are still equal at this point.
                    Object[] callArgs = x.a(subject, callKey, text);
                    Method callMethod = x.d(1725454086639140201L, key);
                    try {
                        result = (String) callMethod.invoke(delegate, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Runs whether or not the delegate was consulted, so it also covers the value
                // returned when GK.l() is true.
                if (key > 0L && result == null) {
                    Object[] reportArgs = x.a(4);
                    Method reportMethod = x.d(1725800269238017473L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Direct-read variant: the delegate comes from x.c(...).get(this) and is called with key and
     * text; a null result with a positive key is reported with index 5.
     */
    @Override
    @NotNull
    public String G(long key, String text) {
        try {
            long callKey = key ^ 0L;
            try {
                Object delegate = x.c(8689651341953372606L, key).get(this);
                // key first, then text, unchanged; there is no separate lookup key because no
                // lookup call is made.
                Object[] callArgs = x.a(callKey, text);
                Method callMethod = x.d(8688346319135796216L, key);
                String result;
                try {
                    result = (String) callMethod.invoke(delegate, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && result == null) {
                    Object[] reportArgs = x.a(5);
                    Method reportMethod = x.d(8688974939177153191L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Finds a handler in up to two rounds. The first reflective call, whose arguments fit G(L,
     * byte, boolean, long) with the boolean false, gives a handler; it is returned unless it is
     * the very object read from this in the comparison below, in which case the call is repeated
     * with the boolean true. The test uses !=, so an equal but distinct object counts as a real
     * handler.
     */
    private V G_4(L subject, long key) {
        try {
            long lookupKey = key ^ 0x3257161b41e2L;
            int lookupByte = (int) (lookupKey >>> 56);
            long lookupBits = lookupKey << 8 >>> 8;
            // When GK.l() is true, the first result is returned with no comparison and no retry.
            boolean skip = GK.l();
            Object[] lookupArgs = x.a(subject, (byte) lookupByte, false, lookupBits);
            Method lookupMethod = x.d(3824420205442141743L, key);
            V handler;
            try {
                // The (V) cast throws ClassCastException at once if the invoked method returns
                // something that is not a V.
                handler = (V) lookupMethod.invoke(this, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                if (skip) {
                    return handler;
                }
                // Compares by reference against a value read from this; the (GW) cast requires
                // that value to be a GW or null. If both sides are null they compare equal and the
                // retry runs.
                if (handler != (GW) x.c(3824282455019936827L, key).get(this)) {
                    return handler;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // The first lookup gave the default handler: look up again with the flag set
            Object[] retryArgs = x.a(subject, (byte) lookupByte, true, lookupBits);
            // Built from the same x.d arguments as the first lookup; only the boolean argument
            // differs, now true, and this second result is returned without any further check.
            Method retryMethod = x.d(3824420205442141743L, key);
            try {
                return (V) retryMethod.invoke(this, retryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Searches a registry for the handler of subject. A null subject returns at once the value
     * from the first x.c read. Otherwise it reads an owner from this, a registry from that owner,
     * and walks the registry's values, casting each to GK. On the usual path, with keyByte and
     * keyBits non-negative and GK.W() true, the nested search compares subject with the L of every
     * i element of an entry, the plain search with the L of the entry's primary object; the first
     * match returns the entry's handler, and an exhausted registry returns the default.
     */
    private V G(L subject, byte keyByte, boolean nested, long keyBits) {
        try {
            long key = (long) keyByte << 56 | keyBits << 8 >>> 8;
            // Four derived keys, one for each kind of reflective call made on entries or their
            // elements; each differs from key only in the low 48 bits.
            long entriesKey = key ^ 0x1956c7d3dcL;
            long subjectKey = key ^ 0x6ada633c10c4L;
            long handlerKey = key ^ 0x3d2b1a56e457L;
            long primaryKey = key ^ 0x7ddcfd03d823L;
            int primaryByte = (int) (primaryKey >>> 56);
            long primaryBits = primaryKey << 8 >>> 8;
            // Read once for the whole search; while it is false no subject comparison is made at
            // all.
            boolean enabled = GK.W();
            try {
                // A null subject never reaches equals below; it gets the default straight away,
                // whatever the key.
                if (subject == null) {
                    return (GW) x.c(8426418480754171353L, key).get(this);
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // Two reads in sequence: the first from this, the second from that result; the
            // registry is then asked for its values with no arguments.
            Object owner = x.c(8426588543509415600L, key).get(this);
            Object registry = x.c(8416186245551572280L, key).get(owner);
            Object[] valuesArgs = x.d();
            Method valuesMethod = x.d(8416361401820293426L, key);
            Object values;
            try {
                values = valuesMethod.invoke(registry, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = x.d();
            Method iteratorMethod = x.d(8380981126953881035L, key);
            Iterator iterator;
            try {
                // The values object supplies an Iterator that is consumed once, so entries are
                // visited in that iterator's order and the first match wins.
                iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            nextEntry:
            while (true) {
                Object[] hasNextArgs = x.d();
                // The hasNext-style step on the registry iterator; its unboxed Boolean goes into
                // state, which is reused below for other flags.
                Method hasNextMethod = x.d(8378320515252319951L, key);
                boolean state;
                try {
                    state = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                takeEntry:
                while (true) {
                    Object candidate = null;
                    boolean useDefault;
                    // With entries left, the next one becomes the candidate; otherwise the default
                    // is taken instead.
                    if (state) {
                        Object[] nextArgs = x.d();
                        Method nextMethod = x.d(8378280850783911020L, key);
                        try {
                            candidate = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        useDefault = false;
                    } else {
                        useDefault = true;
                    }
                    checkEntry:
                    while (true) {
                        // Registry exhausted: the default is returned when keyBits is
                        // non-negative.
                        if (useDefault) {
                            candidate = (GW) x.c(8426418480754171353L, key).get(this);
                            if (keyBits >= 0L) {
                                return (V) candidate;
                            }
                            useDefault = false;
                            continue;
                        }
                        // Each registry value must be a GK; any other type throws
                        // ClassCastException here.
                        GK entry = (GK) candidate;
                        // state now holds the nested flag: true selects the element scan, false
                        // the comparison against the entry's primary object.
                        state = nested;
                        compareEntry:
                        while (true) {
                            settle: {
                                missed: {
                                    compared: {
                                        scanned: {
                                            // A negative keyByte or a false GK.W() bypasses both
                                            // comparisons.
                                            if (keyByte < 0 || !enabled) {
                                                break compared;
                                            }
                                            if (!state) {
                                                break scanned;
                                            }
                                            // Nested search: the entry yields an Iterable of
                                            // elements, walked with its own iterator using the
                                            // same hasNext and next constants as the registry
                                            // walk.
                                            Object[] entriesArgs = x.a(entriesKey);
                                            Method entriesMethod = x.d(8399534037190801387L, key);
                                            Iterable entries;
                                            try {
                                                entries = (Iterable) entriesMethod.invoke(entry, entriesArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Iterator entryIterator = entries.iterator();
                                            while (true) {
                                                Object[] hasMoreArgs = x.d();
                                                Method hasMoreMethod = x.d(8378320515252319951L, key);
                                                boolean hasMore;
                                                try {
                                                    hasMore = (Boolean) hasMoreMethod.invoke(entryIterator, hasMoreArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                if (hasMore) {
                                                    Object[] itemArgs = x.d();
                                                    Method itemMethod = x.d(8378280850783911020L, key);
                                                    Object item;
                                                    try {
                                                        item = itemMethod.invoke(entryIterator, itemArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    // Each element must be an i; its L is fetched with
                                                    // the same x.d constant that is used for the primary
                                                    // object further down.
                                                    i element = (i) item;
                                                    Object[] subjectArgs = x.a(subjectKey);
                                                    Method subjectMethod = x.d(8388733619612093690L, key);
                                                    L itemSubject;
                                                    try {
                                                        itemSubject = (L) subjectMethod.invoke(element, subjectArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    // The caller's subject is the receiver of equals,
                                                    // and it is non-null here because null subjects
                                                    // returned earlier.
                                                    state = subject.equals(itemSubject);
                                                    if (!enabled) {
                                                        continue takeEntry;
                                                    }
                                                    try {
                                                        if (keyBits < 0L) {
                                                            continue compareEntry;
                                                        }
                                                        // The first matching element returns the entry's
                                                        // handler at once; later elements and entries are
                                                        // not examined.
                                                        if (state) {
                                                            Object[] handlerArgs = x.a(handlerKey);
                                                            Method handlerMethod = x.d(8400479624419059322L, key);
                                                            try {
                                                                return (V) handlerMethod.invoke(entry, handlerArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        }
                                                    } catch (IllegalStateException e) {
                                                        throw a(e);
                                                    }
                                                    // No match: move on to the next element of the same
                                                    // entry.
                                                    if (enabled) {
                                                        continue;
                                                    }
                                                }
                                                // Elements exhausted without a match. With keyByte
                                                // non-negative and keyBits positive, control leaves
                                                // through missed and moves on to the next registry
                                                // entry; with keyBits zero it leaves through settle
                                                // to the same result.
                                                state = enabled;
                                                if (keyByte >= 0) {
                                                    if (keyBits > 0L) {
                                                        if (!state) {
                                                            break;
                                                        }
                                                        break missed;
                                                    }
                                                    break settle;
                                                }
                                                continue takeEntry;
                                            }
                                        }
                                        // Plain search: the entry's primary object is fetched with
                                        // the split primaryKey, and its L is then compared with
                                        // subject.
                                        Object[] primaryArgs = x.a((byte) primaryByte, primaryBits);
                                        Method primaryMethod = x.d(8399298137647262617L, key);
                                        Object primary;
                                        try {
                                            primary = primaryMethod.invoke(entry, primaryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] subjectArgs = x.a(subjectKey);
                                        Method subjectMethod = x.d(8388733619612093690L, key);
                                        L primarySubject;
                                        try {
                                            primarySubject = (L) subjectMethod.invoke(primary, subjectArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // Example: a subject equal to the primary's L sets state
                                        // true, and the block below returns this entry's handler;
                                        // otherwise the search continues with the next entry.
                                        state = subject.equals(primarySubject);
                                    }
                                    try {
                                        if (keyByte < 0) {
                                            break settle;
                                        }
                                        // Same handler constant as the nested branch, so both
                                        // searches return the handler through the same kind of
                                        // call on the entry.
                                        if (state) {
                                            Object[] handlerArgs = x.a(handlerKey);
                                            Method handlerMethod = x.d(8400479624419059322L, key);
                                            try {
                                                return (V) handlerMethod.invoke(entry, handlerArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                    } catch (IllegalStateException e) {
                                        throw a(e);
                                    }
                                }
                                // Reached when the entry did not match; with GK.W() true this
                                // sends the loop on to the next registry entry.
                                state = enabled;
                            }
                            if (!state) {
                                useDefault = true;
                                continue checkEntry;
                            }
                            // Back to the top, where the registry iterator is asked again for more
                            // entries.
                            continue nextEntry;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds a message and throws it: IllegalArgumentException for index 3, IllegalStateException
     * for every other index, so it never returns normally. The format string and its arguments
     * come from the string table through a(int, int, int), and GK.W() decides how many argument
     * slots the array gets.
     */
    private static void G(int index) {
        // Only its low 32 bits reach a(int, int, int), through the (int) cast used as the mix
        // argument.
        long seed = 137474266881735L;
        boolean enabled = GK.W();
        String format;
        // Index 3 selects one format string, every other index a second one.
        if (index == 3) {
            format = a(-953665320 - -720, 953665320 + 11008, (int) seed);
        } else {
            format = a(-953665320 - -721, -953665320 - -6587, (int) seed);
        }
        // With GK.W() true the array has 3 slots for index 3 and 2 otherwise; with it false the
        // size is the index itself.
        int size = index;
        if (enabled) {
            size = index == 3 ? 3 : 2;
        }
        Object[] args = new Object[size];
        // Slot 0 is filled only when GK.W() is true, again with one string for index 3 and another
        // for the rest.
        if (enabled) {
            if (index == 3) {
                args[0] = a(-953665320 - -722, 953665320 - 2097, (int) seed);
            } else {
                args[0] = a(-953665320 - -723, -953665320 - 4060, (int) seed);
            }
        }
        // With GK.W() true each case fills slot 1 and breaks. With it false the cases fall
        // through, so slot 1 ends up holding the case 5 string. Example with the flag true and
        // index 2: size 2, slot 0 from the non-3 branch, slot 1 from case 2, no slot 2, and an
        // IllegalStateException follows.
        switch (index) {
            default:
                args[1] = a(-953665320 - -725, 953665320 - 3928, (int) seed);
                if (enabled) {
                    break;
                }
            case 1:
                args[1] = a(-953665320 - -724, -953665320 - 13628, (int) seed);
                if (enabled) {
                    break;
                }
            case 2:
                args[1] = a(-953665320 - -727, 953665320 - 11463, (int) seed);
                if (enabled) {
                    break;
                }
            case 3:
                args[1] = a(-953665320 - -726, 953665320 + 5564, (int) seed);
                if (enabled) {
                    break;
                }
            case 4:
                args[1] = a(-953665320 - -713, 953665320 + 7836, (int) seed);
                if (enabled) {
                    break;
                }
            case 5:
                args[1] = a(-953665320 - -712, 953665320 + 12566, (int) seed);
                break;
        }
        // With GK.W() true, slot 2 exists only for index 3, which sized the array to 3. Example,
        // index 3: slots 0, 1 and 2 are all filled and an IllegalArgumentException is thrown.
        if (index == 3 || !enabled) {
            args[2] = a(-953665320 - -715, -953665320 - -6753, (int) seed);
        }
        // Array slots beyond those the format string uses are ignored by String.format.
        String message = String.format(format, args);
        if (index == 3) {
            throw new IllegalArgumentException(message);
        }
        throw new IllegalStateException(message);
    }

    /**
     * Identity: returns e, so throw a(e) rethrows the same IllegalStateException with its original
     * stack trace.
     */
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    /**
     * Returns the table string for id, computed once and cached. The slot is id ^ mix ^ 0xffffe56e
     * masked to 16 bits and must fall in 0 to 10, the size of a and b, or the array access throws.
     * On the first request the stored text in a is transformed character by character with two
     * rolling 8-bit keys, derived from key ^ mix and from a shift picked by the first character;
     * the interned result goes into b.
     */
    private static String a(int id, int key, int mix) {
        int index = (id ^ mix ^ 0xffffe56e) & 0xffff;
        // The cache is keyed by slot alone, so once a slot is filled, later calls return that
        // string whatever key and mix they pass.
        if (b[index] == null) {
            // toCharArray gives a fresh array, so the transform below never alters the stored
            // string in a.
            char[] chars = a[index].toCharArray();
            int shift;
            // The shift depends only on the low byte of the first stored character, read before
            // any character is changed; each of the 256 possible values maps to one shift, with
            // 255 taking the default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 163;
                    break;
                case 1:
                    shift = 177;
                    break;
                case 2:
                    shift = 72;
                    break;
                case 3:
                    shift = 215;
                    break;
                case 4:
                    shift = 210;
                    break;
                case 5:
                    shift = 8;
                    break;
                case 6:
                    shift = 193;
                    break;
                case 7:
                    shift = 13;
                    break;
                case 8:
                    shift = 138;
                    break;
                case 9:
                    shift = 9;
                    break;
                case 10:
                    shift = 162;
                    break;
                case 11:
                    shift = 171;
                    break;
                case 12:
                    shift = 190;
                    break;
                case 13:
                    shift = 236;
                    break;
                case 14:
                    shift = 230;
                    break;
                case 15:
                    shift = 253;
                    break;
                case 16:
                    shift = 114;
                    break;
                case 17:
                    shift = 47;
                    break;
                case 18:
                    shift = 221;
                    break;
                case 19:
                    shift = 141;
                    break;
                case 20:
                    shift = 33;
                    break;
                case 21:
                    shift = 161;
                    break;
                case 22:
                    shift = 122;
                    break;
                case 23:
                    shift = 59;
                    break;
                case 24:
                    shift = 216;
                    break;
                case 25:
                    shift = 80;
                    break;
                case 26:
                    shift = 184;
                    break;
                case 27:
                    shift = 137;
                    break;
                case 28:
                    shift = 49;
                    break;
                case 29:
                    shift = 169;
                    break;
                case 30:
                    shift = 36;
                    break;
                case 31:
                    shift = 79;
                    break;
                case 32:
                    shift = 160;
                    break;
                case 33:
                    shift = 240;
                    break;
                case 34:
                    shift = 156;
                    break;
                case 35:
                    shift = 203;
                    break;
                case 36:
                    shift = 58;
                    break;
                case 37:
                    shift = 3;
                    break;
                case 38:
                    shift = 188;
                    break;
                case 39:
                    shift = 154;
                    break;
                case 40:
                    shift = 180;
                    break;
                case 41:
                    shift = 63;
                    break;
                case 42:
                    shift = 85;
                    break;
                case 43:
                    shift = 128;
                    break;
                case 44:
                    shift = 209;
                    break;
                case 45:
                    shift = 43;
                    break;
                case 46:
                    shift = 155;
                    break;
                case 47:
                    shift = 217;
                    break;
                case 48:
                    shift = 96;
                    break;
                case 49:
                    shift = 107;
                    break;
                case 50:
                    shift = 250;
                    break;
                case 51:
                    shift = 170;
                    break;
                case 52:
                    shift = 178;
                    break;
                case 53:
                    shift = 179;
                    break;
                case 54:
                    shift = 202;
                    break;
                case 55:
                    shift = 121;
                    break;
                case 56:
                    shift = 91;
                    break;
                case 57:
                    shift = 99;
                    break;
                case 58:
                    shift = 143;
                    break;
                case 59:
                    shift = 83;
                    break;
                case 60:
                    shift = 0;
                    break;
                case 61:
                    shift = 239;
                    break;
                case 62:
                    shift = 30;
                    break;
                case 63:
                    shift = 66;
                    break;
                case 64:
                    shift = 124;
                    break;
                case 65:
                    shift = 48;
                    break;
                case 66:
                    shift = 31;
                    break;
                case 67:
                    shift = 98;
                    break;
                case 68:
                    shift = 195;
                    break;
                case 69:
                    shift = 152;
                    break;
                case 70:
                    shift = 245;
                    break;
                case 71:
                    shift = 116;
                    break;
                case 72:
                    shift = 105;
                    break;
                case 73:
                    shift = 103;
                    break;
                case 74:
                    shift = 77;
                    break;
                case 75:
                    shift = 174;
                    break;
                case 76:
                    shift = 151;
                    break;
                case 77:
                    shift = 120;
                    break;
                case 78:
                    shift = 108;
                    break;
                case 79:
                    shift = 29;
                    break;
                case 80:
                    shift = 214;
                    break;
                case 81:
                    shift = 26;
                    break;
                case 82:
                    shift = 191;
                    break;
                case 83:
                    shift = 198;
                    break;
                case 84:
                    shift = 20;
                    break;
                case 85:
                    shift = 127;
                    break;
                case 86:
                    shift = 146;
                    break;
                case 87:
                    shift = 234;
                    break;
                case 88:
                    shift = 76;
                    break;
                case 89:
                    shift = 23;
                    break;
                case 90:
                    shift = 27;
                    break;
                case 91:
                    shift = 15;
                    break;
                case 92:
                    shift = 28;
                    break;
                case 93:
                    shift = 181;
                    break;
                case 94:
                    shift = 101;
                    break;
                case 95:
                    shift = 5;
                    break;
                case 96:
                    shift = 145;
                    break;
                case 97:
                    shift = 57;
                    break;
                case 98:
                    shift = 64;
                    break;
                case 99:
                    shift = 125;
                    break;
                case 100:
                    shift = 52;
                    break;
                case 101:
                    shift = 112;
                    break;
                case 102:
                    shift = 88;
                    break;
                case 103:
                    shift = 196;
                    break;
                case 104:
                    shift = 90;
                    break;
                case 105:
                    shift = 86;
                    break;
                case 106:
                    shift = 166;
                    break;
                case 107:
                    shift = 109;
                    break;
                case 108:
                    shift = 228;
                    break;
                case 109:
                    shift = 75;
                    break;
                case 110:
                    shift = 140;
                    break;
                case 111:
                    shift = 35;
                    break;
                case 112:
                    shift = 246;
                    break;
                case 113:
                    shift = 224;
                    break;
                case 114:
                    shift = 238;
                    break;
                case 115:
                    shift = 45;
                    break;
                case 116:
                    shift = 147;
                    break;
                case 117:
                    shift = 176;
                    break;
                case 118:
                    shift = 50;
                    break;
                case 119:
                    shift = 14;
                    break;
                case 120:
                    shift = 62;
                    break;
                case 121:
                    shift = 157;
                    break;
                case 122:
                    shift = 106;
                    break;
                case 123:
                    shift = 131;
                    break;
                case 124:
                    shift = 55;
                    break;
                case 125:
                    shift = 19;
                    break;
                case 126:
                    shift = 11;
                    break;
                case 127:
                    shift = 139;
                    break;
                case 128:
                    shift = 248;
                    break;
                case 129:
                    shift = 132;
                    break;
                case 130:
                    shift = 53;
                    break;
                case 131:
                    shift = 244;
                    break;
                case 132:
                    shift = 213;
                    break;
                case 133:
                    shift = 71;
                    break;
                case 134:
                    shift = 187;
                    break;
                case 135:
                    shift = 219;
                    break;
                case 136:
                    shift = 130;
                    break;
                case 137:
                    shift = 220;
                    break;
                case 138:
                    shift = 227;
                    break;
                case 139:
                    shift = 175;
                    break;
                case 140:
                    shift = 6;
                    break;
                case 141:
                    shift = 185;
                    break;
                case 142:
                    shift = 249;
                    break;
                case 143:
                    shift = 204;
                    break;
                case 144:
                    shift = 183;
                    break;
                case 145:
                    shift = 56;
                    break;
                case 146:
                    shift = 110;
                    break;
                case 147:
                    shift = 148;
                    break;
                case 148:
                    shift = 237;
                    break;
                case 149:
                    shift = 81;
                    break;
                case 150:
                    shift = 123;
                    break;
                case 151:
                    shift = 200;
                    break;
                case 152:
                    shift = 42;
                    break;
                case 153:
                    shift = 226;
                    break;
                case 154:
                    shift = 113;
                    break;
                case 155:
                    shift = 2;
                    break;
                case 156:
                    shift = 167;
                    break;
                case 157:
                    shift = 89;
                    break;
                case 158:
                    shift = 74;
                    break;
                case 159:
                    shift = 39;
                    break;
                case 160:
                    shift = 12;
                    break;
                case 161:
                    shift = 207;
                    break;
                case 162:
                    shift = 158;
                    break;
                case 163:
                    shift = 168;
                    break;
                case 164:
                    shift = 1;
                    break;
                case 165:
                    shift = 197;
                    break;
                case 166:
                    shift = 4;
                    break;
                case 167:
                    shift = 68;
                    break;
                case 168:
                    shift = 87;
                    break;
                case 169:
                    shift = 37;
                    break;
                case 170:
                    shift = 144;
                    break;
                case 171:
                    shift = 44;
                    break;
                case 172:
                    shift = 21;
                    break;
                case 173:
                    shift = 93;
                    break;
                case 174:
                    shift = 17;
                    break;
                case 175:
                    shift = 201;
                    break;
                case 176:
                    shift = 102;
                    break;
                case 177:
                    shift = 136;
                    break;
                case 178:
                    shift = 51;
                    break;
                case 179:
                    shift = 149;
                    break;
                case 180:
                    shift = 159;
                    break;
                case 181:
                    shift = 118;
                    break;
                case 182:
                    shift = 252;
                    break;
                case 183:
                    shift = 32;
                    break;
                case 184:
                    shift = 186;
                    break;
                case 185:
                    shift = 40;
                    break;
                case 186:
                    shift = 7;
                    break;
                case 187:
                    shift = 235;
                    break;
                case 188:
                    shift = 73;
                    break;
                case 189:
                    shift = 95;
                    break;
                case 190:
                    shift = 222;
                    break;
                case 191:
                    shift = 199;
                    break;
                case 192:
                    shift = 69;
                    break;
                case 193:
                    shift = 92;
                    break;
                case 194:
                    shift = 164;
                    break;
                case 195:
                    shift = 129;
                    break;
                case 196:
                    shift = 212;
                    break;
                case 197:
                    shift = 134;
                    break;
                case 198:
                    shift = 192;
                    break;
                case 199:
                    shift = 194;
                    break;
                case 200:
                    shift = 211;
                    break;
                case 201:
                    shift = 233;
                    break;
                case 202:
                    shift = 61;
                    break;
                case 203:
                    shift = 22;
                    break;
                case 204:
                    shift = 208;
                    break;
                case 205:
                    shift = 94;
                    break;
                case 206:
                    shift = 126;
                    break;
                case 207:
                    shift = 18;
                    break;
                case 208:
                    shift = 16;
                    break;
                case 209:
                    shift = 60;
                    break;
                case 210:
                    shift = 82;
                    break;
                case 211:
                    shift = 254;
                    break;
                case 212:
                    shift = 229;
                    break;
                case 213:
                    shift = 172;
                    break;
                case 214:
                    shift = 205;
                    break;
                case 215:
                    shift = 133;
                    break;
                case 216:
                    shift = 34;
                    break;
                case 217:
                    shift = 70;
                    break;
                case 218:
                    shift = 189;
                    break;
                case 219:
                    shift = 225;
                    break;
                case 220:
                    shift = 232;
                    break;
                case 221:
                    shift = 24;
                    break;
                case 222:
                    shift = 67;
                    break;
                case 223:
                    shift = 111;
                    break;
                case 224:
                    shift = 142;
                    break;
                case 225:
                    shift = 218;
                    break;
                case 226:
                    shift = 119;
                    break;
                case 227:
                    shift = 104;
                    break;
                case 228:
                    shift = 150;
                    break;
                case 229:
                    shift = 231;
                    break;
                case 230:
                    shift = 241;
                    break;
                case 231:
                    shift = 117;
                    break;
                case 232:
                    shift = 206;
                    break;
                case 233:
                    shift = 97;
                    break;
                case 234:
                    shift = 41;
                    break;
                case 235:
                    shift = 251;
                    break;
                case 236:
                    shift = 165;
                    break;
                case 237:
                    shift = 255;
                    break;
                case 238:
                    shift = 54;
                    break;
                case 239:
                    shift = 243;
                    break;
                case 240:
                    shift = 247;
                    break;
                case 241:
                    shift = 242;
                    break;
                case 242:
                    shift = 115;
                    break;
                case 243:
                    shift = 78;
                    break;
                case 244:
                    shift = 38;
                    break;
                case 245:
                    shift = 223;
                    break;
                case 246:
                    shift = 25;
                    break;
                case 247:
                    shift = 84;
                    break;
                case 248:
                    shift = 153;
                    break;
                case 249:
                    shift = 46;
                    break;
                case 250:
                    shift = 65;
                    break;
                case 251:
                    shift = 173;
                    break;
                case 252:
                    shift = 10;
                    break;
                case 253:
                    shift = 100;
                    break;
                case 254:
                    shift = 182;
                    break;
                default:
                    shift = 135;
                    break;
            }
            // Both rolling keys start from this value: its low byte for even positions and bits 8
            // to 15 for odd ones.
            int combined = key ^ mix;
            // Subtracting the shift can go below zero; adding 256 wraps the result back into 0 to
            // 255. Example: low byte 10 with shift 20 gives -10, then 246.
            int evenKey = (combined & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // (combined & 0xffff) >>> 8 isolates bits 8 to 15 before the same subtraction and
            // wrap.
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys, each advanced only by characters of its
            // own parity.
            for (int pos = 0; pos < chars.length; pos++) {
                char c = chars[pos];
                if (pos % 2 == 0) {
                    // XOR with the current key, which is at most 255, so only the low 8 bits of
                    // the character change.
                    chars[pos] = (char) (c ^ evenKey);
                    // Rotates right by 3 within 8 bits, then mixes in the character just produced,
                    // so each output depends on every earlier output of the same parity. Example:
                    // 0x81 rotates to 0x30 before that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (c ^ oddKey);
                    // Same update for odd positions, kept apart from the even key so the two
                    // sequences never influence each other.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned, so repeated lookups and equal strings elsewhere share one instance; this
            // is the only place the cache is filled.
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    /**
     * Generic throw helper: the unchecked cast to T lets any Throwable, checked or not, be thrown
     * without a throws clause at the caller. It never returns; the RuntimeException return type
     * only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Stored form of the 11 table strings, filled by the static initializer and read only by
     * a(int, int, int).
     */
    private static final String[] a;
    /**
     * Lazily filled cache with one slot per entry of a; a null slot means not yet computed.
     */
    private static final String[] b;

    static {
        // Reads length-prefixed chunks from a data string, transforms each character with a mask
        // and a position-dependent salt, and collects the interned results in decoded. A first
        // pass uses mask 119 and a first chunk length of '*'; when its data runs out a second pass
        // starts with mask 66 and length 20, and when that one ends decoded becomes a and an
        // all-null array of the same size becomes b.
        String[] decoded = new String[11];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // '*' is the char 42, used as the first chunk length; each later length is read from the
        // character that follows the previous chunk.
        char chunkLength = '*';
        // Starts at -1 because each pass increments the position before reading a chunk.
        int position = -1;
        chunks:
        while (true) {
            int mask = 119;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            // -1 marks the first pass and 0 the second; the switch below uses it to decide whether
            // running out of data starts the second pass or finishes the table.
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int cursor = 0;
                // The loop below alternates between checking for the end of the chunk and
                // transforming the next character.
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= cursor) {
                            String value = new String(chars).intern();
                            switch (stage) {
                                case 0:
                                    decoded[count++] = value;
                                    // The character after the chunk gives the next chunk's length;
                                    // once the position reaches the end, the table is complete.
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    // Published only here, after every chunk of both passes has
                                    // been stored.
                                    a = decoded;
                                    b = new String[11];
                                    break chunks;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue chunks;
                                    }
                                    // Switches to the second data string, resetting the position
                                    // to -1 and the chunk length to 20 before the shared setup
                                    // below.
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u0014';
                                    position = -1;
                                    break;
                            }
                            // Second-pass setup, also run again before each later second-pass
                            // chunk.
                            mask = 66;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int xorKey = mask;
                    int target = cursor;
                    while (true) {
                        int salt;
                        // The salt cycles with period 7 over the position in the chunk, so equal
                        // characters at positions 0 and 7 receive the same change.
                        switch (cursor % 7) {
                            case 0:
                                salt = 27;
                                break;
                            case 1:
                                salt = 81;
                                break;
                            case 2:
                                salt = 4;
                                break;
                            case 3:
                                salt = 112;
                                break;
                            case 4:
                                salt = 105;
                                break;
                            case 5:
                                salt = 75;
                                break;
                            default:
                                salt = 34;
                                break;
                        }
                        // Each character is XORed with mask ^ salt; the mask stays fixed within a
                        // pass.
                        chars[target] = (char) (chars[target] ^ (xorKey ^ salt));
                        cursor++;
                        // mask is 119 or 66 here, never zero, so each round transforms one
                        // character and then returns to the end check.
                        if (mask != 0) {
                            checkEnd = true;
                            break;
                        }
                        xorKey = mask;
                        target = mask;
                    }
                }
            }
        }
    }
}
