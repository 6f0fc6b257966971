/*
 * Handles the outcome of a license ticket request. It passes false to a state-update method, may
 * ask the server for a new license, and turns the stored license error into message text. It then
 * either applies the new license, raises or expires a notification, or opens a license dialog.
 * Fields and most methods are reached through ReflectionHelper by a numeric id plus a key, and
 * each reflective call unwraps InvocationTargetException so the callee's own exception propagates.
 * OuterSession.isAlternateFlow picks the branches in requestTicket, and message keys come from
 * decodeString, which decodes and caches strings built by the static initializer.
 */
package com.intellij.ide.remote;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

import com.intellij.ide.licensing.ActionSession;
import com.intellij.ide.licensing.NotificationFilter;
import com.intellij.ide.consent.ApplicationAction;
import com.intellij.shared.core.errors.LookupException;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.codeWithMe.config.TrustSource;

/**
 * The methods read this object's state through ReflectionHelper.field lookups by id rather than by
 * field name.
 */
class LicenseTicketCallback implements ApplicationAction {
    /**
     * Values captured at construction; all are final and set only in the constructor.
     */
    final /* synthetic */ Ref val$errorRef;
    final /* synthetic */ boolean val$allowOldTicketReuse;
    final /* synthetic */ String val$serverUrl;
    final /* synthetic */ Ref val$newLicenseRef;
    final /* synthetic */ TerminalFeature this$0;

    // Substitution table for the first character of an encoded string
    private static final int[] DECODE_TABLE = {
            111, 152, 43, 222, 8, 165, 121, 190, 22, 96, 161, 135, 249, 197, 128, 15,
            32, 138, 217, 97, 70, 30, 228, 178, 80, 200, 122, 174, 31, 245, 143, 219,
            24, 252, 232, 247, 169, 182, 149, 12, 3, 194, 94, 39, 45, 184, 110, 113,
            14, 130, 191, 127, 196, 92, 41, 90, 175, 214, 117, 243, 109, 25, 53, 244,
            236, 226, 44, 212, 187, 250, 129, 159, 181, 172, 211, 35, 0, 170, 233, 19,
            85, 221, 71, 155, 77, 26, 164, 4, 28, 229, 230, 239, 156, 193, 66, 202,
            210, 237, 107, 82, 235, 62, 163, 89, 242, 167, 162, 227, 33, 125, 63, 207,
            186, 98, 59, 216, 176, 42, 50, 241, 208, 1, 151, 27, 6, 61, 254, 17,
            36, 87, 76, 13, 144, 213, 73, 220, 56, 72, 65, 199, 20, 95, 238, 38,
            139, 131, 68, 150, 209, 157, 103, 168, 195, 101, 18, 147, 203, 173, 188, 115,
            102, 23, 246, 124, 132, 47, 5, 116, 192, 91, 224, 114, 7, 166, 134, 205,
            153, 49, 64, 37, 141, 145, 146, 51, 67, 74, 108, 206, 140, 11, 177, 120,
            84, 93, 225, 253, 154, 83, 198, 105, 218, 160, 240, 106, 248, 34, 231, 215,
            81, 126, 40, 189, 54, 88, 118, 10, 158, 179, 223, 2, 104, 21, 69, 234,
            251, 48, 136, 99, 46, 204, 185, 180, 123, 55, 79, 9, 133, 60, 86, 75,
            16, 112, 255, 119, 52, 142, 171, 148, 78, 57, 29, 137, 183, 201, 58, 100
    };
    /**
     * Encoded segments produced by the static initializer; decodeString selects one by index.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings; an entry stays null until decodeString first decodes that
     * index, and is reused afterwards.
     */
    private static final String[] decodedStrings;

    /**
     * Stores the arguments as given, without checking them.
     */
    LicenseTicketCallback(TerminalFeature this$0, Ref val$errorRef, boolean val$allowOldTicketReuse, String val$serverUrl, Ref val$newLicenseRef) {
        this.this$0 = this$0;
        this.val$errorRef = val$errorRef;
        this.val$allowOldTicketReuse = val$allowOldTicketReuse;
        this.val$serverUrl = val$serverUrl;
        this.val$newLicenseRef = val$newLicenseRef;
    }

    /**
     * Any Throwable, checked or not, leaves through rethrow unchanged, so callers see the original
     * exception type even though the signature declares none.
     */
    @Override // com.intellij.ide.consent.ApplicationAction
    public void requestTicket(Application application) {
        try {
            // fields and methods are resolved by numeric ids through ReflectionHelper
            long key = 62293591990907L;
            // Each call site gets its own key by XORing the base key with a constant, while the
            // base key itself is passed to every field and method lookup.
            long requestKey = key ^ 0x25e493e0dc55L;
            long formatErrorSeed = key ^ 0x3d36b4dc9f1bL;
            // A seed is split into a one-byte prefix from its top 8 bits and a 56-bit key from the
            // rest; here the base key and the constant are both below 2^48, so the prefix is 0 and
            // the key equals the seed.
            int formatErrorPrefix = (int) (formatErrorSeed >>> 56);
            // Shifting left and then unsigned right by 8 zeroes the top byte, e.g.
            // 0x0100000000000005L becomes 0x5.
            long formatErrorKey = formatErrorSeed << 8 >>> 8;
            long messageKey = key ^ 0x3b99f97d0417L;
            long detailsKey = key ^ 0x2d7a77bdd1b5L;
            long formatExpiredSeed = key ^ 0x5293418c936eL;
            int formatExpiredPrefix = (int) (formatExpiredSeed >>> 56);
            long formatExpiredKey = formatExpiredSeed << 8 >>> 8;
            long checkKey = key ^ 0x1ee2e2088cd0L;
            long applyKey = key ^ 0x4ca5a5c6d843L;
            long sessionKey = key ^ 0x451cb824d6ffL;
            long obtainedKey = key ^ 0x65a8fdfe041dL;
            long notifySeed = key ^ 0x1979e3751d86L;
            int notifyPrefix = (int) (notifySeed >>> 56);
            long notifyKey = notifySeed << 8 >>> 8;
            long expireKey = key ^ 0x57f7300b2ac1L;
            long filterKey = key ^ 0x54853b7f2bf7L;
            long actionSessionKey = key ^ 0xaf2a2782a6bL;
            long dialogKey = key ^ 0x7e80dd4cce55L;
            long firstValueKey = key ^ 0x6cfc4e49a2aeL;
            long secondValueKey = key ^ 0x60b7df43186fL;
            long finishSeed = key ^ 0x74c6ef5aa669L;
            int finishPrefix = (int) (finishSeed >>> 56);
            long finishKey = finishSeed << 8 >>> 8;
            // Read once and reused for every branch below, so all decisions in this call see the
            // same flow mode.
            boolean alternateFlow = OuterSession.isAlternateFlow();

            // The object read through this id is later cast to TerminalFeature; one of its fields
            // holds the target of the state update, which receives false before anything else
            // runs.
            Object owner = ReflectionHelper.field(2423971419892176946L, key).get(this);
            Object stateHolder = ReflectionHelper.field(2564752130275413233L, key).get(owner);
            // Builds the Object[] handed to Method.invoke.
            Object[] stateArgs = ReflectionHelper.args(false);
            Method updateState = ReflectionHelper.method(2592223837460811828L, key);
            // Unwrapping InvocationTargetException rethrows the callee's own exception, which the
            // outer catch then passes on through rethrow; every reflective call below follows this
            // pattern.
            try {
                updateState.invoke(stateHolder, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Ref's content is the license error that drives message selection; it may be
            // null, and then none of the instanceof branches below match.
            ReflectionException error = (ReflectionException) ((Ref) ReflectionHelper.field(2424046611973042323L, key).get(this)).get();
            String errorText = null;
            // Whether a server request is allowed is read from a boolean field of this object.
            boolean requestFromServer = ReflectionHelper.field(2423542337236606415L, key).getBoolean(this);
            // For example, an OfflineLicense error with the flag set still skips the request
            // outside the alternate flow.
            if (!alternateFlow) {
                // an old ticket is only requested again for trial or expired licenses
                requestFromServer = requestFromServer && (error instanceof TrialLicense || error instanceof ExpiredLicense);
            }
            // The request passes a field value and requestKey to a reflected method on the owner.
            // An AuthException is turned into text by a reflected no-argument method on the
            // exception, a LicenseServerException by its message, and any other exception
            // propagates.
            if (requestFromServer) {
                LocalEvent requested = null;
                String failure = null;
                try {
                    Object requestOwner = ReflectionHelper.field(2423971419892176946L, key).get(this);
                    Object[] requestArgs = ReflectionHelper.args(ReflectionHelper.field(2423604705182039396L, key).get(this), requestKey);
                    Method request = ReflectionHelper.method(2560682713075970179L, key);
                    try {
                        requested = (LocalEvent) request.invoke(requestOwner, requestArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (AuthException e) {
                    Object[] describeArgs = ReflectionHelper.emptyArgs();
                    Method describe = ReflectionHelper.method(2423652634533140354L, key);
                    try {
                        failure = (String) describe.invoke(e, describeArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (LicenseServerException e) {
                    failure = e.getMessage();
                }
                ((Ref) ReflectionHelper.field(2423748767840379192L, key).get(this)).set(requested);
                // A failed request produces error text here only in the alternate flow or for a
                // trial error; for an expired error the text is built below from the expiry
                // details instead.
                if (requested == null && (alternateFlow || error instanceof TrialLicense)) {
                    Object[] formatArgs = ReflectionHelper.args((byte) formatErrorPrefix, formatErrorKey, error, failure);
                    Method format = ReflectionHelper.method(2560754334604460385L, key);
                    try {
                        errorText = (String) format.invoke(null, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }

            Object current = errorText;
            // Outside the alternate flow, missing text is filled in per error type, and the
            // license is then read back from the Ref set above.
            if (!alternateFlow) {
                if (errorText == null) {
                    // Trial errors are formatted with a null reason when the request produced no
                    // text or was not made.
                    if (error instanceof TrialLicense) {
                        Object[] formatArgs = ReflectionHelper.args((byte) formatErrorPrefix, formatErrorKey, error, null);
                        Method format = ReflectionHelper.method(2560754334604460385L, key);
                        try {
                            errorText = (String) format.invoke(null, formatArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (error instanceof OfflineLicense) {
                        // Offline errors get a reason: a decoded key goes to a static reflected
                        // message method with no extra arguments, and its result is passed to the
                        // same formatter used for trial errors.
                        byte prefix = (byte) formatErrorPrefix;
                        Object[] messageArgs = ReflectionHelper.args(messageKey,
                                decodeString(-613669740 - -3273, 613669740 - 3131, (int) key), new Object[0]);
                        Method message = ReflectionHelper.method(2530786191533201449L, key);
                        Object reason;
                        try {
                            reason = message.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] formatArgs = ReflectionHelper.args(prefix, formatErrorKey, error, reason);
                        Method format = ReflectionHelper.method(2560754334604460385L, key);
                        try {
                            errorText = (String) format.invoke(null, formatArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (error instanceof ActivationLicense) {
                        // Same as the offline case except for the decoded key that selects the
                        // reason text.
                        byte prefix = (byte) formatErrorPrefix;
                        Object[] messageArgs = ReflectionHelper.args(messageKey,
                                decodeString(-613669740 - -3272, -613669740 - -2059, (int) key), new Object[0]);
                        Method message = ReflectionHelper.method(2530786191533201449L, key);
                        Object reason;
                        try {
                            reason = message.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] formatArgs = ReflectionHelper.args(prefix, formatErrorKey, error, reason);
                        Method format = ReflectionHelper.method(2560754334604460385L, key);
                        try {
                            errorText = (String) format.invoke(null, formatArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (error instanceof ExpiredLicense) {
                        // Expired errors use a separate formatter that takes the error's message
                        // and a detail value read from the license through a reflected method.
                        ExpiredLicense expiredLicense = (ExpiredLicense) error;
                        String message = expiredLicense.getMessage();
                        byte prefix = (byte) formatExpiredPrefix;
                        Object[] detailsArgs = ReflectionHelper.args(detailsKey);
                        Method details = ReflectionHelper.method(2560995363360195064L, key);
                        Object detail;
                        try {
                            detail = details.invoke(expiredLicense, detailsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] formatArgs = ReflectionHelper.args(prefix, message, formatExpiredKey, detail);
                        Method formatExpired = ReflectionHelper.method(2423231956506916546L, key);
                        try {
                            errorText = (String) formatExpired.invoke(null, formatArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                // The license read here is the one stored from the request above, or whatever the
                // Ref already held if no request was made.
                current = ((Ref) ReflectionHelper.field(2423748767840379192L, key).get(this)).get();
            }
            LocalEvent newLicense = (LocalEvent) current;

            TerminalFeature feature = (TerminalFeature) ReflectionHelper.field(2423971419892176946L, key).get(this);
            // Defaults to true, so in the alternate flow the check and apply steps are skipped and
            // the notification block always runs.
            boolean accepted = true;
            if (!alternateFlow) {
                // A reflected check on the feature decides whether the new license is applied; a
                // false result skips both apply and the notification block, and control falls
                // through to the finish step near the end.
                Object[] checkArgs = ReflectionHelper.args(checkKey);
                Method check = ReflectionHelper.method(2423290290929381709L, key);
                try {
                    accepted = (Boolean) check.invoke(feature, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (accepted) {
                    Object applyTarget = ReflectionHelper.field(2423971419892176946L, key).get(this);
                    Object[] applyArgs = ReflectionHelper.args(newLicense, applyKey);
                    Method apply = ReflectionHelper.method(2584855251845277819L, key);
                    try {
                        apply.invoke(applyTarget, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Re-read after apply so the session below comes from the field's current
                    // value.
                    feature = (TerminalFeature) ReflectionHelper.field(2423971419892176946L, key).get(this);
                }
            }
            if (accepted) {
                // The session object stored on the feature receives a reflected update before the
                // title is looked up.
                Object session = ReflectionHelper.field(2562656581019898459L, key).get(feature);
                Object[] sessionArgs = ReflectionHelper.args(sessionKey);
                Method updateSession = ReflectionHelper.method(2581607323164033037L, key);
                try {
                    updateSession.invoke(session, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The notification and dialog title comes from a decoded key passed to the static
                // message method.
                Object[] titleArgs = ReflectionHelper.args(messageKey,
                        decodeString(-613669740 - -3275, 613669740 - 14023, (int) key), new Object[0]);
                Method titleMessage = ReflectionHelper.method(2530786191533201449L, key);
                String title;
                try {
                    title = (String) titleMessage.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Outside the alternate flow, no new license opens the dialog unless a
                // NotificationFilter reports the case handled, and a new license never opens it;
                // the alternate flow always opens it.
                boolean showDialog = true;
                if (!alternateFlow && newLicense == null) {
                    TerminalFeature filterOwner = (TerminalFeature) ReflectionHelper.field(2423971419892176946L, key).get(this);
                    // The instanceof test means a null or otherwise typed value leaves showDialog
                    // true.
                    if (ReflectionHelper.field(2562583369848692726L, key).get(filterOwner) instanceof NotificationFilter) {
                        filterOwner = (TerminalFeature) ReflectionHelper.field(2423971419892176946L, key).get(this);
                        NotificationFilter filter = (NotificationFilter) ReflectionHelper.field(2562583369848692726L, key).get(filterOwner);
                        Object[] filterArgs = ReflectionHelper.args(filterKey);
                        Method isHandled = ReflectionHelper.method(2423367619970157707L, key);
                        boolean handled;
                        try {
                            handled = (Boolean) isHandled.invoke(filter, filterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        showDialog = !handled;
                    }
                } else {
                    // A new license outside the alternate flow is passed, with obtainedKey, to a
                    // reflected method on the owner.
                    if (!alternateFlow) {
                        Object obtainedTarget = ReflectionHelper.field(2423971419892176946L, key).get(this);
                        Object[] obtainedArgs = ReflectionHelper.args(newLicense, obtainedKey);
                        Method obtained = ReflectionHelper.method(2561791354064509054L, key);
                        try {
                            obtained.invoke(obtainedTarget, obtainedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        showDialog = false;
                    }
                    NotificationType type = NotificationType.ERROR;
                    // Requires the non-alternate flow, non-null text and an error that is not
                    // ExpiredLicense; e.g. an expired error with text skips this and, being
                    // non-null, also skips the branch after it.
                    if (!alternateFlow && errorText != null && !(error instanceof ExpiredLicense)) {
                        Object[] notifyArgs = ReflectionHelper.args(title, (byte) notifyPrefix, notifyKey, errorText, type);
                        Method notify = ReflectionHelper.method(2358095193123365021L, key);
                        try {
                            notify.invoke(null, notifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else if (error == null) {
                        // With no error at all, a static reflected method receives a predicate
                        // built on matchesNotification, which accepts notifications of type ERROR
                        // with the same title.
                        Object[] expireArgs = ReflectionHelper.args((Predicate<Notification>) notification -> matchesNotification(type,
                                title, notification), expireKey);
                        Method expire = ReflectionHelper.method(2332793527925312188L, key);
                        try {
                            expire.invoke(null, expireArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                // The action session is opened from the same field tested for NotificationFilter
                // above, and the dialog gets a TrustSource only when error text exists.
                if (showDialog) {
                    TerminalFeature dialogOwner = (TerminalFeature) ReflectionHelper.field(2423971419892176946L, key).get(this);
                    OuterSession outerSession = (OuterSession) ReflectionHelper.field(2562656581019898459L, key).get(dialogOwner);
                    Object sessionOwner = ReflectionHelper.field(2423971419892176946L, key).get(this);
                    Object filterSource = ReflectionHelper.field(2562583369848692726L, key).get(sessionOwner);
                    Object[] actionSessionArgs = ReflectionHelper.args(actionSessionKey);
                    Method openActionSession = ReflectionHelper.method(2526017319586820930L, key);
                    ActionSession actionSession;
                    try {
                        actionSession = (ActionSession) openActionSession.invoke(filterSource, actionSessionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    TrustSource trustSource = errorText != null ? new TrustSource<>(title, errorText) : null;
                    Object[] dialogArgs = ReflectionHelper.args(application, actionSession, trustSource, dialogKey);
                    Method showLicenseDialog = ReflectionHelper.method(2569902178001214686L, key);
                    try {
                        showLicenseDialog.invoke(outerSession, dialogArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Outside the alternate flow an accepted run ends here; the alternate flow
                // continues to the finish step.
                if (!alternateFlow) {
                    return;
                }
            }

            // Reached in the alternate flow or after a rejected check; without a license there is
            // nothing to finish.
            if (newLicense == null) {
                return;
            }
            // Two values are read from the license through reflected getters and passed, with the
            // one-byte prefix and key, to a finishing method on the owner.
            Object finishTarget = ReflectionHelper.field(2423971419892176946L, key).get(this);
            Object[] firstArgs = ReflectionHelper.args(firstValueKey);
            Method firstGetter = ReflectionHelper.method(2560401826758533812L, key);
            Object first;
            try {
                first = firstGetter.invoke(newLicense, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte finishTag = (byte) finishPrefix;
            Object[] secondArgs = ReflectionHelper.args(secondValueKey);
            Method secondGetter = ReflectionHelper.method(2560456309316266234L, key);
            Object second;
            try {
                second = secondGetter.invoke(newLicense, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] finishArgs = ReflectionHelper.args(finishTag, finishKey, first, second);
            Method finish = ReflectionHelper.method(2559127227995983473L, key);
            try {
                finish.invoke(finishTarget, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // rethrow never returns; the throw only gives the catch block a statement that ends
            // it.
            throw rethrow(t);
        }
    }

    /**
     * Passes false to the state update, then finishes with the license held in a Ref, using keys
     * derived from the caller's key instead of a fixed one.
     */
    @Override // com.intellij.ide.consent.ApplicationAction
    public void cancelPending(long key) {
        try {
            // Same split as in requestTicket: the finish seed yields a top-byte prefix and a
            // 56-bit key.
            long firstValueKey = key ^ 0x335a673fc838L;
            long secondValueKey = key ^ 0x3f11f63572f9L;
            long finishSeed = key ^ 0x2b60c62cccffL;
            int finishPrefix = (int) (finishSeed >>> 56);
            long finishKey = finishSeed << 8 >>> 8;
            Object owner = ReflectionHelper.field(5419504426046534308L, key).get(this);
            Object stateHolder = ReflectionHelper.field(5260639631326078567L, key).get(owner);
            Object[] stateArgs = ReflectionHelper.args(false);
            Method updateState = ReflectionHelper.method(5291503607073520290L, key);
            try {
                updateState.invoke(stateHolder, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A null license ends the call early only when key is non-negative; with a negative
            // key the null check is skipped and the getters are invoked on whatever the Ref holds.
            LocalEvent newLicense = (LocalEvent) ((Ref) ReflectionHelper.field(5419164125947022254L, key).get(this)).get();
            try {
                Object target = newLicense;
                if (key >= 0L) {
                    if (target == null) {
                        return;
                    }
                    // For a non-negative key the finish call targets the owner object; for a
                    // negative key it targets the license itself.
                    target = ReflectionHelper.field(5419504426046534308L, key).get(this);
                }
                Object[] firstArgs = ReflectionHelper.args(firstValueKey);
                Method firstGetter = ReflectionHelper.method(5268648903967918114L, key);
                Object first;
                try {
                    first = firstGetter.invoke(newLicense, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                byte finishTag = (byte) finishPrefix;
                Object[] secondArgs = ReflectionHelper.args(secondValueKey);
                Method secondGetter = ReflectionHelper.method(5268876026729087596L, key);
                Object second;
                try {
                    second = secondGetter.invoke(newLicense, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Argument order matches the finish call in requestTicket: prefix, key, then the
                // two getter results.
                Object[] finishArgs = ReflectionHelper.args(finishTag, finishKey, first, second);
                Method finish = ReflectionHelper.method(5266263779905987815L, key);
                try {
                    finish.invoke(target, finishArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (LookupException lookupException) {
                // unwrap returns its argument unchanged, so the LookupException is rethrown as is.
                throw unwrap(lookupException);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns the exception it is given.
     */
    private static Exception unwrap(Exception ex) {
        return ex;
    }

    /**
     * Throws the given Throwable through an unchecked type parameter, letting checked exceptions
     * escape methods that do not declare them; it never returns, so callers write throw rethrow(t)
     * to end the block.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable reference) throws T {
        throw (T) reference;
    }

    /**
     * Returns false when the types differ; otherwise returns the result of a static reflected
     * comparison of the two titles.
     */
    private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
        try {
            long key = 50477080942407L;
            boolean alternateMode = OuterSession.isAlternateMode();
            boolean matches;
            try {
                if (type != notification.getType()) {
                    return false;
                }
                Object[] compareArgs = ReflectionHelper.args(title, notification.getTitle());
                Method compare = ReflectionHelper.method(-7569526002448370746L, key);
                try {
                    matches = (Boolean) compare.invoke(null, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Outside alternate mode the comparison result is returned here; in alternate mode
                // the checks below return the same value, so the mode does not change the outcome.
                if (!alternateMode) {
                    return matches;
                }
            } catch (LookupException lookupException) {
                throw unwrap(lookupException);
            }
            if (!matches) {
                return false;
            }
            return true;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decodes and caches one of the encoded strings
    private static String decodeString(int uuid, int key, int role) {
        // The index comes from the first and third arguments only and is kept to 16 bits; the key
        // argument affects only the per-char keys below.
        int index = (uuid ^ role ^ 0x1326) & 0xffff;
        // Decoding happens once per index; later calls return the cached interned string.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            // The low byte of the first encoded char selects a DECODE_TABLE entry, which is
            // subtracted from both key bytes.
            int packId = DECODE_TABLE[chars[0] & 0xff];
            int mixed = key ^ role;
            // Subtraction wraps into 0..255; e.g. low byte 10 with table value 30 gives -20, then
            // 236.
            int evenKey = (mixed & 0xff) - packId;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The second byte of key ^ role seeds the odd positions, so even and odd chars use
            // separate key streams.
            int oddKey = ((mixed & 0xffff) >>> 8) - packId;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // The key rotates right by 3 within 8 bits and mixes in the decoded char, so
                    // each char's key depends on all earlier decoded chars of the same parity;
                    // e.g. key 1 rotates to 32 before that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned so equal decoded strings share one instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    static {
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first segment; each later length is read from the char right after the
        // previous segment, which the next offset++ skips.
        char segmentLength = 'P';
        int offset = -1;
        // Each char of a segment is XORed with 72 ^ mask[position % 7], restarting at position 0
        // per segment; e.g. position 0 uses 72 ^ 52 = 124.
        int[] mask = {52, 118, 45, 109, 79, 103, 41};
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int position = 0;
            do {
                chars[position] = (char) (chars[position] ^ (72 ^ mask[position % 7]));
                position++;
            } while (position < chars.length);
            // Segments fill the array in order; the array and the cache both have 3 slots.
            strings[count++] = new String(chars).intern();
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        // The cache starts empty and is filled lazily by decodeString.
        encodedStrings = strings;
        decodedStrings = new String[3];
    }
}
