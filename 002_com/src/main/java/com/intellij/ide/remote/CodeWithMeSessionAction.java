/*
 * Decides whether to start a remote session, based on the key and certificate chain passed to the
 * constructor and on license state reached through reflective lookups. The constructor works out
 * derived keys, the value handed to the superclass and two stored flags. startSession then either
 * passes straight to the superclass or runs a license check. When that check does not accept the
 * result, it schedules applySettings on the application. Each reflective call goes through
 * ReflectionLinks with a numeric id and the key, and any failure is rethrown through sneakyThrow.
 */
package com.intellij.ide.remote;

import com.intellij.ide.licensing.ActionSession;
import com.intellij.ide.licensing.FeedbackCallback;
import com.intellij.ide.licensing.LicenseState;
import com.intellij.ide.remote.BuildInfoBase;
import com.intellij.ide.consent.FeedbackTarget;
import com.intellij.license.data.LicenseData;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;
import com.jetbrains.codeWithMe.model.ReflectionLinks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

final class CodeWithMeSessionAction extends ClientSession {
  /**
   * Every derived key is the incoming key XORed with a fixed constant, so one key value feeds all
   * the checks below.
   */
  CodeWithMeSessionAction(
    LicensingFeedbackManager licensingFeedbackManager,
    String title,
    @NotNull ActionSession session,
    @NotNull FeedbackTarget feedbackTarget,
    long key,
    @NlsContexts.DetailedDescription BuildInfoBase buildInfoBase,
    @NlsContexts.DetailedDescription FeedbackCallback callback,
    String certChain) {
    // A derived key is split into its top byte and its low 56 bits, which the superclass receives
    // as two arguments; matchesSecondary shows how such a pair is joined back together.
    super(licensingFeedbackManager,
          (byte) ((key ^ 0x16906d482c12L) >>> 56),
          (key ^ 0x16906d482c12L) << 8 >>> 8,
          title, session, feedbackTarget, buildInfoBase, callback,
          matchesAny(key ^ 0x7e2f75957cbcL, certChain) ? null : certChain);
    this.manager = licensingFeedbackManager;

    long allowedKey = key ^ 0x72daf58630fdL;
    long visibleKey = key ^ 0x41676f8810e5L;
    try {
      Object[] allowedArgs = ReflectionLinks.args(certChain, allowedKey);
      Method allowedCheck = ReflectionLinks.method(3925020680022089551L, key);
      boolean allowedValue;
      // InvocationTargetException is unwrapped so callers see the exception the invoked method
      // actually threw, not the reflection wrapper.
      try {
        allowedValue = (Boolean) allowedCheck.invoke(null, allowedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.allowed = allowedValue;

      Object[] visibleArgs = ReflectionLinks.args(certChain, (byte) (visibleKey >>> 56), visibleKey << 8 >>> 8);
      Method visibleCheck = ReflectionLinks.method(3924907145059747952L, key);
      boolean visibleValue;
      try {
        visibleValue = (Boolean) visibleCheck.invoke(null, visibleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.visible = visibleValue;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void startSession(boolean licenseIsValidOrRegistrationHasBeenExpired, long key) {
    try {
      long stateKey = key ^ 0x19eb4f309dedL;
      long contextKey = key ^ 0x6b0c45d07f5fL;
      long resultKey = key ^ 0x38023ddf15edL;
      long acceptKey = key ^ 0x11470b2d69fdL;
      // While the feature flag is suppressed, the call returns without starting anything,
      // including the superclass session.
      if (FeatureFlags.isSuppressed()) {
        return;
      }
      // If the caller already reports a valid license or an expired registration, no check runs
      // and the superclass starts the session directly.
      if (licenseIsValidOrRegistrationHasBeenExpired) {
        super.startSession(licenseIsValidOrRegistrationHasBeenExpired, key);
        return;
      }

      Object stateValue = this;
      // All reflective lookups of state, data and acceptance are gated on a positive key.
      if (key > 0L) {
        // the state is only looked up when one of the two flags is set
        if (!ReflectionLinks.field(6392598452772880669L, key).getBoolean(this)
            && !ReflectionLinks.field(6392825350828901526L, key).getBoolean(this)) {
          // When both boolean fields read from this object are false, the session starts without a
          // license check.
          super.startSession(licenseIsValidOrRegistrationHasBeenExpired, key);
          return;
        }
        // The owner field is read from this object, and the service field is then read from that
        // owner; the state getter runs on that service.
        Object owner = ReflectionLinks.field(6392750558402906740L, key).get(this);
        Object service = ReflectionLinks.field(6613224485074269986L, key).get(owner);
        Object[] stateArgs = ReflectionLinks.args(stateKey);
        Method stateGetter = ReflectionLinks.method(6623987891498305144L, key);
        try {
          stateValue = stateGetter.invoke(service, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LicenseState state = (LicenseState) stateValue;

      Object dataValue = state;
      // A null state skips the data lookup, so data stays null and the fallback result on the else
      // branch is used.
      if (key > 0L && state != null) {
        Object[] dataArgs = ReflectionLinks.noArgs();
        Method dataGetter = ReflectionLinks.method(6612206757723233281L, key);
        try {
          dataValue = dataGetter.invoke(state, dataArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LicenseData data = (LicenseData) dataValue;

      CheckResult result;
      // With license data present, the result comes from a check on the owner, given a context
      // from the service, a derived key and the state.
      if (data != null) {
        Object owner = ReflectionLinks.field(6392750558402906740L, key).get(this);
        Object sameOwner = ReflectionLinks.field(6392750558402906740L, key).get(this);
        Object service = ReflectionLinks.field(6613224485074269986L, key).get(sameOwner);
        Object[] contextArgs = ReflectionLinks.args((byte) (contextKey >>> 56), contextKey << 8 >>> 8);
        Method contextGetter = ReflectionLinks.method(6623327978651455410L, key);
        Object context;
        try {
          context = contextGetter.invoke(service, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] checkArgs = ReflectionLinks.args(context, resultKey, state);
        Method check = ReflectionLinks.method(6611419355281836398L, key);
        try {
          result = (CheckResult) check.invoke(owner, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // With no data, the result is a static field read through reflection, passing null as the
        // instance.
        result = (CheckResult) ReflectionLinks.field(6611643362822656706L, key).get(null);
      }

      boolean accepted = false;
      // A non-positive key leaves accepted false, which leads to the scheduling branch below.
      if (key > 0L) {
        Object[] acceptArgs = ReflectionLinks.args(acceptKey);
        Method acceptCheck = ReflectionLinks.method(6612755016788417805L, key);
        try {
          accepted = (Boolean) acceptCheck.invoke(result, acceptArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (accepted) {
        super.startSession(licenseIsValidOrRegistrationHasBeenExpired, key);
        return;
      }

      // A rejected result does not start a session; instead applySettings is handed to the
      // application as a Runnable through a reflected method.
      Application application = ApplicationManager.getApplication();
      Object[] scheduleArgs = ReflectionLinks.args((Runnable) this::applySettings);
      Method schedule = ReflectionLinks.method(6605593286525630875L, key);
      try {
        schedule.invoke(application, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * matchesAny returns the primary check's result whenever that check matched or the
   * extended-check flag is off, and falls back to the secondary check otherwise.
   */
  private static boolean matchesAny(long key, String value) {
    try {
      long primaryKey = key ^ 0xcf580134c41L;
      long secondaryKey = key ^ 0x3f481a1d6c59L;
      boolean extendedCheck = FeatureFlags.isExtendedCheck();
      Object[] primaryArgs = ReflectionLinks.args(value, primaryKey);
      Method primaryCheck = ReflectionLinks.method(5387439490586518515L, key);
      boolean matches;
      try {
        matches = (Boolean) primaryCheck.invoke(null, primaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!extendedCheck || matches) {
        return matches;
      }
      Object[] secondaryArgs = ReflectionLinks.args(value, (byte) (secondaryKey >>> 56), secondaryKey << 8 >>> 8);
      Method secondaryCheck = ReflectionLinks.method(5387550281061414092L, key);
      try {
        return (Boolean) secondaryCheck.invoke(null, secondaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * matchesPrimary invokes a static reflected check with a string from decode, keyed by the low 32
   * bits of the key, together with the given value.
   */
  private static boolean matchesPrimary(String value, long key) {
    try {
      Object[] arguments = ReflectionLinks.args(decode(966510180 + (char) -29555, 966510180 + (char) -24069,
              (int) key), value);
      Method check = ReflectionLinks.method(416777669621702909L, key);
      try {
        return (Boolean) check.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean matchesSecondary(String value, byte keyHigh, long key) {
    try {
      // the high byte is passed separately and joined back into the full key
      long fullKey = (long) keyHigh << 56 | key << 8 >>> 8;
      Object[] arguments = ReflectionLinks.args(decode(-1550689170 - -5754, 1550689170 + 11470, (int) fullKey), value);
      Method check = ReflectionLinks.method(2724821435008925925L, fullKey);
      try {
        return (Boolean) check.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * applySettings uses a fixed key instead of a parameter, because it runs as a Runnable with no
   * arguments.
   */
  private void applySettings() {
    try {
      final long key = 136258016475264L;
      long handlerKey = key ^ 0x115d2f64e9c7L;
      long argumentKey = key ^ 0x60052d77d24aL;
      long requestKey = key ^ 0x5b4b191eebbfL;
      // A handler is fetched from the owner field, and an argument is fetched from the owner's
      // service field. The handler then receives the argument, a derived key, false and a boolean
      // field of this object.
      Object owner = ReflectionLinks.field(8824945336589101243L, key).get(this);
      Object[] handlerArgs = ReflectionLinks.args(handlerKey);
      Method handlerGetter = ReflectionLinks.method(8748566886814592468L, key);
      Object handler;
      try {
        handler = handlerGetter.invoke(owner, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object sameOwner = ReflectionLinks.field(8824945336589101243L, key).get(this);
      Object service = ReflectionLinks.field(8721776364126950893L, key).get(sameOwner);
      Object[] argumentArgs = ReflectionLinks.args(argumentKey);
      Method argumentGetter = ReflectionLinks.method(8724641526220519529L, key);
      Object argument;
      try {
        argument = argumentGetter.invoke(service, argumentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] requestArgs = ReflectionLinks.args(argument, requestKey, false,
              ReflectionLinks.field(8825081701667432025L, key).getBoolean(this));
      Method request = ReflectionLinks.method(8721001924439677623L, key);
      try {
        request.invoke(handler, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // decodes one entry of the string table on first use and caches it
  private static String decode(int id, int seed, int key) {
    // The slot is the low 16 bits of id XOR key XOR a constant; a slot that already holds a string
    // is returned from DECODED_STRINGS without decoding again.
    int slot = (id ^ key ^ 0x568d) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      // Both masks start from the mixed seed minus a table entry chosen by the low byte of the
      // first encoded char. Even positions use the low byte of the seed and odd positions use the
      // second byte.
      int base = SEED_TABLE[chars[0] & 0xff];
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - base;
      // A negative difference is wrapped into 0..255, so a byte of 10 minus a table value of 20
      // gives 246.
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - base;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenMask);
          // After each char is decoded, its mask is rotated right by 3 bits within 8 bits and
          // XORed with the decoded char, so every later char depends on the ones before it.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  /**
   * The unchecked cast to T lets a checked exception propagate without a throws clause. The
   * RuntimeException return type lets callers write throw sneakyThrow(t), although the method
   * never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Holds the same manager that is also passed to the superclass constructor.
   */
  final LicensingFeedbackManager manager;
  /**
   * Holds the result of the first reflected static check made in the constructor.
   */
  private final boolean allowed;
  /**
   * Holds the result of the second reflected static check, which receives the key split into a
   * high byte and low bits.
   */
  private final boolean visible;
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;
  /**
   * Lookup table for decode, indexed by the low byte of an encoded entry's first char.
   */
  private static final int[] SEED_TABLE = {
    111, 72, 254, 94, 116, 112, 199, 201, 167, 135, 0, 89, 134, 202, 247, 84,
    132, 160, 124, 162, 49, 13, 248, 204, 205, 68, 224, 26, 8, 179, 177, 252,
    15, 226, 206, 159, 148, 154, 107, 76, 163, 194, 164, 137, 5, 188, 101, 77,
    168, 155, 243, 192, 12, 242, 80, 16, 200, 246, 22, 121, 225, 79, 63, 50,
    51, 85, 245, 31, 29, 103, 10, 78, 233, 90, 20, 141, 234, 130, 185, 166,
    255, 113, 142, 186, 221, 2, 151, 147, 217, 47, 100, 196, 207, 187, 34, 42,
    175, 251, 88, 152, 28, 144, 73, 249, 3, 138, 38, 133, 24, 62, 218, 14,
    165, 52, 145, 203, 123, 97, 238, 66, 46, 128, 95, 227, 150, 110, 98, 171,
    74, 170, 189, 93, 106, 71, 109, 195, 143, 99, 182, 19, 27, 215, 178, 117,
    33, 244, 65, 174, 191, 139, 58, 9, 181, 25, 18, 216, 35, 64, 229, 115,
    4, 39, 176, 136, 61, 228, 232, 131, 235, 156, 96, 82, 108, 169, 67, 69,
    180, 118, 44, 41, 183, 30, 230, 250, 209, 7, 54, 122, 241, 158, 120, 104,
    102, 114, 231, 213, 253, 157, 198, 57, 126, 75, 146, 161, 211, 32, 210, 153,
    212, 105, 119, 236, 36, 214, 56, 223, 222, 129, 70, 6, 190, 87, 219, 55,
    17, 83, 173, 60, 48, 237, 1, 220, 208, 40, 92, 23, 45, 140, 184, 127,
    37, 21, 149, 240, 43, 11, 197, 125, 86, 239, 172, 81, 53, 91, 59, 193
  };

  // fills the encoded string table from two length-prefixed blocks, each XOR-masked per character
  static {
    String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first segment's length is given here, and each later segment's length is read from the
    // char just past the end of the previous segment.
    int segmentLength = ')';
    int position = -1;
    int mask = 12;
    boolean secondBlock = false;
    int[] keys = {97, 59, 49, 66, 103, 90, 116};
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        // Each char is XORed with the block mask combined with a seven-entry key cycle chosen by
        // the char's index within its segment.
        chars[index] = (char) (chars[index] ^ (mask ^ keys[index % 7]));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      // After the first block runs out, the loop switches to the second block with its own
      // starting length and mask, and it stops once that block is exhausted.
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      data = "";
      dataLength = data.length();
      segmentLength = '\u0017';
      position = -1;
      mask = 30;
    }
    ENCODED_STRINGS = decoded;
    // The decoded cache starts empty and is filled slot by slot as decode is called.
    DECODED_STRINGS = new String[7];
  }
}
