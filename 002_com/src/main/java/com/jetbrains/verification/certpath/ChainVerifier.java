package com.jetbrains.verification.certpath;

import com.intellij.ide.flow.FlowToken;
import com.intellij.runtime.reflect.support.LookupException;
import com.jetbrains.codeWithMe.model.ReflectionCache;
import com.jetbrains.verification.common.CheckResult;
import com.jetbrains.verification.common.Scheme;
import com.jetbrains.verification.common.crypto.engine.params.rsa.ValueWrapper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class ChainVerifier {
  private final Scheme host;
  private static FlowToken[] cache;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Fills the encoded string table at class load.
  static {
    String[] strings = new String[8];
    FlowToken[] flags = new FlowToken[2];
    int count = 0;
    setCache(flags);
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u0005';
    int offset = -1;
    outer: while (true) {
      int seed = 73;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        int mode = phase;
        int modeCopy = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorKey = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int savedLimit = limit;
            char[] savedBuffer = buffer;
            int savedKey = xorKey;
            limit = savedLimit;
            if (savedLimit <= index) {
              String decoded = new String(buffer).intern();
              int limitSnapshot = limit;
              switch (mode) {
                case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[8];
                  break outer;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = 'P';
                  offset = -1;
                  break;
              }
              seed = 45;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int currentKey = xorKey;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] output = target;
            int slot = position;
            int mixKey = currentKey;
            char ch = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 121;
                break;
              case 1:
                salt = 34;
                break;
              case 2:
                salt = 68;
                break;
              case 3:
                salt = 69;
                break;
              case 4:
                salt = 21;
                break;
              case 5:
                salt = 20;
                break;
              default:
                salt = 123;
                break;
            }
            output[slot] = (char)(ch ^ (mixKey ^ salt));
            index++;
            if (xorKey != 0) {
              pending = 1;
              break;
            }
            currentKey = xorKey;
            target = buffer;
            position = xorKey;
          }
        }
      }
    }
  }

  public ChainVerifier(Scheme _host) {
    host = _host;
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    //noinspection unchecked
    throw (T)throwable;
  }

  // Builds a check that compares two exponentiations of a random value against the given numbers.
  private static Supplier<Boolean> createPrimalityTest(BigInteger p, BigInteger q) {
    return () -> {
      try {
        long key = 138281521655710L;
        long powKey = key ^ 0x5040258e6b98L;
        FlowToken[] flags = getCache();
        Object[] lengthArgs = ReflectionCache.noArgs();
        Method length = ReflectionCache.method(3239835708247082693L, key);
        int bitCount;
        try {
          bitCount = (Integer)length.invoke(q, lengthArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger sample = new BigInteger(Math.max(bitCount >> 1, 128), new Random());
        FlowToken[] token = flags;
        boolean matches;
        result: {
          mismatch: {
            compared: {
              LookupException failure;
              try {
                Object[] firstArgs = ReflectionCache.args(sample);
                Method first = ReflectionCache.method(3240015066782946585L, key);
                Object firstValue;
                try {
                  firstValue = first.invoke(q, firstArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = ReflectionCache.args(q);
                Method second = ReflectionCache.method(3240693145479706521L, key);
                Object secondValue;
                try {
                  secondValue = second.invoke(firstValue, secondArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] equalsArgs = ReflectionCache.args(secondValue);
                Method equalsMethod = ReflectionCache.method(3240568286421428837L, key);
                try {
                  matches = (Boolean)equalsMethod.invoke(sample, equalsArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (token == null) {
                  break compared;
                }
                if (!matches) {
                  break mismatch;
                }
              }
              catch (LookupException caught) {
                try {
                  throw unwrapException(caught);
                }
                catch (LookupException rethrown) {
                  failure = rethrown;
                  throw unwrapException(failure);
                }
              }
              try {
                Object[] powArgs = ReflectionCache.args(p, q);
                Method pow = ReflectionCache.method(3239944845669111845L, key);
                Object expected;
                try {
                  expected = pow.invoke(sample, powArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] manualArgs = ReflectionCache.args(powKey, sample, p, q);
                Method manualPow = ReflectionCache.method(3240143243326577142L, key);
                Object actual;
                try {
                  actual = manualPow.invoke(null, manualArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionCache.args(actual);
                Method compare = ReflectionCache.method(3240568286421428837L, key);
                try {
                  matches = (Boolean)compare.invoke(expected, compareArgs);
                  break compared;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (LookupException caught) {
                failure = caught;
              }
              throw unwrapException(failure);
            }
            try {
              if (token == null) {
                break result;
              }
              if (matches) {
                matches = true;
                break result;
              }
            }
            catch (LookupException failure) {
              throw unwrapException(failure);
            }
          }
          matches = false;
        }
        return matches;
      }
      catch (Throwable throwable) {
        throw sneakyThrow(throwable);
      }
    };
  }

  // Square-and-multiply modular exponentiation: bigInteger^exp mod mod.
  private static Object modPow(long seed, BigInteger bigInteger, BigInteger exp, BigInteger mod) {
    try {
      FlowToken[] flags = getCache();
      BigInteger result;
      initialized: {
        oneCheck: {
          LookupException failure;
          try {
            result = (BigInteger)ReflectionCache.field(5143231957488022587L, seed).get(null);
            Object[] lookupArgs = flags;
            if (seed >= 0L) {
              if (lookupArgs == null) {
                break initialized;
              }
              lookupArgs = ReflectionCache.args(mod);
            }
            Method equalsMethod = ReflectionCache.method(5143286626709258749L, seed);
            BigInteger one = result;
            Object[] equalsArgs = lookupArgs;
            boolean isOne;
            try {
              isOne = (Boolean)equalsMethod.invoke(one, equalsArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!isOne) {
              break oneCheck;
            }
          }
          catch (LookupException caught) {
            try {
              throw unwrapException(caught);
            }
            catch (LookupException rethrown) {
              failure = rethrown;
              throw unwrapException(failure);
            }
          }
          try {
            return (BigInteger)ReflectionCache.field(5143361443215757363L, seed).get(null);
          }
          catch (LookupException caught) {
            failure = caught;
          }
          throw unwrapException(failure);
        }
        result = (BigInteger)ReflectionCache.field(5143231957488022587L, seed).get(null);
      }
      BigInteger accumulator = result;
      Object[] modArgs = ReflectionCache.args(mod);
      Method modMethod = ReflectionCache.method(5143411485918239745L, seed);
      BigInteger square;
      try {
        square = (BigInteger)modMethod.invoke(bigInteger, modArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        BigInteger remaining = exp;
        Object[] zeroArgs = ReflectionCache.args(ReflectionCache.field(5143361443215757363L, seed).get(null));
        Method compare = ReflectionCache.method(5143504418979372962L, seed);
        int sign;
        try {
          sign = (Integer)compare.invoke(remaining, zeroArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int state;
        if (sign > 0) {
          state = 0;
        }
        else {
          state = 1;
        }
        while (true) {
          BigInteger current;
          if (state == 0) {
            int bit;
            step: {
              LookupException failure;
              try {
                current = exp;
                if (flags == null) {
                  return current;
                }
                bit = 0;
                if (flags == null) {
                  break step;
                }
              }
              catch (LookupException caught) {
                try {
                  throw unwrapException(caught);
                }
                catch (LookupException rethrown) {
                  failure = rethrown;
                  throw unwrapException(failure);
                }
              }
              lowBit: {
                try {
                  Object[] testArgs = ReflectionCache.args(bit);
                  Method testBit = ReflectionCache.method(5143567681715648785L, seed);
                  BigInteger tested = current;
                  boolean bitSet;
                  try {
                    bitSet = (Boolean)testBit.invoke(tested, testArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!bitSet) {
                    break lowBit;
                  }
                }
                catch (LookupException caught) {
                  failure = caught;
                  throw unwrapException(failure);
                }
                BigInteger factor = accumulator;
                Object[] multiplyArgs = ReflectionCache.args(square);
                Method multiply = ReflectionCache.method(5143649952495713766L, seed);
                Object product;
                try {
                  product = multiply.invoke(factor, multiplyArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reduceArgs = ReflectionCache.args(mod);
                Method reduce = ReflectionCache.method(5143411485918239745L, seed);
                try {
                  accumulator = (BigInteger)reduce.invoke(product, reduceArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              current = exp;
              bit = 1;
            }
            Object[] shiftArgs = ReflectionCache.args(bit);
            Method shift = ReflectionCache.method(5147056520463665424L, seed);
            BigInteger shiftTarget = current;
            BigInteger shifted;
            try {
              shifted = (BigInteger)shift.invoke(shiftTarget, shiftArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exp = shifted;
            BigInteger squareTarget = square;
            Object[] squareArgs = ReflectionCache.args(square);
            Method squareMethod = ReflectionCache.method(5143649952495713766L, seed);
            Object squared;
            try {
              squared = squareMethod.invoke(squareTarget, squareArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squareModArgs = ReflectionCache.args(mod);
            Method squareMod = ReflectionCache.method(5143411485918239745L, seed);
            BigInteger reduced;
            try {
              reduced = (BigInteger)squareMod.invoke(squared, squareModArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            square = reduced;
            if (flags == null) {
              state = 1;
              continue;
            }
            break;
          }
          if (seed >= 0L) {
            current = accumulator;
            return current;
          }
          state = 0;
        }
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @NotNull
  protected Object generateCertificate(long key) throws Exception {
    try {
      Object[] instanceArgs = ReflectionCache.args(decode(491381430 - (char)-32199, 491381430 - 28867, (int)key));
      Method getFactory = ReflectionCache.method(1137682124248769101L, key);
      Object factory;
      try {
        factory = getFactory.invoke(null, instanceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object source = ReflectionCache.field(1137917107315371866L, key).get(this);
      Object[] streamArgs = ReflectionCache.args(new ByteArrayInputStream((byte[])ReflectionCache.field(997790338223148478L, key).get(source)));
      Method generate = ReflectionCache.method(1137252229375881118L, key);
      try {
        return (Certificate)generate.invoke(factory, streamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Builds and validates the path from the leaf certificate to the root, then checks the revocation lists.
  @NotNull
  public final Object validateChain(byte[] certificateBytes, long key, Collection intermediates, boolean relaxed) throws Exception {
    try {
      long rootKey = key ^ 0x1c107fac2cL;
      long schemeKey = key ^ 0x353a61fe9d6bL;
      long wrapperKey = key ^ 0x27cc1a115b1eL;
      long packedKey = key ^ 0x4e15405f94a8L;
      int keyByte = (int)(packedKey >>> 56);
      long verifyKey = packedKey << 8 >>> 8;
      long resultKey = key ^ 0x5f1dd669396cL;
      Object[] factoryArgs = ReflectionCache.args(decode(221639370 + (char)-9850, 221639370 + (char)-25896, (int)key));
      Method getFactory = ReflectionCache.method(-6636656852487156127L, key);
      CertificateFactory created;
      try {
        created = (CertificateFactory)getFactory.invoke(null, factoryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CertificateFactory factory = created;
      Object source = ReflectionCache.field(-6636421800708226186L, key).get(this);
      Object[] sourceArgs = ReflectionCache.args(new ByteArrayInputStream((byte[])ReflectionCache.field(-6776127553597844739L, key).get(source)));
      Method generateAll = ReflectionCache.method(-6636730237934453552L, key);
      Collection loaded;
      try {
        loaded = (Collection)generateAll.invoke(factory, sourceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection revocationLists = loaded;
      Object[] leafArgs = ReflectionCache.args(new ByteArrayInputStream(certificateBytes));
      Method generateOne = ReflectionCache.method(-6637086506852301902L, key);
      Object parsed;
      try {
        parsed = generateOne.invoke(factory, leafArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate leaf = (X509Certificate)parsed;
      Set certificates = new HashSet<>();
      FlowToken[] flags = getCache();
      certificates.add(leaf);
      boolean valid = false;
      int failureCode = 0;
      FlowToken[] token = flags;
      try {
        Object[] rootArgs = ReflectionCache.args(rootKey);
        Method getRoot = ReflectionCache.method(-6637899467420226341L, key);
        Object rootObject;
        try {
          rootObject = getRoot.invoke(this, rootArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate root = (X509Certificate)rootObject;
        X509CertSelector selector = new X509CertSelector();
        Object[] selectorArgs = ReflectionCache.args(leaf);
        Method setSelector = ReflectionCache.method(-6637166902878527693L, key);
        try {
          setSelector.invoke(selector, selectorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(root,
          null)), selector);
        checkerReady: {
          PKIXBuilderParameters target;
          Object value;
          applyValue: {
            loadValue: {
              Exception e;
              try {
                target = parameters;
                value = token;
                if (key < 0L) {
                  break applyValue;
                }
                if (value == null) {
                  break loadValue;
                }
                try {
                  Object[] disableArgs = ReflectionCache.args(false);
                  Method disable = ReflectionCache.method(-6636950928441518426L, key);
                  PKIXBuilderParameters receiver = target;
                  try {
                    disable.invoke(receiver, disableArgs);
                  }
                  catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                  if (!relaxed) {
                    target = parameters;
                    break loadValue;
                  }
                  break checkerReady;
                }
                catch (Exception caught) {
                  e = caught;
                }
              }
              catch (Exception caught) {
                try {
                  throw unwrapException(caught);
                }
                catch (Exception rethrown) {
                  e = rethrown;
                }
              }
              throw unwrapException(e);
            }
            Object[] valueArgs = ReflectionCache.noArgs();
            Method getValue = ReflectionCache.method(-6636974214682830436L, key);
            try {
              value = getValue.invoke(leaf, valueArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] applyArgs = ReflectionCache.args(value);
          Method apply = ReflectionCache.method(-6636210773107789683L, key);
          PKIXBuilderParameters receiver = target;
          try {
            apply.invoke(receiver, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Iterator intermediateIterator = intermediates.iterator();
        collectIntermediates: while (true) {
          Object builder;
          builderReady: {
            storeReady: {
              if (intermediateIterator.hasNext()) {
                byte[] encoded = (byte[])intermediateIterator.next();
                do {
                  try {
                    Object[] encodedArgs = ReflectionCache.args(new ByteArrayInputStream(encoded));
                    Method generateIntermediate = ReflectionCache.method(-6637086506852301902L, key);
                    Certificate intermediate;
                    try {
                      intermediate = (Certificate)generateIntermediate.invoke(factory, encodedArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    certificates.add(intermediate);
                    builder = token;
                    if (key < 0L) {
                      break builderReady;
                    }
                    if (builder == null) {
                      break storeReady;
                    }
                    if (token != null) {
                      continue collectIntermediates;
                    }
                  }
                  catch (Exception e) {
                    throw unwrapException(e);
                  }
                }
                while (key <= 0L);
              }
              Object[] storeArgs = ReflectionCache.args(decode(221639370 + (char)-9847, -221639370 + -(char)-8477, (int)key),
                new CollectionCertStoreParameters(certificates));
              Method getStore = ReflectionCache.method(-6637972715602122297L, key);
              Object store;
              try {
                store = getStore.invoke(null, storeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addStoreArgs = ReflectionCache.args(store);
              Method addStore = ReflectionCache.method(-6636300986646685700L, key);
              try {
                addStore.invoke(parameters, addStoreArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] builderArgs = ReflectionCache.args(decode(221639370 + (char)-9848, 221639370 + (char)-27259, (int)key));
            Method getBuilder = ReflectionCache.method(-6637750910087488285L, key);
            try {
              builder = getBuilder.invoke(null, builderArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] buildArgs = ReflectionCache.args(parameters);
          Method build = ReflectionCache.method(-6636081265744780808L, key);
          Object builderObject = builder;
          Object built;
          try {
            built = build.invoke(builderObject, buildArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pathArgs = ReflectionCache.noArgs();
          Method getPath = ReflectionCache.method(-6636130039579886240L, key);
          CertPath path;
          try {
            path = (CertPath)getPath.invoke(built, pathArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Exception e;
          validation: {
            boolean validated;
            try {
              Object validator = path;
              if (key >= 0L) {
                if (validator == null) {
                  break;
                }
                try {
                  Object[] validatorArgs = ReflectionCache.args(decode(221639370 + (char)-9845, 221639370 + (char)-289, (int)key));
                  Method getValidator = ReflectionCache.method(-6637864753063331487L, key);
                  try {
                    validator = getValidator.invoke(null, validatorArgs);
                  }
                  catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                }
                catch (Exception caught) {
                  e = caught;
                  break validation;
                }
              }
              try {
                Object[] validateArgs = ReflectionCache.args(path, parameters);
                Method validate = ReflectionCache.method(-6636503803205275744L, key);
                Object validatorObject = validator;
                try {
                  validated = (CertPathValidatorResult)validate.invoke(validatorObject, validateArgs) != null;
                }
                catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              }
              catch (Exception caught) {
                e = caught;
                break validation;
              }
            }
            catch (Exception caught) {
              try {
                throw unwrapException(caught);
              }
              catch (Exception rethrown) {
                e = rethrown;
                break validation;
              }
            }
            valid = validated;
            Object[] certificatesArgs = ReflectionCache.noArgs();
            Method getCertificates = ReflectionCache.method(-6636613240301862904L, key);
            List chain;
            try {
              chain = (List)getCertificates.invoke(path, certificatesArgs);
            }
            catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
            List checkedChain;
            try {
              checkedChain = chain;
              if (token != null) {
                if (checkedChain == null) {
                  break;
                }
                checkedChain = chain;
              }
            }
            catch (Exception caught) {
              throw unwrapException(caught);
            }
            if (!checkedChain.isEmpty()) {
              List links = new ArrayList<>(chain);
              links.add(root);
              X509Certificate previous = null;
              Iterator linkIterator = links.iterator();
              FlowToken[] guard;
              do {
                if (!linkIterator.hasNext()) {
                  break;
                }
                Certificate link = (Certificate)linkIterator.next();
                X509Certificate current = (X509Certificate)X509Certificate.class
                  .cast(link);
                verifyLink: {
                  X509Certificate signer;
                  Object[] signerArgs;
                  argsReady: {
                    argsEmpty: {
                      Exception caught;
                      useCurrent: {
                        firstLink: {
                          Exception rethrown;
                          try {
                            if (key < 0L || token == null) {
                              break;
                            }
                            try {
                              signer = previous;
                              signerArgs = token;
                              if (key > 0L) {
                                if (signerArgs != null) {
                                  if (signer == null) {
                                    break firstLink;
                                  }
                                  break useCurrent;
                                }
                                break argsEmpty;
                              }
                              break argsReady;
                            }
                            catch (Exception error) {
                              rethrown = error;
                            }
                          }
                          catch (Exception error) {
                            try {
                              throw unwrapException(error);
                            }
                            catch (Exception cause) {
                              rethrown = cause;
                            }
                          }
                          throw unwrapException(rethrown);
                        }
                        previous = current;
                        try {
                          guard = token;
                          if (key < 0L) {
                            continue;
                          }
                          if (guard != null) {
                            break verifyLink;
                          }
                        }
                        catch (Exception rethrown) {
                          caught = rethrown;
                          throw unwrapException(caught);
                        }
                      }
                      try {
                        signer = current;
                        break argsEmpty;
                      }
                      catch (Exception rethrown) {
                        caught = rethrown;
                      }
                      throw unwrapException(caught);
                    }
                    signerArgs = ReflectionCache.noArgs();
                  }
                  Method getKey = ReflectionCache.method(-6656610568403137378L, key);
                  X509Certificate keyOwner = signer;
                  Object[] keyArgs = signerArgs;
                  PublicKey publicKey;
                  try {
                    publicKey = (PublicKey)getKey.invoke(keyOwner, keyArgs);
                  }
                  catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                  PublicKey signerKey = publicKey;
                  X509Certificate algorithmOwner = previous;
                  Object[] algorithmArgs = ReflectionCache.noArgs();
                  Method getAlgorithm = ReflectionCache.method(-6638175225153565708L, key);
                  String algorithmName;
                  try {
                    algorithmName = (String)getAlgorithm.invoke(algorithmOwner, algorithmArgs);
                  }
                  catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                  String algorithm = algorithmName;
                  Object[] schemeArgs = ReflectionCache.args(schemeKey, algorithm);
                  Method findScheme = ReflectionCache.method(-6641887326594881794L, key);
                  Scheme scheme;
                  try {
                    scheme = (Scheme)findScheme.invoke(null, schemeArgs);
                  }
                  catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                  signatureChecked: {
                    Object verifier;
                    InvocationTargetException caught;
                    castSignature: {
                      standardSignature: {
                        boolean verified;
                        schemeResult: {
                          schemeVerify: {
                            Exception rethrown;
                            try {
                              verifier = scheme;
                              if (key <= 0L) {
                                break castSignature;
                              }
                              if (verifier == null) {
                                break standardSignature;
                              }
                              try {
                                verified = signerKey instanceof RSAPublicKey;
                                if (token != null) {
                                  if (verified) {
                                    break schemeVerify;
                                  }
                                  break standardSignature;
                                }
                                break schemeResult;
                              }
                              catch (Exception error) {
                                rethrown = error;
                              }
                            }
                            catch (Exception error) {
                              try {
                                throw unwrapException(error);
                              }
                              catch (Exception cause) {
                                rethrown = cause;
                              }
                            }
                            throw unwrapException(rethrown);
                          }
                          RSAPublicKey rsaKey = (RSAPublicKey)RSAPublicKey.class.cast(signerKey);
                          Object[] modulusArgs = ReflectionCache.noArgs();
                          Method getModulus = ReflectionCache.method(-6641721548473589338L, key);
                          BigInteger modulus;
                          try {
                            modulus = (BigInteger)getModulus.invoke(rsaKey, modulusArgs);
                          }
                          catch (InvocationTargetException rethrown) {
                            throw rethrown.getTargetException();
                          }
                          RSAPublicKey exponentKey = (RSAPublicKey)RSAPublicKey.class.cast(signerKey);
                          Object[] exponentArgs = ReflectionCache.noArgs();
                          Method getExponent = ReflectionCache.method(-6641822064878514386L, key);
                          BigInteger exponent;
                          try {
                            exponent = (BigInteger)getExponent.invoke(exponentKey, exponentArgs);
                          }
                          catch (InvocationTargetException rethrown) {
                            throw rethrown.getTargetException();
                          }
                          ValueWrapper keyParameters = new ValueWrapper(false,
                            modulus, exponent, wrapperKey);
                          X509Certificate tbsOwner = previous;
                          Object[] tbsArgs = ReflectionCache.noArgs();
                          Method getTbs = ReflectionCache.method(-6638272151214159435L, key);
                          byte[] tbs;
                          try {
                            tbs = (byte[])getTbs.invoke(tbsOwner, tbsArgs);
                          }
                          catch (InvocationTargetException rethrown) {
                            throw rethrown.getTargetException();
                          }
                          X509Certificate signatureOwner = previous;
                          Object[] signatureArgs = ReflectionCache.noArgs();
                          Method getSignature = ReflectionCache.method(-6638031248310139073L, key);
                          byte[] signatureBytes;
                          try {
                            signatureBytes = (byte[])getSignature.invoke(signatureOwner, signatureArgs);
                          }
                          catch (InvocationTargetException rethrown) {
                            throw rethrown.getTargetException();
                          }
                          Object[] verifyArgs = ReflectionCache.args(scheme, (byte)keyByte, keyParameters, verifyKey, tbs, signatureBytes);
                          Method verifyScheme = ReflectionCache.method(-6642169785817094029L, key);
                          try {
                            verified = (Boolean)verifyScheme.invoke(null, verifyArgs);
                          }
                          catch (InvocationTargetException rethrown) {
                            throw rethrown.getTargetException();
                          }
                        }
                        valid = verified;
                        if (key < 0L || token != null) {
                          break signatureChecked;
                        }
                      }
                      Object[] instanceArgs = ReflectionCache.args(algorithm);
                      Method getSignatureInstance = ReflectionCache.method(-6752442813644430565L, key);
                      try {
                        verifier = getSignatureInstance.invoke(null, instanceArgs);
                      }
                      catch (InvocationTargetException rethrown) {
                        caught = rethrown;
                        throw caught.getTargetException();
                      }
                    }
                    Signature signature;
                    try {
                      if (false) {
                        throw (InvocationTargetException)null;
                      }
                      signature = (Signature)verifier;
                    }
                    catch (InvocationTargetException rethrown) {
                      caught = rethrown;
                      throw caught.getTargetException();
                    }
                    Signature verifierSignature = signature;
                    Object[] initArgs = ReflectionCache.args(signerKey);
                    Method initVerify = ReflectionCache.method(-6638102861448692014L, key);
                    try {
                      initVerify.invoke(verifierSignature, initArgs);
                    }
                    catch (InvocationTargetException rethrown) {
                      throw rethrown.getTargetException();
                    }
                    X509Certificate tbsOwner = previous;
                    Object[] tbsArgs = ReflectionCache.noArgs();
                    Method getTbs = ReflectionCache.method(-6638272151214159435L, key);
                    byte[] tbs;
                    try {
                      tbs = (byte[])getTbs.invoke(tbsOwner, tbsArgs);
                    }
                    catch (InvocationTargetException rethrown) {
                      throw rethrown.getTargetException();
                    }
                    Object[] updateArgs = ReflectionCache.args(tbs);
                    Method update = ReflectionCache.method(-6749725481827971856L, key);
                    try {
                      update.invoke(verifierSignature, updateArgs);
                    }
                    catch (InvocationTargetException rethrown) {
                      throw rethrown.getTargetException();
                    }
                    X509Certificate signatureOwner = previous;
                    Object[] signatureArgs = ReflectionCache.noArgs();
                    Method getSignature = ReflectionCache.method(-6638031248310139073L, key);
                    byte[] signatureBytes;
                    try {
                      signatureBytes = (byte[])getSignature.invoke(signatureOwner, signatureArgs);
                    }
                    catch (InvocationTargetException rethrown) {
                      throw rethrown.getTargetException();
                    }
                    Object[] verifyArgs = ReflectionCache.args(signatureBytes);
                    Method verify = ReflectionCache.method(-6749550220425219228L, key);
                    try {
                      valid = (Boolean)verify.invoke(verifierSignature, verifyArgs);
                    }
                    catch (InvocationTargetException rethrown) {
                      throw rethrown.getTargetException();
                    }
                  }
                  boolean accepted;
                  keyChecked: {
                    keyAccepted: {
                      keyRejected: {
                        Exception caught;
                        keyFailure: {
                          Exception rethrown;
                          rsaFailure: {
                            Exception error;
                            checkFailure: {
                              Exception cause;
                              try {
                                accepted = valid;
                                if (token == null) {
                                  break keyChecked;
                                }
                                try {
                                  if (accepted) {
                                    try {
                                      accepted = signerKey instanceof RSAPublicKey;
                                      if (token != null) {
                                        try {
                                          if (accepted) {
                                            try {
                                              RSAPublicKey rsaKey = (RSAPublicKey)RSAPublicKey.class
                                                .cast(signerKey);
                                              Object[] exponentArgs = ReflectionCache.noArgs();
                                              Method getExponent = ReflectionCache.method(-6641822064878514386L, key);
                                              Object exponentValue;
                                              try {
                                                exponentValue = getExponent.invoke(rsaKey, exponentArgs);
                                              }
                                              catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                              }
                                              RSAPublicKey modulusKey = (RSAPublicKey)RSAPublicKey.class
                                                .cast(signerKey);
                                              Object[] modulusArgs = ReflectionCache.noArgs();
                                              Method getModulus = ReflectionCache.method(-6641721548473589338L, key);
                                              Object modulusValue;
                                              try {
                                                modulusValue = getModulus.invoke(modulusKey, modulusArgs);
                                              }
                                              catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                              }
                                              Object[] checkArgs = ReflectionCache.args(exponentValue, modulusValue);
                                              Method createCheck = ReflectionCache.method(-6637358828408884361L, key);
                                              Supplier supplier;
                                              try {
                                                supplier = (Supplier)createCheck.invoke(null,
                                                  checkArgs);
                                              }
                                              catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                              }
                                              accepted = (Boolean)supplier.get();
                                              if (token == null) {
                                                break keyChecked;
                                              }
                                              if (!accepted) {
                                                break keyRejected;
                                              }
                                            }
                                            catch (Exception ex) {
                                              caught = ex;
                                              break keyFailure;
                                            }
                                          }
                                          break keyAccepted;
                                        }
                                        catch (Exception ex) {
                                          rethrown = ex;
                                          break rsaFailure;
                                        }
                                      }
                                      break keyChecked;
                                    }
                                    catch (Exception ex) {
                                      error = ex;
                                      break checkFailure;
                                    }
                                  }
                                  break keyAccepted;
                                }
                                catch (Exception ex) {
                                  cause = ex;
                                }
                              }
                              catch (Exception ex) {
                                try {
                                  throw unwrapException(ex);
                                }
                                catch (Exception wrapped) {
                                  cause = wrapped;
                                }
                              }
                              try {
                                throw unwrapException(cause);
                              }
                              catch (Exception ex) {
                                error = ex;
                              }
                            }
                            try {
                              throw unwrapException(error);
                            }
                            catch (Exception cause) {
                              rethrown = cause;
                            }
                          }
                          try {
                            throw unwrapException(rethrown);
                          }
                          catch (Exception error) {
                            caught = error;
                          }
                        }
                        throw unwrapException(caught);
                      }
                      valid = false;
                      failureCode = 1;
                    }
                    accepted = valid;
                  }
                  if (!accepted) {
                    break;
                  }
                  previous = current;
                }
                guard = token;
              }
              while (guard != null);
            }
            break;
          }
          throw unwrapException(e);
        }
      }
      catch (Exception e) {
        valid = false;
        failureCode = 2;
      }
      Exception e;
      revocation: {
        try {
          if (key < 0L || !valid) {
            break revocation;
          }
        }
        catch (Exception caught) {
          try {
            throw unwrapException(caught);
          }
          catch (Exception rethrown) {
            e = rethrown;
            throw unwrapException(e);
          }
        }
        Iterator listIterator = revocationLists.iterator();
        nextList: while (true) {
          boolean hasNext = listIterator.hasNext();
          readList: while (true) {
            Object entry = null;
            int exhausted;
            if (hasNext) {
              entry = listIterator.next();
              exhausted = 0;
            }
            else {
              exhausted = 1;
            }
            processList: while (true) {
              if (exhausted != 0) {
                try {
                  Object[] resultArgs = ReflectionCache.args(leaf, resultKey);
                  Method createResult = ReflectionCache.method(-6737277289918091681L, key);
                  try {
                    entry = (CheckResult)createResult.invoke(null, resultArgs);
                  }
                  catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                  if (key >= 0L) {
                    FlowToken[] currentFlags = FlowToken.current();
                    if (key >= 0L) {
                      if (currentFlags != null) {
                        return entry;
                      }
                      currentFlags = new FlowToken[3];
                    }
                    setCache(currentFlags);
                    return entry;
                  }
                }
                catch (Exception caught) {
                  throw unwrapException(caught);
                }
                exhausted = 0;
                continue;
              }
              CRL crl = (CRL)entry;
              Iterator certificateIterator = certificates.iterator();
              nextEntry: while (true) {
                hasNext = certificateIterator.hasNext();
                while (true) {
                  Object candidate = null;
                  int drained;
                  if (hasNext) {
                    candidate = certificateIterator.next();
                    drained = 0;
                  }
                  else {
                    drained = 1;
                  }
                  while (true) {
                    if (drained != 0) {
                      candidate = token;
                      if (key >= 0L) {
                        if (candidate == null) {
                          exhausted = 1;
                          continue processList;
                        }
                        continue nextList;
                      }
                      drained = 0;
                      continue;
                    }
                    Object[] revokedArgs = ReflectionCache.args((Certificate)candidate);
                    Method isRevoked = ReflectionCache.method(-6636373104560412004L, key);
                    try {
                      hasNext = (Boolean)isRevoked.invoke(crl, revokedArgs);
                    }
                    catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    if (token == null) {
                      continue readList;
                    }
                    try {
                      if (key < 0L) {
                        break;
                      }
                      if (hasNext) {
                        throw new RevokedCertificateException(this,
                          decode(221639370 + (char)-9844, -221639370 + -(char)-28715,
                            (int)key));
                      }
                    }
                    catch (Exception caught) {
                      throw unwrapException(caught);
                    }
                    if (token != null) {
                      continue nextEntry;
                    }
                    drained = 1;
                  }
                }
              }
            }
          }
        }
      }
      String suffix;
      try {
        suffix = failureCode > 0 ? decode(221639370 + (char)-9846, 221639370 + (char)-1740, (int)key) + failureCode + "" : "";
      }
      catch (Exception caught) {
        e = caught;
        throw unwrapException(e);
      }
      throw new ChainValidationException(this, decode(221639370 + (char)-9843, -221639370 + -(char)-4546, (int)key) + suffix);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void setCache(FlowToken[] flags) {
    cache = flags;
  }

  public static FlowToken[] getCache() {
    return cache;
  }

  private static Exception unwrapException(Exception exception) {
    return exception;
  }

  // Decodes a string table entry on first use and caches it.
  private static String decode(int index, int salt, int key) {
    int slot = (index ^ key ^ 0x6cd4) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 33; break;
        case 1: shift = 133; break;
        case 2: shift = 69; break;
        case 3: shift = 128; break;
        case 4: shift = 192; break;
        case 5: shift = 143; break;
        case 6: shift = 191; break;
        case 7: shift = 71; break;
        case 8: shift = 47; break;
        case 9: shift = 114; break;
        case 10: shift = 242; break;
        case 11: shift = 197; break;
        case 12: shift = 17; break;
        case 13: shift = 83; break;
        case 14: shift = 206; break;
        case 15: shift = 113; break;
        case 16: shift = 209; break;
        case 17: shift = 222; break;
        case 18: shift = 157; break;
        case 19: shift = 194; break;
        case 20: shift = 95; break;
        case 21: shift = 82; break;
        case 22: shift = 57; break;
        case 23: shift = 124; break;
        case 24: shift = 9; break;
        case 25: shift = 24; break;
        case 26: shift = 200; break;
        case 27: shift = 177; break;
        case 28: shift = 8; break;
        case 29: shift = 93; break;
        case 30: shift = 217; break;
        case 31: shift = 72; break;
        case 32: shift = 187; break;
        case 33: shift = 21; break;
        case 34: shift = 184; break;
        case 35: shift = 102; break;
        case 36: shift = 18; break;
        case 37: shift = 84; break;
        case 38: shift = 7; break;
        case 39: shift = 65; break;
        case 40: shift = 0; break;
        case 41: shift = 151; break;
        case 42: shift = 109; break;
        case 43: shift = 171; break;
        case 44: shift = 123; break;
        case 45: shift = 251; break;
        case 46: shift = 231; break;
        case 47: shift = 81; break;
        case 48: shift = 68; break;
        case 49: shift = 58; break;
        case 50: shift = 240; break;
        case 51: shift = 139; break;
        case 52: shift = 169; break;
        case 53: shift = 149; break;
        case 54: shift = 158; break;
        case 55: shift = 163; break;
        case 56: shift = 40; break;
        case 57: shift = 30; break;
        case 58: shift = 131; break;
        case 59: shift = 4; break;
        case 60: shift = 34; break;
        case 61: shift = 225; break;
        case 62: shift = 238; break;
        case 63: shift = 172; break;
        case 64: shift = 60; break;
        case 65: shift = 190; break;
        case 66: shift = 25; break;
        case 67: shift = 227; break;
        case 68: shift = 89; break;
        case 69: shift = 88; break;
        case 70: shift = 6; break;
        case 71: shift = 214; break;
        case 72: shift = 144; break;
        case 73: shift = 154; break;
        case 74: shift = 56; break;
        case 75: shift = 164; break;
        case 76: shift = 244; break;
        case 77: shift = 43; break;
        case 78: shift = 193; break;
        case 79: shift = 215; break;
        case 80: shift = 213; break;
        case 81: shift = 226; break;
        case 82: shift = 39; break;
        case 83: shift = 117; break;
        case 84: shift = 228; break;
        case 85: shift = 77; break;
        case 86: shift = 2; break;
        case 87: shift = 142; break;
        case 88: shift = 152; break;
        case 89: shift = 178; break;
        case 90: shift = 59; break;
        case 91: shift = 87; break;
        case 92: shift = 85; break;
        case 93: shift = 111; break;
        case 94: shift = 219; break;
        case 95: shift = 99; break;
        case 96: shift = 97; break;
        case 97: shift = 80; break;
        case 98: shift = 165; break;
        case 99: shift = 126; break;
        case 100: shift = 91; break;
        case 101: shift = 221; break;
        case 102: shift = 185; break;
        case 103: shift = 51; break;
        case 104: shift = 104; break;
        case 105: shift = 11; break;
        case 106: shift = 203; break;
        case 107: shift = 136; break;
        case 108: shift = 3; break;
        case 109: shift = 135; break;
        case 110: shift = 147; break;
        case 111: shift = 49; break;
        case 112: shift = 132; break;
        case 113: shift = 224; break;
        case 114: shift = 170; break;
        case 115: shift = 52; break;
        case 116: shift = 210; break;
        case 117: shift = 105; break;
        case 118: shift = 175; break;
        case 119: shift = 37; break;
        case 120: shift = 119; break;
        case 121: shift = 180; break;
        case 122: shift = 115; break;
        case 123: shift = 245; break;
        case 124: shift = 237; break;
        case 125: shift = 235; break;
        case 126: shift = 176; break;
        case 127: shift = 183; break;
        case 128: shift = 42; break;
        case 129: shift = 127; break;
        case 130: shift = 156; break;
        case 131: shift = 250; break;
        case 132: shift = 44; break;
        case 133: shift = 64; break;
        case 134: shift = 35; break;
        case 135: shift = 108; break;
        case 136: shift = 246; break;
        case 137: shift = 32; break;
        case 138: shift = 249; break;
        case 139: shift = 19; break;
        case 140: shift = 27; break;
        case 141: shift = 241; break;
        case 142: shift = 53; break;
        case 143: shift = 5; break;
        case 144: shift = 46; break;
        case 145: shift = 153; break;
        case 146: shift = 101; break;
        case 147: shift = 62; break;
        case 148: shift = 140; break;
        case 149: shift = 196; break;
        case 150: shift = 20; break;
        case 151: shift = 125; break;
        case 152: shift = 75; break;
        case 153: shift = 45; break;
        case 154: shift = 118; break;
        case 155: shift = 12; break;
        case 156: shift = 50; break;
        case 157: shift = 159; break;
        case 158: shift = 1; break;
        case 159: shift = 92; break;
        case 160: shift = 218; break;
        case 161: shift = 162; break;
        case 162: shift = 201; break;
        case 163: shift = 130; break;
        case 164: shift = 248; break;
        case 165: shift = 106; break;
        case 166: shift = 94; break;
        case 167: shift = 107; break;
        case 168: shift = 179; break;
        case 169: shift = 90; break;
        case 170: shift = 16; break;
        case 171: shift = 207; break;
        case 172: shift = 208; break;
        case 173: shift = 202; break;
        case 174: shift = 229; break;
        case 175: shift = 236; break;
        case 176: shift = 14; break;
        case 177: shift = 96; break;
        case 178: shift = 247; break;
        case 179: shift = 182; break;
        case 180: shift = 63; break;
        case 181: shift = 48; break;
        case 182: shift = 205; break;
        case 183: shift = 74; break;
        case 184: shift = 129; break;
        case 185: shift = 148; break;
        case 186: shift = 100; break;
        case 187: shift = 155; break;
        case 188: shift = 22; break;
        case 189: shift = 230; break;
        case 190: shift = 116; break;
        case 191: shift = 54; break;
        case 192: shift = 98; break;
        case 193: shift = 137; break;
        case 194: shift = 212; break;
        case 195: shift = 26; break;
        case 196: shift = 134; break;
        case 197: shift = 233; break;
        case 198: shift = 160; break;
        case 199: shift = 181; break;
        case 200: shift = 36; break;
        case 201: shift = 79; break;
        case 202: shift = 67; break;
        case 203: shift = 112; break;
        case 204: shift = 23; break;
        case 205: shift = 78; break;
        case 206: shift = 86; break;
        case 207: shift = 239; break;
        case 208: shift = 122; break;
        case 209: shift = 254; break;
        case 210: shift = 73; break;
        case 211: shift = 146; break;
        case 212: shift = 168; break;
        case 213: shift = 189; break;
        case 214: shift = 120; break;
        case 215: shift = 252; break;
        case 216: shift = 167; break;
        case 217: shift = 198; break;
        case 218: shift = 186; break;
        case 219: shift = 174; break;
        case 220: shift = 255; break;
        case 221: shift = 223; break;
        case 222: shift = 199; break;
        case 223: shift = 216; break;
        case 224: shift = 232; break;
        case 225: shift = 243; break;
        case 226: shift = 55; break;
        case 227: shift = 161; break;
        case 228: shift = 13; break;
        case 229: shift = 61; break;
        case 230: shift = 66; break;
        case 231: shift = 141; break;
        case 232: shift = 28; break;
        case 233: shift = 31; break;
        case 234: shift = 188; break;
        case 235: shift = 121; break;
        case 236: shift = 234; break;
        case 237: shift = 110; break;
        case 238: shift = 220; break;
        case 239: shift = 145; break;
        case 240: shift = 103; break;
        case 241: shift = 70; break;
        case 242: shift = 166; break;
        case 243: shift = 211; break;
        case 244: shift = 138; break;
        case 245: shift = 29; break;
        case 246: shift = 150; break;
        case 247: shift = 41; break;
        case 248: shift = 38; break;
        case 249: shift = 195; break;
        case 250: shift = 76; break;
        case 251: shift = 173; break;
        case 252: shift = 253; break;
        case 253: shift = 15; break;
        case 254: shift = 10; break;
        default: shift = 204; break;
      }
      int base = shift;
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char)(ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[at] = (char)(ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }
}
