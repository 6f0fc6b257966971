package com.jetbrains.rpc.codec.bignum;

import com.intellij.ide.session.ClientSession;
import com.jetbrains.codeWithMe.config.rpc.codec.crypto.CipherContext;
import com.jetbrains.codeWithMe.config.rpc.codec.crypto.CodecVariant;
import com.jetbrains.codeWithMe.config.rpc.codec.crypto.ProtocolException;
import com.jetbrains.codeWithMe.config.rpc.codec.crypto.keys.InvocationRequest;
import com.jetbrains.codeWithMe.config.rpc.codec.crypto.keys.NumberProvider;
import com.jetbrains.codeWithMe.config.rpc.codec.crypto.keys.ValueWrapper;
import com.jetbrains.codeWithMe.config.rpc.codec.crypto.ops.ModularArithmeticOp;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class BigIntegerCodec {
   private ValueWrapper key;
   private boolean fixedLength;
   private static final String[] cipherTable;
   private static final String[] stringCache;

   static {
      String[] table = new String[4];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0003';
      int offset = -1;
      unpack:
      while (true) {
         int mask = 50;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int stage = -1;
         while (true) {
            int currentStage = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int limit = charCount;
            char[] buffer = chars;
            int chunkMask = mask;
            int decoded;
            if (charCount <= 1) {
               decoded = 0;
            } else {
               decoded = 1;
            }
            while (true) {
               if (decoded != 0) {
                  if (limit <= pos) {
                     String value = new String(buffer).intern();
                     switch (currentStage) {
                        case 0:
                           table[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }
                           cipherTable = table;
                           stringCache = new String[4];
                           break unpack;
                        default:
                           table[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue unpack;
                           }
                           packed = "";
                           packedLength = "".length();
                           chunkLength = '\u001f';
                           offset = -1;
                           break;
                     }
                     mask = 41;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     stage = 0;
                     break;
                  }
                  decoded = 0;
                  continue;
               }
               int charKey = chunkMask;
               char[] target = buffer;
               int at = pos;
               while (true) {
                  char original = target[at];
                  int salt;
                  switch (pos % 7) {
                     case 0:
                        salt = 36;
                        break;
                     case 1:
                        salt = 40;
                        break;
                     case 2:
                        salt = 70;
                        break;
                     case 3:
                        salt = 71;
                        break;
                     case 4:
                        salt = 15;
                        break;
                     case 5:
                        salt = 32;
                        break;
                     default:
                        salt = 25;
                        break;
                  }
                  target[at] = (char) (original ^ (charKey ^ salt));
                  pos++;
                  if (chunkMask != 0) {
                     decoded = 1;
                     break;
                  }
                  charKey = chunkMask;
                  target = buffer;
                  at = chunkMask;
               }
            }
         }
      }
   }

   public void initialize(boolean fixedLength, CipherContext context, long seed) throws Throwable {
      long unwrapKey = seed ^ 0x5f658c75d5b1L;
      int unwrapTag = (int) (unwrapKey >>> 56);
      long unwrapSeed = unwrapKey << 8 >>> 8;
      long keySeed = seed ^ 0x521be2007c9eL;
      long sizeSeed = seed ^ 0x13be06caa2d7L;
      long flagKey = seed ^ 0x4e5c4faf7d5cL;
      int flagTag = (int) (flagKey >>> 56);
      long flagSeed = flagKey << 8 >>> 8;
      long variantSeed = seed ^ 0x170181dc2c8eL;
      long opKey = seed ^ 0x27883903d0c0L;
      int opTag = (int) (opKey >>> 56);
      long opSeed = opKey << 8 >>> 8;
      long dispatchSeed = seed ^ 0x89474a33a7L;
      int depth = CallDepthTracker.depth();
      int keySize;
      resolved: {
         plain: {
            try {
               keySize = context instanceof InvocationRequest ? 1 : 0;
               if (depth != 0) {
                  break resolved;
               }
               if (keySize == 0) {
                  break plain;
               }
            } catch (ProtocolException caught) {
               throw unwrap(caught);
            }
            InvocationRequest request = (InvocationRequest) context;
            Object[] requestArgs = ReflectionHelper.args((byte) unwrapTag, unwrapSeed);
            Method requestMethod = ReflectionHelper.method(6830153377564759019L, seed);
            try {
               context = (CipherContext) requestMethod.invoke(request, requestArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         ReflectionHelper.field(6803157040845813065L, seed).setBoolean(this, fixedLength);
         ValueWrapper wrapper = (ValueWrapper) context;
         ReflectionHelper.field(6803207133927698852L, seed).set(this, wrapper);
         Object storedKey = ReflectionHelper.field(6803207133927698852L, seed).get(this);
         Object[] keyArgs = ReflectionHelper.args(keySeed);
         Method keyMethod = ReflectionHelper.method(6803085663462413758L, seed);
         Object keyPart;
         try {
            keyPart = keyMethod.invoke(storedKey, keyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] sizeArgs = ReflectionHelper.args(keyPart, sizeSeed);
         Method sizeMethod = ReflectionHelper.method(6797482937869197576L, seed);
         try {
            keySize = (Integer) sizeMethod.invoke(null, sizeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }
      int size = keySize;
      Object currentKey = ReflectionHelper.field(6803207133927698852L, seed).get(this);
      Object[] flagArgs = ReflectionHelper.args((byte) flagTag, flagSeed);
      Method flagMethod = ReflectionHelper.method(6830233264520988217L, seed);
      boolean keyFlag;
      try {
         keyFlag = (Boolean) flagMethod.invoke(currentKey, flagArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      Object[] variantArgs = ReflectionHelper.args(keyFlag, variantSeed, fixedLength);
      Method variantMethod = ReflectionHelper.method(6797598726084690449L, seed);
      CodecVariant variant;
      try {
         variant = (CodecVariant) variantMethod.invoke(this, variantArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      Object[] opArgs = ReflectionHelper.args(
         new ModularArithmeticOp(
            (byte) opTag,
            decryptString(-309980550 - 16493, 309980550 + 16335, (int) seed),
            size,
            (ValueWrapper) ReflectionHelper.field(6803207133927698852L, seed).get(this),
            variant,
            opSeed
         ),
         dispatchSeed
      );
      Method dispatchMethod = ReflectionHelper.method(6797414210283754954L, seed);
      try {
         dispatchMethod.invoke(null, opArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      if (ClientSession.current() == null) {
         depth++;
         CallDepthTracker.setDepth(depth);
      }
   }

   public int byteLength(long seed) throws Throwable {
      long keySeed = seed ^ 0x1e0c87c7cd74L;
      int depth = CallDepthTracker.depth();
      Object storedKey = ReflectionHelper.field(-1187942322144395186L, seed).get(this);
      Object[] keyArgs = ReflectionHelper.args(keySeed);
      Method keyMethod = ReflectionHelper.method(-1188063774221966252L, seed);
      Object modulus;
      try {
         modulus = keyMethod.invoke(storedKey, keyArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      Object[] noArgs = ReflectionHelper.noArgs();
      Method bitLengthMethod = ReflectionHelper.method(-1714174228351794683L, seed);
      int bitLength;
      try {
         bitLength = (Integer) bitLengthMethod.invoke(modulus, noArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      int result;
      full: {
         ProtocolException failure;
         try {
            result = ReflectionHelper.field(-1187851477880126301L, seed).getBoolean(this) ? 1 : 0;
            if (depth != 0) {
               return result;
            }
            if (result == 0) {
               break full;
            }
         } catch (ProtocolException caught) {
            try {
               throw unwrap(caught);
            } catch (ProtocolException rethrown) {
               failure = rethrown;
               throw unwrap(failure);
            }
         }
         try {
            return (bitLength + 7) / 8 - 1;
         } catch (ProtocolException caught) {
            failure = caught;
         }
         throw unwrap(failure);
      }
      result = (bitLength + 7) / 8;
      return result;
   }

   public int paddedByteLength(long seed) throws Throwable {
      long keySeed = seed ^ 0x2a077799b7cdL;
      int level = CallDepthTracker.level();
      Object storedKey = ReflectionHelper.field(-7693660217746113801L, seed).get(this);
      Object[] keyArgs = ReflectionHelper.args(keySeed);
      Method keyMethod = ReflectionHelper.method(-7693816941707583763L, seed);
      Object modulus;
      try {
         modulus = keyMethod.invoke(storedKey, keyArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      Object[] noArgs = ReflectionHelper.noArgs();
      Method bitLengthMethod = ReflectionHelper.method(-7886027707934820164L, seed);
      int bitLength;
      try {
         bitLength = (Integer) bitLengthMethod.invoke(modulus, noArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      int result;
      shortened: {
         ProtocolException failure;
         try {
            result = ReflectionHelper.field(-7693604655018394086L, seed).getBoolean(this) ? 1 : 0;
            if (level == 0) {
               return result;
            }
            if (result == 0) {
               break shortened;
            }
         } catch (ProtocolException caught) {
            try {
               throw unwrap(caught);
            } catch (ProtocolException rethrown) {
               failure = rethrown;
               throw unwrap(failure);
            }
         }
         try {
            return (bitLength + 7) / 8;
         } catch (ProtocolException caught) {
            failure = caught;
         }
         throw unwrap(failure);
      }
      result = (bitLength + 7) / 8 - 1;
      return result;
   }

   public BigInteger fromBytes(long seed, byte[] data, int offset, int length) throws Throwable {
      long sizeSeed = seed ^ 0x72ab418a0b51L;
      long modulusSeed = seed ^ 0x6ca7c64dc625L;
      int depth = CallDepthTracker.depth();
      ProtocolException outerFailure;
      ProtocolException lastFailure;
      failOuter: {
         ProtocolException middleFailure;
         failMiddle: {
            ProtocolException innerFailure;
            failInner: {
               int value;
               int limit;
               sized: {
                  flagged: {
                     measured: {
                        withinLimit: {
                           ProtocolException stepFailure;
                           try {
                              value = length;
                              Object[] sizeArgs = ReflectionHelper.args(sizeSeed);
                              Method sizeMethod = ReflectionHelper.method(-1958441108065967625L, seed);
                              int size;
                              try {
                                 size = (Integer) sizeMethod.invoke(this, sizeArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              limit = size + 1;
                              if (seed < 0L || depth != 0) {
                                 break measured;
                              }
                              if (value <= limit) {
                                 break withinLimit;
                              }
                           } catch (ProtocolException caught) {
                              try {
                                 throw unwrap(caught);
                              } catch (ProtocolException rethrown) {
                                 stepFailure = rethrown;
                                 throw unwrap(stepFailure);
                              }
                           }
                           try {
                              throw new ProtocolException(decryptString(-909625800 - -12927, 909625800 - 18195, (int) seed));
                           } catch (ProtocolException caught) {
                              stepFailure = caught;
                           }
                           throw unwrap(stepFailure);
                        }
                        try {
                           value = length;
                           int current = depth;
                           if (seed > 0L) {
                              if (current != 0) {
                                 break flagged;
                              }
                              Object[] sizeArgs = ReflectionHelper.args(sizeSeed);
                              Method sizeMethod = ReflectionHelper.method(-1958441108065967625L, seed);
                              try {
                                 current = (Integer) sizeMethod.invoke(this, sizeArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           }
                           limit = current + 1;
                        } catch (ProtocolException caught) {
                           throw unwrap(caught);
                        }
                     }
                     accepted: {
                        ProtocolException stepFailure;
                        ProtocolException rangeFailure;
                        rejected: {
                           try {
                              if (seed >= 0L) {
                                 if (value != limit) {
                                    break accepted;
                                 }
                                 value = ReflectionHelper.field(-1958338010223063054L, seed).getBoolean(this) ? 1 : 0;
                                 limit = depth;
                              }
                              if (seed <= 0L) {
                                 break sized;
                              }
                              if (limit != 0) {
                                 break flagged;
                              }
                           } catch (ProtocolException caught) {
                              try {
                                 throw unwrap(caught);
                              } catch (ProtocolException rethrown) {
                                 stepFailure = rethrown;
                                 break rejected;
                              }
                           }
                           try {
                              try {
                                 if (value != 0) {
                                    break accepted;
                                 }
                              } catch (ProtocolException caught) {
                                 stepFailure = caught;
                                 break rejected;
                              }
                              throw new ProtocolException(decryptString(-909625800 - -12924, 909625800 - 6952, (int) seed));
                           } catch (ProtocolException caught) {
                              rangeFailure = caught;
                              throw unwrap(rangeFailure);
                           }
                        }
                        try {
                           throw unwrap(stepFailure);
                        } catch (ProtocolException caught) {
                           rangeFailure = caught;
                        }
                        throw unwrap(rangeFailure);
                     }
                     value = offset;
                  }
                  try {
                     limit = depth;
                  } catch (ProtocolException caught) {
                     innerFailure = caught;
                     break failInner;
                  }
               }
               byte[] magnitude;
               copied: {
                  whole: {
                     allocate: {
                        partial: {
                           try {
                              if (limit != 0) {
                                 break allocate;
                              }
                              if (value != 0) {
                                 break partial;
                              }
                           } catch (ProtocolException caught) {
                              innerFailure = caught;
                              break failInner;
                           }
                           try {
                              try {
                                 value = length;
                                 if (depth != 0) {
                                    break allocate;
                                 }
                              } catch (ProtocolException caught) {
                                 middleFailure = caught;
                                 break failMiddle;
                              }
                              if (value == data.length) {
                                 break whole;
                              }
                           } catch (ProtocolException caught) {
                              outerFailure = caught;
                              break failOuter;
                           }
                        }
                        try {
                           value = length;
                        } catch (ProtocolException caught) {
                           lastFailure = caught;
                           throw unwrap(lastFailure);
                        }
                     }
                     magnitude = new byte[value];
                     try {
                        Object[] copyArgs = ReflectionHelper.args(data, offset, magnitude, 0, length);
                        Method copyMethod = ReflectionHelper.method(-1983863552170054093L, seed);
                        try {
                           copyMethod.invoke(null, copyArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        int current = depth;
                        if (seed >= 0L) {
                           if (current == 0) {
                              break copied;
                           }
                           current = 3;
                        }
                        ClientSession.register(new ClientSession[current]);
                     } catch (ProtocolException caught) {
                        throw unwrap(caught);
                     }
                  }
                  magnitude = data;
               }
               BigInteger result = new BigInteger(1, magnitude);
               ProtocolException stepFailure;
               try {
                  BigInteger candidate = result;
                  if (depth != 0) {
                     return candidate;
                  }
                  Object storedKey = ReflectionHelper.field(-1958249537438725345L, seed).get(this);
                  Object[] modulusArgs = ReflectionHelper.args(modulusSeed);
                  Method modulusMethod = ReflectionHelper.method(-1958409558322352379L, seed);
                  Object modulus;
                  try {
                     modulus = modulusMethod.invoke(storedKey, modulusArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] compareArgs = ReflectionHelper.args(modulus);
                  Method compareMethod = ReflectionHelper.method(-2060266976576963669L, seed);
                  int comparison;
                  try {
                     comparison = (Integer) compareMethod.invoke(candidate, compareArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (comparison < 0) {
                     return result;
                  }
               } catch (ProtocolException caught) {
                  try {
                     throw unwrap(caught);
                  } catch (ProtocolException rethrown) {
                     stepFailure = rethrown;
                     throw unwrap(stepFailure);
                  }
               }
               try {
                  throw new ProtocolException(decryptString(-909625800 - -12924, 909625800 - 6952, (int) seed));
               } catch (ProtocolException caught) {
                  stepFailure = caught;
               }
               throw unwrap(stepFailure);
            }
            try {
               throw unwrap(innerFailure);
            } catch (ProtocolException caught) {
               middleFailure = caught;
            }
         }
         try {
            throw unwrap(middleFailure);
         } catch (ProtocolException caught) {
            outerFailure = caught;
         }
      }
      try {
         throw unwrap(outerFailure);
      } catch (ProtocolException caught) {
         lastFailure = caught;
      }
      throw unwrap(lastFailure);
   }

   public byte[] toBytes(BigInteger number, long seed) throws Throwable {
      long sizeSeed = seed ^ 0x22b0d29b6987L;
      int depth = CallDepthTracker.depth();
      Object[] noArgs = ReflectionHelper.noArgs();
      Method bytesMethod = ReflectionHelper.method(-235043275924218444L, seed);
      byte[] raw;
      try {
         raw = (byte[]) bytesMethod.invoke(number, noArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      int marker;
      int current;
      ProtocolException outerFailure;
      checked: {
         plain: {
            variable: {
               ProtocolException sizeFailure;
               ProtocolException lastFailure;
               failSize: {
                  ProtocolException leadFailure;
                  failLead: {
                     ProtocolException flagFailure;
                     failFlag: {
                        try {
                           marker = ReflectionHelper.field(-234765639874685027L, seed).getBoolean(this) ? 1 : 0;
                           current = depth;
                           if (seed < 0L) {
                              break checked;
                           }
                           if (current != 0) {
                              break plain;
                           }
                           if (marker == 0) {
                              break variable;
                           }
                        } catch (ProtocolException caught) {
                           try {
                              throw unwrap(caught);
                           } catch (ProtocolException rethrown) {
                              flagFailure = rethrown;
                              break failFlag;
                           }
                        }
                        int value;
                        int size;
                        byte[] output;
                        compare: {
                           measure: {
                              keep: {
                                 try {
                                    try {
                                       value = raw[0];
                                       size = depth;
                                       if (seed <= 0L) {
                                          break compare;
                                       }
                                       if (size != 0) {
                                          break measure;
                                       }
                                    } catch (ProtocolException caught) {
                                       flagFailure = caught;
                                       break failFlag;
                                    }
                                    if (value != 0) {
                                       break keep;
                                    }
                                 } catch (ProtocolException caught) {
                                    leadFailure = caught;
                                    break failLead;
                                 }
                                 try {
                                    try {
                                       value = raw.length;
                                       Object[] sizeArgs = ReflectionHelper.args(sizeSeed);
                                       Method sizeMethod = ReflectionHelper.method(-234678109098710373L, seed);
                                       try {
                                          size = (Integer) sizeMethod.invoke(this, sizeArgs);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       if (depth != 0) {
                                          break compare;
                                       }
                                    } catch (ProtocolException caught) {
                                       sizeFailure = caught;
                                       break failSize;
                                    }
                                    if (value <= size) {
                                       break keep;
                                    }
                                 } catch (ProtocolException caught) {
                                    lastFailure = caught;
                                    throw unwrap(lastFailure);
                                 }
                                 // drop the leading sign byte
                                 byte[] trimmed = new byte[raw.length - 1];
                                 Object[] copyArgs = ReflectionHelper.args(raw, 1, trimmed, 0, trimmed.length);
                                 Method copyMethod = ReflectionHelper.method(-281331437406243236L, seed);
                                 try {
                                    copyMethod.invoke(null, copyArgs);
                                    return trimmed;
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                              }
                              try {
                                 output = raw;
                                 if (depth != 0) {
                                    return output;
                                 }
                                 value = output.length;
                              } catch (ProtocolException caught) {
                                 throw unwrap(caught);
                              }
                           }
                           Object[] sizeArgs = ReflectionHelper.args(sizeSeed);
                           Method sizeMethod = ReflectionHelper.method(-234678109098710373L, seed);
                           try {
                              size = (Integer) sizeMethod.invoke(this, sizeArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        }
                        if (value < size) {
                           // left-pad with zeros up to the expected length
                           Object[] sizeArgs = ReflectionHelper.args(sizeSeed);
                           Method sizeMethod = ReflectionHelper.method(-234678109098710373L, seed);
                           int targetSize;
                           try {
                              targetSize = (Integer) sizeMethod.invoke(this, sizeArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           byte[] padded = new byte[targetSize];
                           Object[] copyArgs = ReflectionHelper.args(raw, 0, padded, padded.length - raw.length, raw.length);
                           Method copyMethod = ReflectionHelper.method(-281331437406243236L, seed);
                           try {
                              copyMethod.invoke(null, copyArgs);
                              return padded;
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        }
                        output = raw;
                        return output;
                     }
                     try {
                        throw unwrap(flagFailure);
                     } catch (ProtocolException caught) {
                        leadFailure = caught;
                     }
                  }
                  try {
                     throw unwrap(leadFailure);
                  } catch (ProtocolException caught) {
                     sizeFailure = caught;
                  }
               }
               try {
                  throw unwrap(sizeFailure);
               } catch (ProtocolException caught) {
                  lastFailure = caught;
               }
               throw unwrap(lastFailure);
            }
            marker = raw[0];
         }
         try {
            current = depth;
         } catch (ProtocolException caught) {
            outerFailure = caught;
            throw unwrap(outerFailure);
         }
      }
      byte[] result;
      done: {
         copyAll: {
            ProtocolException copyFailure;
            copyRest: {
               try {
                  if (current != 0) {
                     break copyAll;
                  }
                  if (marker != 0) {
                     break copyRest;
                  }
               } catch (ProtocolException caught) {
                  outerFailure = caught;
                  throw unwrap(outerFailure);
               }
               result = new byte[raw.length - 1];
               try {
                  Object[] copyArgs = ReflectionHelper.args(raw, 1, result, 0, result.length);
                  Method copyMethod = ReflectionHelper.method(-281331437406243236L, seed);
                  try {
                     copyMethod.invoke(null, copyArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  marker = depth;
                  if (seed < 0L) {
                     break copyAll;
                  }
                  if (marker == 0) {
                     break done;
                  }
               } catch (ProtocolException caught) {
                  copyFailure = caught;
                  throw unwrap(copyFailure);
               }
            }
            try {
               marker = raw.length;
               break copyAll;
            } catch (ProtocolException caught) {
               copyFailure = caught;
            }
            throw unwrap(copyFailure);
         }
         result = new byte[marker];
         Object[] copyArgs = ReflectionHelper.args(raw, 0, result, 0, result.length);
         Method copyMethod = ReflectionHelper.method(-281331437406243236L, seed);
         try {
            copyMethod.invoke(null, copyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }
      // wipe the intermediate buffer
      Object[] clearArgs = ReflectionHelper.args(raw, (byte) 0);
      Method clearMethod = ReflectionHelper.method(-280485555007758650L, seed);
      try {
         clearMethod.invoke(null, clearArgs);
         return result;
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   public BigInteger modularReduce(long seed, BigInteger input) throws Throwable {
      long exponentSeed = seed ^ 0x5709d6a2e7abL;
      long firstPrimeSeed = seed ^ 0x2da535754f51L;
      long secondPrimeSeed = seed ^ 0x1d5764cbe246L;
      long firstExponentSeed = seed ^ 0x157ef66c96abL;
      long secondExponentKey = seed ^ 0x7bf61888ac82L;
      int secondExponentTag = (int) (secondExponentKey >>> 56);
      long secondExponentSeed = secondExponentKey << 8 >>> 8;
      long coefficientSeed = seed ^ 0x3451efc9c28cL;
      long modulusSeed = seed ^ 0x50f0dedd1c06L;
      long privateExponentSeed = seed ^ 0x3d8235a3f689L;
      int level = CallDepthTracker.level();
      BigInteger result;
      fallback: {
         ValueWrapper storedKey;
         loaded: {
            ProtocolException failure;
            try {
               storedKey = (ValueWrapper) ReflectionHelper.field(4535646254661931324L, seed).get(this);
               if (level == 0) {
                  break loaded;
               }
               if (!(storedKey instanceof NumberProvider)) {
                  break fallback;
               }
            } catch (ProtocolException caught) {
               try {
                  throw unwrap(caught);
               } catch (ProtocolException rethrown) {
                  failure = rethrown;
                  throw unwrap(failure);
               }
            }
            try {
               storedKey = (ValueWrapper) ReflectionHelper.field(4535646254661931324L, seed).get(this);
               break loaded;
            } catch (ProtocolException caught) {
               failure = caught;
            }
            throw unwrap(failure);
         }
         // split computation over the key's factors, then verified
         NumberProvider crtKey = (NumberProvider) storedKey;
         Object[] exponentArgs = ReflectionHelper.args(exponentSeed);
         Method exponentMethod = ReflectionHelper.method(4535815695824929973L, seed);
         BigInteger exponent;
         try {
            exponent = (BigInteger) exponentMethod.invoke(crtKey, exponentArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         try {
            result = exponent;
            if (level == 0) {
               return result;
            }
            if (result == null) {
               break fallback;
            }
         } catch (ProtocolException caught) {
            throw unwrap(caught);
         }
         Object[] firstPrimeArgs = ReflectionHelper.args(firstPrimeSeed);
         Method firstPrimeMethod = ReflectionHelper.method(4535844742910041492L, seed);
         BigInteger firstPrime;
         try {
            firstPrime = (BigInteger) firstPrimeMethod.invoke(crtKey, firstPrimeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] secondPrimeArgs = ReflectionHelper.args(secondPrimeSeed);
         Method secondPrimeMethod = ReflectionHelper.method(4535906328175493649L, seed);
         BigInteger secondPrime;
         try {
            secondPrime = (BigInteger) secondPrimeMethod.invoke(crtKey, secondPrimeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] firstExponentArgs = ReflectionHelper.args(firstExponentSeed);
         Method firstExponentMethod = ReflectionHelper.method(4536004069543373192L, seed);
         BigInteger firstExponent;
         try {
            firstExponent = (BigInteger) firstExponentMethod.invoke(crtKey, firstExponentArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] secondExponentArgs = ReflectionHelper.args((byte) secondExponentTag, secondExponentSeed);
         Method secondExponentMethod = ReflectionHelper.method(4536082413877042087L, seed);
         BigInteger secondExponent;
         try {
            secondExponent = (BigInteger) secondExponentMethod.invoke(crtKey, secondExponentArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] coefficientArgs = ReflectionHelper.args(coefficientSeed);
         Method coefficientMethod = ReflectionHelper.method(4536131458913475260L, seed);
         BigInteger coefficient;
         try {
            coefficient = (BigInteger) coefficientMethod.invoke(crtKey, coefficientArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] firstResidueArgs = ReflectionHelper.args(firstPrime);
         Method firstResidueMethod = ReflectionHelper.method(4536202354967596357L, seed);
         Object firstResidue;
         try {
            firstResidue = firstResidueMethod.invoke(input, firstResidueArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] firstPartArgs = ReflectionHelper.args(firstExponent, firstPrime);
         Method firstPartMethod = ReflectionHelper.method(4126674542270221719L, seed);
         BigInteger firstPart;
         try {
            firstPart = (BigInteger) firstPartMethod.invoke(firstResidue, firstPartArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] secondResidueArgs = ReflectionHelper.args(secondPrime);
         Method secondResidueMethod = ReflectionHelper.method(4536202354967596357L, seed);
         Object secondResidue;
         try {
            secondResidue = secondResidueMethod.invoke(input, secondResidueArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] secondPartArgs = ReflectionHelper.args(secondExponent, secondPrime);
         Method secondPartMethod = ReflectionHelper.method(4126674542270221719L, seed);
         BigInteger secondPart;
         try {
            secondPart = (BigInteger) secondPartMethod.invoke(secondResidue, secondPartArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] differenceArgs = ReflectionHelper.args(secondPart);
         Method differenceMethod = ReflectionHelper.method(4516324237711050085L, seed);
         BigInteger difference;
         try {
            difference = (BigInteger) differenceMethod.invoke(firstPart, differenceArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] scaledArgs = ReflectionHelper.args(coefficient);
         Method scaledMethod = ReflectionHelper.method(4128611371613242316L, seed);
         BigInteger scaled;
         try {
            scaled = (BigInteger) scaledMethod.invoke(difference, scaledArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] reducedArgs = ReflectionHelper.args(firstPrime);
         Method reducedMethod = ReflectionHelper.method(4128460780989407787L, seed);
         BigInteger reduced;
         try {
            reduced = (BigInteger) reducedMethod.invoke(scaled, reducedArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] productArgs = ReflectionHelper.args(secondPrime);
         Method productMethod = ReflectionHelper.method(4128611371613242316L, seed);
         Object product;
         try {
            product = productMethod.invoke(reduced, productArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] combinedArgs = ReflectionHelper.args(secondPart);
         Method combinedMethod = ReflectionHelper.method(4126604043019600043L, seed);
         BigInteger combined;
         try {
            combined = (BigInteger) combinedMethod.invoke(product, combinedArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] modulusArgs = ReflectionHelper.args(modulusSeed);
         Method modulusMethod = ReflectionHelper.method(4535521434522858790L, seed);
         Object modulus;
         try {
            modulus = modulusMethod.invoke(crtKey, modulusArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] verificationArgs = ReflectionHelper.args(exponent, modulus);
         Method verificationMethod = ReflectionHelper.method(4126674542270221719L, seed);
         BigInteger verification;
         try {
            verification = (BigInteger) verificationMethod.invoke(combined, verificationArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         ProtocolException failure;
         try {
            Object outcome = verification;
            if (seed > 0L) {
               if (level == 0) {
                  return (BigInteger) outcome;
               }
               Object[] equalsArgs = ReflectionHelper.args(input);
               Method equalsMethod = ReflectionHelper.method(4128309533662953431L, seed);
               try {
                  outcome = equalsMethod.invoke(outcome, equalsArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            boolean matches = (Boolean) outcome;
            if (matches) {
               return combined;
            }
         } catch (ProtocolException caught) {
            try {
               throw unwrap(caught);
            } catch (ProtocolException rethrown) {
               failure = rethrown;
               throw unwrap(failure);
            }
         }
         try {
            throw new IllegalStateException(decryptString(-782750040 - -(char) -31762, -782750040 - -32390, (int) seed));
         } catch (ProtocolException caught) {
            failure = caught;
         }
         throw unwrap(failure);
      }
      Object keyHolder = ReflectionHelper.field(4535646254661931324L, seed).get(this);
      Object[] privateExponentArgs = ReflectionHelper.args(privateExponentSeed);
      Method privateExponentMethod = ReflectionHelper.method(4525031589859141980L, seed);
      Object privateExponent;
      try {
         privateExponent = privateExponentMethod.invoke(keyHolder, privateExponentArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      Object modulusHolder = ReflectionHelper.field(4535646254661931324L, seed).get(this);
      Object[] modulusArgs = ReflectionHelper.args(modulusSeed);
      Method modulusMethod = ReflectionHelper.method(4535521434522858790L, seed);
      Object modulus;
      try {
         modulus = modulusMethod.invoke(modulusHolder, modulusArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      Object[] powArgs = ReflectionHelper.args(privateExponent, modulus);
      Method powMethod = ReflectionHelper.method(4126674542270221719L, seed);
      try {
         result = (BigInteger) powMethod.invoke(input, powArgs);
         return result;
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   // Picks one of four shared variants from the two flags.
   private CodecVariant selectDelegate(boolean first, long seed, boolean second) throws IllegalAccessException {
      int depth = CallDepthTracker.depth();
      boolean bothCandidate;
      bothDone: {
         bothFalse: {
            int current;
            ProtocolException failure;
            bothCheck: {
               try {
                  bothCandidate = first;
                  current = depth;
                  if (seed <= 0L) {
                     break bothCheck;
                  }
                  if (current == 0) {
                     if (!bothCandidate) {
                        break bothFalse;
                     }
                     bothCandidate = second;
                  }
               } catch (ProtocolException caught) {
                  throw unwrap(caught);
               }
               try {
                  current = depth;
               } catch (ProtocolException caught) {
                  failure = caught;
                  throw unwrap(failure);
               }
            }
            try {
               if (current != 0) {
                  break bothDone;
               }
               if (!bothCandidate) {
                  break bothFalse;
               }
               bothCandidate = true;
               break bothDone;
            } catch (ProtocolException caught) {
               failure = caught;
            }
            throw unwrap(failure);
         }
         bothCandidate = false;
      }
      boolean both = bothCandidate;
      boolean secondCandidate;
      secondDone: {
         secondFalse: {
            int current;
            ProtocolException failure;
            secondCheck: {
               try {
                  secondCandidate = first;
                  current = depth;
                  if (seed < 0L) {
                     break secondCheck;
                  }
                  if (current == 0) {
                     if (secondCandidate) {
                        break secondFalse;
                     }
                     secondCandidate = second;
                  }
               } catch (ProtocolException caught) {
                  throw unwrap(caught);
               }
               try {
                  current = depth;
               } catch (ProtocolException caught) {
                  failure = caught;
                  throw unwrap(failure);
               }
            }
            try {
               if (current != 0) {
                  break secondDone;
               }
               if (!secondCandidate) {
                  break secondFalse;
               }
               secondCandidate = true;
               break secondDone;
            } catch (ProtocolException caught) {
               failure = caught;
            }
            throw unwrap(failure);
         }
         secondCandidate = false;
      }
      boolean onlySecond = secondCandidate;
      boolean neitherCandidate;
      neitherDone: {
         neitherFalse: {
            int current;
            ProtocolException failure;
            neitherCheck: {
               try {
                  neitherCandidate = first;
                  current = depth;
                  if (seed < 0L) {
                     break neitherCheck;
                  }
                  if (current == 0) {
                     if (neitherCandidate) {
                        break neitherFalse;
                     }
                     neitherCandidate = second;
                  }
               } catch (ProtocolException caught) {
                  throw unwrap(caught);
               }
               try {
                  current = depth;
               } catch (ProtocolException caught) {
                  failure = caught;
                  throw unwrap(failure);
               }
            }
            try {
               if (current != 0) {
                  break neitherDone;
               }
               if (neitherCandidate) {
                  break neitherFalse;
               }
               neitherCandidate = true;
               break neitherDone;
            } catch (ProtocolException caught) {
               failure = caught;
            }
            throw unwrap(failure);
         }
         neitherCandidate = false;
      }
      boolean neither = neitherCandidate;
      boolean choice;
      resolved: {
         ProtocolException failure;
         ProtocolException lastFailure;
         failed: {
            int current;
            pending: {
               fallThrough: {
                  skipBoth: {
                     ProtocolException stepFailure;
                     try {
                        choice = both;
                        current = depth;
                        if (seed < 0L) {
                           break pending;
                        }
                        if (current != 0) {
                           break fallThrough;
                        }
                        if (!choice) {
                           break skipBoth;
                        }
                     } catch (ProtocolException caught) {
                        try {
                           throw unwrap(caught);
                        } catch (ProtocolException rethrown) {
                           stepFailure = rethrown;
                           throw unwrap(stepFailure);
                        }
                     }
                     try {
                        return (CodecVariant) ReflectionHelper.field(8276156880346771636L, seed).get(null);
                     } catch (ProtocolException caught) {
                        stepFailure = caught;
                     }
                     throw unwrap(stepFailure);
                  }
                  choice = onlySecond;
               }
               try {
                  if (seed < 0L) {
                     break resolved;
                  }
                  current = depth;
               } catch (ProtocolException caught) {
                  failure = caught;
                  break failed;
               }
            }
            try {
               if (current != 0) {
                  break resolved;
               }
               if (!choice) {
                  choice = neither;
                  break resolved;
               }
            } catch (ProtocolException caught) {
               failure = caught;
               break failed;
            }
            try {
               return (CodecVariant) ReflectionHelper.field(8276044346040492324L, seed).get(null);
            } catch (ProtocolException caught) {
               lastFailure = caught;
               throw unwrap(lastFailure);
            }
         }
         try {
            throw unwrap(failure);
         } catch (ProtocolException caught) {
            lastFailure = caught;
         }
         throw unwrap(lastFailure);
      }
      try {
         if (choice) {
            return (CodecVariant) ReflectionHelper.field(8276229254023687646L, seed).get(null);
         }
      } catch (ProtocolException caught) {
         throw unwrap(caught);
      }
      return (CodecVariant) ReflectionHelper.field(8276129892859053991L, seed).get(null);
   }

   private static ProtocolException unwrap(ProtocolException exception) {
      return exception;
   }

   // Decodes and caches an entry of the string table.
   private static String decryptString(int selector, int salt, int seed) {
      int index = (selector ^ seed ^ 0xffff88b9) & 0xffff;
      if (stringCache[index] == null) {
         char[] chars = cipherTable[index].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0:
               shift = 95;
               break;
            case 1:
               shift = 121;
               break;
            case 2:
               shift = 161;
               break;
            case 3:
               shift = 26;
               break;
            case 4:
               shift = 192;
               break;
            case 5:
               shift = 227;
               break;
            case 6:
               shift = 179;
               break;
            case 7:
               shift = 245;
               break;
            case 8:
               shift = 246;
               break;
            case 9:
               shift = 29;
               break;
            case 10:
               shift = 207;
               break;
            case 11:
               shift = 13;
               break;
            case 12:
               shift = 28;
               break;
            case 13:
               shift = 70;
               break;
            case 14:
               shift = 111;
               break;
            case 15:
               shift = 218;
               break;
            case 16:
               shift = 205;
               break;
            case 17:
               shift = 55;
               break;
            case 18:
               shift = 129;
               break;
            case 19:
               shift = 150;
               break;
            case 20:
               shift = 141;
               break;
            case 21:
               shift = 17;
               break;
            case 22:
               shift = 172;
               break;
            case 23:
               shift = 50;
               break;
            case 24:
               shift = 146;
               break;
            case 25:
               shift = 183;
               break;
            case 26:
               shift = 36;
               break;
            case 27:
               shift = 112;
               break;
            case 28:
               shift = 243;
               break;
            case 29:
               shift = 1;
               break;
            case 30:
               shift = 25;
               break;
            case 31:
               shift = 195;
               break;
            case 32:
               shift = 71;
               break;
            case 33:
               shift = 57;
               break;
            case 34:
               shift = 113;
               break;
            case 35:
               shift = 128;
               break;
            case 36:
               shift = 238;
               break;
            case 37:
               shift = 164;
               break;
            case 38:
               shift = 53;
               break;
            case 39:
               shift = 3;
               break;
            case 40:
               shift = 120;
               break;
            case 41:
               shift = 190;
               break;
            case 42:
               shift = 225;
               break;
            case 43:
               shift = 181;
               break;
            case 44:
               shift = 42;
               break;
            case 45:
               shift = 163;
               break;
            case 46:
               shift = 90;
               break;
            case 47:
               shift = 253;
               break;
            case 48:
               shift = 189;
               break;
            case 49:
               shift = 159;
               break;
            case 50:
               shift = 5;
               break;
            case 51:
               shift = 67;
               break;
            case 52:
               shift = 38;
               break;
            case 53:
               shift = 81;
               break;
            case 54:
               shift = 54;
               break;
            case 55:
               shift = 48;
               break;
            case 56:
               shift = 82;
               break;
            case 57:
               shift = 155;
               break;
            case 58:
               shift = 24;
               break;
            case 59:
               shift = 34;
               break;
            case 60:
               shift = 39;
               break;
            case 61:
               shift = 8;
               break;
            case 62:
               shift = 37;
               break;
            case 63:
               shift = 93;
               break;
            case 64:
               shift = 197;
               break;
            case 65:
               shift = 19;
               break;
            case 66:
               shift = 160;
               break;
            case 67:
               shift = 198;
               break;
            case 68:
               shift = 206;
               break;
            case 69:
               shift = 140;
               break;
            case 70:
               shift = 73;
               break;
            case 71:
               shift = 20;
               break;
            case 72:
               shift = 0;
               break;
            case 73:
               shift = 199;
               break;
            case 74:
               shift = 104;
               break;
            case 75:
               shift = 186;
               break;
            case 76:
               shift = 133;
               break;
            case 77:
               shift = 107;
               break;
            case 78:
               shift = 125;
               break;
            case 79:
               shift = 77;
               break;
            case 80:
               shift = 68;
               break;
            case 81:
               shift = 31;
               break;
            case 82:
               shift = 14;
               break;
            case 83:
               shift = 97;
               break;
            case 84:
               shift = 174;
               break;
            case 85:
               shift = 2;
               break;
            case 86:
               shift = 51;
               break;
            case 87:
               shift = 87;
               break;
            case 88:
               shift = 184;
               break;
            case 89:
               shift = 148;
               break;
            case 90:
               shift = 173;
               break;
            case 91:
               shift = 169;
               break;
            case 92:
               shift = 244;
               break;
            case 93:
               shift = 156;
               break;
            case 94:
               shift = 196;
               break;
            case 95:
               shift = 72;
               break;
            case 96:
               shift = 165;
               break;
            case 97:
               shift = 176;
               break;
            case 98:
               shift = 69;
               break;
            case 99:
               shift = 211;
               break;
            case 100:
               shift = 119;
               break;
            case 101:
               shift = 66;
               break;
            case 102:
               shift = 239;
               break;
            case 103:
               shift = 201;
               break;
            case 104:
               shift = 79;
               break;
            case 105:
               shift = 89;
               break;
            case 106:
               shift = 110;
               break;
            case 107:
               shift = 32;
               break;
            case 108:
               shift = 187;
               break;
            case 109:
               shift = 210;
               break;
            case 110:
               shift = 214;
               break;
            case 111:
               shift = 138;
               break;
            case 112:
               shift = 33;
               break;
            case 113:
               shift = 152;
               break;
            case 114:
               shift = 222;
               break;
            case 115:
               shift = 180;
               break;
            case 116:
               shift = 224;
               break;
            case 117:
               shift = 213;
               break;
            case 118:
               shift = 203;
               break;
            case 119:
               shift = 30;
               break;
            case 120:
               shift = 230;
               break;
            case 121:
               shift = 216;
               break;
            case 122:
               shift = 41;
               break;
            case 123:
               shift = 132;
               break;
            case 124:
               shift = 56;
               break;
            case 125:
               shift = 231;
               break;
            case 126:
               shift = 52;
               break;
            case 127:
               shift = 219;
               break;
            case 128:
               shift = 142;
               break;
            case 129:
               shift = 151;
               break;
            case 130:
               shift = 96;
               break;
            case 131:
               shift = 242;
               break;
            case 132:
               shift = 74;
               break;
            case 133:
               shift = 135;
               break;
            case 134:
               shift = 149;
               break;
            case 135:
               shift = 137;
               break;
            case 136:
               shift = 88;
               break;
            case 137:
               shift = 65;
               break;
            case 138:
               shift = 78;
               break;
            case 139:
               shift = 193;
               break;
            case 140:
               shift = 64;
               break;
            case 141:
               shift = 18;
               break;
            case 142:
               shift = 250;
               break;
            case 143:
               shift = 84;
               break;
            case 144:
               shift = 49;
               break;
            case 145:
               shift = 101;
               break;
            case 146:
               shift = 226;
               break;
            case 147:
               shift = 175;
               break;
            case 148:
               shift = 182;
               break;
            case 149:
               shift = 115;
               break;
            case 150:
               shift = 109;
               break;
            case 151:
               shift = 80;
               break;
            case 152:
               shift = 236;
               break;
            case 153:
               shift = 191;
               break;
            case 154:
               shift = 215;
               break;
            case 155:
               shift = 44;
               break;
            case 156:
               shift = 117;
               break;
            case 157:
               shift = 98;
               break;
            case 158:
               shift = 7;
               break;
            case 159:
               shift = 147;
               break;
            case 160:
               shift = 223;
               break;
            case 161:
               shift = 100;
               break;
            case 162:
               shift = 228;
               break;
            case 163:
               shift = 45;
               break;
            case 164:
               shift = 162;
               break;
            case 165:
               shift = 202;
               break;
            case 166:
               shift = 27;
               break;
            case 167:
               shift = 220;
               break;
            case 168:
               shift = 16;
               break;
            case 169:
               shift = 178;
               break;
            case 170:
               shift = 22;
               break;
            case 171:
               shift = 10;
               break;
            case 172:
               shift = 251;
               break;
            case 173:
               shift = 21;
               break;
            case 174:
               shift = 248;
               break;
            case 175:
               shift = 58;
               break;
            case 176:
               shift = 83;
               break;
            case 177:
               shift = 166;
               break;
            case 178:
               shift = 127;
               break;
            case 179:
               shift = 76;
               break;
            case 180:
               shift = 131;
               break;
            case 181:
               shift = 139;
               break;
            case 182:
               shift = 92;
               break;
            case 183:
               shift = 235;
               break;
            case 184:
               shift = 130;
               break;
            case 185:
               shift = 15;
               break;
            case 186:
               shift = 63;
               break;
            case 187:
               shift = 40;
               break;
            case 188:
               shift = 123;
               break;
            case 189:
               shift = 232;
               break;
            case 190:
               shift = 249;
               break;
            case 191:
               shift = 237;
               break;
            case 192:
               shift = 170;
               break;
            case 193:
               shift = 134;
               break;
            case 194:
               shift = 11;
               break;
            case 195:
               shift = 167;
               break;
            case 196:
               shift = 168;
               break;
            case 197:
               shift = 46;
               break;
            case 198:
               shift = 171;
               break;
            case 199:
               shift = 12;
               break;
            case 200:
               shift = 144;
               break;
            case 201:
               shift = 136;
               break;
            case 202:
               shift = 153;
               break;
            case 203:
               shift = 229;
               break;
            case 204:
               shift = 185;
               break;
            case 205:
               shift = 99;
               break;
            case 206:
               shift = 102;
               break;
            case 207:
               shift = 62;
               break;
            case 208:
               shift = 114;
               break;
            case 209:
               shift = 145;
               break;
            case 210:
               shift = 23;
               break;
            case 211:
               shift = 6;
               break;
            case 212:
               shift = 194;
               break;
            case 213:
               shift = 188;
               break;
            case 214:
               shift = 85;
               break;
            case 215:
               shift = 209;
               break;
            case 216:
               shift = 126;
               break;
            case 217:
               shift = 233;
               break;
            case 218:
               shift = 59;
               break;
            case 219:
               shift = 60;
               break;
            case 220:
               shift = 124;
               break;
            case 221:
               shift = 75;
               break;
            case 222:
               shift = 255;
               break;
            case 223:
               shift = 217;
               break;
            case 224:
               shift = 143;
               break;
            case 225:
               shift = 43;
               break;
            case 226:
               shift = 61;
               break;
            case 227:
               shift = 116;
               break;
            case 228:
               shift = 35;
               break;
            case 229:
               shift = 94;
               break;
            case 230:
               shift = 234;
               break;
            case 231:
               shift = 103;
               break;
            case 232:
               shift = 177;
               break;
            case 233:
               shift = 240;
               break;
            case 234:
               shift = 86;
               break;
            case 235:
               shift = 208;
               break;
            case 236:
               shift = 221;
               break;
            case 237:
               shift = 204;
               break;
            case 238:
               shift = 47;
               break;
            case 239:
               shift = 106;
               break;
            case 240:
               shift = 247;
               break;
            case 241:
               shift = 122;
               break;
            case 242:
               shift = 108;
               break;
            case 243:
               shift = 105;
               break;
            case 244:
               shift = 252;
               break;
            case 245:
               shift = 212;
               break;
            case 246:
               shift = 154;
               break;
            case 247:
               shift = 254;
               break;
            case 248:
               shift = 241;
               break;
            case 249:
               shift = 9;
               break;
            case 250:
               shift = 157;
               break;
            case 251:
               shift = 91;
               break;
            case 252:
               shift = 118;
               break;
            case 253:
               shift = 4;
               break;
            case 254:
               shift = 158;
               break;
            default:
               shift = 200;
               break;
         }
         int mixed = salt ^ seed;
         int evenKey = (mixed & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int pos = 0; pos < chars.length; pos++) {
            char c = chars[pos];
            if (pos % 2 == 0) {
               chars[pos] = (char) (c ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
            } else {
               chars[pos] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
            }
         }
         stringCache[index] = new String(chars).intern();
      }
      return stringCache[index];
   }
}
