/*
 * Builds and refreshes a small set of external links for a remote action session, with many calls
 * made through methods and fields looked up reflectively from a numeric id and a session key.
 * Construction checks its arguments, passes a derived key to the AbstractSession base, asks the
 * factory for a RemoteUiHandler and then runs a reflected call on the new object. addLinks creates
 * up to three LinkItem2 entries, taking two of the targets from the model's ActionInfo, and can
 * stop after the second. refresh reads state, picks an asset list, starts a load while holding the
 * session host's monitor and attaches a completion callback that records either a result or an
 * error. Literal text comes from a small table that decryptString decodes lazily and caches.
 */
package com.intellij.ide.codewithme;

import com.intellij.account.assets.AssetSource;
import com.intellij.icons.AllIcons;
import com.intellij.ide.client.ActionSession;
import com.intellij.ide.client.ClientSession;
import com.intellij.ide.consent.ActionHost;
import com.intellij.ide.consent.ActionInfo;
import com.intellij.ide.consent.RemoteModelFactory;
import com.intellij.ide.consent.RemoteUiHandler;
import com.intellij.ide.consent.SessionHost;
import com.intellij.ide.G.login.ClientService;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * A final session type that adds link and asset state on top of AbstractSession and answers the
 * LocalEvent refresh hook. Its three own fields are assigned once in the constructor. The rest of
 * the state it touches is reached by reflective lookup, so the compiler cannot check those
 * accesses. A failing lookup shows up only at run time, as an exception passed on through rethrow.
 */
final
class RemoteActionLinks
extends AbstractSession
implements LocalEvent {
    /**
     * Executor handed in by the caller and kept for the session's lifetime. The null check in the
     * constructor makes it non-null once construction succeeds.
     */
    @NotNull
    private final Executor executor;
    /**
     * Handler returned by the factory call in the constructor and cast to RemoteUiHandler. If the
     * factory returns an object of another type, construction fails with ClassCastException, which
     * is rethrown unchanged.
     */
    @NotNull
    private final RemoteUiHandler model;
    /**
     * Callback kept from the constructor. It is assigned after the model and before the reflected
     * call on this, so that call sees both final fields set.
     */
    @NotNull
    private final Consumer<Boolean> resultCallback;

    /**
     * Validates its eight object arguments, gives the base class a key derived from key, then
     * builds the UI handler and finishes setup through a reflected call on the new instance. The
     * long key is never null-checked because a primitive cannot be null. The indexes passed to
     * throwNullArgument therefore count object parameters only, which is why executor is index 4
     * although it is the sixth parameter.
     */
    RemoteActionLinks(@NotNull ClientSession clientSession, @NotNull ActionSession actionSession, @NotNull SessionHost sessionHost, @NotNull ClientService clientService, @NotNull long key, @NotNull Executor executor, 
    @NotNull RemoteModelFactory modelFactory, 
    @NotNull Consumer resultCallback, @NotNull ActionHost actionHost) {
        // Each check fails fast with IllegalArgumentException before the base constructor runs, so
        // no half-built session exists when an argument is null. The checks run in parameter
        // order, so when several arguments are null the first one decides the message.
        if (clientSession == null) {
            RemoteActionLinks.throwNullArgument(0);
        }
        if (actionSession == null) {
            RemoteActionLinks.throwNullArgument(1);
        }
        if (sessionHost == null) {
            RemoteActionLinks.throwNullArgument(2);
        }
        if (clientService == null) {
            RemoteActionLinks.throwNullArgument(3);
        }
        if (executor == null) {
            RemoteActionLinks.throwNullArgument(4);
        }
        if (modelFactory == null) {
            RemoteActionLinks.throwNullArgument(5);
        }
        if (resultCallback == null) {
            RemoteActionLinks.throwNullArgument(6);
        }
        if (actionHost == null) {
            RemoteActionLinks.throwNullArgument(7);
        }
        // The base class receives key XORed with a fixed mask rather than key itself. Every
        // reflective id lookup in this constructor still uses the raw key.
        super(key ^ 0x6D3719F15210L, clientSession, actionSession, sessionHost, clientService, actionHost);
        // Two more keys are derived the same way: one goes with the factory call and one with the
        // follow-up call on this. XOR is reversible, so XORing a derived value with the same mask
        // gives key back.
        long modelKey = key ^ 0x328D3234DEB9L;
        long linksKey = key ^ 0x1499147D56BCL;
        this.executor = executor;
        try {
            // The factory arguments are packed in this order. A method resolved from a numeric id
            // and key is then invoked on modelFactory, and its result becomes the model.
            Object[] args = ReflectionHelper.args(clientService, modelKey, sessionHost, actionSession);
            Method method = ReflectionHelper.method(53657260055032294L, key);
            this.model = (RemoteUiHandler)method.invoke(modelFactory, args);
            this.resultCallback = resultCallback;
            args = ReflectionHelper.args(linksKey);
            // A second method, resolved the same way, is invoked on this with linksKey as its only
            // argument. Any exception it throws aborts construction.
            method = ReflectionHelper.method(82783191204076898L, key);
            method.invoke(this, args);
        }
        catch (InvocationTargetException ex) {
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException.
            // Unwrapping here lets callers see the original exception instead of the reflection
            // wrapper.
            throw rethrow(ex.getTargetException());
        }
        catch (Throwable ex) {
            // Everything else, including lookup failures and ClassCastException from the cast, is
            // rethrown as is. rethrow never returns. The throw keyword only tells the compiler
            // that this path ends, which keeps the final-field assignment rules satisfied.
            throw rethrow(ex);
        }
    }

    /**
     * Fills up to three link slots through one reflected setter that takes a key, a slot object
     * read from a static field, and a value. The first link points at decoded text. The second and
     * third take their targets from the model's ActionInfo: the primary and the secondary link. In
     * between, other slots are set to false or null. A conditional check may end the method before
     * the third link is added.
     */
    private void addLinks(long key) {
        try {
            // Each derived key is fixed for the whole call. messageKey serves all three text
            // lookups, setKey every setter call, and infoKey both reads of the model.
            long messageKey = key ^ 0x2035CBEC721CL;
            long packedKey = key ^ 0x5EF8D6FD9334L;
            // packedKey carries two values: its top byte becomes linkKeyByte and its low 56 bits
            // become linkKey, and both go into every LinkItem2. For example, 0x0123456789ABCDEF
            // splits into byte 0x01 and 0x23456789ABCDEF. Shifting left 8 and then unsigned right
            // 8 clears the top byte without sign extension.
            int linkKeyByte = (int)(packedKey >>> 56);
            long linkKey = packedKey << 8 >>> 8;
            long setKey = key ^ 0x20F2C6C2D1E5L;
            long infoKey = key ^ 0x58D4785B3686L;
            long checkKey = key ^ 0x5F90FCF1DF2BL;
            // The slot for the first link is read from a static field, so get is called with null
            // as the receiver.
            Object firstField = ReflectionHelper.field(6311620771270109852L, key).get(null);
            // Text for the first link comes from a static call given messageKey, a decoded string
            // and an empty Object array. The (int) cast passes only the low 32 bits of key to the
            // decoder as salt.
            Object[] args = ReflectionHelper.args(messageKey, RemoteActionLinks.decryptString(369224190 + (char)-15935, -369355260 - -(char)-4386, (int)key), new Object[0]);
            Method method = ReflectionHelper.method(6130581127416360482L, key);
            String firstText = (String)method.invoke(null, args);
            // The first link's target is another decoded string, not a value from the model. All
            // three links share the same icon, marker byte and linkKey.
            args = ReflectionHelper.args(setKey, firstField, new LinkItem2(firstText, AllIcons.Ide.External_link_arrow, RemoteActionLinks.decryptString(369224190 + (char)-15936, 369224190 + (char)-15899, (int)key), (byte)linkKeyByte, linkKey));
            method = ReflectionHelper.method(6215092290007991514L, key);
            method.invoke(this, args);
            // The same setter then stores false in a second slot, keyed by setKey like every other
            // store here.
            args = ReflectionHelper.args(setKey, ReflectionHelper.field(6311661603871972492L, key).get(null), false);
            method = ReflectionHelper.method(6215092290007991514L, key);
            method.invoke(this, args);
            // The model value is read through a reflected instance field, here and again before
            // the third link, so each link uses the value present at that moment.
            Object modelValue = ReflectionHelper.field(6197154142796543766L, key).get(this);
            args = ReflectionHelper.args(infoKey);
            method = ReflectionHelper.method(6311775823268645349L, key);
            // info is fetched from the model with infoKey. It then passes through a static call, a
            // call given ActionInfo::getPrimaryLink, and a call given an empty string. The last
            // result is cast to String and becomes the second link's target.
            Object info = method.invoke(modelValue, args);
            args = ReflectionHelper.args(info);
            method = ReflectionHelper.method(6207975129233321788L, key);
            Object optionalInfo = method.invoke(null, args);
            // The cast gives the method reference a concrete Function type, so the reflected call
            // receives a real functional object.
            args = ReflectionHelper.args((Function<ActionInfo, String>)ActionInfo::getPrimaryLink);
            method = ReflectionHelper.method(6208041328703141783L, key);
            Object mappedLink = method.invoke(optionalInfo, args);
            args = ReflectionHelper.args("");
            method = ReflectionHelper.method(6297123135868320873L, key);
            String primaryLink = (String)method.invoke(mappedLink, args);
            // flag is read once here. At the branch below, it decides whether the third link is
            // guarded by the extra check.
            String flag = RuntimeFlags.current();
            Object secondField = ReflectionHelper.field(6311819310632910367L, key).get(null);
            args = ReflectionHelper.args(messageKey, RemoteActionLinks.decryptString(369224190 + (char)-15937, 369224190 + (char)-6242, (int)key), new Object[0]);
            method = ReflectionHelper.method(6130581127416360482L, key);
            String secondText = (String)method.invoke(null, args);
            // Second link: text from the message lookup with a different decoded string, target
            // from the primary link of the model's info.
            args = ReflectionHelper.args(setKey, secondField, new LinkItem2(secondText, AllIcons.Ide.External_link_arrow, primaryLink, (byte)linkKeyByte, linkKey));
            method = ReflectionHelper.method(6215092290007991514L, key);
            method.invoke(this, args);
            // This slot is set to false here and may be set to true at the branch below. The slot
            // that later receives the third link is cleared to null just after.
            args = ReflectionHelper.args(setKey, ReflectionHelper.field(6311869798328212868L, key).get(null), false);
            method = ReflectionHelper.method(6215092290007991514L, key);
            method.invoke(this, args);
            args = ReflectionHelper.args(setKey, ReflectionHelper.field(6311965485829103373L, key).get(null), null);
            method = ReflectionHelper.method(6215092290007991514L, key);
            method.invoke(this, args);
            // Three cases. Key positive and flag null: the block is skipped and the third link is
            // added directly. Key positive and flag set: the static check with checkKey runs, and
            // the method continues only if it returns true. Key zero or negative: no check runs,
            // and flag itself is cast to Boolean.
            if (key <= 0L || flag != null) {
                Object enabled = flag;
                if (key > 0L) {
                    args = ReflectionHelper.args(checkKey);
                    method = ReflectionHelper.method(6213117312565920018L, key);
                    enabled = method.invoke(null, args);
                }
                // A false result returns early. The third slot keeps the null stored above and the
                // other slot keeps false.
                if (!(Boolean)enabled) {
                    return;
                }
                // Reached only when the check passes. The slot previously set to false now holds
                // true before the third link is stored.
                args = ReflectionHelper.args(setKey, ReflectionHelper.field(6311869798328212868L, key).get(null), true);
                method = ReflectionHelper.method(6215092290007991514L, key);
                method.invoke(this, args);
            }
            // The third slot, the one cleared to null earlier, now receives a LinkItem2 whose
            // target is the secondary link.
            Object thirdField = ReflectionHelper.field(6311965485829103373L, key).get(null);
            args = ReflectionHelper.args(messageKey, RemoteActionLinks.decryptString(369224190 + (char)-15938, 369224190 + (char)-13068, (int)key), new Object[0]);
            method = ReflectionHelper.method(6130581127416360482L, key);
            String thirdText = (String)method.invoke(null, args);
            Icon icon = AllIcons.Ide.External_link_arrow;
            // The model is read again instead of reusing the earlier value, so a change between
            // the two reads is picked up.
            modelValue = ReflectionHelper.field(6197154142796543766L, key).get(this);
            args = ReflectionHelper.args(infoKey);
            method = ReflectionHelper.method(6311775823268645349L, key);
            info = method.invoke(modelValue, args);
            args = ReflectionHelper.args(info);
            method = ReflectionHelper.method(6207975129233321788L, key);
            optionalInfo = method.invoke(null, args);
            // Same chain as for the second link, but with getSecondaryLink as the mapper.
            args = ReflectionHelper.args((Function<ActionInfo, String>)ActionInfo::getSecondaryLink);
            method = ReflectionHelper.method(6208041328703141783L, key);
            mappedLink = method.invoke(optionalInfo, args);
            args = ReflectionHelper.args("");
            method = ReflectionHelper.method(6297123135868320873L, key);
            Object secondaryLink = method.invoke(mappedLink, args);
            // The secondary link result stays an Object until this point, so a result that is not
            // a String fails on this cast.
            args = ReflectionHelper.args(setKey, thirdField, new LinkItem2(thirdText, icon, (String)secondaryLink, (byte)linkKeyByte, linkKey));
            method = ReflectionHelper.method(6215092290007991514L, key);
            method.invoke(this, args);
        }
        catch (InvocationTargetException ex) {
            // Same unwrapping as in the constructor: target exceptions come out bare and other
            // failures pass through unchanged.
            throw rethrow(ex.getTargetException());
        }
        catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Recomputes visible state and starts an asynchronous asset load. A reflected getter on this,
     * asked with stateKey and a static slot, returns a Boolean that chooses how the asset list is
     * built. A second slot's Boolean is pushed into a target object, and a freshly computed value
     * is stored through a setter. Finally, under the session host's monitor, the list goes to a
     * loader and a completion callback is attached to what the loader returns.
     */
    @Override
    public void refresh() {
        try {
            // refresh uses a fixed key instead of one passed in, so its derived keys and
            // reflective ids are the same on every call.
            long key = 49245311089606L;
            long stateKey = key ^ 0x1834C965AB45L;
            long updateKey = key ^ 0x2F30FE79BE53L;
            long loadKey = key ^ 0x5E71BCDFC42AL;
            List list;
            Object[] args = ReflectionHelper.args(stateKey, ReflectionHelper.field(4044664624886952762L, key).get(null));
            Method method = ReflectionHelper.method(4145860085103634873L, key);
            // The getter returns an Object that is cast to Boolean at the if. A null result would
            // fail there on unboxing.
            Object enabled = method.invoke(this, args);
            if ((Boolean)enabled) {
                // When true, the list comes from a static call given a decoded string. Otherwise
                // it comes from a static call with no arguments.
                args = ReflectionHelper.args(RemoteActionLinks.decryptString(783929670 - 3385, -783929670 - -14060, (int)key));
                method = ReflectionHelper.method(4144322468421272563L, key);
                list = (List)method.invoke(null, args);
            } else {
                args = ReflectionHelper.noArgs();
                method = ReflectionHelper.method(4207856746282266999L, key);
                list = (List)method.invoke(null, args);
            }
            // target is read from an instance field. It receives, through a reflected method, the
            // Boolean the getter returns for the second static slot.
            Object target = ReflectionHelper.field(4048450248126380862L, key).get(this);
            args = ReflectionHelper.args(stateKey, ReflectionHelper.field(4048256548909478450L, key).get(null));
            method = ReflectionHelper.method(4145860085103634873L, key);
            Object state = method.invoke(this, args);
            args = ReflectionHelper.args((Boolean)state);
            method = ReflectionHelper.method(4229463061783380103L, key);
            method.invoke(target, args);
            // A static slot and a value from a no-argument static call are stored together with
            // updateKey through a reflected method on this.
            Object stateField = ReflectionHelper.field(4155026829744882289L, key).get(null);
            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(4160873766701470152L, key);
            Object value = method.invoke(null, args);
            args = ReflectionHelper.args(updateKey, stateField, value);
            method = ReflectionHelper.method(4176664519797992300L, key);
            method.invoke(this, args);

            // The lock is the SessionHost object held in an instance field. Holding it while the
            // load is started and the callback attached stops other code that synchronizes on the
            // same object from running between those two steps. The cast fails with
            // ClassCastException if that field holds something else.
            synchronized ((SessionHost)ReflectionHelper.field(4158714826622834848L, key).get(this)) {
                Object loader = ReflectionHelper.field(4048462501846123077L, key).get(this);
                // The loader is called with the list chosen above and loadKey. Its result is the
                // object the callback is registered on.
                args = ReflectionHelper.args(list, loadKey);
                method = ReflectionHelper.method(4048551425813652426L, key);
                Object future = method.invoke(loader, args);
                // The callback runs when the load finishes, with either an AssetSource or a
                // Throwable. Inside the lambda, this still means the RemoteActionLinks instance,
                // so its reflected calls act on this session.
                args = ReflectionHelper.args((BiConsumer<AssetSource, Throwable>)(assetSource, throwable) -> {
                    try {
                        // The callback has its own fixed key, independent of the refresh key, for
                        // its derived keys and reflective ids.
                        long callbackKey = 11959794217970L;
                        long resetKey = callbackKey ^ 0x2C35BBD38119L;
                        long packedKey = callbackKey ^ 0x9AD02BDE2F5L;
                        // Same split as in addLinks: the top byte goes to markerByte and the low
                        // 56 bits to markerKey.
                        int markerByte = (int)(packedKey >>> 56);
                        long markerKey = packedKey << 8 >>> 8;
                        long setKey = callbackKey ^ 0x919B476B667L;
                        long clearKey = callbackKey ^ 0xE730C0CF220L;
                        long errorKey = callbackKey ^ 0x60CB062D99FEL;
                        // flag is read when the callback runs, not when refresh started, so its
                        // value at completion picks the path.
                        String flag = RuntimeFlags.current();
                        if (flag != null) {
                            // Success path, taken only when flag is set and there is no throwable.
                            // It makes a static reset call, then a call on this with the marker
                            // pair and a static slot. It then stores the converted asset source,
                            // clears the error slot to null and sets another slot to true.
                            if (throwable == null) {
                                Object[] callArgs = ReflectionHelper.args(resetKey);
                                Method call = ReflectionHelper.method(3466586737826418277L, callbackKey);
                                call.invoke(null, callArgs);
                                callArgs = ReflectionHelper.args((byte)markerByte, markerKey, ReflectionHelper.field(3570834123668547365L, callbackKey).get(null));
                                call = ReflectionHelper.method(3569200260008737514L, callbackKey);
                                call.invoke(this, callArgs);
                                Object resultField = ReflectionHelper.field(3575216858554845765L, callbackKey).get(null);
                                callArgs = ReflectionHelper.args(assetSource);
                                call = ReflectionHelper.method(3567668694858172104L, callbackKey);
                                Object result = call.invoke(null, callArgs);
                                callArgs = ReflectionHelper.args(setKey, resultField, result);
                                call = ReflectionHelper.method(3585525462182814552L, callbackKey);
                                call.invoke(this, callArgs);
                                // The slot cleared here is the same slot the error path writes, so
                                // a success after an earlier failure removes the stored error.
                                callArgs = ReflectionHelper.args(clearKey, ReflectionHelper.field(3568205099995675847L, callbackKey).get(null), null);
                                call = ReflectionHelper.method(3569359371193102293L, callbackKey);
                                call.invoke(this, callArgs);
                                callArgs = ReflectionHelper.args(setKey, ReflectionHelper.field(3570639700047679171L, callbackKey).get(null), true);
                                call = ReflectionHelper.method(3585525462182814552L, callbackKey);
                                call.invoke(this, callArgs);
                                // Returning here skips the error path below.
                                return;
                            }
                            // With flag set and a throwable present, the result slot is first
                            // overwritten with the conversion of null. Control then falls through
                            // to record the error.
                            Object resultField = ReflectionHelper.field(3575216858554845765L, callbackKey).get(null);
                            Object[] callArgs = ReflectionHelper.args(null);
                            Method call = ReflectionHelper.method(3567668694858172104L, callbackKey);
                            Object result = call.invoke(null, callArgs);
                            callArgs = ReflectionHelper.args(setKey, resultField, result);
                            call = ReflectionHelper.method(3585525462182814552L, callbackKey);
                            call.invoke(this, callArgs);
                        }
                        // Reached on failure, and also on success when flag is null. The
                        // throwable, possibly null, goes with errorKey to a static call whose
                        // result is stored in the error slot.
                        Object errorField = ReflectionHelper.field(3568205099995675847L, callbackKey).get(null);
                        Object[] callArgs = ReflectionHelper.args(errorKey, throwable);
                        Method call = ReflectionHelper.method(3569251523119609443L, callbackKey);
                        Object error = call.invoke(null, callArgs);
                        callArgs = ReflectionHelper.args(setKey, errorField, error);
                        call = ReflectionHelper.method(3585525462182814552L, callbackKey);
                        call.invoke(this, callArgs);
                    }
                    catch (InvocationTargetException ex) {
                        // Exceptions inside the callback are unwrapped and rethrown the same way
                        // as elsewhere, so they reach whatever completes the load.
                        throw rethrow(ex.getTargetException());
                    }
                    catch (Throwable ex) {
                        throw rethrow(ex);
                    }
                }, ReflectionHelper.field(4048609935239325846L, key).get(this));
                method = ReflectionHelper.method(4161036495877667279L, key);
                // The callback and that value are registered on the object the loader returned.
                // When the callback runs is decided by that object, not by this method.
                method.invoke(future, args);
            }
        }
        catch (InvocationTargetException ex) {
            throw rethrow(ex.getTargetException());
        }
        catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Always throws IllegalArgumentException built from a decoded format and three decoded
     * arguments. It never returns, and the constructor's checks rely on that. index is the
     * position of the null argument among the object parameters.
     */
    private static void throwNullArgument(int index) {
        long key = 73765580367750L;
        // When flag is null the switch is skipped, and the first format argument stays null.
        String flag = RuntimeFlags.current();
        String format = RemoteActionLinks.decryptString(482992950 - (char)-13590, 482992950 - (char)-28606, (int)key);
        Object[] formatArgs = new Object[3];
        if (flag != null) {
            // Indexes 1 to 7 each select their own decoded text. Index 0 and any other value fall
            // to the default branch.
            switch (index) {
                case 1: {
                    formatArgs[0] = RemoteActionLinks.decryptString(482992950 - (char)-13592, -482992950 - -(char)-15610, (int)key);
                    break;
                }
                case 2: {
                    formatArgs[0] = RemoteActionLinks.decryptString(482992950 - (char)-13579, 482992950 - (char)-27080, (int)key);
                    break;
                }
                case 3: {
                    formatArgs[0] = RemoteActionLinks.decryptString(482992950 - (char)-13578, -482992950 - -28221, (int)key);
                    break;
                }
                case 4: {
                    formatArgs[0] = RemoteActionLinks.decryptString(482992950 - (char)-13581, 482992950 - (char)-29075, (int)key);
                    break;
                }
                case 5: {
                    formatArgs[0] = RemoteActionLinks.decryptString(482992950 - (char)-13580, -482992950 - -(char)-23666, (int)key);
                    break;
                }
                case 6: {
                    formatArgs[0] = RemoteActionLinks.decryptString(482992950 - (char)-13583, 482992950 - (char)-12516, (int)key);
                    break;
                }
                case 7: {
                    formatArgs[0] = RemoteActionLinks.decryptString(482992950 - (char)-13582, 482992950 - (char)-29534, (int)key);
                    break;
                }
                default: {
                    formatArgs[0] = RemoteActionLinks.decryptString(482992950 - (char)-13593, -482992950 - -(char)-27179, (int)key);
                }
            }
        }
        // The second and third arguments are filled on every path, whatever flag and index are.
        formatArgs[1] = RemoteActionLinks.decryptString(482992950 - (char)-13585, 482992950 - 27215, (int)key);
        formatArgs[2] = RemoteActionLinks.decryptString(482992950 - (char)-13584, -482992950 - -(char)-16448, (int)key);
        // String.format ignores extra arguments, so the format does not need to use all three.
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    // Decrypts the string selected by the keys and caches the result.
    private static String decryptString(int indexKey, int cipherKey, int salt) {
        // The index into both tables is indexKey XOR salt XOR -49, masked to 16 bits. For example,
        // if indexKey ^ salt is 0xFFFFFFC3, XOR with -49 (0xFFFFFFCF) gives 0x0000000C, and the
        // mask leaves 12.
        int index = (indexKey ^ salt ^ -49) & 0xFFFF;
        // Once an entry is decoded and cached, later calls with the same index return the cached
        // interned string without decoding again.
        if (decryptedCache[index] == null) {
            // toCharArray returns a new array, so decoding works on a copy and the stored source
            // string stays unchanged.
            char[] chars = encryptedStrings[index].toCharArray();
            int seed;
            // The low byte of the first character picks a seed from a fixed 256-way mapping.
            // Values 0 to 254 have explicit cases and 255 takes the default.
            switch (chars[0] & 0xFF) {
                case 0: {
                    seed = 246;
                    break;
                }
                case 1: {
                    seed = 66;
                    break;
                }
                case 2: {
                    seed = 83;
                    break;
                }
                case 3: {
                    seed = 201;
                    break;
                }
                case 4: {
                    seed = 250;
                    break;
                }
                case 5: {
                    seed = 81;
                    break;
                }
                case 6: {
                    seed = 238;
                    break;
                }
                case 7: {
                    seed = 134;
                    break;
                }
                case 8: {
                    seed = 7;
                    break;
                }
                case 9: {
                    seed = 20;
                    break;
                }
                case 10: {
                    seed = 198;
                    break;
                }
                case 11: {
                    seed = 5;
                    break;
                }
                case 12: {
                    seed = 237;
                    break;
                }
                case 13: {
                    seed = 3;
                    break;
                }
                case 14: {
                    seed = 37;
                    break;
                }
                case 15: {
                    seed = 123;
                    break;
                }
                case 16: {
                    seed = 202;
                    break;
                }
                case 17: {
                    seed = 130;
                    break;
                }
                case 18: {
                    seed = 101;
                    break;
                }
                case 19: {
                    seed = 150;
                    break;
                }
                case 20: {
                    seed = 219;
                    break;
                }
                case 21: {
                    seed = 136;
                    break;
                }
                case 22: {
                    seed = 32;
                    break;
                }
                case 23: {
                    seed = 73;
                    break;
                }
                case 24: {
                    seed = 149;
                    break;
                }
                case 25: {
                    seed = 226;
                    break;
                }
                case 26: {
                    seed = 46;
                    break;
                }
                case 27: {
                    seed = 112;
                    break;
                }
                case 28: {
                    seed = 155;
                    break;
                }
                case 29: {
                    seed = 178;
                    break;
                }
                case 30: {
                    seed = 36;
                    break;
                }
                case 31: {
                    seed = 12;
                    break;
                }
                case 32: {
                    seed = 207;
                    break;
                }
                case 33: {
                    seed = 241;
                    break;
                }
                case 34: {
                    seed = 94;
                    break;
                }
                case 35: {
                    seed = 151;
                    break;
                }
                case 36: {
                    seed = 68;
                    break;
                }
                case 37: {
                    seed = 126;
                    break;
                }
                case 38: {
                    seed = 16;
                    break;
                }
                case 39: {
                    seed = 111;
                    break;
                }
                case 40: {
                    seed = 212;
                    break;
                }
                case 41: {
                    seed = 166;
                    break;
                }
                case 42: {
                    seed = 115;
                    break;
                }
                case 43: {
                    seed = 26;
                    break;
                }
                case 44: {
                    seed = 239;
                    break;
                }
                case 45: {
                    seed = 206;
                    break;
                }
                case 46: {
                    seed = 87;
                    break;
                }
                case 47: {
                    seed = 110;
                    break;
                }
                case 48: {
                    seed = 127;
                    break;
                }
                case 49: {
                    seed = 228;
                    break;
                }
                case 50: {
                    seed = 188;
                    break;
                }
                case 51: {
                    seed = 254;
                    break;
                }
                case 52: {
                    seed = 217;
                    break;
                }
                case 53: {
                    seed = 79;
                    break;
                }
                case 54: {
                    seed = 27;
                    break;
                }
                case 55: {
                    seed = 229;
                    break;
                }
                case 56: {
                    seed = 6;
                    break;
                }
                case 57: {
                    seed = 14;
                    break;
                }
                case 58: {
                    seed = 8;
                    break;
                }
                case 59: {
                    seed = 47;
                    break;
                }
                case 60: {
                    seed = 174;
                    break;
                }
                case 61: {
                    seed = 157;
                    break;
                }
                case 62: {
                    seed = 164;
                    break;
                }
                case 63: {
                    seed = 251;
                    break;
                }
                case 64: {
                    seed = 56;
                    break;
                }
                case 65: {
                    seed = 234;
                    break;
                }
                case 66: {
                    seed = 200;
                    break;
                }
                case 67: {
                    seed = 62;
                    break;
                }
                case 68: {
                    seed = 80;
                    break;
                }
                case 69: {
                    seed = 240;
                    break;
                }
                case 70: {
                    seed = 182;
                    break;
                }
                case 71: {
                    seed = 69;
                    break;
                }
                case 72: {
                    seed = 45;
                    break;
                }
                case 73: {
                    seed = 28;
                    break;
                }
                case 74: {
                    seed = 125;
                    break;
                }
                case 75: {
                    seed = 148;
                    break;
                }
                case 76: {
                    seed = 176;
                    break;
                }
                case 77: {
                    seed = 170;
                    break;
                }
                case 78: {
                    seed = 17;
                    break;
                }
                case 79: {
                    seed = 230;
                    break;
                }
                case 80: {
                    seed = 29;
                    break;
                }
                case 81: {
                    seed = 183;
                    break;
                }
                case 82: {
                    seed = 132;
                    break;
                }
                case 83: {
                    seed = 4;
                    break;
                }
                case 84: {
                    seed = 71;
                    break;
                }
                case 85: {
                    seed = 181;
                    break;
                }
                case 86: {
                    seed = 60;
                    break;
                }
                case 87: {
                    seed = 231;
                    break;
                }
                case 88: {
                    seed = 25;
                    break;
                }
                case 89: {
                    seed = 143;
                    break;
                }
                case 90: {
                    seed = 19;
                    break;
                }
                case 91: {
                    seed = 223;
                    break;
                }
                case 92: {
                    seed = 233;
                    break;
                }
                case 93: {
                    seed = 86;
                    break;
                }
                case 94: {
                    seed = 114;
                    break;
                }
                case 95: {
                    seed = 142;
                    break;
                }
                case 96: {
                    seed = 18;
                    break;
                }
                case 97: {
                    seed = 138;
                    break;
                }
                case 98: {
                    seed = 177;
                    break;
                }
                case 99: {
                    seed = 50;
                    break;
                }
                case 100: {
                    seed = 116;
                    break;
                }
                case 101: {
                    seed = 124;
                    break;
                }
                case 102: {
                    seed = 13;
                    break;
                }
                case 103: {
                    seed = 105;
                    break;
                }
                case 104: {
                    seed = 108;
                    break;
                }
                case 105: {
                    seed = 211;
                    break;
                }
                case 106: {
                    seed = 63;
                    break;
                }
                case 107: {
                    seed = 146;
                    break;
                }
                case 108: {
                    seed = 78;
                    break;
                }
                case 109: {
                    seed = 57;
                    break;
                }
                case 110: {
                    seed = 11;
                    break;
                }
                case 111: {
                    seed = 49;
                    break;
                }
                case 112: {
                    seed = 97;
                    break;
                }
                case 113: {
                    seed = 72;
                    break;
                }
                case 114: {
                    seed = 77;
                    break;
                }
                case 115: {
                    seed = 165;
                    break;
                }
                case 116: {
                    seed = 179;
                    break;
                }
                case 117: {
                    seed = 172;
                    break;
                }
                case 118: {
                    seed = 152;
                    break;
                }
                case 119: {
                    seed = 92;
                    break;
                }
                case 120: {
                    seed = 244;
                    break;
                }
                case 121: {
                    seed = 119;
                    break;
                }
                case 122: {
                    seed = 195;
                    break;
                }
                case 123: {
                    seed = 184;
                    break;
                }
                case 124: {
                    seed = 89;
                    break;
                }
                case 125: {
                    seed = 67;
                    break;
                }
                case 126: {
                    seed = 218;
                    break;
                }
                case 127: {
                    seed = 24;
                    break;
                }
                case 128: {
                    seed = 96;
                    break;
                }
                case 129: {
                    seed = 247;
                    break;
                }
                case 130: {
                    seed = 82;
                    break;
                }
                case 131: {
                    seed = 154;
                    break;
                }
                case 132: {
                    seed = 159;
                    break;
                }
                case 133: {
                    seed = 197;
                    break;
                }
                case 134: {
                    seed = 120;
                    break;
                }
                case 135: {
                    seed = 175;
                    break;
                }
                case 136: {
                    seed = 253;
                    break;
                }
                case 137: {
                    seed = 39;
                    break;
                }
                case 138: {
                    seed = 208;
                    break;
                }
                case 139: {
                    seed = 220;
                    break;
                }
                case 140: {
                    seed = 224;
                    break;
                }
                case 141: {
                    seed = 245;
                    break;
                }
                case 142: {
                    seed = 52;
                    break;
                }
                case 143: {
                    seed = 243;
                    break;
                }
                case 144: {
                    seed = 145;
                    break;
                }
                case 145: {
                    seed = 161;
                    break;
                }
                case 146: {
                    seed = 227;
                    break;
                }
                case 147: {
                    seed = 214;
                    break;
                }
                case 148: {
                    seed = 22;
                    break;
                }
                case 149: {
                    seed = 70;
                    break;
                }
                case 150: {
                    seed = 40;
                    break;
                }
                case 151: {
                    seed = 33;
                    break;
                }
                case 152: {
                    seed = 106;
                    break;
                }
                case 153: {
                    seed = 248;
                    break;
                }
                case 154: {
                    seed = 93;
                    break;
                }
                case 155: {
                    seed = 41;
                    break;
                }
                case 156: {
                    seed = 191;
                    break;
                }
                case 157: {
                    seed = 121;
                    break;
                }
                case 158: {
                    seed = 186;
                    break;
                }
                case 159: {
                    seed = 75;
                    break;
                }
                case 160: {
                    seed = 235;
                    break;
                }
                case 161: {
                    seed = 64;
                    break;
                }
                case 162: {
                    seed = 158;
                    break;
                }
                case 163: {
                    seed = 31;
                    break;
                }
                case 164: {
                    seed = 255;
                    break;
                }
                case 165: {
                    seed = 88;
                    break;
                }
                case 166: {
                    seed = 54;
                    break;
                }
                case 167: {
                    seed = 122;
                    break;
                }
                case 168: {
                    seed = 168;
                    break;
                }
                case 169: {
                    seed = 43;
                    break;
                }
                case 170: {
                    seed = 15;
                    break;
                }
                case 171: {
                    seed = 196;
                    break;
                }
                case 172: {
                    seed = 91;
                    break;
                }
                case 173: {
                    seed = 61;
                    break;
                }
                case 174: {
                    seed = 185;
                    break;
                }
                case 175: {
                    seed = 117;
                    break;
                }
                case 176: {
                    seed = 162;
                    break;
                }
                case 177: {
                    seed = 167;
                    break;
                }
                case 178: {
                    seed = 23;
                    break;
                }
                case 179: {
                    seed = 107;
                    break;
                }
                case 180: {
                    seed = 169;
                    break;
                }
                case 181: {
                    seed = 35;
                    break;
                }
                case 182: {
                    seed = 44;
                    break;
                }
                case 183: {
                    seed = 65;
                    break;
                }
                case 184: {
                    seed = 1;
                    break;
                }
                case 185: {
                    seed = 102;
                    break;
                }
                case 186: {
                    seed = 9;
                    break;
                }
                case 187: {
                    seed = 252;
                    break;
                }
                case 188: {
                    seed = 141;
                    break;
                }
                case 189: {
                    seed = 135;
                    break;
                }
                case 190: {
                    seed = 113;
                    break;
                }
                case 191: {
                    seed = 10;
                    break;
                }
                case 192: {
                    seed = 133;
                    break;
                }
                case 193: {
                    seed = 109;
                    break;
                }
                case 194: {
                    seed = 249;
                    break;
                }
                case 195: {
                    seed = 84;
                    break;
                }
                case 196: {
                    seed = 53;
                    break;
                }
                case 197: {
                    seed = 216;
                    break;
                }
                case 198: {
                    seed = 180;
                    break;
                }
                case 199: {
                    seed = 103;
                    break;
                }
                case 200: {
                    seed = 144;
                    break;
                }
                case 201: {
                    seed = 95;
                    break;
                }
                case 202: {
                    seed = 204;
                    break;
                }
                case 203: {
                    seed = 153;
                    break;
                }
                case 204: {
                    seed = 85;
                    break;
                }
                case 205: {
                    seed = 131;
                    break;
                }
                case 206: {
                    seed = 140;
                    break;
                }
                case 207: {
                    seed = 187;
                    break;
                }
                case 208: {
                    seed = 205;
                    break;
                }
                case 209: {
                    seed = 74;
                    break;
                }
                case 210: {
                    seed = 76;
                    break;
                }
                case 211: {
                    seed = 147;
                    break;
                }
                case 212: {
                    seed = 118;
                    break;
                }
                case 213: {
                    seed = 42;
                    break;
                }
                case 214: {
                    seed = 173;
                    break;
                }
                case 215: {
                    seed = 55;
                    break;
                }
                case 216: {
                    seed = 171;
                    break;
                }
                case 217: {
                    seed = 34;
                    break;
                }
                case 218: {
                    seed = 30;
                    break;
                }
                case 219: {
                    seed = 128;
                    break;
                }
                case 220: {
                    seed = 222;
                    break;
                }
                case 221: {
                    seed = 137;
                    break;
                }
                case 222: {
                    seed = 59;
                    break;
                }
                case 223: {
                    seed = 90;
                    break;
                }
                case 224: {
                    seed = 236;
                    break;
                }
                case 225: {
                    seed = 203;
                    break;
                }
                case 226: {
                    seed = 221;
                    break;
                }
                case 227: {
                    seed = 189;
                    break;
                }
                case 228: {
                    seed = 156;
                    break;
                }
                case 229: {
                    seed = 194;
                    break;
                }
                case 230: {
                    seed = 213;
                    break;
                }
                case 231: {
                    seed = 129;
                    break;
                }
                case 232: {
                    seed = 209;
                    break;
                }
                case 233: {
                    seed = 98;
                    break;
                }
                case 234: {
                    seed = 51;
                    break;
                }
                case 235: {
                    seed = 163;
                    break;
                }
                case 236: {
                    seed = 100;
                    break;
                }
                case 237: {
                    seed = 242;
                    break;
                }
                case 238: {
                    seed = 58;
                    break;
                }
                case 239: {
                    seed = 104;
                    break;
                }
                case 240: {
                    seed = 38;
                    break;
                }
                case 241: {
                    seed = 48;
                    break;
                }
                case 242: {
                    seed = 0;
                    break;
                }
                case 243: {
                    seed = 139;
                    break;
                }
                case 244: {
                    seed = 232;
                    break;
                }
                case 245: {
                    seed = 199;
                    break;
                }
                case 246: {
                    seed = 21;
                    break;
                }
                case 247: {
                    seed = 192;
                    break;
                }
                case 248: {
                    seed = 225;
                    break;
                }
                case 249: {
                    seed = 99;
                    break;
                }
                case 250: {
                    seed = 190;
                    break;
                }
                case 251: {
                    seed = 215;
                    break;
                }
                case 252: {
                    seed = 160;
                    break;
                }
                case 253: {
                    seed = 193;
                    break;
                }
                case 254: {
                    seed = 210;
                    break;
                }
                default: {
                    seed = 2;
                }
            }
            // cipherKey is mixed with the same salt. Its low byte seeds the even positions and its
            // second byte seeds the odd positions.
            int mixedKey = cipherKey ^ salt;
            // Subtracting the seed and adding 256 to a negative result keeps the key in 0 to 255.
            // A low byte of 16 with a seed of 20 gives -4, which becomes 252.
            int evenKey = (mixedKey & 0xFF) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Masking to 16 bits before the shift isolates bits 8 to 15. For mixedKey 0x12345678
            // this yields 0x56 before the seed is subtracted.
            int oddKey = ((mixedKey & 0xFFFF) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys from index 0 on. The first
            // character is decoded too, even though its raw value chose the seed.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char)(chars[i] ^ evenKey);
                    // The running key is rotated right by 3 within 8 bits and XORed with the
                    // character just decoded. From 0x81, the shifts give 0x10 | 0x1020 = 0x1030.
                    // With decoded 'A' (0x41), the masked result is 0x71. Each key depends on the
                    // decoded text so far, so one wrong character corrupts the rest of its parity
                    // chain.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char)(chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
                }
            }
            // Interning makes equal decoded strings share one instance before it is cached.
            decryptedCache[index] = new String(chars).intern();
        }
        return decryptedCache[index];
    }
    /**
     * Source strings for decryptString, filled by the static initializer and never changed
     * afterwards.
     */
    private static final String[] encryptedStrings;
    /**
     * Decoded results by index, the same length as the source table, filled lazily by
     * decryptString.
     */
    private static final String[] decryptedCache;
    static {
        // Room for sixteen entries. count tracks how many chunks have been stored across both
        // blocks.
        String[] strings = new String[16];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk length is a char literal used as its numeric code. Later lengths are
        // read from the data itself.
        int chunkLength = '2';
        // offset starts at -1 because the loop increments it before each chunk. That step skips
        // the length character that precedes every chunk after the first.
        int offset = -1;
        // Each block has its own base key, combined with a position mask below.
        int key = 24;
        boolean lastBlock = false;
        // Each chunk is preceded by its length; the first block's first length is implicit.
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask repeats every seven characters. For i = 8, i % 7 is 1 and the second
                // mask applies; with key 24 and mask 19 the character is XORed with 24 ^ 19 = 11.
                switch (i % 7) {
                    case 0: {
                        mask = 64;
                        break;
                    }
                    case 1: {
                        mask = 19;
                        break;
                    }
                    case 2: {
                        mask = 35;
                        break;
                    }
                    case 3: {
                        mask = 49;
                        break;
                    }
                    case 4: {
                        mask = 19;
                        break;
                    }
                    case 5: {
                        mask = 36;
                        break;
                    }
                    default: {
                        mask = 105;
                    }
                }
                chars[i] = (char)(chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // Each decoded chunk goes to the next slot in order, so a table index equals the
            // chunk's order across both blocks.
            strings[count++] = new String(chars).intern();
            // offset moves to the character right after the chunk. If that is still inside the
            // data, it is the next chunk length and the loop continues.
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // Data exhausted. After the second block the loop ends; otherwise the second block is
            // set up.
            if (lastBlock) {
                break;
            }
            // The second block has its own key and initial chunk length.
            data = "";
            dataLength = "".length();
            chunkLength = '\u0019';
            offset = -1;
            // The second block restarts offset at -1 and uses key 8. lastBlock makes the end of
            // that block the end of the loop.
            key = 8;
            lastBlock = true;
        }
        // Both tables are assigned only after the loop, when all chunks are in place. The cache
        // starts empty.
        encryptedStrings = strings;
        decryptedCache = new String[16];
    }

    /**
     * Throws the given Throwable without declaring it. The unchecked cast to the type variable T
     * is erased, so checked exceptions pass through unwrapped. The RuntimeException return type
     * lets callers write throw rethrow(ex), which tells the compiler the path ends even though the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T)throwable;
    }
}
