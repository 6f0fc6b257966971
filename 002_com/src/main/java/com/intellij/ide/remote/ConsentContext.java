package com.intellij.ide.remote;

import com.intellij.ide.Prefs;
import com.intellij.ide.consent.ClientSession;
import com.intellij.ide.consent.Connector2;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.codeWithMe.config.ConnectionConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentContext {

	static String scrambleString(long blob, String input) {
		try {
			long xorKey = blob ^ 0x1a59b252df98L;
			try {
				if (input != null) {
					Object[] args = ReflectionHelper.noArgs();
					Method method = ReflectionHelper.method(-4083435333891211483L, blob);
					Object transformer;
					try {
						transformer = method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					args = ReflectionHelper.args(input.getBytes((Charset) ReflectionHelper.field(-4125418060668123645L, blob).get(null)));
					method = ReflectionHelper.method(-4254602721901670904L, blob);
					byte[] bytes;
					try {
						bytes = (byte[]) method.invoke(transformer, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					args = ReflectionHelper.args(bytes, xorKey);
					method = ReflectionHelper.method(-4125313834794917919L, blob);
					byte[] result;
					try {
						result = (byte[]) method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					return new String(result, (Charset) ReflectionHelper.field(-4125418060668123645L, blob).get(null));
				}

				return null;
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	private static byte[] xorBytes(byte[] data, long blob) {
		try {
			byte[] key = (byte[]) ReflectionHelper.field(1814648020608448422L, blob).get(null);
			int i = 0;
			try {
				for (; i < data.length; i++) {
					if (blob <= 0L) {
						return data;
					}
					data[i] ^= key[i % key.length];
				}
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}

			return data;
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	private static final Charset charset;
	private static final byte[] encryptedKey;
	@NotNull
	private final SessionSettings settings;
	@NotNull
	private final Map<@NotNull String, @NotNull String> properties;
	@NotNull
	private volatile Connector2 session;

	@NotNull
	private static Connector2 createSession(long blob) {
		try {
			long tokenKey = blob ^ 0x287cd63b8dddL;
			long parseKey = blob ^ 0x57b2a1b0b3b6L;
			long wrapKey = blob ^ 0x1d3e7c23385bL;
			long fallbackKey = blob ^ 0x13e6706f883aL;
			long packedKey = blob ^ 0x8aa1d167336L;
			int packedHigh = (int) (packedKey >>> 56);
			long packedLow = packedKey << 8 >>> 8;
			long createKey = blob ^ 0x452892989dacL;
			Object[] args = ReflectionHelper.args(tokenKey);
			Method method = ReflectionHelper.method(1099403997594199660L, blob);
			String version;
			try {
				version = (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object source = version;
			resolved: {
				if (blob > 0L) {
					if (source != null) {
						args = ReflectionHelper.args(version, parseKey);
						method = ReflectionHelper.method(1099313569219518563L, blob);
						Connector2 safeSession;
						try {
							safeSession = (Connector2) method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						try {
							source = safeSession;
							if (blob <= 0L) {
								break resolved;
							}
							if (source != null) {
								return new DelegatingConnector(wrapKey, safeSession);
							}
						} catch (IllegalArgumentException e) {
							throw propagate(e);
						}
					}
					try {
						args = ReflectionHelper.args(fallbackKey);
						method = ReflectionHelper.method(1100666716404087272L, blob);
						try {
							source = method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (IllegalArgumentException e) {
						throw propagate(e);
					}
				}
			}
			try {
				args = ReflectionHelper.args((byte) packedHigh, packedLow);
				method = ReflectionHelper.method(1100610158527959583L, blob);
				Object provider;
				try {
					provider = method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				args = ReflectionHelper.args(source, createKey, provider);
				method = ReflectionHelper.method(1100816485608758553L, blob);
				Connector2 result;
				try {
					result = (Connector2) method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (blob >= 0L && result == null) {
					args = ReflectionHelper.args(1);
					method = ReflectionHelper.method(1101614625341315519L, blob);
					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				return result;
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	public ConsentContext(@NotNull SessionSettings settings, long blob) {
		try {
			long sessionKey = blob ^ 0x27bf76b618c4L;
			if (settings == null) {
				throwFormatted(0);
			}

			Object defaultSession = ReflectionHelper.field(1695338269666807206L, blob).get(null);
			ReflectionHelper.field(1696283940409021068L, blob).set(this, defaultSession);
			this.settings = settings;
			BuildNumber build = ApplicationInfoImpl.getShadowInstance().getBuild();
			Object[] args = ReflectionHelper.args(
				decodeString(-73399200 - 18979, -73399200 - 29533, (int) blob),
				build.getProductCode(),
				decodeString(-73399200 - 18980, 73399200 + 18268, (int) blob),
				build.asStringWithoutProductCodeAndSnapshot()
			);
			Method method = ReflectionHelper.method(1695543781530672423L, blob);
			Map map;
			try {
				map = (Map) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			this.properties = map;
			args = ReflectionHelper.args(sessionKey);
			method = ReflectionHelper.method(1695495076154144880L, blob);
			Object createdSession;
			try {
				createdSession = method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			ReflectionHelper.field(1696283940409021068L, blob).set(this, createdSession);
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	@NotNull
	public SessionSettings getSettings(long blob) {
		try {
			try {
				SessionSettings result = (SessionSettings) ReflectionHelper.field(-7519181216960238920L, blob).get(this);
				if (blob > 0L && result == null) {
					Object[] args = ReflectionHelper.args(2);
					Method method = ReflectionHelper.method(-7520772648397143722L, blob);
					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				return result;
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	public boolean isAuthorized(long blob) {
		try {
			try {
				Object store = ReflectionHelper.field(5385242304070078394L, blob).get(this);
				Object[] args = ReflectionHelper.noArgs();
				Method method = ReflectionHelper.method(5190436309561801552L, blob);
				try {
					return (String) method.invoke(store, args) != null;
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	@NotNull
	public Connector2 getSession(long blob) {
		try {
			try {
				Connector2 result = (Connector2) ReflectionHelper.field(8024606129715538523L, blob).get(this);
				if (blob > 0L && result == null) {
					Object[] args = ReflectionHelper.args(3);
					Method method = ReflectionHelper.method(8023961629508270508L, blob);
					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				return result;
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	private void updateSession(@NotNull Connector2 session, long blob) {
		try {
			long dataKey = blob ^ 0x93ebfb0e83fL;
			long packedKey = blob ^ 0x11c9f83ce5d6L;
			int packedHigh = (int) (packedKey >>> 56);
			long packedLow = packedKey << 8 >>> 8;
			boolean relaxed = FeatureFlags.isRelaxed();
			Connector2 current;
			stored: {
				checked: {
					try {
						current = session;
						if (relaxed) {
							break stored;
						}
						if (current != null) {
							break checked;
						}
					} catch (IllegalArgumentException e) {
						throw propagate(e);
					}
					try {
						Object[] args = ReflectionHelper.args(4);
						Method method = ReflectionHelper.method(8281185443451135002L, blob);
						try {
							method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (IllegalArgumentException e) {
						throw propagate(e);
					}
				}
				ReflectionHelper.field(8280809224081242093L, blob).set(this, session);
				current = session;
			}

			Object[] args = ReflectionHelper.args(current, dataKey);
			Method method = ReflectionHelper.method(8278832507849021988L, blob);
			JBAccountInfoService.JBAData data;
			try {
				data = (JBAccountInfoService.JBAData) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = ReflectionHelper.args((byte) packedHigh, data, packedLow);
			method = ReflectionHelper.method(8278781394099415333L, blob);
			try {
				method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	private static final String[] stringTable;
	private static final String[] stringCache;

	@NotNull
	public CompletableFuture loadDataAsync(byte value, long blob) {
		try {
			long key = (long) value << 56 | blob << 8 >>> 8;
			try {
				Object[] args = ReflectionHelper.args((Supplier<List>) () -> {
					try {
						long lambdaKey = 66210787812479L;
						long serviceKey = lambdaKey ^ 0x4eede92960c8L;
						long packedKey = lambdaKey ^ 0x3c34820cf32aL;
						int packedHigh = (int) (packedKey >>> 56);
						long packedLow = packedKey << 8 >>> 8;
						try {
							Object[] lambdaArgs = ReflectionHelper.args(serviceKey);
							Method lambdaMethod = ReflectionHelper.method(-1814127748987484163L, lambdaKey);
							Object service;
							try {
								service = lambdaMethod.invoke(null, lambdaArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							lambdaArgs = ReflectionHelper.args((byte) packedHigh, packedLow);
							lambdaMethod = ReflectionHelper.method(-1776101153337207781L, lambdaKey);
							try {
								return (List) lambdaMethod.invoke(service, lambdaArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						} catch (Throwable error) {
							Object[] fallbackArgs = ReflectionHelper.noArgs();
							Method fallback = ReflectionHelper.method(-1883525452390699314L, lambdaKey);
							try {
								return (List) fallback.invoke(null, fallbackArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
					} catch (Throwable cause) {
						throw rethrow(cause);
					}
				}, AppExecutorUtil.getAppExecutorService());
				Method method = ReflectionHelper.method(4652152539992234329L, key);
				CompletableFuture future;
				try {
					future = (CompletableFuture) method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (value >= 0 && future == null) {
					args = ReflectionHelper.args(5);
					method = ReflectionHelper.method(4809995887697548342L, key);
					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				return future;
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	@NotNull
	public ConsentSource getUserInfo(long blob) {
		try {
			long requestKey = blob ^ 0x39e0f1bfb302L;
			long resultKey = blob ^ 0x51715a5ef051L;
			Object provider = ReflectionHelper.field(5487109627602454816L, blob).get(this);
			Object[] args = ReflectionHelper.args(requestKey);
			Method method = ReflectionHelper.method(5597796399515267301L, blob);
			String token;
			try {
				token = (String) method.invoke(provider, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object pending;
			requested: {
				checked: {
					ConsentSource source;
					try {
						pending = token;
						if (blob <= 0L) {
							break requested;
						}
						if (pending != null) {
							break checked;
						}
						args = ReflectionHelper.args(null);
						method = ReflectionHelper.method(5651690230753170621L, blob);
						try {
							source = (ConsentSource) method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (source != null) {
							return source;
						}
					} catch (IllegalArgumentException e) {
						throw propagate(e);
					}
					try {
						args = ReflectionHelper.args(6);
						method = ReflectionHelper.method(5485902727197711063L, blob);
						try {
							method.invoke(null, args);
							return source;
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (IllegalArgumentException e) {
						throw propagate(e);
					}
				}
				args = ReflectionHelper.args((Supplier<ConsentSource>) () -> {
					try {
						long lambdaKey = 58467673204457L;
						long infoKey = lambdaKey ^ 0x165a0dfac4dcL;
						long packedKey = lambdaKey ^ 0x3cc20a8c3e17L;
						int packedHigh = (int) (packedKey >>> 56);
						long packedLow = packedKey << 8 >>> 8;
						try {
							Object client = ReflectionHelper.field(7335398382492539090L, lambdaKey).get(this);
							Object[] lambdaArgs = ReflectionHelper.args(infoKey);
							Method lambdaMethod = ReflectionHelper.method(7208527570407698648L, lambdaKey);
							Object request;
							try {
								request = lambdaMethod.invoke(null, lambdaArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							lambdaArgs = ReflectionHelper.args(request, (byte) packedHigh, packedLow, token);
							lambdaMethod = ReflectionHelper.method(7332330733372713659L, lambdaKey);
							try {
								return (ConsentSource) lambdaMethod.invoke(client, lambdaArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						} catch (Throwable error) {
							Object[] fallbackArgs = ReflectionHelper.args(null);
							Method fallback = ReflectionHelper.method(7459589672953167190L, lambdaKey);
							try {
								return (ConsentSource) fallback.invoke(null, fallbackArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
					} catch (Throwable cause) {
						throw rethrow(cause);
					}
				}, AppExecutorUtil.getAppExecutorService());
				method = ReflectionHelper.method(5651624621167941560L, blob);
				try {
					pending = method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			CompletableFuture future = (CompletableFuture) pending;
			try {
				args = ReflectionHelper.args(future, resultKey, (Supplier<String>) () -> null);
				method = ReflectionHelper.method(5487200625514787354L, blob);
				ConsentSource result;
				try {
					result = (ConsentSource) method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (blob > 0L && result == null) {
					args = ReflectionHelper.args(7);
					method = ReflectionHelper.method(5485902727197711063L, blob);
					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				return result;
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	@NotNull
	public ConsentSource fetchUserInfo(@Nullable long blob, @Nullable @NotNull String loginUrl, @NotNull AuthorizationCallback onAuthorized, Map providerData) {
		try {
			long resultKey = blob ^ 0x47b2bed82c5cL;
			try {
				if (onAuthorized == null) {
					Object[] args = ReflectionHelper.args(8);
					Method method = ReflectionHelper.method(-8057852649695770918L, blob);
					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}

			Object[] args = ReflectionHelper.args((Supplier<Holder>) () -> {
				try {
					long lambdaKey = 86963042771118L;
					long configKey = lambdaKey ^ 0x3dcda6106419L;
					long providerKey = lambdaKey ^ 0x6c60b45b429bL;
					long firstKey = lambdaKey ^ 0x309c729111a7L;
					long secondKey = lambdaKey ^ 0x6c88d4df3640L;
					long thirdKey = lambdaKey ^ 0x780c6f6baea2L;
					long fourthKey = lambdaKey ^ 0x4303691ac7c6L;
					long mapKey = lambdaKey ^ 0x6e6c3d423d64L;
					long createKey = lambdaKey ^ 0x4af59a6cd7e8L;
					int createHigh = (int) (createKey >>> 56);
					long createLow = createKey << 8 >>> 8;
					long startKey = lambdaKey ^ 0x5e137cdb118eL;
					int startHigh = (int) (startKey >>> 56);
					long startLow = startKey << 8 >>> 8;
					long errorKey = lambdaKey ^ 0x42e723b37bdeL;
					long holderKey = lambdaKey ^ 0x7fcddc064f41L;
					int holderHigh = (int) (holderKey >>> 56);
					long holderLow = holderKey << 8 >>> 8;
					try {
						Object[] lambdaArgs = ReflectionHelper.args(configKey);
						Method lambdaMethod = ReflectionHelper.method(-2160708244097137876L, lambdaKey);
						ConnectionConfig config;
						try {
							config = (ConnectionConfig) lambdaMethod.invoke(null, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object client = ReflectionHelper.field(-2050285942256640363L, lambdaKey).get(this);
						lambdaArgs = ReflectionHelper.args(providerKey);
						lambdaMethod = ReflectionHelper.method(-2139579702457452897L, lambdaKey);
						Object provider;
						try {
							provider = lambdaMethod.invoke(null, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						lambdaArgs = ReflectionHelper.args(firstKey);
						lambdaMethod = ReflectionHelper.method(-2050336952870904543L, lambdaKey);
						Object first;
						try {
							first = lambdaMethod.invoke(config, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						lambdaArgs = ReflectionHelper.args(secondKey);
						lambdaMethod = ReflectionHelper.method(-2161597701731645984L, lambdaKey);
						Object second;
						try {
							second = lambdaMethod.invoke(config, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						lambdaArgs = ReflectionHelper.args(thirdKey);
						lambdaMethod = ReflectionHelper.method(-2051289835919235991L, lambdaKey);
						Object third;
						try {
							third = lambdaMethod.invoke(config, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						lambdaArgs = ReflectionHelper.args(fourthKey);
						lambdaMethod = ReflectionHelper.method(-2051340249234098738L, lambdaKey);
						Object fourth;
						try {
							fourth = lambdaMethod.invoke(config, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						byte createByte = (byte) createHigh;
						Consumer consumer = (Consumer<ConnectionSpec>) this::applyUpdate;
						lambdaArgs = ReflectionHelper.args(mapKey, providerData);
						lambdaMethod = ReflectionHelper.method(-2051108521438949481L, lambdaKey);
						Object merged;
						try {
							merged = lambdaMethod.invoke(this, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						lambdaArgs = ReflectionHelper.args(provider, first, second, third, true, fourth, createByte, loginUrl, consumer,
							onAuthorized, merged, createLow);
						lambdaMethod = ReflectionHelper.method(-2051186688393076061L, lambdaKey);
						Holder holder;
						try {
							holder = (Holder) lambdaMethod.invoke(client, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						lambdaArgs = ReflectionHelper.args((byte) startHigh, startLow);
						lambdaMethod = ReflectionHelper.method(-2051068485240624516L, lambdaKey);
						try {
							lambdaMethod.invoke(holder, lambdaArgs);
							return holder;
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (Throwable error) {
						Object[] errorArgs = ReflectionHelper.args(errorKey, error);
						Method errorMethod = ReflectionHelper.method(-2050489226816680310L, lambdaKey);
						ConsentInfo failure;
						try {
							failure = (ConsentInfo) errorMethod.invoke(null, errorArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						return new Holder<>(failure, (byte) holderHigh, holderLow, null);
					}
				} catch (Throwable cause) {
					throw rethrow(cause);
				}
			}, AppExecutorUtil.getAppExecutorService());
			Method method = ReflectionHelper.method(-7898314952432694347L, blob);
			CompletableFuture future;
			try {
				future = (CompletableFuture) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				args = ReflectionHelper.args(future, resultKey, (Supplier<ConsentInfo>) ConsentInfo::empty);
				method = ReflectionHelper.method(-8058235891755586025L, blob);
				Object info;
				try {
					info = method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				args = ReflectionHelper.args(info, (Function<ConsentInfo, ConsentInfo>) consentInfo -> {
					try {
						long lambdaKey = 61471642304149L;
						long mapperKey = lambdaKey ^ 0x3689a9b22ecL;
						Object[] lambdaArgs = ReflectionHelper.args((Function<ConnectionSpec, Connector2>) spec -> {
							try {
								long innerKey = 126998781859644L;
								long sessionKey = innerKey ^ 0x159f73911f78L;
								boolean strict = FeatureFlags.isStrict();
								ConnectionSpec current;
								try {
									current = spec;
									if (strict) {
										if (current == null) {
											return null;
										}
										current = spec;
									}
								} catch (IllegalArgumentException e) {
									throw propagate(e);
								}
								Object[] innerArgs = ReflectionHelper.args(sessionKey);
								Method innerMethod = ReflectionHelper.method(-7777558582781206010L, innerKey);
								try {
									return (Connector2) innerMethod.invoke(current, innerArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							} catch (Throwable cause) {
								throw rethrow(cause);
							}
						}, (byte) (int) (mapperKey >>> 56), mapperKey << 8 >>> 8);
						Method lambdaMethod = ReflectionHelper.method(4446822552672978736L, lambdaKey);
						try {
							return (ConsentInfo) lambdaMethod.invoke(consentInfo, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (Throwable cause) {
						throw rethrow(cause);
					}
				});
				method = ReflectionHelper.method(-7891876029358713384L, blob);
				ConsentSource result;
				try {
					result = (ConsentSource) method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (blob >= 0L && result == null) {
					args = ReflectionHelper.args(9);
					method = ReflectionHelper.method(-8057852649695770918L, blob);
					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				return result;
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	@NotNull
	public ConsentSource fetchUserInfoAsync(@Nullable String loginUrl, @NotNull long blob, @NotNull AuthorizationCallback onAuthorized, Map providerData) {
		try {
			long resultKey = blob ^ 0x6ed0d5b0a44fL;
			int resultHigh = (int) (resultKey >>> 56);
			long resultLow = resultKey << 8 >>> 8;
			try {
				if (onAuthorized == null) {
					Object[] args = ReflectionHelper.args(10);
					Method method = ReflectionHelper.method(4489802521531852984L, blob);
					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}

			Object[] args = ReflectionHelper.args((Supplier<Holder>) () -> {
				try {
					long lambdaKey = 93414100947355L;
					long configKey = lambdaKey ^ 0x262fa518552cL;
					long providerKey = lambdaKey ^ 0x7782b75373aeL;
					long firstKey = lambdaKey ^ 0x2b7e71992092L;
					long secondKey = lambdaKey ^ 0x776ad7d70775L;
					long thirdKey = lambdaKey ^ 0x63ee6c639f97L;
					long fourthKey = lambdaKey ^ 0x58e16a12f6f3L;
					long mapKey = lambdaKey ^ 0x758e3e4a0c51L;
					long createKey = lambdaKey ^ 0x51179964e6ddL;
					int createHigh = (int) (createKey >>> 56);
					long createLow = createKey << 8 >>> 8;
					long mapperKey = lambdaKey ^ 0x36691a56b396L;
					int mapperHigh = (int) (mapperKey >>> 56);
					long mapperLow = mapperKey << 8 >>> 8;
					long errorKey = lambdaKey ^ 0x590520bb4aebL;
					long holderKey = lambdaKey ^ 0x642fdf0e7e74L;
					int holderHigh = (int) (holderKey >>> 56);
					long holderLow = holderKey << 8 >>> 8;
					try {
						Object[] lambdaArgs = ReflectionHelper.args(configKey);
						Method lambdaMethod = ReflectionHelper.method(-3227246196810763751L, lambdaKey);
						ConnectionConfig config;
						try {
							config = (ConnectionConfig) lambdaMethod.invoke(null, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object client = ReflectionHelper.field(-3260904998185668704L, lambdaKey).get(this);
						lambdaArgs = ReflectionHelper.args(providerKey);
						lambdaMethod = ReflectionHelper.method(-3207771870381537366L, lambdaKey);
						Object provider;
						try {
							provider = lambdaMethod.invoke(null, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						lambdaArgs = ReflectionHelper.args(firstKey);
						lambdaMethod = ReflectionHelper.method(-3260985987638105068L, lambdaKey);
						Object first;
						try {
							first = lambdaMethod.invoke(config, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						lambdaArgs = ReflectionHelper.args(secondKey);
						lambdaMethod = ReflectionHelper.method(-3227552930362805035L, lambdaKey);
						Object second;
						try {
							second = lambdaMethod.invoke(config, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						lambdaArgs = ReflectionHelper.args(thirdKey);
						lambdaMethod = ReflectionHelper.method(-3261378944391047844L, lambdaKey);
						Object third;
						try {
							third = lambdaMethod.invoke(config, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						lambdaArgs = ReflectionHelper.args(fourthKey);
						lambdaMethod = ReflectionHelper.method(-3261390032984308485L, lambdaKey);
						Object fourth;
						try {
							fourth = lambdaMethod.invoke(config, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						byte createByte = (byte) createHigh;
						Consumer consumer = (Consumer<ConnectionSpec>) this::applyUpdate;
						lambdaArgs = ReflectionHelper.args(mapKey, providerData);
						lambdaMethod = ReflectionHelper.method(-3261199554089648478L, lambdaKey);
						Object merged;
						try {
							merged = lambdaMethod.invoke(this, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						lambdaArgs = ReflectionHelper.args(provider, first, second, third, false, fourth, createByte, loginUrl, consumer,
							onAuthorized, merged, createLow);
						lambdaMethod = ReflectionHelper.method(-3261270849061514346L, lambdaKey);
						Object request;
						try {
							request = lambdaMethod.invoke(client, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						lambdaArgs = ReflectionHelper.args((Function<ConnectionSpec, Connector2>) spec -> {
							try {
								long innerKey = 78626307104805L;
								long sessionKey = innerKey ^ 0x219cdbcc6861L;
								boolean strict = FeatureFlags.isStrict();
								ConnectionSpec current;
								try {
									current = spec;
									if (strict) {
										if (current == null) {
											return null;
										}
										current = spec;
									}
								} catch (IllegalArgumentException e) {
									throw propagate(e);
								}
								Object[] innerArgs = ReflectionHelper.args(sessionKey);
								Method innerMethod = ReflectionHelper.method(-2086930593260219105L, innerKey);
								try {
									return (Connector2) innerMethod.invoke(current, innerArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							} catch (Throwable cause) {
								throw rethrow(cause);
							}
						}, (byte) mapperHigh, mapperLow);
						lambdaMethod = ReflectionHelper.method(-3261637586274652101L, lambdaKey);
						try {
							return (Holder) lambdaMethod.invoke(request, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (Throwable error) {
						Object[] errorArgs = ReflectionHelper.args(errorKey, error);
						Method errorMethod = ReflectionHelper.method(-3261123950786396225L, lambdaKey);
						ConsentInfo failure;
						try {
							failure = (ConsentInfo) errorMethod.invoke(null, errorArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						return new Holder<>(failure, (byte) holderHigh, holderLow, null);
					}
				} catch (Throwable cause) {
					throw rethrow(cause);
				}
			}, AppExecutorUtil.getAppExecutorService());
			Method method = ReflectionHelper.method(4323937547100710359L, blob);
			CompletableFuture future;
			try {
				future = (CompletableFuture) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			try {
				args = ReflectionHelper.args((byte) resultHigh, future, resultLow, (Supplier<Holder>) () -> {
					try {
						long lambdaKey = 96348735913779L;
						long holderKey = lambdaKey ^ 0x677a856e10dcL;
						int holderHigh = (int) (holderKey >>> 56);
						long holderLow = holderKey << 8 >>> 8;
						Object[] lambdaArgs = ReflectionHelper.noArgs();
						Method lambdaMethod = ReflectionHelper.method(-4790950450817164727L, lambdaKey);
						ConsentInfo info;
						try {
							info = (ConsentInfo) lambdaMethod.invoke(null, lambdaArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						return new Holder<>(info, (byte) holderHigh, holderLow, null);
					} catch (Throwable cause) {
						throw rethrow(cause);
					}
				});
				method = ReflectionHelper.method(4326227811247105432L, blob);
				ConsentSource result;
				try {
					result = (ConsentSource) method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (blob > 0L && result == null) {
					args = ReflectionHelper.args(11);
					method = ReflectionHelper.method(4489802521531852984L, blob);
					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				return result;
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	private void applyUpdate(ConnectionSpec credentials) {
		try {
			long key = 67273325657680L;
			long nameKey = key ^ 0x5b310c7b3614L;
			long updateKey = key ^ 0x206343463eb8L;
			try {
				if (credentials != null) {
					Object[] args = ReflectionHelper.args(nameKey);
					Method method = ReflectionHelper.method(-4792743683149329558L, key);
					Object serviceName;
					try {
						serviceName = method.invoke(credentials, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					args = ReflectionHelper.args(serviceName, updateKey);
					method = ReflectionHelper.method(-4792640622262294229L, key);
					try {
						method.invoke(this, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				return;
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	public void storeSession(Connector2 session, long blob) {
		try {
			long updateKey = blob ^ 0x4e4439eff127L;
			long emailKey = blob ^ 0x59c989c7f854L;
			long pictureKey = blob ^ 0xe9b32ad7ce8L;
			long writeKey = blob ^ 0xee74e4e8da8L;
			long checkKey = blob ^ 0x31fd78ec13d3L;
			long clientKey = blob ^ 0x37862b1d2bc5L;
			long notifyKey = blob ^ 0x60f76aa3746cL;
			boolean isAgent = FeatureFlags.isStrict();
			Connector2 current;
			updated: {
				try {
					current = session;
					if (!isAgent) {
						break updated;
					}
					if (current == null) {
						return;
					}
				} catch (IllegalArgumentException e) {
					throw propagate(e);
				}
				try {
					Object[] args = ReflectionHelper.args(session, updateKey);
					Method method = ReflectionHelper.method(-8953138550995629723L, blob);
					try {
						method.invoke(this, args);
						current = session;
						break updated;
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (IllegalArgumentException e) {
					throw propagate(e);
				}
			}

			Object[] args = ReflectionHelper.noArgs();
			Method method = ReflectionHelper.method(-9117522754525679072L, blob);
			Object name;
			try {
				name = method.invoke(current, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = ReflectionHelper.args(emailKey);
			method = ReflectionHelper.method(-9125180980244733255L, blob);
			Object email;
			try {
				email = method.invoke(session, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = ReflectionHelper.args(pictureKey);
			method = ReflectionHelper.method(-9059719276675219697L, blob);
			Object picture;
			try {
				picture = method.invoke(session, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = ReflectionHelper.args(writeKey, name, email, picture);
			method = ReflectionHelper.method(-8953043424352911856L, blob);
			try {
				method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = ReflectionHelper.args(checkKey);
			method = ReflectionHelper.method(-9065896466551370391L, blob);
			boolean enabled;
			try {
				enabled = (Boolean) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (enabled) {
				args = ReflectionHelper.args(clientKey);
				method = ReflectionHelper.method(-9107171484503802301L, blob);
				ClientSession consent;
				try {
					consent = (ClientSession) method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				try {
					if (blob < 0L) {
						return;
					}
					if (isAgent && consent == null) {
						return;
					}
				} catch (IllegalArgumentException e) {
					throw propagate(e);
				}
				args = ReflectionHelper.args(notifyKey);
				method = ReflectionHelper.method(-9133137568307944802L, blob);
				try {
					method.invoke(consent, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	public void clearSession(long blob) {
		try {
			long nameKey = blob ^ 0x244115a3c38L;
			long resetKey = blob ^ 0x429b1a18b1f7L;
			long firstPrefKey = blob ^ 0x7687239f4e5L;
			long secondPrefKey = blob ^ 0x89089a761f6L;
			long thirdPrefKey = blob ^ 0x5272e6933785L;
			int thirdPrefHigh = (int) (thirdPrefKey >>> 56);
			long thirdPrefLow = thirdPrefKey << 8 >>> 8;
			long removeKey = blob ^ 0x69c94b6bb8aeL;
			Object provider = ReflectionHelper.field(-4387602771919288806L, blob).get(this);
			Object[] args = ReflectionHelper.args(nameKey);
			Method method = ReflectionHelper.method(-4425519396668768289L, blob);
			String name;
			try {
				name = (String) method.invoke(provider, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = ReflectionHelper.args(ReflectionHelper.field(-4390588611110545104L, blob).get(null), resetKey);
			method = ReflectionHelper.method(-4391006117749356107L, blob);
			try {
				method.invoke(this, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = ReflectionHelper.args(firstPrefKey);
			method = ReflectionHelper.method(-4390418290317958030L, blob);
			String firstPref;
			try {
				firstPref = (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Prefs.remove(firstPref);
			args = ReflectionHelper.args(secondPrefKey);
			method = ReflectionHelper.method(-4390360049339049982L, blob);
			String secondPref;
			try {
				secondPref = (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Prefs.remove(secondPref);
			args = ReflectionHelper.args((byte) thirdPrefHigh, thirdPrefLow);
			method = ReflectionHelper.method(-4390266076717530600L, blob);
			String thirdPref;
			try {
				thirdPref = (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Prefs.remove(thirdPref);
			Object store = ReflectionHelper.field(-4387151137379582461L, blob).get(this);
			args = ReflectionHelper.args(name, removeKey);
			method = ReflectionHelper.method(-4390203998170439046L, blob);
			try {
				method.invoke(store, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	@Nullable
	private static String readPreference(long blob) {
		try {
			long keyKey = blob ^ 0x4f0ea102259eL;
			long decodeKey = blob ^ 0x4bab65a941cbL;
			Object[] args = ReflectionHelper.args(keyKey);
			Method method = ReflectionHelper.method(-8684618666463912854L, blob);
			String key;
			try {
				key = (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = ReflectionHelper.args(decodeKey, Prefs.get(key, null));
			method = ReflectionHelper.method(-8683769392630430365L, blob);
			try {
				return (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	@Nullable
	private static String readStoredValue(byte scoped, long blob) {
		try {
			long combined = (long) scoped << 56 | blob << 8 >>> 8;
			long keyKey = combined ^ 0x5bba37e54b81L;
			long decodeKey = combined ^ 0x50e708d0bac7L;
			Object[] args = ReflectionHelper.args(keyKey);
			Method method = ReflectionHelper.method(8968431581972978454L, combined);
			String key;
			try {
				key = (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = ReflectionHelper.args(decodeKey, Prefs.get(key, null));
			method = ReflectionHelper.method(8966973564219784815L, combined);
			try {
				return (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	@Nullable
	private static String readStoredString(long blob) {
		try {
			long keyKey = blob ^ 0x2e766862760aL;
			int keyHigh = (int) (keyKey >>> 56);
			long keyLow = keyKey << 8 >>> 8;
			long decodeKey = blob ^ 0x7031c3fd442cL;
			Object[] args = ReflectionHelper.args((byte) keyHigh, keyLow);
			Method method = ReflectionHelper.method(-9034827477893217385L, blob);
			String key;
			try {
				key = (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = ReflectionHelper.args(decodeKey, Prefs.get(key, null));
			method = ReflectionHelper.method(-9035850172532359036L, blob);
			try {
				return (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	private static void writePreferences(long blob, String token, String serviceName, String userInfo) {
		try {
			long tokenKey = blob ^ 0x5501f80399dL;
			long encodeKey = blob ^ 0x239ae74c99d7L;
			long serviceKey = blob ^ 0xaa8e41eac8eL;
			long userKey = blob ^ 0x504a8b2afafdL;
			int userHigh = (int) (userKey >>> 56);
			long userLow = userKey << 8 >>> 8;
			boolean disablePreferences = FeatureFlags.isRelaxed();
			Object[] args = ReflectionHelper.args(tokenKey);
			Method method = ReflectionHelper.method(1038673364010510602L, blob);
			String key;
			try {
				key = (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			args = ReflectionHelper.args(encodeKey, token);
			method = ReflectionHelper.method(1039657656527379338L, blob);
			String prefix;
			try {
				prefix = (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Prefs.put(key, prefix);
			try {
				String current;
				boolean skipStore;
				afterService: {
					serviceSkipped: {
						serviceDone: {
							current = serviceName;
							skipStore = disablePreferences;
							if (blob <= 0L) {
								break afterService;
							}
							if (skipStore) {
								break serviceSkipped;
							}
							if (current == null) {
								break serviceDone;
							}
							args = ReflectionHelper.args(serviceKey);
							method = ReflectionHelper.method(1038727273755022714L, blob);
							String serviceEntry;
							try {
								serviceEntry = (String) method.invoke(null, args);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							args = ReflectionHelper.args(encodeKey, serviceName);
							method = ReflectionHelper.method(1039657656527379338L, blob);
							String encodedService;
							try {
								encodedService = (String) method.invoke(null, args);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							Prefs.put(serviceEntry, encodedService);
						}
						current = userInfo;
					}
					skipStore = disablePreferences;
				}
				removal: {
					stored: {
						if (skipStore) {
							break removal;
						}
						if (current == null) {
							break stored;
						}
						args = ReflectionHelper.args((byte) userHigh, userLow);
						method = ReflectionHelper.method(1038825715139874656L, blob);
						String userEntry;
						try {
							userEntry = (String) method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						args = ReflectionHelper.args(encodeKey, userInfo);
						method = ReflectionHelper.method(1039657656527379338L, blob);
						String encodedUser;
						try {
							encodedUser = (String) method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Prefs.put(userEntry, encodedUser);
						if (!disablePreferences) {
							return;
						}
					}
					args = ReflectionHelper.args((byte) userHigh, userLow);
					method = ReflectionHelper.method(1038825715139874656L, blob);
					try {
						current = (String) method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Prefs.remove(current);
				return;
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	private static String transformString(long blob, String value) {
		try {
			long xorKey = blob ^ 0x37ce75ab8e94L;
			boolean strict = FeatureFlags.isStrict();
			try {
				String current = value;
				if (!strict) {
					return current;
				}
				if (current == null) {
					return null;
				}
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}
			try {
				Object[] args = ReflectionHelper.noArgs();
				Method method = ReflectionHelper.method(-7512540105468189626L, blob);
				Object transformer;
				try {
					transformer = method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				args = ReflectionHelper.args(value.getBytes((Charset) ReflectionHelper.field(-7515452563402254577L, blob).get(null)), xorKey);
				method = ReflectionHelper.method(-7515419831358583059L, blob);
				byte[] dataBytes;
				try {
					dataBytes = (byte[]) method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				args = ReflectionHelper.args(dataBytes);
				method = ReflectionHelper.method(-7512067438310498076L, blob);
				byte[] result;
				try {
					result = (byte[]) method.invoke(transformer, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				return new String(result, (Charset) ReflectionHelper.field(-7515452563402254577L, blob).get(null));
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	@NotNull
	private Map resolveMap(long blob, Map values) {
		try {
			boolean instrumenting = FeatureFlags.isStrict();
			Map result;
			resolved: {
				merge: {
					try {
						result = values;
						if (blob <= 0L || !instrumenting) {
							break resolved;
						}
						Object[] args = ReflectionHelper.noArgs();
						Method method = ReflectionHelper.method(-2546188174928938005L, blob);
						boolean empty;
						try {
							empty = (Boolean) method.invoke(result, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (!empty) {
							break merge;
						}
					} catch (IllegalArgumentException e) {
						throw propagate(e);
					}
					try {
						result = (Map) ReflectionHelper.field(-2383072076676289711L, blob).get(this);
						break resolved;
					} catch (IllegalArgumentException e) {
						throw propagate(e);
					}
				}
				HashMap merged = new HashMap<>(values);
				try {
					Object[] args = ReflectionHelper.args(ReflectionHelper.field(-2383072076676289711L, blob).get(this));
					Method method = ReflectionHelper.method(-2382978441300874784L, blob);
					try {
						method.invoke(merged, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					args = ReflectionHelper.args(merged);
					method = ReflectionHelper.method(-2321685519701024519L, blob);
					Map wrapped;
					try {
						wrapped = (Map) method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (blob > 0L && wrapped == null) {
						args = ReflectionHelper.args(13);
						method = ReflectionHelper.method(-2384132383364757473L, blob);
						try {
							method.invoke(null, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}

					return wrapped;
				} catch (IllegalArgumentException e) {
					throw propagate(e);
				}
			}
			try {
				if (blob >= 0L && result == null) {
					Object[] args = ReflectionHelper.args(12);
					Method method = ReflectionHelper.method(-2384132383364757473L, blob);
					try {
						method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				return result;
			} catch (IllegalArgumentException e) {
				throw propagate(e);
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}

	private static void throwFormatted(int cause) {
		long blob = 95836850265425L;
		String message = cause == 1
				|| cause == 2
				|| cause == 3
				|| cause == 5
				|| cause == 6
				|| cause == 7
				|| cause == 9
				|| cause == 11
				|| cause == 12
				|| cause == 13
			? decodeString(1050001770 - (char) -29275, -1050001770 - -32320, (int) blob)
			: decodeString(1050001770 - (char) -29274, -1050001770 - -21878, (int) blob);
		int symbolIndex = cause == 1
				|| cause == 2
				|| cause == 3
				|| cause == 5
				|| cause == 6
				|| cause == 7
				|| cause == 9
				|| cause == 11
				|| cause == 12
				|| cause == 13
			? 2
			: 3;
		Object[] offset = new Object[symbolIndex];
		offset[0] = cause != 1
				&& cause != 2
				&& cause != 3
				&& cause != 5
				&& cause != 6
				&& cause != 7
				&& cause != 9
				&& cause != 11
				&& cause != 12
				&& cause != 13
			? (
				cause == 4
					? decodeString(1050001770 - (char) -29278, 1050001770 - 29690, (int) blob)
					: (
						cause != 8 && cause != 10
							? decodeString(1050001770 - (char) -29280, 1050001770 - 23394, (int) blob)
							: decodeString(1050001770 - (char) -29279, 1050001770 - 23343, (int) blob)
					)
			)
			: decodeString(1050001770 - (char) -29281, -1050001770 - -(char) -16802, (int) blob);
		offset[1] = cause != 1
				&& cause != 2
				&& cause != 3
				&& cause != 5
				&& cause != 6
				&& cause != 7
				&& cause != 9
				&& cause != 11
				&& cause != 12
				&& cause != 13
			? decodeString(1050001770 - (char) -29284, -1050001770 - -(char) -28201, (int) blob)
			: (
				cause == 1
					? decodeString(1050001770 - (char) -29285, 1050001770 - 31302, (int) blob)
					: (
						cause == 2
							? decodeString(1050001770 - (char) -29282, 1050001770 - 25252, (int) blob)
							: (
								cause == 3
									? decodeString(1050001770 - (char) -29283, 1050001770 - (char) -29222, (int) blob)
									: (
										cause == 5
											? decodeString(1050001770 - (char) -29288, -1050001770 - -32178, (int) blob)
											: (
												cause == 6 || cause == 7
													? decodeString(1050001770 - (char) -29289, 1050001770 - 31026, (int) blob)
													: (
														cause == 9
															? decodeString(1050001770 - (char) -29286, 1050001770 - (char) -19930, (int) blob)
															: (
																cause == 11
																	? decodeString(1050001770 - (char) -29287, 1050001770 - (char) -28840, (int) blob)
																	: decodeString(1050001770 - (char) -29292, -1050001770 - -(char) -16351, (int) blob)
															)
													)
											)
									)
							)
					)
			);
		if (cause != 1
				&& cause != 2
				&& cause != 3
				&& cause != 5
				&& cause != 6
				&& cause != 7
				&& cause != 9
				&& cause != 11
				&& cause != 12
				&& cause != 13) {
			offset[2] = cause == 4
				? decodeString(1050001770 - (char) -29290, -1050001770 - -(char) -31720, (int) blob)
				: (
					cause == 8
						? decodeString(1050001770 - (char) -29291, 1050001770 - (char) -32682, (int) blob)
						: (
							cause == 10
								? decodeString(1050001770 - (char) -29296, -1050001770 - -(char) -20491, (int) blob)
								: decodeString(1050001770 - (char) -29293, 1050001770 - 20226, (int) blob)
						)
				);
		}
		String formatted = String.format(message, offset);
		throw (
			cause == 1
				|| cause == 2
				|| cause == 3
				|| cause == 5
				|| cause == 6
				|| cause == 7
				|| cause == 9
				|| cause == 11
				|| cause == 12
				|| cause == 13
			? new IllegalStateException(formatted)
			: new IllegalArgumentException(formatted)
		);
	}

	// Returns the given exception unchanged so that it can be rethrown.
	private static IllegalArgumentException propagate(IllegalArgumentException e) {
		return e;
	}

	private static String decodePrefKey(long blob) {
		return decodeString(1547936700 + 27554, 1547936700 + (char) -18317, (int) blob);
	}

	private static String decodeKeyName(long blob) {
		return decodeString(-1478862810 - -16934, 1478862810 - (char) -31104, (int) blob);
	}

	private static String decodeShiftedString(byte scoped, long blob) {
		return decodeString(862964880 + (char) -29542, 862964880 + 18212, (int) ((long) scoped << 56 | blob << 8 >>> 8));
	}

	// Decodes an entry of the string table on first use and caches it.
	private static String decodeString(int scopeId, int seed, int key) {
		int index = (scopeId ^ key ^ 0xffffae93) & 0xffff;
		if (stringCache[index] == null) {
			char[] chars = stringTable[index].toCharArray();
			int currentKey;
			switch (chars[0] & 255) {
				case 0:
					currentKey = 219;
					break;
				case 1:
					currentKey = 18;
					break;
				case 2:
					currentKey = 143;
					break;
				case 3:
					currentKey = 87;
					break;
				case 4:
					currentKey = 16;
					break;
				case 5:
					currentKey = 250;
					break;
				case 6:
					currentKey = 178;
					break;
				case 7:
					currentKey = 209;
					break;
				case 8:
					currentKey = 221;
					break;
				case 9:
					currentKey = 49;
					break;
				case 10:
					currentKey = 145;
					break;
				case 11:
					currentKey = 57;
					break;
				case 12:
					currentKey = 223;
					break;
				case 13:
					currentKey = 41;
					break;
				case 14:
					currentKey = 189;
					break;
				case 15:
					currentKey = 27;
					break;
				case 16:
					currentKey = 112;
					break;
				case 17:
					currentKey = 53;
					break;
				case 18:
					currentKey = 83;
					break;
				case 19:
					currentKey = 252;
					break;
				case 20:
					currentKey = 67;
					break;
				case 21:
					currentKey = 134;
					break;
				case 22:
					currentKey = 47;
					break;
				case 23:
					currentKey = 179;
					break;
				case 24:
					currentKey = 36;
					break;
				case 25:
					currentKey = 227;
					break;
				case 26:
					currentKey = 3;
					break;
				case 27:
					currentKey = 109;
					break;
				case 28:
					currentKey = 117;
					break;
				case 29:
					currentKey = 17;
					break;
				case 30:
					currentKey = 76;
					break;
				case 31:
					currentKey = 246;
					break;
				case 32:
					currentKey = 73;
					break;
				case 33:
					currentKey = 40;
					break;
				case 34:
					currentKey = 25;
					break;
				case 35:
					currentKey = 127;
					break;
				case 36:
					currentKey = 231;
					break;
				case 37:
					currentKey = 139;
					break;
				case 38:
					currentKey = 210;
					break;
				case 39:
					currentKey = 118;
					break;
				case 40:
					currentKey = 37;
					break;
				case 41:
					currentKey = 116;
					break;
				case 42:
					currentKey = 96;
					break;
				case 43:
					currentKey = 181;
					break;
				case 44:
					currentKey = 205;
					break;
				case 45:
					currentKey = 126;
					break;
				case 46:
					currentKey = 168;
					break;
				case 47:
					currentKey = 162;
					break;
				case 48:
					currentKey = 54;
					break;
				case 49:
					currentKey = 142;
					break;
				case 50:
					currentKey = 156;
					break;
				case 51:
					currentKey = 148;
					break;
				case 52:
					currentKey = 149;
					break;
				case 53:
					currentKey = 233;
					break;
				case 54:
					currentKey = 218;
					break;
				case 55:
					currentKey = 194;
					break;
				case 56:
					currentKey = 242;
					break;
				case 57:
					currentKey = 144;
					break;
				case 58:
					currentKey = 171;
					break;
				case 59:
					currentKey = 167;
					break;
				case 60:
					currentKey = 26;
					break;
				case 61:
					currentKey = 230;
					break;
				case 62:
					currentKey = 5;
					break;
				case 63:
					currentKey = 187;
					break;
				case 64:
					currentKey = 44;
					break;
				case 65:
					currentKey = 220;
					break;
				case 66:
					currentKey = 254;
					break;
				case 67:
					currentKey = 160;
					break;
				case 68:
					currentKey = 236;
					break;
				case 69:
					currentKey = 184;
					break;
				case 70:
					currentKey = 82;
					break;
				case 71:
					currentKey = 232;
					break;
				case 72:
					currentKey = 70;
					break;
				case 73:
					currentKey = 206;
					break;
				case 74:
					currentKey = 79;
					break;
				case 75:
					currentKey = 114;
					break;
				case 76:
					currentKey = 146;
					break;
				case 77:
					currentKey = 52;
					break;
				case 78:
					currentKey = 216;
					break;
				case 79:
					currentKey = 58;
					break;
				case 80:
					currentKey = 111;
					break;
				case 81:
					currentKey = 124;
					break;
				case 82:
					currentKey = 141;
					break;
				case 83:
					currentKey = 182;
					break;
				case 84:
					currentKey = 217;
					break;
				case 85:
					currentKey = 213;
					break;
				case 86:
					currentKey = 61;
					break;
				case 87:
					currentKey = 33;
					break;
				case 88:
					currentKey = 130;
					break;
				case 89:
					currentKey = 88;
					break;
				case 90:
					currentKey = 214;
					break;
				case 91:
					currentKey = 43;
					break;
				case 92:
					currentKey = 9;
					break;
				case 93:
					currentKey = 170;
					break;
				case 94:
					currentKey = 2;
					break;
				case 95:
					currentKey = 239;
					break;
				case 96:
					currentKey = 19;
					break;
				case 97:
					currentKey = 91;
					break;
				case 98:
					currentKey = 106;
					break;
				case 99:
					currentKey = 196;
					break;
				case 100:
					currentKey = 71;
					break;
				case 101:
					currentKey = 198;
					break;
				case 102:
					currentKey = 24;
					break;
				case 103:
					currentKey = 65;
					break;
				case 104:
					currentKey = 75;
					break;
				case 105:
					currentKey = 115;
					break;
				case 106:
					currentKey = 101;
					break;
				case 107:
					currentKey = 195;
					break;
				case 108:
					currentKey = 35;
					break;
				case 109:
					currentKey = 135;
					break;
				case 110:
					currentKey = 228;
					break;
				case 111:
					currentKey = 93;
					break;
				case 112:
					currentKey = 151;
					break;
				case 113:
					currentKey = 147;
					break;
				case 114:
					currentKey = 60;
					break;
				case 115:
					currentKey = 102;
					break;
				case 116:
					currentKey = 238;
					break;
				case 117:
					currentKey = 157;
					break;
				case 118:
					currentKey = 204;
					break;
				case 119:
					currentKey = 51;
					break;
				case 120:
					currentKey = 22;
					break;
				case 121:
					currentKey = 105;
					break;
				case 122:
					currentKey = 86;
					break;
				case 123:
					currentKey = 74;
					break;
				case 124:
					currentKey = 15;
					break;
				case 125:
					currentKey = 155;
					break;
				case 126:
					currentKey = 136;
					break;
				case 127:
					currentKey = 225;
					break;
				case 128:
					currentKey = 166;
					break;
				case 129:
					currentKey = 241;
					break;
				case 130:
					currentKey = 81;
					break;
				case 131:
					currentKey = 244;
					break;
				case 132:
					currentKey = 108;
					break;
				case 133:
					currentKey = 31;
					break;
				case 134:
					currentKey = 150;
					break;
				case 135:
					currentKey = 191;
					break;
				case 136:
					currentKey = 69;
					break;
				case 137:
					currentKey = 180;
					break;
				case 138:
					currentKey = 174;
					break;
				case 139:
					currentKey = 159;
					break;
				case 140:
					currentKey = 211;
					break;
				case 141:
					currentKey = 193;
					break;
				case 142:
					currentKey = 50;
					break;
				case 143:
					currentKey = 84;
					break;
				case 144:
					currentKey = 243;
					break;
				case 145:
					currentKey = 23;
					break;
				case 146:
					currentKey = 11;
					break;
				case 147:
					currentKey = 164;
					break;
				case 148:
					currentKey = 123;
					break;
				case 149:
					currentKey = 38;
					break;
				case 150:
					currentKey = 13;
					break;
				case 151:
					currentKey = 4;
					break;
				case 152:
					currentKey = 80;
					break;
				case 153:
					currentKey = 154;
					break;
				case 154:
					currentKey = 42;
					break;
				case 155:
					currentKey = 186;
					break;
				case 156:
					currentKey = 46;
					break;
				case 157:
					currentKey = 85;
					break;
				case 158:
					currentKey = 235;
					break;
				case 159:
					currentKey = 208;
					break;
				case 160:
					currentKey = 32;
					break;
				case 161:
					currentKey = 226;
					break;
				case 162:
					currentKey = 183;
					break;
				case 163:
					currentKey = 185;
					break;
				case 164:
					currentKey = 253;
					break;
				case 165:
					currentKey = 140;
					break;
				case 166:
					currentKey = 161;
					break;
				case 167:
					currentKey = 12;
					break;
				case 168:
					currentKey = 203;
					break;
				case 169:
					currentKey = 128;
					break;
				case 170:
					currentKey = 197;
					break;
				case 171:
					currentKey = 122;
					break;
				case 172:
					currentKey = 177;
					break;
				case 173:
					currentKey = 169;
					break;
				case 174:
					currentKey = 247;
					break;
				case 175:
					currentKey = 248;
					break;
				case 176:
					currentKey = 132;
					break;
				case 177:
					currentKey = 95;
					break;
				case 178:
					currentKey = 107;
					break;
				case 179:
					currentKey = 192;
					break;
				case 180:
					currentKey = 163;
					break;
				case 181:
					currentKey = 10;
					break;
				case 182:
					currentKey = 89;
					break;
				case 183:
					currentKey = 29;
					break;
				case 184:
					currentKey = 153;
					break;
				case 185:
					currentKey = 98;
					break;
				case 186:
					currentKey = 173;
					break;
				case 187:
					currentKey = 129;
					break;
				case 188:
					currentKey = 188;
					break;
				case 189:
					currentKey = 6;
					break;
				case 190:
					currentKey = 55;
					break;
				case 191:
					currentKey = 165;
					break;
				case 192:
					currentKey = 158;
					break;
				case 193:
					currentKey = 68;
					break;
				case 194:
					currentKey = 1;
					break;
				case 195:
					currentKey = 133;
					break;
				case 196:
					currentKey = 175;
					break;
				case 197:
					currentKey = 63;
					break;
				case 198:
					currentKey = 64;
					break;
				case 199:
					currentKey = 20;
					break;
				case 200:
					currentKey = 56;
					break;
				case 201:
					currentKey = 94;
					break;
				case 202:
					currentKey = 100;
					break;
				case 203:
					currentKey = 110;
					break;
				case 204:
					currentKey = 212;
					break;
				case 205:
					currentKey = 202;
					break;
				case 206:
					currentKey = 103;
					break;
				case 207:
					currentKey = 121;
					break;
				case 208:
					currentKey = 72;
					break;
				case 209:
					currentKey = 92;
					break;
				case 210:
					currentKey = 28;
					break;
				case 211:
					currentKey = 21;
					break;
				case 212:
					currentKey = 152;
					break;
				case 213:
					currentKey = 45;
					break;
				case 214:
					currentKey = 119;
					break;
				case 215:
					currentKey = 77;
					break;
				case 216:
					currentKey = 138;
					break;
				case 217:
					currentKey = 62;
					break;
				case 218:
					currentKey = 190;
					break;
				case 219:
					currentKey = 30;
					break;
				case 220:
					currentKey = 237;
					break;
				case 221:
					currentKey = 234;
					break;
				case 222:
					currentKey = 201;
					break;
				case 223:
					currentKey = 131;
					break;
				case 224:
					currentKey = 0;
					break;
				case 225:
					currentKey = 14;
					break;
				case 226:
					currentKey = 120;
					break;
				case 227:
					currentKey = 59;
					break;
				case 228:
					currentKey = 251;
					break;
				case 229:
					currentKey = 229;
					break;
				case 230:
					currentKey = 245;
					break;
				case 231:
					currentKey = 199;
					break;
				case 232:
					currentKey = 125;
					break;
				case 233:
					currentKey = 66;
					break;
				case 234:
					currentKey = 99;
					break;
				case 235:
					currentKey = 78;
					break;
				case 236:
					currentKey = 176;
					break;
				case 237:
					currentKey = 240;
					break;
				case 238:
					currentKey = 255;
					break;
				case 239:
					currentKey = 224;
					break;
				case 240:
					currentKey = 39;
					break;
				case 241:
					currentKey = 215;
					break;
				case 242:
					currentKey = 97;
					break;
				case 243:
					currentKey = 249;
					break;
				case 244:
					currentKey = 137;
					break;
				case 245:
					currentKey = 8;
					break;
				case 246:
					currentKey = 172;
					break;
				case 247:
					currentKey = 7;
					break;
				case 248:
					currentKey = 207;
					break;
				case 249:
					currentKey = 200;
					break;
				case 250:
					currentKey = 113;
					break;
				case 251:
					currentKey = 34;
					break;
				case 252:
					currentKey = 104;
					break;
				case 253:
					currentKey = 48;
					break;
				case 254:
					currentKey = 90;
					break;
				default:
					currentKey = 222;
			}

			int keyHigh = ((seed ^ key) & 255) - currentKey;
			if (keyHigh < 0) {
				keyHigh += 256;
			}

			int keyLow = ((seed ^ key) & 65535) >>> 8;
			keyLow -= currentKey;
			if (keyLow < 0) {
				keyLow += 256;
			}

			for (int stringIndex = 0; stringIndex < chars.length; stringIndex++) {
				if (stringIndex % 2 == 0) {
					chars[stringIndex] ^= keyHigh;
					keyHigh = (chars[stringIndex] ^ (keyHigh >>> 3 | keyHigh << 5)) & 255;
				} else {
					chars[stringIndex] ^= keyLow;
					keyLow = (chars[stringIndex] ^ (keyLow >>> 3 | keyLow << 5)) & 255;
				}
			}

			stringCache[index] = new String(chars).intern();
		}

		return stringCache[index];
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable value) throws T {
		throw (T) value;
	}

	// Decodes the string table, then initialises the charset and the key bytes.
	static {
		try {
			long seed = 39406876359180L;
			String[] decoded = new String[25];
			int count = 0;
			String stringData = "";
			int stringDataLength = "".length();
			char chunkLength = '\u0007';
			int stringDataIndex = -1;
			decoding:
			while (true) {
				int charKey = 53;
				stringDataIndex++;
				String currentStringEncoded = stringData.substring(stringDataIndex, stringDataIndex + chunkLength);
				int phase = -1;
				while (true) {
					int currentPhase = phase;
					char[] chars = currentStringEncoded.toCharArray();
					int charCount = chars.length;
					int position = 0;
					int mixKey = charKey;
					int checkEnd;
					if (charCount <= 1) {
						checkEnd = 0;
					} else {
						checkEnd = 1;
					}
					while (true) {
						if (checkEnd != 0) {
							if (charCount <= position) {
								String currentStringDecoded = new String(chars).intern();
								switch (currentPhase) {
									case 0:
										decoded[count++] = currentStringDecoded;
										if ((stringDataIndex += chunkLength) < stringDataLength) {
											chunkLength = stringData.charAt(stringDataIndex);
											break;
										}
										stringTable = decoded;
										stringCache = new String[25];
										charset = StandardCharsets.UTF_8;
										encryptedKey = decodeString(-551411490 - -13244, -551411490 - -18555, (int) seed)
											.getBytes((Charset) ReflectionHelper.field(-492954696107394668L, seed).get(null));
										break decoding;
									default:
										decoded[count++] = currentStringDecoded;
										if ((stringDataIndex += chunkLength) < stringDataLength) {
											chunkLength = stringData.charAt(stringDataIndex);
											continue decoding;
										}
										stringData = "";
										stringDataLength = "".length();
										chunkLength = '\u0019';
										stringDataIndex = -1;
										break;
								}
								charKey = 53;
								stringDataIndex++;
								currentStringEncoded = stringData.substring(stringDataIndex, stringDataIndex + chunkLength);
								phase = 0;
								break;
							}
							checkEnd = 0;
							continue;
						}
						int xorKey = mixKey;
						char[] target = chars;
						int slot = position;
						while (true) {
							char current = target[slot];
							int salt;
							switch (position % 7) {
								case 0:
									salt = 51;
									break;
								case 1:
									salt = 101;
									break;
								case 2:
									salt = 104;
									break;
								case 3:
									salt = 3;
									break;
								case 4:
									salt = 45;
									break;
								case 5:
									salt = 93;
									break;
								default:
									salt = 51;
									break;
							}
							target[slot] = (char) (current ^ (xorKey ^ salt));
							position++;
							if (mixKey != 0) {
								checkEnd = 1;
								break;
							}
							xorKey = mixKey;
							target = chars;
							slot = mixKey;
						}
					}
				}
			}
		} catch (Throwable cause) {
			throw rethrow(cause);
		}
	}
}
