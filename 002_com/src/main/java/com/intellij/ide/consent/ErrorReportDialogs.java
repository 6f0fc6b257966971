/*
 * Shows error and report dialogs and builds report text for an ErrorReporter, resolving most of
 * its collaborators at run time. Methods and fields are looked up through ReflectionHelper by a
 * constant id plus a per-call key, then invoked. Any InvocationTargetException is unwrapped so
 * that the target's own exception propagates, and failures leave through rethrow as unchecked
 * throwables. Most methods XOR an incoming long key with fixed constants to get the further keys
 * they pass along, sometimes split into a top byte and 56 low bits. Display strings come from a
 * 48-entry table that the static initializer fills and decodeString decodes lazily into a per-slot
 * cache. Four dialog methods run their work on the event dispatch thread through
 * EdtInvocationManager and carry results out of the lambda in a one-element array or a Ref;
 * showBrowsePrompt shows its dialog on the calling thread.
 */
package com.intellij.ide.consent;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.consent.ActionSession;
import com.intellij.ide.consent.ErrorReporter;
import com.intellij.ide.consent.RemoteResponse;
import com.intellij.ide.consent.StatusCodeNumberDetail;
import com.intellij.ide.consent.remote.DateQuery;
import com.intellij.ide.remote.ReportEntry;
import com.intellij.ide.consent.remote.ReportErrorReputation;
import com.intellij.ide.consent.remote.ReportFailure;
import com.intellij.ide.remote.ReportService;
import com.intellij.ide.consent.remote.ToReference;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.shared.model.AssetSource;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Implements ErrorReporter. Apart from the two static string tables, the instance data its methods
 * use is reached through ReflectionHelper.getField lookups keyed by a constant id and the call's
 * key, not through direct field access.
 */
public class ErrorReportDialogs implements ErrorReporter {

    protected ActionInfo owner;
    /**
     * Filled once by the static initializer with the encoded entries. decodeString reads it by
     * slot and never writes to it.
     */
    private static final String[] encodedStrings;
    /**
     * Cache that runs parallel to encodedStrings. A null slot means that entry has not been
     * decoded yet. decodeString fills a slot on its first request and returns the cached string
     * from then on.
     */
    private static final String[] decodedStrings;

    // builds the encoded string table from two packed blocks
    static {
        // Room for 48 entries. count advances once per chunk, so the two blocks together must not
        // yield more than 48 chunks or the store below runs past the array.
        String[] table = new String[48];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk, as a char ('<' is 60). Each later chunk's length is read from
        // the data itself, from the char that follows the previous chunk.
        char chunkLength = '<';
        // Starts at -1 because the loop pre-increments it, so the first chunk begins at index 0.
        // After a chunk, position points at the next length char, and the next pre-increment steps
        // past it.
        int position = -1;
        // XOR base for the first block. The second block switches to its own base further down, so
        // the two blocks are never decoded with the same key.
        int key = 68;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // at least one character is always decoded
            do {
                int mask;
                // The mask cycles with period 7 over a chunk's positions, and each char is XORed
                // with key ^ mask. For example, key 68 with mask 75 gives an XOR value of 68 ^ 75
                // = 15 at positions 0, 7, 14 and so on.
                switch (index % 7) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 124;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 4;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 99;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal entries share one String instance with the rest of the
            // program.
            table[count++] = new String(chars).intern();
            // position now indexes the char just after the chunk. While that index is still inside
            // the data, the char there is the next chunk's length and the loop goes on with it.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // End of a block. The first time, the loop switches to the second block. The second
            // time, it stops and the table is published.
            if (secondBlock) {
                break;
            }
            // The second block restarts the whole scan with its own data, starting length and key.
            // position goes back to -1 for the same pre-increment reason as before.
            secondBlock = true;
            data = "";
            dataLength = "".length();
            chunkLength = '\u001c';
            position = -1;
            key = 94;
        }
        encodedStrings = table;
        // Sized like the encoded table, so one slot index addresses both arrays.
        decodedStrings = new String[48];
    }

    /**
     * Stores actionInfo into an instance field that ReflectionHelper resolves from the constant id
     * and the given key. Any failure of the lookup or the write is rethrown unchecked instead of
     * being declared.
     */
    public ErrorReportDialogs(long key, ActionInfo actionInfo) {
        try {
            // stores the action info through a reflective field write
            ReflectionHelper.getField(294878155110618588L, key).set(this, actionInfo);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Shows a modal error message over JOptionPane's root frame on the event dispatch thread and
     * blocks the caller until that work finishes. The message and title come from two calls to the
     * same reflective static lookup, which differ only in the decoded identifier and pass no
     * format arguments. keyHigh, keyLow and session are not read. Any throwable, whether from a
     * lookup or from the dialog, is caught by the outer handler and discarded, so callers never
     * see a failure from this method.
     */
    @Override
    public void showDefaultError(byte keyHigh, long keyLow, ActionSession session) {
        try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // The lambda uses its own fixed seed rather than a parameter. messageKey is
                    // that seed XORed with a constant, and (int) seed gives decodeString the low
                    // 32 bits it mixes into the slot.
                    long seed = 111458020600004L;
                    long messageKey = seed ^ 0x6660f5a88ea8L;
                    Frame rootFrame = JOptionPane.getRootFrame();
                    Object[] messageArgs = ReflectionHelper.args(messageKey,
                            decodeString(-675665850 - 30045, 675665850 + 25055, (int) seed), new Object[0]);
                    Method messageMethod = ReflectionHelper.getMethod(-6223845660448697706L, seed);
                    String message;
                    try {
                        // A null receiver means the resolved method is static. Unwrapping
                        // InvocationTargetException lets the lookup's own exception reach the
                        // lambda's catch, which rethrows it unchanged.
                        message = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] titleArgs = ReflectionHelper.args(messageKey,
                            decodeString(-675665850 - 30046, 675665850 + 25221, (int) seed), new Object[0]);
                    Method titleMethod = ReflectionHelper.getMethod(-6223845660448697706L, seed);
                    String title;
                    try {
                        title = (String) titleMethod.invoke(null, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Follows the same dialog flow as showDefaultError, with its own seed, method id and
     * identifiers. Failures inside the lambda are rethrown from it instead of being swallowed in
     * this method. keyHigh, keyLow and session are not read.
     */
    @Override
    public void showFailureDetails(byte keyHigh, long keyLow, ActionSession session, ReportFailure failure) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long seed = 38082078128606L;
                long messageKey = seed ^ 0x219c8eac1fb2L;
                // The state and the failure's cause are read before any dialog text is resolved.
                StatusCodeNumberDetail[] state = NotificationUtil.getState();
                Throwable cause = failure.getCause();
                String detail;
                if (state != null || cause != null) {
                    detail = cause.getMessage();
                } else {
                    detail = failure.getMessage();
                }
                // From here on, the message and title follow the same two-lookup pattern as
                // showDefaultError, under this method's seed and method id.
                Frame rootFrame = JOptionPane.getRootFrame();
                Object[] messageArgs = ReflectionHelper.args(messageKey,
                        decodeString(-1396944060 - -(char) -12115, 1396944060 - (char) -20655, (int) seed), new Object[]{});
                Method messageMethod = ReflectionHelper.getMethod(4087635294350590860L, seed);
                String message;
                try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] titleArgs = ReflectionHelper.args(messageKey,
                        decodeString(-1396944060 - -(char) -12116, 1396944060 - (char) -13085, (int) seed), new Object[0]);
                Method titleMethod = ReflectionHelper.getMethod(4087635294350590860L, seed);
                String title;
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        });
    }

    /**
     * Builds report text for a source in one of two ways. If NotificationUtil.getState() is null
     * and source is not a ToReference, it composes a single string in a StringBuilder from the
     * source's date, flags and text, then returns whatever a static conversion method makes of
     * that string. Otherwise source is treated as a ToReference: a ReportService is queried for a
     * confirmation and a date, matching lines are added, then the source text, and a static method
     * turns the list into the result. The sign of key chooses many branches, and zero falls on
     * different sides in different tests.
     */
    @Override
    public List buildMessageLines(long key, ActionSession session, AssetSource source) {
        try {
            // Each per-call key is key XORed with a fixed constant. Keys passed as (byte, long)
            // pairs are split into the top byte and the low 56 bits. For example,
            // 0x0100000000000005 gives byte 1 and rest 5.
            long serviceKey = key ^ 0x19a682f7e909L;
            int serviceKeyByte = (int) (serviceKey >>> 56);
            long serviceKeyRest = serviceKey << 8 >>> 8;
            long sessionValueKey = key ^ 0x7a4e2b5bd12fL;
            long referenceDateKey = key ^ 0x6e32aec16900L;
            long queryKey = key ^ 0x625933ef7da7L;
            int queryKeyByte = (int) (queryKey >>> 56);
            long queryKeyRest = queryKey << 8 >>> 8;
            long serviceCallKey = key ^ 0x3baeaa474869L;
            long messageKey = key ^ 0x6d5ea3cca490L;
            long sourceDateKey = key ^ 0x67474efe4d03L;
            long dateQueryKey = key ^ 0x737dd81f8d94L;
            long textKey = key ^ 0x44d404249438L;
            long firstFlagKey = key ^ 0x5090110a78bcL;
            long secondFlagKey = key ^ 0x50e70e397b1bL;
            long extraFlagKey = key ^ 0x4af94b623fedL;
            // Read once and reused by both paths, so a single call sees one consistent value.
            StatusCodeNumberDetail[] state = NotificationUtil.getState();
            ArrayList lines = new ArrayList<>();
            // The string-building path. It needs a null state and a source that is not a
            // ToReference. Every other case falls through to the service path below.
            if (state == null && !(source instanceof ToReference)) {
                StringBuilder builder = new StringBuilder();
                Object[] dateArgs = ReflectionHelper.args(sourceDateKey);
                Method dateMethod = ReflectionHelper.getMethod(-9155638253993676400L, key);
                Date date;
                try {
                    // The date comes from a reflective instance method on source. A null date
                    // skips all date-based lines.
                    date = (Date) dateMethod.invoke(source, dateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] textArgs;
                // Date lines need a non-negative key and a non-null date. Key 0 enters this
                // branch, but the flag tests below need a strictly positive key.
                if (key >= 0L && date != null) {
                    // Chooses between paired identifiers further down: one for sources that are
                    // not a ReportEntry, another for sources that are.
                    boolean notEntry = !(source instanceof ReportEntry);
                    String pattern = decodeString(-2116125150 + -(char) -6874, -2116125150 + -(char) -30056, (int) key);
                    Object[] patternArgs = new Object[1];
                    // The formatted date becomes the only argument for the decoded pattern. The
                    // resulting dateLine is used only when no flag line is appended.
                    Object[] formatArgs = ReflectionHelper.args(date);
                    Method formatMethod = ReflectionHelper.getMethod(-9119296499065464575L, key);
                    String formattedDate;
                    try {
                        formattedDate = (String) formatMethod.invoke(null, formatArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    patternArgs[0] = formattedDate;
                    Object[] dateLineArgs = ReflectionHelper.args(messageKey, pattern, patternArgs);
                    Method dateLineMethod = ReflectionHelper.getMethod(-8964276078667532114L, key);
                    String dateLine;
                    try {
                        dateLine = (String) dateLineMethod.invoke(null, dateLineArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The first flag is read from source. Together with a positive key it decides
                    // whether one of the paired flag lines replaces the date line.
                    Object[] firstFlagArgs = ReflectionHelper.args(firstFlagKey);
                    Method firstFlagMethod = ReflectionHelper.getMethod(-9156169715283839443L, key);
                    boolean firstFlag;
                    try {
                        firstFlag = (Boolean) firstFlagMethod.invoke(source, firstFlagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // With a positive key and firstFlag set, exactly one line is appended, its
                    // identifier chosen by notEntry. dateLine is not used on this branch.
                    if (key > 0L && firstFlag) {
                        Object[] lineArgs;
                        if (notEntry) {
                            lineArgs = ReflectionHelper.args(messageKey,
                                    decodeString(-2116125150 + -(char) -6873, -2116125150 + -(char) -16023, (int) key),
                                    new Object[]{});
                        } else {
                            lineArgs = ReflectionHelper.args(messageKey,
                                    decodeString(-2116125150 + -(char) -6872, -2116125150 + -(char) -4654, (int) key),
                                    new Object[0]);
                        }
                        Method lineMethod = ReflectionHelper.getMethod(-8964276078667532114L, key);
                        String line;
                        try {
                            line = (String) lineMethod.invoke(null, lineArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        builder.append(line);
                    } else {
                        // secondFlag starts as firstFlag so that with key 0, where no second query
                        // is made, a set firstFlag still appends a line here. With a positive key,
                        // firstFlag was false to get this far and is replaced by the queried
                        // value.
                        boolean secondFlag = firstFlag;
                        if (key > 0L) {
                            Object[] secondFlagArgs = ReflectionHelper.args(secondFlagKey);
                            Method secondFlagMethod = ReflectionHelper.getMethod(-9156203449546539826L, key);
                            try {
                                secondFlag = (Boolean) secondFlagMethod.invoke(source, secondFlagArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (secondFlag) {
                            Object[] lineArgs;
                            if (notEntry) {
                                lineArgs = ReflectionHelper.args(messageKey,
                                        decodeString(-2116125150 + -(char) -6871, -2116125150 + -(char) -14448, (int) key),
                                        new Object[]{});
                            } else {
                                lineArgs = ReflectionHelper.args(messageKey,
                                        decodeString(-2116125150 + -(char) -6870, 2116125150 + (char) -27140, (int) key),
                                        new Object[0]);
                            }
                            Method lineMethod = ReflectionHelper.getMethod(-8964276078667532114L, key);
                            String line;
                            try {
                                line = (String) lineMethod.invoke(null, lineArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            builder.append(line);
                        } else if (notEntry) {
                            builder.append(dateLine);
                        }
                    }
                    // On every date branch the text method is later called with textKey.
                    textArgs = ReflectionHelper.args(textKey);
                } else if (key <= 0L) {
                    textArgs = null;
                } else {
                    Object[] extraFlagArgs = ReflectionHelper.args(extraFlagKey);
                    Method extraFlagMethod = ReflectionHelper.getMethod(-9156736325918492841L, key);
                    boolean extraFlag;
                    try {
                        extraFlag = (Boolean) extraFlagMethod.invoke(source, extraFlagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (extraFlag) {
                        Object[] lineArgs = ReflectionHelper.args(messageKey,
                                decodeString(-2116125150 + -(char) -6869, -2116125150 + -(char) -25459, (int) key),
                                new Object[0]);
                        Method lineMethod = ReflectionHelper.getMethod(-8964276078667532114L, key);
                        String line;
                        try {
                            line = (String) lineMethod.invoke(null, lineArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        builder.append(line);
                    }
                    textArgs = ReflectionHelper.args(textKey);
                }
                Method textMethod = ReflectionHelper.getMethod(-9165324575063092124L, key);
                String text;
                try {
                    // The text comes from source through a reflective method, using the argument
                    // array chosen above.
                    text = (String) textMethod.invoke(source, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null or empty text leaves the builder as it is. Otherwise, for a positive key,
                // a decoded separator goes between any existing content and the text. With prefix
                // A and text B, the builder becomes A, separator, B.
                if (text != null && !text.isEmpty()) {
                    boolean hasPrefix = !builder.isEmpty();
                    if (key > 0L) {
                        if (hasPrefix) {
                            builder.append(decodeString(-2116125150 + -(char) -6868, -2116125150 + -(char) -8533, (int) key));
                        }
                        builder.append(text);
                    }
                    if (hasPrefix) {
                        if (key <= 0L) {
                            Object result = text;
                            return (List) result;
                        }
                        if (!text.endsWith("")) {
                            builder.append("");
                        }
                    }
                }
                // The whole builder becomes the single argument of a static method. Its result,
                // not the builder, is what the caller receives as the list.
                Object[] convertArgs = ReflectionHelper.args(builder.toString());
                Method convertMethod = ReflectionHelper.getMethod(-9171063894222816567L, key);
                Object converted;
                try {
                    converted = convertMethod.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return (List) converted;
            }
            // Reached when state is non-null or source is a ToReference. The cast requires source
            // to be a ToReference.
            ToReference reference = (ToReference) source;
            // The ReportService is obtained from the reference with the split service key. The
            // same service answers both queries below.
            Object[] serviceArgs = ReflectionHelper.args((byte) serviceKeyByte, serviceKeyRest);
            Method serviceMethod = ReflectionHelper.getMethod(-8969383239178314536L, key);
            ReportService service;
            try {
                service = (ReportService) serviceMethod.invoke(reference, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The session value and the reference's date are the inputs to the reputation query.
            Object[] sessionValueArgs = ReflectionHelper.args(sessionValueKey);
            Method sessionValueMethod = ReflectionHelper.getMethod(-8968912477357316769L, key);
            String sessionValue;
            try {
                sessionValue = (String) sessionValueMethod.invoke(session, sessionValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] referenceDateArgs = ReflectionHelper.args(referenceDateKey);
            Method referenceDateMethod = ReflectionHelper.getMethod(-8970265369209322894L, key);
            Date referenceDate;
            try {
                referenceDate = (Date) referenceDateMethod.invoke(reference, referenceDateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = ReflectionHelper.args(serviceCallKey,
                    new ReportErrorReputation(sessionValue, referenceDate, (byte) queryKeyByte, queryKeyRest));
            Method queryMethod = ReflectionHelper.getMethod(-8969411302883449064L, key);
            Object answer;
            try {
                answer = queryMethod.invoke(service, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Boolean.TRUE.equals makes a null or non-Boolean answer count as not confirmed.
            boolean confirmed = Boolean.TRUE.equals(answer);
            // The confirmation line is added only when state is null. With a non-null state, the
            // answer is still fetched but never shown.
            if (state == null && confirmed) {
                Object[] confirmedArgs = ReflectionHelper.args(messageKey,
                        decodeString(-2116125150 + -(char) -6877, 2116125150 + (char) -30975, (int) key), new Object[0]);
                Method confirmedMethod = ReflectionHelper.getMethod(-8964276078667532114L, key);
                Object confirmedLine;
                try {
                    confirmedLine = confirmedMethod.invoke(null, confirmedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addArgs = ReflectionHelper.args(confirmedLine);
                Method addMethod = ReflectionHelper.getMethod(-8983808386156557278L, key);
                try {
                    ((Boolean) addMethod.invoke(lines, addArgs)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The source date is read through the same method id as in the string-building path.
            // It matters below only when state is null.
            Object[] sourceDateArgs = ReflectionHelper.args(sourceDateKey);
            Method sourceDateMethod = ReflectionHelper.getMethod(-9155638253993676400L, key);
            Date sourceDate;
            try {
                sourceDate = (Date) sourceDateMethod.invoke(source, sourceDateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The session value is read a second time instead of reusing sessionValue. It feeds
            // the DateQuery.
            Object[] currentValueArgs = ReflectionHelper.args(sessionValueKey);
            Method currentValueMethod = ReflectionHelper.getMethod(-8968912477357316769L, key);
            String currentValue;
            try {
                currentValue = (String) currentValueMethod.invoke(session, currentValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Goes through the same query method id as the reputation query, this time with a
            // DateQuery. The answer is cast to Date, so the query must return a Date or null.
            Object[] dateQueryArgs = ReflectionHelper.args(serviceCallKey, new DateQuery(dateQueryKey, currentValue));
            Method dateQueryMethod = ReflectionHelper.getMethod(-8969411302883449064L, key);
            Object dateAnswer;
            try {
                dateAnswer = dateQueryMethod.invoke(service, dateQueryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date expiry = (Date) dateAnswer;
            Object textValue = expiry;
            // Status lines and the source text need a positive key. Otherwise textValue keeps the
            // expiry date itself.
            if (key > 0L) {
                // checked only decides whether a status line is added. With state null and expiry
                // present it is sourceDate, so a missing source date suppresses the line.
                // Otherwise it is expiry itself. In every case the comparison runs only with a
                // non-null expiry.
                Date checked = state == null && expiry != null ? sourceDate : expiry;
                if (checked != null) {
                    Date now = new Date();
                    Object[] compareArgs = ReflectionHelper.args(expiry);
                    Method compareMethod = ReflectionHelper.getMethod(-9165461701723597218L, key);
                    boolean passed;
                    try {
                        // A method invoked on the current time, with expiry as its argument,
                        // decides which of the two status identifiers is used.
                        passed = (Boolean) compareMethod.invoke(now, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] statusArgs;
                    if (passed) {
                        statusArgs = ReflectionHelper.args(messageKey,
                                decodeString(-2116125150 + -(char) -6876, -2116125150 + -(char) -17437, (int) key),
                                new Object[]{});
                    } else {
                        statusArgs = ReflectionHelper.args(messageKey,
                                decodeString(-2116125150 + -(char) -6875, 2116125150 + (char) -17222, (int) key),
                                new Object[]{});
                    }
                    Method statusMethod = ReflectionHelper.getMethod(-8964276078667532114L, key);
                    String statusLine;
                    try {
                        statusLine = (String) statusMethod.invoke(null, statusArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] addArgs = ReflectionHelper.args(statusLine);
                    Method addMethod = ReflectionHelper.getMethod(-8983808386156557278L, key);
                    try {
                        addMethod.invoke(lines, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The source text replaces the expiry date as textValue before it is turned into a
                // line.
                Object[] textArgs = ReflectionHelper.args(textKey);
                Method textMethod = ReflectionHelper.getMethod(-9165324575063092124L, key);
                try {
                    textValue = textMethod.invoke(source, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) textValue;
            if (key <= 0L) {
                Object result = text;
                return (List) result;
            }
            // A non-empty text is added last, so the list order is confirmation line, status line,
            // then text, each one only when its condition held.
            if (!StringUtil.isEmpty(text)) {
                String line;
                if (state == null && text.endsWith("")) {
                    line = text;
                } else {
                    line = text + "";
                }
                Object[] addArgs = ReflectionHelper.args(line);
                Method addMethod = ReflectionHelper.getMethod(-8983808386156557278L, key);
                try {
                    addMethod.invoke(lines, addArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The built list is passed to a static method, and that method's result, not lines
            // itself, is returned.
            Object[] listArgs = ReflectionHelper.args(lines);
            Method listMethod = ReflectionHelper.getMethod(-9203608899383244504L, key);
            Object result;
            try {
                result = listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (List) result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Resolves a link before showing a two-option report dialog on the event dispatch thread. The
     * link is opened in the browser only when the second option is chosen and keyLow is
     * non-negative. With fromSession set, the link comes from the object in an instance field
     * through a value read from session; otherwise it comes from that object's default lookup. The
     * returned RemoteResponse is read from a static field whatever the user chose.
     */
    @Override
    public RemoteResponse showReportPrompt(byte keyHigh, ActionSession session, long keyLow, boolean fromSession,
                                           boolean alternate) {
        try {
            // Rebuilds the 64-bit key: keyHigh fills the top byte and keyLow supplies the low 56
            // bits, with its own top byte dropped by the shifts. For example, keyHigh 1 and keyLow
            // 0xFF00000000000005 give 0x0100000000000005.
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            long sessionUrlKey = key ^ 0x1b056a38f3e6L;
            long urlKey = key ^ 0x2d243058eb49L;
            long defaultUrlKey = key ^ 0x67c2d8647ec9L;
            // A one-element array lets the lambda hand back the exit code. It stays -1 if the
            // dialog never completes, which the test below treats as not choosing the second
            // option.
            int[] exitCode = {-1};
            String url;
            // The link is resolved on the calling thread before any dialog appears, so a lookup
            // failure here leaves through rethrow without showing anything.
            if (fromSession) {
                Object urlProvider = ReflectionHelper.getField(-6649334667741449613L, key).get(this);
                Object[] sessionArgs = ReflectionHelper.args(sessionUrlKey);
                Method sessionMethod = ReflectionHelper.getMethod(-6827064697264584810L, key);
                Object sessionValue;
                try {
                    sessionValue = sessionMethod.invoke(session, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.args(sessionValue, urlKey);
                Method urlMethod = ReflectionHelper.getMethod(-6648657788905495548L, key);
                try {
                    url = (String) urlMethod.invoke(urlProvider, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object urlProvider = ReflectionHelper.getField(-6649334667741449613L, key).get(this);
                Object[] urlArgs = ReflectionHelper.args(defaultUrlKey);
                Method urlMethod = ReflectionHelper.getMethod(-6648591063827560376L, key);
                try {
                    url = (String) urlMethod.invoke(urlProvider, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                // Dialog failures are swallowed by the empty catch. exitCode then keeps -1, and
                // the method still returns the static response.
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        // The lambda uses its own seed and derives its message and dialog keys
                        // from that seed, not from the method's key.
                        long seed = 90482459685675L;
                        long productKey = seed ^ 0x75ed59027982L;
                        long messageKey = seed ^ 0x517534cf1547L;
                        long dialogKey = seed ^ 0x142758d095fdL;
                        int dialogKeyByte = (int) (dialogKey >>> 56);
                        long dialogKeyRest = dialogKey << 8 >>> 8;
                        // Read inside the lambda, so title and message follow the state at display
                        // time.
                        StatusCodeNumberDetail[] state = NotificationUtil.getState();
                        Object[] productArgs = ReflectionHelper.args(session, productKey, fromSession);
                        Method productMethod = ReflectionHelper.getMethod(3505451640270366282L, seed);
                        String productName;
                        try {
                            productName = (String) productMethod.invoke(null, productArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String titleId;
                        // With state null and fromSession set, alternate picks one of two titles.
                        // Otherwise the test is fromSession when state is non-null and alternate
                        // when state is null. For example, state null, fromSession false and
                        // alternate true take the third identifier.
                        if (state == null && fromSession) {
                            titleId = alternate
                                    ? decodeString(383641890 + 16404, 383641890 + 7918, (int) seed)
                                    : decodeString(383641890 + 16405, -383641890 + -(char) -27317, (int) seed);
                        } else if (state != null ? fromSession : alternate) {
                            titleId = decodeString(383641890 + 16358, -383641890 - 20356, (int) seed);
                        } else {
                            titleId = decodeString(383641890 + 16359, 383641890 + 10047, (int) seed);
                        }
                        Object[] titleArgs = ReflectionHelper.args(messageKey, titleId, new Object[]{});
                        Method titleMethod = ReflectionHelper.getMethod(3625189124098410873L, seed);
                        String title;
                        try {
                            title = (String) titleMethod.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String message;
                        // With alternate set and state null, the alternate text is kept and the
                        // block is left early. With alternate set and a non-null state, the
                        // alternate text is fetched and then replaced by the default text. So only
                        // a null state ever shows the alternate message.
                        resolveMessage:
                        {
                            if (alternate) {
                                Object[] alternateArgs = ReflectionHelper.args(messageKey,
                                        decodeString(383641890 + 16351, -383641890 - 25452, (int) seed), new Object[]{});
                                Method alternateMethod = ReflectionHelper.getMethod(3625189124098410873L, seed);
                                String alternateMessage;
                                try {
                                    alternateMessage = (String) alternateMethod.invoke(null, alternateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                message = alternateMessage;
                                if (state == null) {
                                    break resolveMessage;
                                }
                            }
                            Object[] defaultArgs = ReflectionHelper.args(messageKey,
                                    decodeString(383641890 + 16352, 383641890 + 29240, (int) seed), new Object[]{});
                            Method defaultMethod = ReflectionHelper.getMethod(3625189124098410873L, seed);
                            try {
                                message = (String) defaultMethod.invoke(null, defaultArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // Option 0 is the dialog's default, and option 1 is the one that later
                        // opens the link.
                        String[] options = new String[2];
                        Object[] firstOptionArgs = ReflectionHelper.args(messageKey,
                                decodeString(383641890 + 16353, -383641890 - 17036, (int) seed), new Object[0]);
                        Method firstOptionMethod = ReflectionHelper.getMethod(3625189124098410873L, seed);
                        String firstOption;
                        try {
                            firstOption = (String) firstOptionMethod.invoke(null, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondOptionArgs = ReflectionHelper.args(messageKey,
                                decodeString(383641890 + 16363, -383641890 - 11662, (int) seed), new Object[0]);
                        Method secondOptionMethod = ReflectionHelper.getMethod(3625189124098410873L, seed);
                        String secondOption;
                        try {
                            secondOption = (String) secondOptionMethod.invoke(null, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[1] = secondOption;
                        // Built with the split dialog key, the root frame, the chosen message and
                        // title, both options, default index 0 and the error icon. The logging
                        // event just after it records fromSession and alternate before the dialog
                        // is shown.
                        ErrorDialog dialog = new ErrorDialog((byte) dialogKeyByte, JOptionPane.getRootFrame(), dialogKeyRest,
                                message, title, options, 0, Messages.getErrorIcon());
                        ((EventId2) ReflectionHelper.getField(3505048615779182641L, seed).get(null)).log(fromSession, alternate);
                        // Shown through a reflective no-argument method on the dialog. The exit
                        // code is read only after this returns, so the show call must block until
                        // the dialog closes.
                        Object[] showArgs = ReflectionHelper.getNoArgs();
                        Method showMethod = ReflectionHelper.getMethod(3504994248047515291L, seed);
                        try {
                            showMethod.invoke(dialog, showArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        exitCode[0] = dialog.getExitCode();
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
            } catch (Throwable ignored) {
            }
            int code = exitCode[0];
            // Only exit code 1, the second option, opens the link, and only when keyLow is
            // non-negative. keyHigh plays no part in this test.
            if (keyLow >= 0L && code == 1) {
                BrowserUtil.browse(url);
            }
            // The same static response is returned whether or not the link was opened.
            return (RemoteResponse) ReflectionHelper.getField(-6648840044206130112L, key).get(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Asks the user to confirm a report and returns the answer as a boolean. On the event dispatch
     * thread it picks a title and message, may first offer a three-option dialog that can open a
     * session-derived link, and may then show a two-option dialog. The last dialog result is
     * carried out of the lambda in a Ref. Afterwards a null state inverts that result, so choosing
     * the first option yields true.
     */
    @Override
    public boolean confirmReport(byte keyHigh, ActionSession session, long keyLow, boolean fromSession, boolean alternate) {
        try {
            // state is read here and decides the final inversion. dialogState is read again inside
            // the lambda and decides which dialogs appear. The two reads are separate.
            StatusCodeNumberDetail[] state = NotificationUtil.getState();
            // Holds the dialog's Integer result across the lambda boundary, since the lambda
            // cannot assign a local variable.
            Ref ref = new Ref();
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long seed = 72593700881692L;
                        long productKey = seed ^ 0x65a0461d4fb5L;
                        long messageKey = seed ^ 0x41382bd02370L;
                        long sessionUrlKey = seed ^ 0x5628a34756cfL;
                        long urlKey = seed ^ 0x7dad714b6dcL;
                        StatusCodeNumberDetail[] dialogState = NotificationUtil.getState();
                        Object[] productArgs = ReflectionHelper.args(session, productKey, fromSession);
                        Method productMethod = ReflectionHelper.getMethod(473667395940978813L, seed);
                        String productName;
                        try {
                            productName = (String) productMethod.invoke(null, productArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String titleId;
                        // Title selection has the same shape as in showReportPrompt: fromSession
                        // with a null state chooses by alternate; otherwise the test uses
                        // fromSession or alternate depending on dialogState.
                        if (dialogState == null && fromSession) {
                            titleId = alternate
                                    ? decodeString(163706430 - (char) -10435, 163706430 - (char) -18409, (int) seed)
                                    : decodeString(163706430 - (char) -10434, -163706430 - -(char) -21022, (int) seed);
                        } else if (dialogState != null ? fromSession : alternate) {
                            titleId = decodeString(163706430 - (char) -10497, -163706430 - -(char) -6229, (int) seed);
                        } else {
                            titleId = decodeString(163706430 - (char) -10496, 163706430 - (char) -12312, (int) seed);
                        }
                        Object[] titleArgs = ReflectionHelper.args(messageKey, titleId, new Object[]{});
                        Method titleMethod = ReflectionHelper.getMethod(322097534357077838L, seed);
                        String title;
                        try {
                            title = (String) titleMethod.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String messageId;
                        // Unlike showReportPrompt, the message depends only on alternate and not
                        // on the state.
                        if (alternate) {
                            messageId = decodeString(163706430 - (char) -10495, -163706430 - -(char) -23436, (int) seed);
                        } else {
                            messageId = decodeString(163706430 - (char) -10494, -163706430 - -(char) -28693, (int) seed);
                        }
                        Object[] messageArgs = ReflectionHelper.args(messageKey, messageId, new Object[]{});
                        Method messageMethod = ReflectionHelper.getMethod(322097534357077838L, seed);
                        String message;
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The extra step runs when dialogState is non-null or fromSession is set.
                        // With dialogState null and fromSession clear, only the two-option dialog
                        // below is shown.
                        if (dialogState != null || fromSession) {
                            int choice;
                            // With a null dialogState, a three-option dialog supplies the choice
                            // and its result is stored in ref. With a non-null dialogState no
                            // dialog is shown, and fromSession alone decides the choice.
                            if (dialogState == null) {
                                Frame rootFrame = JOptionPane.getRootFrame();
                                // The three options are resolved in order. Their index is what
                                // Messages.showDialog returns, and index 0 is the default.
                                String[] options = new String[3];
                                Object[] firstOptionArgs = ReflectionHelper.args(messageKey,
                                        decodeString(163706430 - (char) -10493, -163706430 - -(char) -23484, (int) seed),
                                        new Object[0]);
                                Method firstOptionMethod = ReflectionHelper.getMethod(322097534357077838L, seed);
                                String firstOption;
                                try {
                                    firstOption = (String) firstOptionMethod.invoke(null, firstOptionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                options[0] = firstOption;
                                Object[] secondOptionArgs = ReflectionHelper.args(messageKey,
                                        decodeString(163706430 - (char) -10492, -163706430 - -(char) -10843, (int) seed),
                                        new Object[0]);
                                Method secondOptionMethod = ReflectionHelper.getMethod(322097534357077838L, seed);
                                String secondOption;
                                try {
                                    secondOption = (String) secondOptionMethod.invoke(null, secondOptionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                options[1] = secondOption;
                                Object[] thirdOptionArgs = ReflectionHelper.args(messageKey,
                                        decodeString(163706430 - (char) -10491, 163706430 - (char) -4154, (int) seed),
                                        new Object[0]);
                                Method thirdOptionMethod = ReflectionHelper.getMethod(322097534357077838L, seed);
                                String thirdOption;
                                try {
                                    thirdOption = (String) thirdOptionMethod.invoke(null, thirdOptionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                options[2] = thirdOption;
                                ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                                choice = (Integer) ref.get();
                            } else {
                                choice = fromSession ? 1 : 0;
                            }
                            // Any choice other than 1 ends the lambda. For example, choosing
                            // option 0 in the three-option dialog leaves 0 in ref, which the
                            // inversion below turns into 1 and therefore true.
                            if (choice != 1) {
                                return;
                            }
                            // A choice of 1 opens a link built from a session value and urlKey,
                            // through the object held in an instance field.
                            Object urlProvider = ReflectionHelper.getField(473331460999944026L, seed).get(this);
                            Object[] sessionArgs = ReflectionHelper.args(sessionUrlKey);
                            Method sessionMethod = ReflectionHelper.getMethod(317549925528298175L, seed);
                            Object sessionValue;
                            try {
                                sessionValue = sessionMethod.invoke(session, sessionArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] urlArgs = ReflectionHelper.args(urlKey, sessionValue);
                            Method urlMethod = ReflectionHelper.getMethod(473593115422755583L, seed);
                            String url;
                            try {
                                url = (String) urlMethod.invoke(urlProvider, urlArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            BrowserUtil.browse(url);
                            // With a null dialogState the choice of 1 is final: ref holds 1 and
                            // the method returns false after inversion. With a non-null
                            // dialogState the flow goes on to the two-option dialog.
                            if (dialogState == null) {
                                return;
                            }
                        }
                        Frame rootFrame = JOptionPane.getRootFrame();
                        // The two-option dialog overwrites ref with its own result, and that
                        // result decides the return value.
                        String[] options = new String[2];
                        Object[] firstOptionArgs = ReflectionHelper.args(messageKey,
                                decodeString(163706430 - (char) -10490, 163706430 - (char) -11834, (int) seed), new Object[0]);
                        Method firstOptionMethod = ReflectionHelper.getMethod(322097534357077838L, seed);
                        String firstOption;
                        try {
                            firstOption = (String) firstOptionMethod.invoke(null, firstOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondOptionArgs = ReflectionHelper.args(messageKey,
                                decodeString(163706430 - (char) -10489, 163706430 - (char) -13309, (int) seed), new Object[0]);
                        Method secondOptionMethod = ReflectionHelper.getMethod(322097534357077838L, seed);
                        String secondOption;
                        try {
                            secondOption = (String) secondOptionMethod.invoke(null, secondOptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        options[1] = secondOption;
                        ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
            } catch (Throwable ignored) {
            }
            // Unboxes the dialog result. ref must have been set by one of the dialogs for this to
            // succeed.
            int result = (Integer) ref.get();
            // With state null, 0 becomes 1 and any other value becomes 0. With a non-null state
            // the raw value is kept.
            if (state == null) {
                result = result == 0 ? 1 : 0;
            }
            // Only the lowest bit is tested. With a non-null state, 1 gives true, 0 and 2 give
            // false, and -1 also gives true because its low bit is set.
            return (result & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Shows a two-option prompt on the calling thread and then opens either a session-derived link
     * or a default link in the browser. Title and message identifiers are chosen from fromSession,
     * alternate, the state and the sign of key. Failures while building or showing the prompt are
     * ignored and treated as choosing option 1.
     */
    @Override
    public void showBrowsePrompt(ActionSession session, long key, boolean fromSession, boolean alternate) {
        try {
            long productKey = key ^ 0x7005c69d996L;
            long messageKey = key ^ 0x239831a4b553L;
            long sessionUrlKey = key ^ 0x3488b933c0ecL;
            long urlKey = key ^ 0x2a9e353d843L;
            long defaultUrlKey = key ^ 0x484f0b6f4dc3L;
            StatusCodeNumberDetail[] state = NotificationUtil.getState();
            Object[] productArgs = ReflectionHelper.args(session, productKey, fromSession);
            Method productMethod = ReflectionHelper.getMethod(-8020436648631499170L, key);
            String productName;
            try {
                productName = (String) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String titleId;
            // A positive key with a null state and fromSession set chooses the title by alternate.
            // Otherwise titleChoice comes from alternate when the key is positive and the state
            // null, and from fromSession in every other case.
            if (key > 0L && state == null && fromSession) {
                titleId = alternate
                        ? decodeString(330689610 - 25364, -330689610 - -21632, (int) key)
                        : decodeString(330689610 - 25363, -330689610 - -8452, (int) key);
            } else {
                // For example, a positive key, a non-null state and fromSession true give
                // titleChoice 1 and take the first identifier of the remaining pair.
                int titleChoice = key > 0L && state == null ? (alternate ? 1 : 0) : (fromSession ? 1 : 0);
                if (key > 0L) {
                    if (titleChoice != 0) {
                        titleId = decodeString(330689610 - 25370, -330689610 - -18921, (int) key);
                    } else {
                        titleId = decodeString(330689610 - 25369, 330689610 - 22479, (int) key);
                    }
                } else {
                    // For a non-positive key, the id passed to decodeString is titleChoice itself,
                    // 0 or 1. Combined with the key's low 32 bits, it forms the slot.
                    titleId = decodeString(titleChoice, 330689610 - 22479, (int) key);
                }
            }
            Object[] titleArgs = ReflectionHelper.args(messageKey, titleId, new Object[]{});
            Method titleMethod = ReflectionHelper.getMethod(-7900667656933119635L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String messageId;
            // Message selection mirrors the title, except that the tests use key >= 0, so key 0
            // goes with the positive keys here but not for the title.
            if (key >= 0L && state == null && fromSession) {
                messageId = alternate
                        ? decodeString(330689610 - 25368, -330689610 - -12791, (int) key)
                        : decodeString(330689610 - 25367, 330689610 - 12851, (int) key);
            } else {
                int messageChoice = key >= 0L && state == null ? (alternate ? 1 : 0) : (fromSession ? 1 : 0);
                if (key >= 0L) {
                    if (messageChoice != 0) {
                        messageId = decodeString(330689610 - 25374, 330689610 - 27580, (int) key);
                    } else {
                        messageId = decodeString(330689610 - 25373, 330689610 - 23024, (int) key);
                    }
                } else {
                    messageId = decodeString(messageChoice, 330689610 - 23024, (int) key);
                }
            }
            Object[] messageArgs = ReflectionHelper.args(messageKey, messageId, new Object[]{});
            Method messageMethod = ReflectionHelper.getMethod(-7900667656933119635L, key);
            String message;
            try {
                message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Starts at 1 so that a swallowed failure in the lookups or the dialog still leaves a
            // defined choice.
            int choice = 1;
            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[2];
                Object[] firstOptionArgs = ReflectionHelper.args(messageKey,
                        decodeString(330689610 - 25372, -330689610 - -8203, (int) key), new Object[0]);
                Method firstOptionMethod = ReflectionHelper.getMethod(-7900667656933119635L, key);
                String firstOption;
                try {
                    firstOption = (String) firstOptionMethod.invoke(null, firstOptionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[0] = firstOption;
                Object[] secondOptionArgs = ReflectionHelper.args(messageKey,
                        decodeString(330689610 - 25371, 330689610 - 10761, (int) key), new Object[0]);
                Method secondOptionMethod = ReflectionHelper.getMethod(-7900667656933119635L, key);
                String secondOption;
                try {
                    secondOption = (String) secondOptionMethod.invoke(null, secondOptionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                options[1] = secondOption;
                choice = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
            } catch (Throwable ignored) {
            }
            int useSession = choice;
            // With a non-negative key and a null state, only option 0 continues, and fromSession
            // then decides which link opens; any other choice returns without browsing. Otherwise
            // the raw choice is used, and nonzero means the session link. So a failure, which
            // leaves 1, opens the session link.
            if (key >= 0L && state == null) {
                if (useSession != 0) {
                    return;
                }
                useSession = fromSession ? 1 : 0;
            }
            String url;
            if (useSession != 0) {
                // The link object is read from an instance field. A value obtained from session is
                // passed to it together with urlKey.
                Object urlProvider = ReflectionHelper.getField(-8020067797161770631L, key).get(this);
                Object[] sessionArgs = ReflectionHelper.args(sessionUrlKey);
                Method sessionMethod = ReflectionHelper.getMethod(-7905141872746269540L, key);
                Object sessionValue;
                try {
                    sessionValue = sessionMethod.invoke(session, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.args(sessionValue, urlKey);
                Method urlMethod = ReflectionHelper.getMethod(-8020603647540046066L, key);
                try {
                    url = (String) urlMethod.invoke(urlProvider, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // The default link comes from the same field's object through a different method,
                // keyed only by defaultUrlKey.
                Object urlProvider = ReflectionHelper.getField(-8020067797161770631L, key).get(this);
                Object[] urlArgs = ReflectionHelper.args(defaultUrlKey);
                Method urlMethod = ReflectionHelper.getMethod(-8020530321098015934L, key);
                try {
                    url = (String) urlMethod.invoke(urlProvider, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Every path that reaches this line opens the resolved link in the system browser.
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a string from a static lookup. With fromSession set, a decoded pattern is filled
     * with the product name, fetched with false as the name lookup's last argument. Otherwise one
     * fixed identifier is looked up with no format arguments.
     */
    @Override
    public String getDocsUrl(ActionSession session, long key, boolean fromSession) {
        try {
            long productKey = key ^ 0x3d6b25ee858fL;
            long messageKey = key ^ 0x19f34823e94aL;
            if (fromSession) {
                String pattern = decodeString(1781765580 - (char) -16229, 1781765580 - (char) -22632, (int) key);
                Object[] patternArgs = new Object[1];
                Object[] productArgs = ReflectionHelper.args(session, productKey, false);
                Method productMethod = ReflectionHelper.getMethod(-3699543026951202233L, key);
                String productName;
                try {
                    productName = (String) productMethod.invoke(null, productArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                patternArgs[0] = productName;
                Object[] messageArgs = ReflectionHelper.args(messageKey, pattern, patternArgs);
                Method messageMethod = ReflectionHelper.getMethod(-3584290484868991628L, key);
                try {
                    return (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] messageArgs = ReflectionHelper.args(messageKey,
                    decodeString(1781765580 - (char) -16228, 1781765580 - (char) -414, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.getMethod(-3584290484868991628L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Formats in DateFormat's LONG style (1 is DateFormat.LONG) with the English locale, so the
     * output does not follow the default locale.
     */
    private static String formatDate(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    /**
     * Returns a link from the object held in an instance field. With fromSession set, it goes
     * through a value read from session passed with urlKey; otherwise through the object's default
     * lookup with defaultUrlKey. Link resolution in showReportPrompt and showBrowsePrompt takes
     * the same two routes with their own ids.
     */
    @Override
    public String getReleaseNotesUrl(ActionSession session, long key, boolean fromSession) {
        try {
            long sessionUrlKey = key ^ 0x7c2a2bd46514L;
            long urlKey = key ^ 0x4a0b71b47dbbL;
            long defaultUrlKey = key ^ 0xed9988e83bL;
            if (fromSession) {
                Object urlProvider = ReflectionHelper.getField(3840082251039122561L, key).get(this);
                Object[] sessionArgs = ReflectionHelper.args(sessionUrlKey);
                Method sessionMethod = ReflectionHelper.getMethod(4013556069573054820L, key);
                Object sessionValue;
                try {
                    sessionValue = sessionMethod.invoke(session, sessionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.args(sessionValue, urlKey);
                Method urlMethod = ReflectionHelper.getMethod(3839705542164214518L, key);
                try {
                    return (String) urlMethod.invoke(urlProvider, urlArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object urlProvider = ReflectionHelper.getField(3840082251039122561L, key).get(this);
            Object[] urlArgs = ReflectionHelper.args(defaultUrlKey);
            Method urlMethod = ReflectionHelper.getMethod(3839620534620151482L, key);
            try {
                return (String) urlMethod.invoke(urlProvider, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns null whenever fromSession is set. Otherwise a value is obtained from a reflective
     * method on this instance, called with the split text key, and passed with urlKey to the link
     * object held in an instance field.
     */
    @Override
    public String getHelpUrl(ActionSession session, boolean fromSession, long key) {
        try {
            long textKey = key ^ 0x17e3e72c9e1cL;
            // Splits the derived key into its top byte and low 56 bits, the pair form that the
            // reflective method on this instance takes.
            int textKeyByte = (int) (textKey >>> 56);
            long textKeyRest = textKey << 8 >>> 8;
            long urlKey = key ^ 0x77b275d7ce71L;
            if (fromSession) {
                return null;
            }
            Object urlProvider = ReflectionHelper.getField(-9013239226781232351L, key).get(this);
            Object[] textArgs = ReflectionHelper.args((byte) textKeyByte, textKeyRest);
            Method textMethod = ReflectionHelper.getMethod(-9013761362695634839L, key);
            Object text;
            try {
                text = textMethod.invoke(this, textArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionHelper.args(urlKey, text);
            Method urlMethod = ReflectionHelper.getMethod(-9009661207720824755L, key);
            try {
                return (String) urlMethod.invoke(urlProvider, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes one fixed table entry with a seed built from the recombined key. The (int) cast
     * keeps only the low 32 bits, which come from keyLow alone, so keyHigh never changes the
     * result: with keyLow 5 the seed is 5 whatever keyHigh is.
     */
    protected String decodeText(byte keyHigh, long keyLow) {
        return decodeString(990889200 + 16510, 990889200 + 19464, (int) ((long) keyHigh << 56 | keyLow << 8 >>> 8));
    }

    /**
     * Returns the static lookup of one fixed identifier with no format arguments; session and
     * fromSession are not read. getForumUrl, getProductUrl, getBugReportUrl, getFeedbackUrl,
     * getTitle and getLabel below follow the same pattern with their own key constants, method ids
     * and identifiers.
     */
    @Override
    public String getSupportUrl(long key, ActionSession session, boolean fromSession) {
        try {
            Object[] messageArgs = ReflectionHelper.args(key ^ 0x6d5d2968d8caL,
                    decodeString(192541830 - 4052, -192541830 - -12778, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.getMethod(-17312475278408460L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same single-lookup pattern. session and fromSession are not read.
     */
    @Override
    public String getForumUrl(ActionSession session, boolean fromSession, long key) {
        try {
            Object[] messageArgs = ReflectionHelper.args(key ^ 0x1b1e980ddaa7L,
                    decodeString(-1172552220 - -(char) -24340, -1172552220 - -(char) -27475, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.getMethod(-166905699509729639L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads an instance field resolved from the constant id and key and casts it to ActionInfo, so
     * that field must hold an ActionInfo or null.
     */
    @Override
    public ActionInfo getDelegate(long key) {
        try {
            return (ActionInfo) ReflectionHelper.getField(770831578581048185L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a product name. With fromSession set it comes from a method on session; otherwise
     * from ApplicationNamesInfo's full product name. A non-null state returns that first result as
     * is, even when it is null. With a null state, a null first result falls back to the session
     * method.
     */
    private static String getFullProductName2(ActionSession session, long key, boolean fromSession) {
        try {
            long nameKey = key ^ 0x3855c62f6c5aL;
            StatusCodeNumberDetail[] state = NotificationUtil.getState();
            String name;
            if (fromSession) {
                Object[] nameArgs = ReflectionHelper.args(nameKey);
                Method nameMethod = ReflectionHelper.getMethod(5416419644973594731L, key);
                try {
                    name = (String) nameMethod.invoke(session, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                name = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            if (state != null) {
                return name;
            }
            if (name != null) {
                return name;
            }
            // Reached only with a null state and a null name. If fromSession was set, the same
            // session method is simply asked a second time.
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.getMethod(5416419644973594731L, key);
            try {
                return (String) nameMethod.invoke(session, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same single-lookup pattern. session is not read.
     */
    @Override
    public String getProductUrl(long key, ActionSession session) {
        try {
            Object[] messageArgs = ReflectionHelper.args(key ^ 0x56dcaf81cbf8L,
                    decodeString(-1919913360 - -(char) -31458, 1919913360 - 19677, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.getMethod(-1373521037669427258L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Recombines keyHigh and keyLow into one key, as showReportPrompt does, before the single
     * lookup. session is not read.
     */
    @Override
    public String getBugReportUrl(ActionSession session, byte keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            Object[] messageArgs = ReflectionHelper.args(key ^ 0x6e99fe5ae691L,
                    decodeString(-598989900 - 18640, -598989900 + -(char) -24882, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.getMethod(-4496424618551461201L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same single-lookup pattern. session is not read.
     */
    @Override
    public String getFeedbackUrl(long key, ActionSession session) {
        try {
            Object[] messageArgs = ReflectionHelper.args(key ^ 0x6a3eda88615bL,
                    decodeString(-124123290 + -(char) -21961, 124123290 + (char) -18214, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.getMethod(5067527075875372389L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same single-lookup pattern. session and value are not read.
     */
    @Override
    public String getTitle(ActionSession session, long key, String value) {
        try {
            Object[] messageArgs = ReflectionHelper.args(key ^ 0x1310da53307dL,
                    decodeString(-129890370 - -1104, -129890370 - -27700, (int) key), new Object[]{});
            Method messageMethod = ReflectionHelper.getMethod(1690257410433936451L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same single-lookup pattern. value is not read.
     */
    @Override
    public String getLabel(long key, String value) {
        try {
            Object[] messageArgs = ReflectionHelper.args(key ^ 0x25889c8b5f1bL,
                    decodeString(-1097186970 - -8707, -1097186970 - -13212, (int) key), new Object[]{});
            Method messageMethod = ReflectionHelper.getMethod(8652319440953312037L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // decodes an entry of the string table once and caches it
    private static String decodeString(int id, int keyBits, int seed) {
        // The slot is id ^ seed ^ 0x1a03, kept to 16 bits. It must land in 0 to 47, because both
        // arrays hold 48 entries. Since seed is usually the caller's key cut to 32 bits, the same
        // id reaches a different slot under a different key.
        int slot = (id ^ seed ^ 0x1a03) & 0xffff;
        // Decoding happens only on a slot's first request. Later calls return the cached string
        // and ignore keyBits entirely.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char selects a shift value from a fixed 256-way
            // table. The default arm covers 255.
            switch (chars[0] & 0xff) {
                case 0: shift = 33; break;
                case 1: shift = 199; break;
                case 2: shift = 106; break;
                case 3: shift = 239; break;
                case 4: shift = 131; break;
                case 5: shift = 56; break;
                case 6: shift = 204; break;
                case 7: shift = 76; break;
                case 8: shift = 104; break;
                case 9: shift = 98; break;
                case 10: shift = 191; break;
                case 11: shift = 2; break;
                case 12: shift = 192; break;
                case 13: shift = 139; break;
                case 14: shift = 230; break;
                case 15: shift = 246; break;
                case 16: shift = 201; break;
                case 17: shift = 57; break;
                case 18: shift = 175; break;
                case 19: shift = 218; break;
                case 20: shift = 92; break;
                case 21: shift = 198; break;
                case 22: shift = 202; break;
                case 23: shift = 185; break;
                case 24: shift = 68; break;
                case 25: shift = 0; break;
                case 26: shift = 49; break;
                case 27: shift = 67; break;
                case 28: shift = 245; break;
                case 29: shift = 154; break;
                case 30: shift = 35; break;
                case 31: shift = 176; break;
                case 32: shift = 119; break;
                case 33: shift = 13; break;
                case 34: shift = 231; break;
                case 35: shift = 186; break;
                case 36: shift = 232; break;
                case 37: shift = 168; break;
                case 38: shift = 236; break;
                case 39: shift = 130; break;
                case 40: shift = 30; break;
                case 41: shift = 151; break;
                case 42: shift = 45; break;
                case 43: shift = 156; break;
                case 44: shift = 40; break;
                case 45: shift = 90; break;
                case 46: shift = 43; break;
                case 47: shift = 22; break;
                case 48: shift = 25; break;
                case 49: shift = 212; break;
                case 50: shift = 108; break;
                case 51: shift = 109; break;
                case 52: shift = 193; break;
                case 53: shift = 75; break;
                case 54: shift = 5; break;
                case 55: shift = 217; break;
                case 56: shift = 102; break;
                case 57: shift = 132; break;
                case 58: shift = 65; break;
                case 59: shift = 244; break;
                case 60: shift = 118; break;
                case 61: shift = 99; break;
                case 62: shift = 6; break;
                case 63: shift = 167; break;
                case 64: shift = 55; break;
                case 65: shift = 214; break;
                case 66: shift = 243; break;
                case 67: shift = 196; break;
                case 68: shift = 237; break;
                case 69: shift = 137; break;
                case 70: shift = 248; break;
                case 71: shift = 64; break;
                case 72: shift = 17; break;
                case 73: shift = 72; break;
                case 74: shift = 100; break;
                case 75: shift = 83; break;
                case 76: shift = 250; break;
                case 77: shift = 122; break;
                case 78: shift = 15; break;
                case 79: shift = 73; break;
                case 80: shift = 252; break;
                case 81: shift = 89; break;
                case 82: shift = 16; break;
                case 83: shift = 50; break;
                case 84: shift = 112; break;
                case 85: shift = 209; break;
                case 86: shift = 229; break;
                case 87: shift = 219; break;
                case 88: shift = 135; break;
                case 89: shift = 184; break;
                case 90: shift = 37; break;
                case 91: shift = 140; break;
                case 92: shift = 87; break;
                case 93: shift = 249; break;
                case 94: shift = 203; break;
                case 95: shift = 36; break;
                case 96: shift = 224; break;
                case 97: shift = 143; break;
                case 98: shift = 114; break;
                case 99: shift = 24; break;
                case 100: shift = 221; break;
                case 101: shift = 66; break;
                case 102: shift = 34; break;
                case 103: shift = 42; break;
                case 104: shift = 96; break;
                case 105: shift = 251; break;
                case 106: shift = 205; break;
                case 107: shift = 107; break;
                case 108: shift = 194; break;
                case 109: shift = 7; break;
                case 110: shift = 18; break;
                case 111: shift = 165; break;
                case 112: shift = 213; break;
                case 113: shift = 164; break;
                case 114: shift = 79; break;
                case 115: shift = 200; break;
                case 116: shift = 84; break;
                case 117: shift = 88; break;
                case 118: shift = 133; break;
                case 119: shift = 26; break;
                case 120: shift = 148; break;
                case 121: shift = 189; break;
                case 122: shift = 32; break;
                case 123: shift = 74; break;
                case 124: shift = 10; break;
                case 125: shift = 216; break;
                case 126: shift = 208; break;
                case 127: shift = 97; break;
                case 128: shift = 233; break;
                case 129: shift = 195; break;
                case 130: shift = 116; break;
                case 131: shift = 91; break;
                case 132: shift = 150; break;
                case 133: shift = 125; break;
                case 134: shift = 1; break;
                case 135: shift = 82; break;
                case 136: shift = 155; break;
                case 137: shift = 147; break;
                case 138: shift = 220; break;
                case 139: shift = 144; break;
                case 140: shift = 183; break;
                case 141: shift = 85; break;
                case 142: shift = 171; break;
                case 143: shift = 54; break;
                case 144: shift = 103; break;
                case 145: shift = 95; break;
                case 146: shift = 134; break;
                case 147: shift = 115; break;
                case 148: shift = 179; break;
                case 149: shift = 173; break;
                case 150: shift = 21; break;
                case 151: shift = 170; break;
                case 152: shift = 157; break;
                case 153: shift = 197; break;
                case 154: shift = 53; break;
                case 155: shift = 235; break;
                case 156: shift = 234; break;
                case 157: shift = 206; break;
                case 158: shift = 81; break;
                case 159: shift = 238; break;
                case 160: shift = 159; break;
                case 161: shift = 121; break;
                case 162: shift = 41; break;
                case 163: shift = 4; break;
                case 164: shift = 71; break;
                case 165: shift = 141; break;
                case 166: shift = 120; break;
                case 167: shift = 124; break;
                case 168: shift = 52; break;
                case 169: shift = 178; break;
                case 170: shift = 253; break;
                case 171: shift = 11; break;
                case 172: shift = 77; break;
                case 173: shift = 172; break;
                case 174: shift = 222; break;
                case 175: shift = 152; break;
                case 176: shift = 39; break;
                case 177: shift = 9; break;
                case 178: shift = 227; break;
                case 179: shift = 210; break;
                case 180: shift = 117; break;
                case 181: shift = 3; break;
                case 182: shift = 226; break;
                case 183: shift = 225; break;
                case 184: shift = 182; break;
                case 185: shift = 145; break;
                case 186: shift = 169; break;
                case 187: shift = 215; break;
                case 188: shift = 181; break;
                case 189: shift = 207; break;
                case 190: shift = 63; break;
                case 191: shift = 62; break;
                case 192: shift = 80; break;
                case 193: shift = 44; break;
                case 194: shift = 142; break;
                case 195: shift = 48; break;
                case 196: shift = 228; break;
                case 197: shift = 128; break;
                case 198: shift = 12; break;
                case 199: shift = 20; break;
                case 200: shift = 126; break;
                case 201: shift = 61; break;
                case 202: shift = 69; break;
                case 203: shift = 101; break;
                case 204: shift = 190; break;
                case 205: shift = 123; break;
                case 206: shift = 110; break;
                case 207: shift = 23; break;
                case 208: shift = 180; break;
                case 209: shift = 136; break;
                case 210: shift = 46; break;
                case 211: shift = 158; break;
                case 212: shift = 240; break;
                case 213: shift = 223; break;
                case 214: shift = 58; break;
                case 215: shift = 255; break;
                case 216: shift = 27; break;
                case 217: shift = 160; break;
                case 218: shift = 241; break;
                case 219: shift = 163; break;
                case 220: shift = 29; break;
                case 221: shift = 14; break;
                case 222: shift = 153; break;
                case 223: shift = 162; break;
                case 224: shift = 31; break;
                case 225: shift = 188; break;
                case 226: shift = 113; break;
                case 227: shift = 94; break;
                case 228: shift = 161; break;
                case 229: shift = 105; break;
                case 230: shift = 254; break;
                case 231: shift = 174; break;
                case 232: shift = 187; break;
                case 233: shift = 93; break;
                case 234: shift = 70; break;
                case 235: shift = 60; break;
                case 236: shift = 166; break;
                case 237: shift = 59; break;
                case 238: shift = 38; break;
                case 239: shift = 78; break;
                case 240: shift = 28; break;
                case 241: shift = 146; break;
                case 242: shift = 8; break;
                case 243: shift = 242; break;
                case 244: shift = 19; break;
                case 245: shift = 111; break;
                case 246: shift = 247; break;
                case 247: shift = 127; break;
                case 248: shift = 129; break;
                case 249: shift = 177; break;
                case 250: shift = 86; break;
                case 251: shift = 47; break;
                case 252: shift = 211; break;
                case 253: shift = 51; break;
                case 254: shift = 149; break;
                default: shift = 138; break;
            }
            // keyBits and seed are mixed. The low byte seeds the key for even positions and the
            // next byte the key for odd positions, each reduced by shift and brought back into 0
            // to 255. For example, a low byte of 10 with shift 33 gives 10 - 33 = -23, then -23 +
            // 256 = 233.
            int mixed = keyBits ^ seed;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions run two independent key streams. After each char, that
            // stream's key is rotated right by 3 bits within a byte and XORed with the char just
            // decoded, so each output char depends on every earlier char of the same parity. For
            // example, key 1 rotates to 32 before the XOR.
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Interned and stored, so every later request for this slot returns the same instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape without a throws clause, since T
        // is inferred as RuntimeException at each call site. The RuntimeException return type lets
        // callers write throw rethrow(x) so the branch counts as ending, even though this line
        // always throws.
        throw (T) thrown;
    }
}
