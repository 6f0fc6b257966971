/*
 * Responds to dynamic plugin load and unload events by passing each plugin's id through a chain of
 * reflectively invoked steps. Each step looks up a Method or Field through x with a long id and a
 * key, and splits, derives or passes that key on. The callbacks hand a byte, the looked-up result
 * and a long to a call shaped like G(byte, Set, long). That step obtains a delay, and G(Set, long,
 * long) may schedule the no-argument G() after it. G() snapshots and clears the shared set and
 * passes the copy to T, which runs its work between setting and resetting a flag and can resubmit
 * the set. Reflective failures are unwrapped to the callee's exception and rethrown unchecked.
 */
package com.intellij.ide.G.T;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import com.jetbrains.codeWithMe.model.x;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

// Collects plugin ids from load/unload events and hands them on in batches.
// Fields and methods are reached through the reflective lookups of x.
public class Gn implements DynamicPluginListener {

	/**
	 * Starts false; assigned once in the constructor.
	 */
	private final AtomicBoolean T;
	/**
	 * Starts false; assigned once in the constructor, like T.
	 */
	private final AtomicBoolean G;

	/**
	 * Set returned by the static call in the constructor, which is given a new empty HashSet;
	 * final, so it must be assigned on every constructor path.
	 */
	private final Set<PluginId> h;

	/**
	 * Enclosing GK instance, taken from the constructor's first argument.
	 */
	final GK this$0;

	/**
	 * Table filled by the static initializer; a(int, int, int) decodes its entries lazily by
	 * index.
	 */
	private static final String[] a;
	/**
	 * Cache parallel to a, same length 5; a null slot means that entry is not yet decoded.
	 */
	private static final String[] b;

	static {
		// Fills the five-slot table chunk by chunk from two blobs, each with its own starting
		// chunk length and key; the second pass sets lastBlob so the loop ends after it.
		String[] decoded = new String[5];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char chunkLength = '>';
		int pos = -1;
		int key = 34;
		boolean lastBlob = false;
		while (true) {
			pos++;
			// Pre-incrementing pos skips the length character that precedes each chunk.
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// The mask cycles with period 7 by position, so the same char value decodes
				// differently at, say, j=0 and j=7 only if the key changes.
				switch (j % 7) {
					case 0: mask = 117; break;
					case 1: mask = 78; break;
					case 2: mask = 47; break;
					case 3: mask = 79; break;
					case 4: mask = 50; break;
					case 5: mask = 29; break;
					default: mask = 38; break;
				}
				// Each char is XORed with key ^ mask; XOR is its own inverse, so the same step
				// both encodes and decodes.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			// Each decoded chunk takes the next slot, so the chunks across both blobs must number
			// at most five, or this index overflows.
			decoded[count++] = new String(chars).intern();
			// After a chunk, the char at the new pos gives the next chunk's length; reaching the
			// blob's end falls through to the blob switch or the exit.
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			chunkLength = '\f';
			pos = -1;
			key = 54;
			lastBlob = true;
		}
		// Published only after decoding finishes, so no reader sees a half-filled table.
		a = decoded;
		b = new String[5];
	}

	@SuppressWarnings("unchecked")
	protected Gn(GK gk, long key) {
		try {
			this$0 = gk;
			T = new AtomicBoolean(false);
			G = new AtomicBoolean(false);
			// The new HashSet is wrapped as the sole argument of the static call whose result
			// becomes h.
			Object[] args = x.a(new HashSet<>());
			Method method = x.d(6604934522368623802L, key);
			Set<PluginId> set;
			try {
				set = (Set<PluginId>) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				// Rethrows the callee's own exception instead of the reflective wrapper; the outer
				// catch passes it on unchecked.
				throw e.getTargetException();
			}
			h = set;
		} catch (Throwable t) {
			// Any failure, checked or not, leaves the constructor through rethrow without being
			// wrapped.
			throw rethrow(t);
		}
	}

	@Override
	public void pluginLoaded(@NotNull IdeaPluginDescriptor descriptor) {
		try {
			long key = 139922607729144L;
			// Both operands are below 2^48, so derived also fits in 48 bits; the split below then
			// gives high 0 and low equal to derived.
			long derived = key ^ 0x452643f35a1cL;
			// Top byte and low 56 bits are sent separately; G(byte, Set, long) rebuilds the long
			// with the matching shift and mask.
			int high = (int) (derived >>> 56);
			long low = derived << 8 >>> 8;
			try {
				// Passes 0 to the reporting call, the value that G(int) treats as the load
				// callback.
				if (descriptor == null) {
					Object[] args = x.a(0);
					Method method = x.d(7724013936438900599L, key);
					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalArgumentException e) {
				// a(IllegalArgumentException) returns its argument unchanged, so the exception is
				// rethrown as is.
				throw a(e);
			}
			// The descriptor's plugin id goes to a static call, and its result is what gets handed
			// on.
			Object[] idArgs = x.a(descriptor.getPluginId());
			Method idMethod = x.d(7780648353072820749L, key);
			Object ids;
			try {
				ids = idMethod.invoke(null, idArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Argument order byte, object, long matches G(byte, Set, long).
			Object[] selfArgs = x.a((byte) high, ids, low);
			Method selfMethod = x.d(7728156291159958219L, key);
			try {
				selfMethod.invoke(this, selfArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void pluginUnloaded(@NotNull IdeaPluginDescriptor descriptor, boolean isUpdate) {
		try {
			long key = 25569747536765L;
			// Same split as in pluginLoaded; both constants are under 2^48, so high is 0.
			long derived = key ^ 0x2d256d1f3899L;
			int high = (int) (derived >>> 56);
			long low = derived << 8 >>> 8;
			try {
				if (descriptor == null) {
					// Passes 1, which G(int) uses to pick the unload variant of its message.
					Object[] args = x.a(1);
					Method method = x.d(699286935448262130L, key);
					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalArgumentException e) {
				throw a(e);
			}
			Object[] idArgs = x.a(descriptor.getPluginId());
			Method idMethod = x.d(684268379477790856L, key);
			Object ids;
			try {
				ids = idMethod.invoke(null, idArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Unlike pluginLoaded, isUpdate is not passed along; load and unload differ here only
			// in their keys.
			Object[] selfArgs = x.a((byte) high, ids, low);
			Method selfMethod = x.d(701019136060702798L, key);
			try {
				selfMethod.invoke(this, selfArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	void G(byte keyHigh, Set<PluginId> set, long keyLow) {
		try {
			// Rejoins the split key: the byte fills the top 8 bits, and keyLow << 8 >>> 8 keeps
			// only its low 56 bits, so stray high bits in keyLow cannot leak in.
			long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
			long nextKey = key ^ 0x4109eea8bdbbL;
			// Reads a field of this instance through the lookup and calls a method on that value
			// with the set; the Long result is used as the delay.
			Object target = x.c(3540941045682976492L, key).get(this);
			Object[] args = x.a(set);
			Method targetMethod = x.d(3543636592036559581L, key);
			long delay;
			try {
				delay = (Long) targetMethod.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The delay and a key derived by XOR go to a call shaped like G(Set, long, long).
			Object[] selfArgs = x.a(set, delay, nextKey);
			Method selfMethod = x.d(3595694976878480308L, key);
			try {
				selfMethod.invoke(this, selfArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	void G(Set<PluginId> set, long delay, long key) {
		try {
			long nextKey = key ^ 0x3ae336a79c3eL;
			// When W() is false, the guard below is skipped and only the first result decides
			// scheduling.
			boolean enabled = GK.W();
			boolean result;
			Object target = x.c(-8315385843201674225L, key).get(this);
			Object[] args = x.a(set);
			Method targetMethod = x.d(-8315455294683062772L, key);
			try {
				result = (Boolean) targetMethod.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// With W() true, a false first result ends the call; a true one is replaced by the
			// flag call's Boolean.
			if (enabled) {
				if (!result) {
					return;
				}
				Object flag = x.c(-8315757711735179074L, key).get(this);
				Object[] flagArgs = x.a(true);
				Method flagMethod = x.d(-8127337816082064766L, key);
				try {
					result = (Boolean) flagMethod.invoke(flag, flagArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			// schedule the batch unless one is already pending
			if (!result) {
				// The method reference this::G binds the no-argument G(), which runs with its own
				// fixed key rather than nextKey.
				Object[] scheduleArgs = x.a(delay, (Runnable) this::G, nextKey);
				Method scheduleMethod = x.d(-8324208114739769086L, key);
				try {
					scheduleMethod.invoke(null, scheduleArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Runs the batch work for one snapshot; retry marks whether the same set should be
	 * resubmitted, and guarded marks whether the flag section completed.
	 */
	private void T(Set<PluginId> set, long key) {
		try {
			long checkKey = key ^ 0x38265f986292L;
			long updateKey = key ^ 0x3d9a9e06408fL;
			long retryKey = key ^ 0x2ef32838c24dL;
			// The key for resubmission is split into a top byte and low 56 bits, as the callbacks
			// do.
			int retryHigh = (int) (retryKey >>> 56);
			long retryLow = retryKey << 8 >>> 8;
			boolean enabled = GK.W();
			boolean empty;
			Object[] emptyArgs = x.d();
			Method emptyMethod = x.d(-1092347014994228550L, key);
			try {
				empty = (Boolean) emptyMethod.invoke(set, emptyArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// With W() true, an empty set returns at once; otherwise empty is forced false so it
			// cannot trigger a retry.
			if (enabled) {
				if (empty) {
					return;
				}
				empty = false;
			}
			// With W() false, retry starts as the emptiness result.
			boolean retry = empty;
			// set once the guarded section has run and released its flag
			boolean guarded = false;
			try {
				boolean busy;
				Object flag = x.c(-909430495098354982L, key).get(this);
				Object[] flagArgs = x.a(true);
				// The method on the flag object is called with true, and its Boolean becomes busy.
				Method flagMethod = x.d(-1097881413610101388L, key);
				try {
					busy = (Boolean) flagMethod.invoke(flag, flagArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// With W() false, the work is skipped and retry simply mirrors busy.
				if (!enabled) {
					retry = busy;
				} else if (busy) {
					retry = true;
				} else {
					try {
						boolean ready;
						Object[] readyArgs = x.a(checkKey);
						Method readyMethod = x.d(-905646934725166040L, key);
						try {
							ready = (Boolean) readyMethod.invoke(null, readyArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						// A false static check with checkKey counts as not ready and asks for a
						// retry.
						if (!ready) {
							retry = true;
						} else {
							GK outer = (GK) x.c(-905542461207579487L, key).get(this);
							// A non-positive key skips the state check and the update, and only
							// sets retry.
							if (key > 0L) {
								Object holder = x.c(-1125128986638278568L, key).get(outer);
								Object[] stateArgs = x.d();
								Method stateMethod = x.d(-1098038327135098455L, key);
								Object state;
								try {
									state = stateMethod.invoke(holder, stateArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
								// Compares by reference against a static field of type Tm; any
								// other state object means not ready, so the set is resubmitted.
								if (state != (Tm) x.c(-1125249785066510639L, key).get(null)) {
									retry = true;
								} else {
									outer = (GK) x.c(-905542461207579487L, key).get(this);
									// The update on the enclosing GK receives the set and a key
									// derived by XOR.
									Object[] updateArgs = x.a(set, updateKey);
									Method updateMethod = x.d(-909367047424863949L, key);
									try {
										updateMethod.invoke(outer, updateArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
								}
							} else {
								retry = true;
							}
						}
					} finally {
						// Runs even if the ready check, state read or update throws, so the flag
						// is reset with false on every exit from this branch.
						Object resetFlag = x.c(-909430495098354982L, key).get(this);
						Object[] resetArgs = x.a(false);
						Method resetMethod = x.d(-1140745614178057242L, key);
						try {
							resetMethod.invoke(resetFlag, resetArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					// Reached only after the finally block completes normally.
					guarded = true;
				}
			} catch (Throwable t) {
				// On failure, a positive or zero key with retry set resubmits the set before the
				// exception is rethrown.
				if (key >= 0L && retry) {
					Object[] retryArgs = x.a((byte) retryHigh, set, retryLow);
					Method retryMethod = x.d(-905638148686366054L, key);
					try {
						retryMethod.invoke(this, retryArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				throw t;
			}
			// With key <= 0, resubmission depends on guarded rather than retry; with key > 0, only
			// retry decides.
			if (key <= 0L) {
				if (!guarded) {
					return;
				}
			} else if (!retry) {
				return;
			}
			// Same call shape as the callbacks use: top byte, set, low 56 bits.
			Object[] retryArgs = x.a((byte) retryHigh, set, retryLow);
			Method retryMethod = x.d(-905638148686366054L, key);
			try {
				retryMethod.invoke(this, retryArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Batch step scheduled by G(Set, long, long); it first calls the flag method with false, then
	 * takes the snapshot.
	 */
	@SuppressWarnings("unchecked")
	private void G() {
		try {
			long key = 40890466792755L;
			long nextKey = key ^ 0x31a7a320849aL;
			Object flag = x.c(8643569004964725714L, key).get(this);
			Object[] flagArgs = x.a(false);
			Method flagMethod = x.d(8408625467186579324L, key);
			try {
				flagMethod.invoke(flag, flagArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			HashSet<PluginId> copy;
			// take a snapshot of the collected ids and empty the shared set
			synchronized ((Set<?>) x.c(8643972274939367267L, key).get(this)) {
				// A new HashSet copy lets the shared set be cleared while the copy is processed
				// outside the lock.
				copy = new HashSet<>((Set<PluginId>) x.c(8643972274939367267L, key).get(this));
				Object shared = x.c(8643972274939367267L, key).get(this);
				Object[] setArgs = x.d();
				Method setMethod = x.d(8645662392148742177L, key);
				try {
					// Clearing inside the same synchronized block means no writer holding that
					// lock can add ids between the copy and the clear.
					setMethod.invoke(shared, setArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			// The copy and a derived key are passed in the order T(Set, long) takes.
			Object[] selfArgs = x.a(copy, nextKey);
			Method selfMethod = x.d(8645728162509426055L, key);
			try {
				selfMethod.invoke(this, selfArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// Reports a null argument passed to one of the listener callbacks.
	private static void G(int caller) {
		long key = 3588798800656L;
		boolean enabled = GK.W();
		// Message pieces come from the string table through a(int, int, int); all use the same int
		// key.
		String format = a(1793824020 + (char) -26251, 1793824020 + (char) -21537, (int) key);
		Object[] arguments = new Object[3];
		arguments[0] = a(1793824020 + (char) -26252, -1793824020 + -(char) -9903, (int) key);
		arguments[1] = a(1793824020 + (char) -26249, 1793824020 + 27956, (int) key);
		// With W() false, arguments[2] stays null, and String.format prints it as "null".
		if (enabled) {
			// Caller 1 selects one third argument; every other caller value, including 0, selects
			// the other.
			if (caller == 1) {
				arguments[2] = a(1793824020 + (char) -26247, 1793824020 + (char) -24017, (int) key);
			} else {
				arguments[2] = a(1793824020 + (char) -26250, -1793824020 + -(char) -15401, (int) key);
			}
		}
		// Always throws, so the method never returns normally.
		throw new IllegalArgumentException(String.format(format, arguments));
	}

	/**
	 * Returns its argument unchanged; call sites throw whatever it returns.
	 */
	private static IllegalArgumentException a(IllegalArgumentException e) {
		return e;
	}

	// Decodes and caches one entry of the static string table.
	private static String a(int slot, int seed, int key) {
		// The table index is the low 16 bits of slot ^ key ^ 0xffffcd99; it must fall in 0..4, or
		// the array access throws.
		int index = (slot ^ key ^ 0xffffcd99) & 0xffff;
		if (b[index] == null) {
			char[] chars = a[index].toCharArray();
			int shift;
			// The low byte of the entry's first char picks a shift from a fixed 256-entry lookup;
			// values above 254 use the default.
			switch (chars[0] & 0xff) {
				case 0: shift = 152; break;
				case 1: shift = 247; break;
				case 2: shift = 33; break;
				case 3: shift = 124; break;
				case 4: shift = 15; break;
				case 5: shift = 173; break;
				case 6: shift = 68; break;
				case 7: shift = 208; break;
				case 8: shift = 48; break;
				case 9: shift = 188; break;
				case 10: shift = 99; break;
				case 11: shift = 73; break;
				case 12: shift = 26; break;
				case 13: shift = 148; break;
				case 14: shift = 8; break;
				case 15: shift = 89; break;
				case 16: shift = 131; break;
				case 17: shift = 252; break;
				case 18: shift = 67; break;
				case 19: shift = 193; break;
				case 20: shift = 125; break;
				case 21: shift = 94; break;
				case 22: shift = 49; break;
				case 23: shift = 133; break;
				case 24: shift = 43; break;
				case 25: shift = 214; break;
				case 26: shift = 102; break;
				case 27: shift = 9; break;
				case 28: shift = 250; break;
				case 29: shift = 12; break;
				case 30: shift = 179; break;
				case 31: shift = 122; break;
				case 32: shift = 21; break;
				case 33: shift = 149; break;
				case 34: shift = 190; break;
				case 35: shift = 121; break;
				case 36: shift = 194; break;
				case 37: shift = 141; break;
				case 38: shift = 92; break;
				case 39: shift = 119; break;
				case 40: shift = 231; break;
				case 41: shift = 182; break;
				case 42: shift = 24; break;
				case 43: shift = 218; break;
				case 44: shift = 228; break;
				case 45: shift = 203; break;
				case 46: shift = 191; break;
				case 47: shift = 237; break;
				case 48: shift = 157; break;
				case 49: shift = 116; break;
				case 50: shift = 130; break;
				case 51: shift = 254; break;
				case 52: shift = 74; break;
				case 53: shift = 79; break;
				case 54: shift = 143; break;
				case 55: shift = 123; break;
				case 56: shift = 200; break;
				case 57: shift = 242; break;
				case 58: shift = 29; break;
				case 59: shift = 46; break;
				case 60: shift = 14; break;
				case 61: shift = 209; break;
				case 62: shift = 111; break;
				case 63: shift = 128; break;
				case 64: shift = 75; break;
				case 65: shift = 155; break;
				case 66: shift = 205; break;
				case 67: shift = 107; break;
				case 68: shift = 63; break;
				case 69: shift = 192; break;
				case 70: shift = 225; break;
				case 71: shift = 58; break;
				case 72: shift = 98; break;
				case 73: shift = 82; break;
				case 74: shift = 186; break;
				case 75: shift = 169; break;
				case 76: shift = 241; break;
				case 77: shift = 204; break;
				case 78: shift = 215; break;
				case 79: shift = 59; break;
				case 80: shift = 165; break;
				case 81: shift = 217; break;
				case 82: shift = 177; break;
				case 83: shift = 40; break;
				case 84: shift = 153; break;
				case 85: shift = 189; break;
				case 86: shift = 38; break;
				case 87: shift = 91; break;
				case 88: shift = 224; break;
				case 89: shift = 248; break;
				case 90: shift = 201; break;
				case 91: shift = 168; break;
				case 92: shift = 167; break;
				case 93: shift = 39; break;
				case 94: shift = 240; break;
				case 95: shift = 5; break;
				case 96: shift = 138; break;
				case 97: shift = 2; break;
				case 98: shift = 202; break;
				case 99: shift = 219; break;
				case 100: shift = 104; break;
				case 101: shift = 144; break;
				case 102: shift = 180; break;
				case 103: shift = 135; break;
				case 104: shift = 227; break;
				case 105: shift = 198; break;
				case 106: shift = 80; break;
				case 107: shift = 86; break;
				case 108: shift = 13; break;
				case 109: shift = 211; break;
				case 110: shift = 27; break;
				case 111: shift = 45; break;
				case 112: shift = 57; break;
				case 113: shift = 50; break;
				case 114: shift = 51; break;
				case 115: shift = 52; break;
				case 116: shift = 158; break;
				case 117: shift = 207; break;
				case 118: shift = 244; break;
				case 119: shift = 187; break;
				case 120: shift = 72; break;
				case 121: shift = 166; break;
				case 122: shift = 53; break;
				case 123: shift = 222; break;
				case 124: shift = 238; break;
				case 125: shift = 213; break;
				case 126: shift = 223; break;
				case 127: shift = 19; break;
				case 128: shift = 137; break;
				case 129: shift = 164; break;
				case 130: shift = 232; break;
				case 131: shift = 37; break;
				case 132: shift = 34; break;
				case 133: shift = 113; break;
				case 134: shift = 160; break;
				case 135: shift = 234; break;
				case 136: shift = 220; break;
				case 137: shift = 7; break;
				case 138: shift = 233; break;
				case 139: shift = 109; break;
				case 140: shift = 76; break;
				case 141: shift = 221; break;
				case 142: shift = 127; break;
				case 143: shift = 118; break;
				case 144: shift = 28; break;
				case 145: shift = 183; break;
				case 146: shift = 108; break;
				case 147: shift = 69; break;
				case 148: shift = 170; break;
				case 149: shift = 20; break;
				case 150: shift = 106; break;
				case 151: shift = 236; break;
				case 152: shift = 226; break;
				case 153: shift = 110; break;
				case 154: shift = 176; break;
				case 155: shift = 150; break;
				case 156: shift = 11; break;
				case 157: shift = 25; break;
				case 158: shift = 114; break;
				case 159: shift = 139; break;
				case 160: shift = 147; break;
				case 161: shift = 23; break;
				case 162: shift = 154; break;
				case 163: shift = 195; break;
				case 164: shift = 146; break;
				case 165: shift = 64; break;
				case 166: shift = 62; break;
				case 167: shift = 142; break;
				case 168: shift = 210; break;
				case 169: shift = 78; break;
				case 170: shift = 77; break;
				case 171: shift = 172; break;
				case 172: shift = 97; break;
				case 173: shift = 70; break;
				case 174: shift = 246; break;
				case 175: shift = 18; break;
				case 176: shift = 163; break;
				case 177: shift = 212; break;
				case 178: shift = 115; break;
				case 179: shift = 10; break;
				case 180: shift = 112; break;
				case 181: shift = 178; break;
				case 182: shift = 206; break;
				case 183: shift = 90; break;
				case 184: shift = 156; break;
				case 185: shift = 253; break;
				case 186: shift = 197; break;
				case 187: shift = 6; break;
				case 188: shift = 22; break;
				case 189: shift = 255; break;
				case 190: shift = 0; break;
				case 191: shift = 117; break;
				case 192: shift = 235; break;
				case 193: shift = 83; break;
				case 194: shift = 16; break;
				case 195: shift = 199; break;
				case 196: shift = 93; break;
				case 197: shift = 4; break;
				case 198: shift = 185; break;
				case 199: shift = 171; break;
				case 200: shift = 100; break;
				case 201: shift = 134; break;
				case 202: shift = 120; break;
				case 203: shift = 87; break;
				case 204: shift = 229; break;
				case 205: shift = 66; break;
				case 206: shift = 239; break;
				case 207: shift = 61; break;
				case 208: shift = 88; break;
				case 209: shift = 71; break;
				case 210: shift = 175; break;
				case 211: shift = 1; break;
				case 212: shift = 55; break;
				case 213: shift = 174; break;
				case 214: shift = 96; break;
				case 215: shift = 65; break;
				case 216: shift = 196; break;
				case 217: shift = 42; break;
				case 218: shift = 105; break;
				case 219: shift = 181; break;
				case 220: shift = 162; break;
				case 221: shift = 103; break;
				case 222: shift = 35; break;
				case 223: shift = 85; break;
				case 224: shift = 245; break;
				case 225: shift = 184; break;
				case 226: shift = 136; break;
				case 227: shift = 140; break;
				case 228: shift = 54; break;
				case 229: shift = 129; break;
				case 230: shift = 47; break;
				case 231: shift = 159; break;
				case 232: shift = 161; break;
				case 233: shift = 151; break;
				case 234: shift = 30; break;
				case 235: shift = 230; break;
				case 236: shift = 101; break;
				case 237: shift = 36; break;
				case 238: shift = 251; break;
				case 239: shift = 84; break;
				case 240: shift = 3; break;
				case 241: shift = 132; break;
				case 242: shift = 60; break;
				case 243: shift = 243; break;
				case 244: shift = 41; break;
				case 245: shift = 145; break;
				case 246: shift = 44; break;
				case 247: shift = 126; break;
				case 248: shift = 249; break;
				case 249: shift = 17; break;
				case 250: shift = 56; break;
				case 251: shift = 216; break;
				case 252: shift = 95; break;
				case 253: shift = 81; break;
				case 254: shift = 32; break;
				default: shift = 31; break;
			}
			// Subtracting shift wraps into 0..255: for example, a low byte of 10 with shift 33
			// gives -23, then 233.
			int mixed = seed ^ key;
			int evenKey = (mixed & 0xff) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xffff) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even and odd positions use separate rolling keys; after each char, its key becomes
			// an 8-bit rotate right by 3 XOR the decoded char, so 0x01 rotates to 0x20 before the
			// XOR.
			for (int j = 0; j < chars.length; j++) {
				char c = chars[j];
				if (j % 2 == 0) {
					chars[j] = (char) (c ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
				} else {
					chars[j] = (char) (c ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
				}
			}
			// The interned result is cached, so later calls with the same index skip decoding.
			b[index] = new String(chars).intern();
		}
		return b[index];
	}

	/**
	 * Throws any Throwable without wrapping, since the cast to T is erased; the RuntimeException
	 * return type lets callers write throw rethrow(t) even though it never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
