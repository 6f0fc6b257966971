package com.intellij.ide.codewithme;

import com.intellij.account.model.AssetSource;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.codewithme.AssetLoadException;
import com.intellij.ide.codewithme.Environment;
import com.intellij.ide.codewithme.Feature;
import com.intellij.ide.codewithme.HostInfo;
import com.intellij.ide.codewithme.UrlBuilder;
import com.intellij.ide.consent.FeedbackTarget;
import com.intellij.ide.consent.SessionHost;
import com.intellij.ide.codewithme.consent.SessionSettings;
import com.intellij.ide.fusbridge.EventItem;
import com.intellij.ide.fusbridge.ReflectiveEventLogger;
import com.intellij.ide.G.login.ClientService;
import com.intellij.ide.G.login.ClientSessionHandler;
import com.intellij.ide.codewithme.login.SessionKind;
import com.intellij.ide.codewithme.remote.ClientContext;
import com.intellij.ide.remote.ConsentContext;
import com.intellij.ide.remote.LicensedAssetResponse;
import com.intellij.ide.remote.PageNode;
import com.intellij.ide.remote.ResponseEnvelope;
import com.intellij.ide.remote.Settings;
import com.intellij.ide.remote.ToolWindowNode;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HelpPanelModel {
	private static final Logger LOG;
	private final List<Consumer<String>> listeners;
	@NotNull
	private final SessionHost context;
	@NotNull
	private final ClientService view;
	@NotNull
	private final ReflectiveEventLogger presenter;
	@NotNull
	private final Runnable onDone;
	@Nullable
	private FeedbackTarget settings;
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	// Builds the encoded string table read by decodeString.
	static {
		long key = 64096728777323L;
		String[] strings = new String[20];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0018';
		int position = -1;
		int seed = 16;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 68;
						break;
					case 2:
						mask = 87;
						break;
					case 3:
						mask = 38;
						break;
					case 4:
						mask = 11;
						break;
					case 5:
						mask = 89;
						break;
					default:
						mask = 10;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (chars.length > index);
			strings[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u000f';
			position = -1;
			seed = 127;
			lastPart = true;
		}
		encodedStrings = strings;
		decodedStrings = new String[20];
		LOG = Logger.getInstance(decodeString(-1363128000 - -1831, 1363128000 - 4994, (int) key));
	}

	public HelpPanelModel(@NotNull SessionHost context, @NotNull ReflectiveEventLogger presenter, @NotNull byte role, long sessionKey, @NotNull Runnable onDone) {
		try {
			// The high byte and the low 56 bits of the key arrive separately.
			long key = (long) role << 56 | sessionKey << 8 >>> 8;
			long consentKey = key ^ 0x32d3827c030dL;
			if (context == null) {
				throwFormatted(0);
			}
			if (presenter == null) {
				throwFormatted(1);
			}
			if (onDone == null) {
				throwFormatted(2);
			}
			this.listeners = new ArrayList<>();
			this.context = context;
			Object[] consentArgs = ReflectionHelper.args(consentKey);
			Method consentMethod = ReflectionHelper.method(6176392525527514154L, key);
			ConsentContext consentContext;
			try {
				consentContext = (ConsentContext) consentMethod.invoke(context, consentArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			this.view = new ClientSessionHandler(consentContext,
					(ClientContext) ReflectionHelper.field(6176607724279526283L, key).get(null));
			this.onDone = onDone;
			this.presenter = presenter;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Nullable
	public FeedbackTarget getSettings(long key) {
		try {
			return (FeedbackTarget) ReflectionHelper.field(4098342333630439893L, key).get(this);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@NlsSafe
	@NotNull
	public String getFullApplicationName(long key) {
		try {
			String fullApplicationName = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
			if (key > 0L && fullApplicationName == null) {
				Object[] failureArgs = ReflectionHelper.args(3);
				Method failureMethod = ReflectionHelper.method(-33441401000971567L, key);
				try {
					failureMethod.invoke(null, failureArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			return fullApplicationName;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@NotNull
	public String getVersionName(long key) {
		try {
			String versionName = ApplicationInfoImpl.getShadowInstance().getVersionName();
			if (key >= 0L && versionName == null) {
				Object[] failureArgs = ReflectionHelper.args(4);
				Method failureMethod = ReflectionHelper.method(7551785242517120405L, key);
				try {
					failureMethod.invoke(null, failureArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			return versionName;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public List createActions(long key) {
		try {
			long textKey = key ^ 0x5a76d20f52d1L;
			long productNameKey = key ^ 0x5499c96e1fd2L;
			long hostInfoKey = key ^ 0xa16657e3526L;
			long enabledKey = key ^ 0x71109e2555deL;
			int enabledKeyHigh = (int) (enabledKey >>> 56);
			long enabledKeyLow = enabledKey << 8 >>> 8;
			String token = ControlToken.current();
			Object[] websiteTextArgs = ReflectionHelper.args(textKey,
					decodeString(-266465310 - -7894, -266465310 - 2065, (int) key), new Object[0]);
			Method websiteTextMethod = ReflectionHelper.method(8491899175091212015L, key);
			String websiteText;
			try {
				websiteText = (String) websiteTextMethod.invoke(null, websiteTextArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			AbstractAction websiteAction = new WebsiteAction(this, websiteText);
			Object[] feedbackTextArgs = ReflectionHelper.args(textKey,
					decodeString(-266465310 - -7895, 266465310 - 5551, (int) key), new Object[0]);
			Method feedbackTextMethod = ReflectionHelper.method(8491899175091212015L, key);
			String feedbackText;
			try {
				feedbackText = (String) feedbackTextMethod.invoke(null, feedbackTextArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			FeedbackAction feedbackAction = new FeedbackAction(this, feedbackText);
			String docsFormat = decodeString(-266465310 - -7896, -266465310 - -27721, (int) key);
			Object[] docsParams = new Object[1];
			Object[] productNameArgs = ReflectionHelper.args(productNameKey);
			Method productNameMethod = ReflectionHelper.method(8583922629248658664L, key);
			String productName;
			try {
				productName = (String) productNameMethod.invoke(this, productNameArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			docsParams[0] = productName;
			Object[] docsTextArgs = ReflectionHelper.args(textKey, docsFormat, docsParams);
			Method docsTextMethod = ReflectionHelper.method(8491899175091212015L, key);
			String docsText;
			try {
				docsText = (String) docsTextMethod.invoke(null, docsTextArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			AbstractAction docsAction = new DocsAction(this, docsText);
			Object hostInfoOwner = ReflectionHelper.field(8584097347863155847L, key).get(this);
			Object[] hostInfoArgs = ReflectionHelper.args(hostInfoKey);
			Method hostInfoMethod = ReflectionHelper.method(8549390010846070454L, key);
			HostInfo hostInfo;
			try {
				hostInfo = (HostInfo) hostInfoMethod.invoke(hostInfoOwner, hostInfoArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (token != null) {
				if (hostInfo != null) {
					Object[] enabledArgs = ReflectionHelper.args((byte) enabledKeyHigh, enabledKeyLow);
					Method enabledMethod = ReflectionHelper.method(8531307277450488926L, key);
					boolean enabled;
					try {
						enabled = ((Boolean) enabledMethod.invoke(hostInfo, enabledArgs)).booleanValue();
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (enabled) {
						docsAction.putValue(decodeString(-266465310 - -7897, -266465310 - -10841, (int) key), true);
						Object[] listArgs = ReflectionHelper.args(new Action[]{});
						Method listMethod = ReflectionHelper.method(8552387944138296804L, key);
						try {
							return (List) listMethod.invoke(null, listArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				}
				websiteAction.putValue(decodeString(-266465310 - -7898, 266465310 - 18860, (int) key), true);
			}
			Action[] actions = new Action[2];
			actions[0] = websiteAction;
			actions[1] = feedbackAction;
			Object[] listArgs = ReflectionHelper.args(actions);
			Method listMethod = ReflectionHelper.method(8552387944138296804L, key);
			try {
				return (List) listMethod.invoke(null, listArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public void openWebsite(long key) {
		try {
			long eventKey = key ^ 0x46e7c9fd7e8dL;
			int eventKeyHigh = (int) (eventKey >>> 56);
			long eventKeyLow = eventKey << 8 >>> 8;
			long providerKey = key ^ 0x5c81f9dad005L;
			long urlBuilderKey = key ^ 0x1cfbfee3ea6fL;
			long sourceKey = key ^ 0x25154e4c3ab3L;
			long urlKey = key ^ 0x1e4f5a7e4defL;
			Object eventTarget = ReflectionHelper.field(8685539176686899456L, key).get(this);
			Object[] eventArgs = ReflectionHelper.args((byte) eventKeyHigh,
					ReflectionHelper.field(8685353742978919810L, key).get(null),
					ReflectionHelper.field(8685468335835869767L, key).get(null), eventKeyLow);
			Method eventMethod = ReflectionHelper.method(8685580479227078183L, key);
			try {
				eventMethod.invoke(eventTarget, eventArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] providerArgs = ReflectionHelper.args(providerKey);
			Method providerMethod = ReflectionHelper.method(8817125368463000963L, key);
			Object urlProvider;
			try {
				urlProvider = providerMethod.invoke(null, providerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] urlBuilderArgs = ReflectionHelper.args(urlBuilderKey);
			Method urlBuilderMethod = ReflectionHelper.method(8839543956788389954L, key);
			UrlBuilder urlBuilder;
			try {
				urlBuilder = (UrlBuilder) urlBuilderMethod.invoke(urlProvider, urlBuilderArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object sourceOwner = ReflectionHelper.field(8698130992670677778L, key).get(this);
			Object[] sourceArgs = ReflectionHelper.args(sourceKey);
			Method sourceMethod = ReflectionHelper.method(8732664293317855523L, key);
			Object source;
			try {
				source = sourceMethod.invoke(sourceOwner, sourceArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] urlArgs = ReflectionHelper.args(source, urlKey, false);
			Method urlMethod = ReflectionHelper.method(8840170101542539622L, key);
			String url;
			try {
				url = (String) urlMethod.invoke(urlBuilder, urlArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			BrowserUtil.browse(url);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public void performAsync(long key, Runnable before, Runnable after) {
		try {
			long loadingKey = key ^ 0x3b3759b3e0fbL;
			long backgroundKey = key ^ 0x31e2f3b25e0fL;
			Object loadingState = ReflectionHelper.field(4519103426665912126L, key).get(this);
			Object[] loadingArgs = ReflectionHelper.args(loadingKey);
			Method loadingMethod = ReflectionHelper.method(4518452345351413174L, key);
			try {
				loadingMethod.invoke(loadingState, loadingArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			before.run();
			Object[] backgroundArgs = ReflectionHelper.args((Callable<SessionPair>) () -> {
				try {
					long lambdaKey = 12573779104965L;
					Object[] requestArgs = ReflectionHelper.args(lambdaKey ^ 0x557d995da36cL);
					Method requestMethod = ReflectionHelper.method(1686229470471341982L, lambdaKey);
					try {
						return (SessionPair) requestMethod.invoke(this, requestArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			}, (Consumer<SessionPair>) pair -> {
				try {
					long lambdaKey = 69253271438985L;
					long messageKey = lambdaKey ^ 0x3dc26ab5e0e5L;
					long notifyKey = lambdaKey ^ 0x5340ceb80727L;
					long stateKey = lambdaKey ^ 0x6da2ddc48712L;
					long applyKey = lambdaKey ^ 0x25208b948562L;
					int applyKeyHigh = (int) (applyKey >>> 56);
					long applyKeyLow = applyKey << 8 >>> 8;
					long feedbackKey = lambdaKey ^ 0x3692bdec8116L;
					int feedbackKeyHigh = (int) (feedbackKey >>> 56);
					long feedbackKeyLow = feedbackKey << 8 >>> 8;
					long resultKey = lambdaKey ^ 0x58d494e49cc6L;
					String token = ControlToken.current();
					if (token == null) {
						return;
					}
					if ((AssetSource) ReflectionHelper.field(-4245044443018285524L, lambdaKey).get(pair) == null) {
						((Logger) ReflectionHelper.field(-4245181251801968764L, lambdaKey).get(null))
								.error(decodeString(1218688860 + (char) -6865, 1218819930 - (char) -7309, (int) lambdaKey));
						Object[] messageArgs = ReflectionHelper.args(messageKey,
								decodeString(1218688860 + (char) -6872, -1218688860 + -(char) -2480, (int) lambdaKey),
								new Object[0]);
						Method messageMethod = ReflectionHelper.method(-4040521637273781029L, lambdaKey);
						Object message;
						try {
							message = messageMethod.invoke(null, messageArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] notifyArgs = ReflectionHelper.args(notifyKey, message,
								ReflectionHelper.field(-4244760846185670944L, lambdaKey).get(null));
						Method notifyMethod = ReflectionHelper.method(-4245096191239725912L, lambdaKey);
						try {
							notifyMethod.invoke(this, notifyArgs);
							return;
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					try {
						Object sessionOwner = ReflectionHelper.field(-4245574235650840909L, lambdaKey).get(this);
						Object stateOwner = ReflectionHelper.field(-4245574235650840909L, lambdaKey).get(this);
						Object[] stateArgs = ReflectionHelper.args(stateKey);
						Method stateMethod = ReflectionHelper.method(-4282378576491547518L, lambdaKey);
						Object state;
						try {
							state = stateMethod.invoke(stateOwner, stateArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object[] applyArgs = ReflectionHelper.args((byte) applyKeyHigh, state, applyKeyLow,
								ReflectionHelper.field(-4244963604535357962L, lambdaKey).get(pair));
						Method applyMethod = ReflectionHelper.method(-4087233776953750296L, lambdaKey);
						try {
							applyMethod.invoke(sessionOwner, applyArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						((Runnable) ReflectionHelper.field(-4239851252700420231L, lambdaKey).get(this)).run();
						Object[] feedbackArgs = ReflectionHelper.args((byte) feedbackKeyHigh, feedbackKeyLow);
						Method feedbackMethod = ReflectionHelper.method(-4239734412346793866L, lambdaKey);
						try {
							feedbackMethod.invoke(this, feedbackArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object resultOwner = ReflectionHelper.field(-4245574235650840909L, lambdaKey).get(this);
						Object[] resultArgs = ReflectionHelper.args(false, resultKey);
						Method resultMethod = ReflectionHelper.method(-4244705856238744570L, lambdaKey);
						try {
							resultMethod.invoke(resultOwner, resultArgs);
							return;
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (Exception exception) {
						((Logger) ReflectionHelper.field(-4245181251801968764L, lambdaKey).get(null)).error(exception);
						Object[] notifyArgs = ReflectionHelper.args(notifyKey, exception.getMessage(),
								ReflectionHelper.field(-4244760846185670944L, lambdaKey).get(null));
						Method notifyMethod = ReflectionHelper.method(-4245096191239725912L, lambdaKey);
						try {
							notifyMethod.invoke(this, notifyArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} finally {
						after.run();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			}, (Consumer<Exception>) exception -> {
				try {
					long lambdaKey = 112068299384810L;
					long detailKey = lambdaKey ^ 0x7f0939e7b251L;
					long notifyKey = lambdaKey ^ 0x85069302644L;
					String token = ControlToken.current();
					((Logger) ReflectionHelper.field(-1984595174772560153L, lambdaKey).get(null)).error(exception);
					String message = exception.getMessage();
					boolean loadError = exception instanceof AssetLoadException;
					boolean denied = loadError;
					if (token != null) {
						if (loadError) {
							AssetLoadException loadException = (AssetLoadException) exception;
							Object[] detailArgs = ReflectionHelper.args(detailKey);
							Method detailMethod = ReflectionHelper.method(-1850109337253413304L, lambdaKey);
							String detail;
							try {
								detail = (String) detailMethod.invoke(loadException, detailArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							if (!StringUtil.isEmpty(detail)) {
								Object[] messageArgs = ReflectionHelper.args(detailKey);
								Method messageMethod = ReflectionHelper.method(-1850109337253413304L, lambdaKey);
								try {
									message = (String) messageMethod.invoke(loadException, messageArgs);
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							}
						}
						denied = exception instanceof AccessDeniedException;
					}
					EventItem event;
					if (denied) {
						event = (EventItem) ReflectionHelper.field(-1996274183803864147L, lambdaKey).get(null);
					} else {
						event = (EventItem) ReflectionHelper.field(-1984733315678734461L, lambdaKey).get(null);
					}
					Object[] notifyArgs = ReflectionHelper.args(notifyKey, message, event);
					Method notifyMethod = ReflectionHelper.method(-1984617861938479669L, lambdaKey);
					try {
						notifyMethod.invoke(this, notifyArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					after.run();
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			}, backgroundKey);
			Method backgroundMethod = ReflectionHelper.method(4518437861894325485L, key);
			try {
				backgroundMethod.invoke(null, backgroundArgs);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private void openFeedbackUrl(byte keyHigh, long keyLow) {
		try {
			long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
			long environmentKey = key ^ 0x22a4d7beecb2L;
			long numberSourceKey = key ^ 0x37b23e796e47L;
			long numberKey = key ^ 0x5b713512ef3bL;
			long hostInfoKey = key ^ 0x5b3060280604L;
			long hostValueKey = key ^ 0x1c405fce144cL;
			long sourceKey = key ^ 0x2eb63549c5daL;
			int sourceKeyHigh = (int) (sourceKey >>> 56);
			long sourceKeyLow = sourceKey << 8 >>> 8;
			long textKey = key ^ 0x1bd05f33f537L;
			int textKeyHigh = (int) (textKey >>> 56);
			long textKeyLow = textKey << 8 >>> 8;
			long builderKey = key ^ 0x62ded087d6d8L;
			long formatterKey = key ^ 0x5d20d3984ea0L;
			long urlKey = key ^ 0xe7f7920a017L;
			String token = ControlToken.current();
			Object[] environmentArgs = ReflectionHelper.args(environmentKey);
			Method environmentMethod = ReflectionHelper.method(5110396917372074292L, key);
			Environment environment;
			try {
				environment = (Environment) environmentMethod.invoke(null, environmentArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] numberSourceArgs = ReflectionHelper.args(numberSourceKey);
			Method numberSourceMethod = ReflectionHelper.method(5110385247472966435L, key);
			Object numberSource;
			try {
				numberSource = numberSourceMethod.invoke(environment, numberSourceArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] numberArgs = ReflectionHelper.args(numberKey);
			Method numberMethod = ReflectionHelper.method(5060790010509565912L, key);
			int number;
			try {
				number = (Integer) numberMethod.invoke(numberSource, numberArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			String numberText = Integer.toString(number);
			Object hostInfoOwner = ReflectionHelper.field(4900626853935949733L, key).get(this);
			Object[] hostInfoArgs = ReflectionHelper.args(hostInfoKey);
			Method hostInfoMethod = ReflectionHelper.method(5010212585360258452L, key);
			HostInfo hostInfo;
			try {
				hostInfo = (HostInfo) hostInfoMethod.invoke(hostInfoOwner, hostInfoArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object hostValue = hostInfo;
			String hostText;
			if (keyLow <= 0L) {
				hostText = (String) hostValue;
			} else if (token != null && hostValue == null) {
				hostText = null;
			} else {
				Object[] hostValueArgs = ReflectionHelper.args(hostValueKey);
				Method hostValueMethod = ReflectionHelper.method(5110287678500872252L, key);
				try {
					hostValue = hostValueMethod.invoke(hostValue, hostValueArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				hostText = (String) hostValue;
			}
			Object sourceOwner = ReflectionHelper.field(4900712678023866680L, key).get(this);
			Object[] sourceArgs = ReflectionHelper.args((byte) sourceKeyHigh, sourceKeyLow);
			Method sourceMethod = ReflectionHelper.method(5021685140733594413L, key);
			Object source;
			try {
				source = sourceMethod.invoke(sourceOwner, sourceArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] textArgs = ReflectionHelper.args((byte) textKeyHigh, textKeyLow);
			Method textMethod = ReflectionHelper.method(5013312793931755633L, key);
			String text;
			try {
				text = (String) textMethod.invoke(source, textArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] builderArgs = ReflectionHelper.args(builderKey);
			Method builderMethod = ReflectionHelper.method(5051666867328292085L, key);
			Object builder;
			try {
				builder = builderMethod.invoke(environment, builderArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] formatterArgs = ReflectionHelper.args(formatterKey);
			Method formatterMethod = ReflectionHelper.method(5018488589942378979L, key);
			Object formatter;
			try {
				formatter = formatterMethod.invoke(builder, formatterArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] urlArgs = ReflectionHelper.args(hostText, numberText, text, urlKey);
			Method urlMethod = ReflectionHelper.method(5030430709895017755L, key);
			String url;
			try {
				url = (String) urlMethod.invoke(formatter, urlArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (token != null && url == null) {
				return;
			}
			BrowserUtil.browse(url);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public void editProxySettings(long key, JComponent component) {
		try {
			long eventKey = key ^ 0x65d8eafbef96L;
			int eventKeyHigh = (int) (eventKey >>> 56);
			long eventKeyLow = eventKey << 8 >>> 8;
			Object eventTarget = ReflectionHelper.field(-7507183779650879912L, key).get(this);
			Object[] eventArgs = ReflectionHelper.args((byte) eventKeyHigh,
					ReflectionHelper.field(-7507350177030421798L, key).get(null), eventKeyLow);
			Method eventMethod = ReflectionHelper.method(-7507072846908032030L, key);
			try {
				eventMethod.invoke(eventTarget, eventArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			HttpConfigurable.editConfigurable(component);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public void addListener(Consumer consumer, long key) {
		try {
			Object listenerList = ReflectionHelper.field(5796388913447322521L, key).get(this);
			Object[] addArgs = ReflectionHelper.args(consumer);
			Method addMethod = ReflectionHelper.method(5927707065745497394L, key);
			try {
				addMethod.invoke(listenerList, addArgs);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private SessionPair request(long key) throws AssetLoadException {
		try {
			long kindKey = key ^ 0x2b3ce8260ca3L;
			long toolWindowKey = key ^ 0x1cba35726d7aL;
			long errorTextKey = key ^ 0x5d2c34ef91c5L;
			long errorKey = key ^ 0x3937127c7b27L;
			long settingsKey = key ^ 0x78cad6ff35ecL;
			int settingsKeyHigh = (int) (settingsKey >>> 56);
			long settingsKeyLow = settingsKey << 8 >>> 8;
			long responseKey = key ^ 0x4de7d7b276e0L;
			long applyKey = key ^ 0x2f4718061bcbL;
			long envelopeKey = key ^ 0x6d1964c7de3L;
			long pageKey = key ^ 0x41a68abd820cL;
			int pageKeyHigh = (int) (pageKey >>> 56);
			long pageKeyLow = pageKey << 8 >>> 8;
			long currentKey = key ^ 0x7fad63c8f340L;
			long updateKey = key ^ 0x22e20819d466L;
			String token = ControlToken.current();
			if (token != null) {
				Object kindOwner = ReflectionHelper.field(-5461597186029823730L, key).get(this);
				Object[] kindArgs = ReflectionHelper.args(kindKey);
				Method kindMethod = ReflectionHelper.method(-5339332240954129180L, key);
				SessionKind kind;
				try {
					kind = (SessionKind) kindMethod.invoke(kindOwner, kindArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (kind == (SessionKind) ReflectionHelper.field(-5337451657989216499L, key).get(null)) {
					Object[] toolWindowArgs = ReflectionHelper.args(
							ReflectionHelper.field(-5461511387452713069L, key).get(this), toolWindowKey);
					Method toolWindowMethod = ReflectionHelper.method(-5460788621618297283L, key);
					ToolWindowNode toolWindow;
					try {
						toolWindow = (ToolWindowNode) toolWindowMethod.invoke(null, toolWindowArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (toolWindow == null) {
						Object[] errorTextArgs = ReflectionHelper.args(errorTextKey,
								decodeString(385870080 - (char) -1193, 385739010 + (char) -1866, (int) key), new Object[0]);
						Method errorTextMethod = ReflectionHelper.method(-5274473740214841861L, key);
						String errorText;
						try {
							errorText = (String) errorTextMethod.invoke(null, errorTextArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						throw new AccessDeniedException(errorText, errorKey);
					}
					Object settingsOwner = ReflectionHelper.field(-5461597186029823730L, key).get(this);
					Object[] settingsArgs = ReflectionHelper.args((byte) settingsKeyHigh, settingsKeyLow);
					Method settingsMethod = ReflectionHelper.method(-5366379274574071013L, key);
					SessionSettings sessionSettings;
					try {
						sessionSettings = (SessionSettings) settingsMethod.invoke(settingsOwner, settingsArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Settings defaultSettings = (Settings) ReflectionHelper.field(-5315957852341175904L, key).get(null);
					Object[] featuresArgs = ReflectionHelper.noArgs();
					Method featuresMethod = ReflectionHelper.method(-5329379376937419496L, key);
					List features;
					try {
						features = (List) featuresMethod.invoke(null, featuresArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] applyArgs = ReflectionHelper.args(applyKey,
							new LicensedAssetResponse(sessionSettings, defaultSettings, features, responseKey));
					Method applyMethod = ReflectionHelper.method(-5316376325059976390L, key);
					try {
						applyMethod.invoke(toolWindow, applyArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] envelopeArgs = ReflectionHelper.args(envelopeKey);
					Method envelopeMethod = ReflectionHelper.method(-5316462918484495787L, key);
					ResponseEnvelope envelope;
					try {
						envelope = (ResponseEnvelope) envelopeMethod.invoke(toolWindow, envelopeArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					return new SessionPair(toolWindow, envelope);
				}
			}
			Object[] pageArgs = ReflectionHelper.args(ReflectionHelper.field(-5461511387452713069L, key).get(this),
					(byte) pageKeyHigh, pageKeyLow);
			Method pageMethod = ReflectionHelper.method(-5460837291222886359L, key);
			PageNode page;
			try {
				page = (PageNode) pageMethod.invoke(null, pageArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object value = page;
			if (key >= 0L) {
				if (token != null) {
					if (value == null) {
						Object[] errorTextArgs = ReflectionHelper.args(errorTextKey,
								decodeString(385870080 - (char) -1194, -385870080 - -(char) -560, (int) key), new Object[0]);
						Method errorTextMethod = ReflectionHelper.method(-5274473740214841861L, key);
						String errorText;
						try {
							errorText = (String) errorTextMethod.invoke(null, errorTextArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						throw new AccessDeniedException(errorText, errorKey);
					}
					Object[] currentArgs = ReflectionHelper.args(currentKey);
					Method currentMethod = ReflectionHelper.method(-5321575843765979670L, key);
					Object current;
					try {
						current = currentMethod.invoke(page, currentArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] updateArgs = ReflectionHelper.args(updateKey, current);
					Method updateMethod = ReflectionHelper.method(-5321674751677757528L, key);
					try {
						updateMethod.invoke(page, updateArgs);
						value = page;
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Object[] assetArgs = ReflectionHelper.noArgs();
				Method assetMethod = ReflectionHelper.method(-5321830703533774269L, key);
				Object target = value;
				try {
					value = assetMethod.invoke(target, assetArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			AssetSource assetSource = (AssetSource) value;
			return new SessionPair(page, assetSource);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private void notifyListeners(long key, String message, EventItem event) {
		try {
			long eventKey = key ^ 0x293b581bff36L;
			Object eventTarget = ReflectionHelper.field(-4463313333959136378L, key).get(this);
			Object[] eventArgs = ReflectionHelper.args(event, eventKey);
			Method eventMethod = ReflectionHelper.method(-4463833340845546348L, key);
			try {
				eventMethod.invoke(eventTarget, eventArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			((List) ReflectionHelper.field(-4453355068700700197L, key).get(this))
					.forEach((Consumer<Consumer>) listener -> {
				try {
					long lambdaKey = 32524328613726L;
					Object[] acceptArgs = ReflectionHelper.args(message);
					Method acceptMethod = ReflectionHelper.method(-5320401099453658081L, lambdaKey);
					try {
						acceptMethod.invoke(listener, acceptArgs);
						return;
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static ToolWindowNode lookupService(SessionHost sessionHost, long key) {
		try {
			long sourceKey = key ^ 0x11f6b6ec9b48L;
			long mergeKey = key ^ 0x54be34081b43L;
			Object[] sourceArgs = ReflectionHelper.args(sourceKey);
			Method sourceMethod = ReflectionHelper.method(-2825002662547527464L, key);
			Object source;
			try {
				source = sourceMethod.invoke(sessionHost, sourceArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] mergeArgs = ReflectionHelper.args(source, mergeKey);
			Method mergeMethod = ReflectionHelper.method(-2811932805346732978L, key);
			Object merged;
			try {
				merged = mergeMethod.invoke(sessionHost, mergeArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] streamArgs = ReflectionHelper.noArgs();
			Method streamMethod = ReflectionHelper.method(-2664687385573903917L, key);
			Object stream;
			try {
				stream = streamMethod.invoke(merged, streamArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] filterArgs = ReflectionHelper.args((Predicate<Feature>) feature -> feature instanceof ToolWindowNode);
			Method filterMethod = ReflectionHelper.method(-2664237225166383145L, key);
			Object filtered;
			try {
				filtered = filterMethod.invoke(stream, filterArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] mapArgs = ReflectionHelper.args((Function<Feature, ToolWindowNode>) feature -> (ToolWindowNode) feature);
			Method mapMethod = ReflectionHelper.method(-2660258082181058535L, key);
			Object mapped;
			try {
				mapped = mapMethod.invoke(filtered, mapArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] firstArgs = ReflectionHelper.noArgs();
			Method firstMethod = ReflectionHelper.method(-2788164061871649873L, key);
			Object first;
			try {
				first = firstMethod.invoke(mapped, firstArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] orElseArgs = ReflectionHelper.args(null);
			Method orElseMethod = ReflectionHelper.method(-2756060571536018742L, key);
			Object result;
			try {
				result = orElseMethod.invoke(first, orElseArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return (ToolWindowNode) result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static PageNode lookupComponent(SessionHost sessionHost, byte keyHigh, long keyLow) {
		try {
			long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
			long sourceKey = key ^ 0x4cea0923743eL;
			long mergeKey = key ^ 0x9a28bc7f435L;
			Object[] sourceArgs = ReflectionHelper.args(sourceKey);
			Method sourceMethod = ReflectionHelper.method(4016593042988173230L, key);
			Object source;
			try {
				source = sourceMethod.invoke(sessionHost, sourceArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] mergeArgs = ReflectionHelper.args(source, mergeKey);
			Method mergeMethod = ReflectionHelper.method(4002678758707673912L, key);
			Object merged;
			try {
				merged = mergeMethod.invoke(sessionHost, mergeArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] streamArgs = ReflectionHelper.noArgs();
			Method streamMethod = ReflectionHelper.method(3779502966447857317L, key);
			Object stream;
			try {
				stream = streamMethod.invoke(merged, streamArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] filterArgs = ReflectionHelper.args((Predicate<Feature>) feature -> feature instanceof PageNode);
			Method filterMethod = ReflectionHelper.method(3778774352571021473L, key);
			Object filtered;
			try {
				filtered = filterMethod.invoke(stream, filterArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] mapArgs = ReflectionHelper.args((Function<Feature, PageNode>) feature -> (PageNode) feature);
			Method mapMethod = ReflectionHelper.method(3774720462126554991L, key);
			Object mapped;
			try {
				mapped = mapMethod.invoke(filtered, mapArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] firstArgs = ReflectionHelper.noArgs();
			Method firstMethod = ReflectionHelper.method(3906923883012203737L, key);
			Object first;
			try {
				first = firstMethod.invoke(mapped, firstArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] orElseArgs = ReflectionHelper.args(null);
			Method orElseMethod = ReflectionHelper.method(3942581101715611068L, key);
			Object result;
			try {
				result = orElseMethod.invoke(first, orElseArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return (PageNode) result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static void runInBackground(Callable callable, Consumer onSuccess, Consumer onError, long key) {
		try {
			Application application = ApplicationManager.getApplication();
			Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
				try {
					long taskKey = 4532674861759L;
					try {
						Object[] callArgs = ReflectionHelper.noArgs();
						Method callMethod = ReflectionHelper.method(-7413922193966077958L, taskKey);
						Object result;
						try {
							result = callMethod.invoke(callable, callArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						SwingUtilities.invokeLater(() -> {
							try {
								long successKey = 136705999352452L;
								Object[] successArgs = ReflectionHelper.args(result);
								Method successMethod = ReflectionHelper.method(-5480807480978208315L, successKey);
								try {
									successMethod.invoke(onSuccess, successArgs);
									return;
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							} catch (Throwable thrown) {
								throw sneakyThrow(thrown);
							}
						});
					} catch (Exception exception) {
						SwingUtilities.invokeLater(() -> {
							try {
								long failureKey = 19237352013155L;
								Object[] failureArgs = ReflectionHelper.args(exception);
								Method failureMethod = ReflectionHelper.method(8941667846982878754L, failureKey);
								try {
									failureMethod.invoke(onError, failureArgs);
									return;
								} catch (InvocationTargetException e) {
									throw e.getTargetException();
								}
							} catch (Throwable thrown) {
								throw sneakyThrow(thrown);
							}
						});
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});
			Method executeMethod = ReflectionHelper.method(7036226098275069620L, key);
			try {
				executeMethod.invoke(application, taskArgs);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Reports a null argument (indices 0-2) or a null result (indices 3 and 4).
	private static void throwFormatted(int index) {
		try {
			long key = 47243983391717L;
			String token = ControlToken.current();
			String format;
			switch (index) {
				case 3:
				case 4:
					format = decodeString(-656791770 + -(char) -10949, -656791770 + -(char) -34, (int) key);
					break;
				default:
					format = decodeString(-656791770 + -(char) -10948, 656791770 + (char) -15647, (int) key);
					break;
			}
			int size = index;
			if (token != null) {
				switch (size) {
					case 3:
					case 4:
						size = 2;
						break;
					default:
						size = 3;
						break;
				}
			}
			Object[] args = new Object[size];
			if (token != null) {
				switch (index) {
					case 1:
						args[0] = decodeString(-656791770 + -(char) -10951, -656791770 + -(char) -21018, (int) key);
						break;
					case 2:
						args[0] = decodeString(-656791770 + -(char) -10952, 656791770 + (char) -22502, (int) key);
						break;
					case 3:
					case 4:
						args[0] = decodeString(-656791770 + -(char) -10953, 656791770 + (char) -15455, (int) key);
						break;
					default:
						args[0] = decodeString(-656791770 + -(char) -10950, 656922840 - (char) -9717, (int) key);
						break;
				}
			}
			switch (index) {
				case 3:
					args[1] = decodeString(-656791770 + -(char) -10955, -656791770 + -(char) -14120, (int) key);
					if (token == null) {
						args[1] = decodeString(-656791770 + -(char) -10956, -656791770 + -(char) -16186, (int) key);
					}
					break;
				case 4:
					args[1] = decodeString(-656791770 + -(char) -10956, -656791770 + -(char) -16186, (int) key);
					break;
				default:
					args[1] = decodeString(-656791770 + -(char) -10954, 656791770 + (char) -2860, (int) key);
					if (token == null) {
						args[1] = decodeString(-656791770 + -(char) -10955, -656791770 + -(char) -14120, (int) key);
						args[1] = decodeString(-656791770 + -(char) -10956, -656791770 + -(char) -16186, (int) key);
					}
					break;
			}
			switch (index) {
				case 3:
				case 4:
					break;
				default:
					args[2] = decodeString(-656791770 + -(char) -10957, -656791770 + -(char) -2539, (int) key);
					break;
			}
			String message = String.format(format, args);
			RuntimeException exception;
			switch (index) {
				case 3:
				case 4:
					exception = new IllegalStateException(message);
					break;
				default:
					exception = new IllegalArgumentException(message);
					break;
			}
			throw exception;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Decodes an entry of the string table once and caches it.
	private static String decodeString(int encryptedPart, int keyPart, int keyPart2) {
		int key = (encryptedPart ^ keyPart2 ^ 0x5a05) & 0xffff;
		if (decodedStrings[key] == null) {
			char[] chars = encodedStrings[key].toCharArray();
			int seed5;
			switch (chars[0] & 255) {
				case 0:
					seed5 = '\u0092';
					break;
				case 1:
					seed5 = 193;
					break;
				case 2:
					seed5 = 150;
					break;
				case 3:
					seed5 = 131;
					break;
				case 4:
					seed5 = 56;
					break;
				case 5:
					seed5 = 73;
					break;
				case 6:
					seed5 = 68;
					break;
				case 7:
					seed5 = 88;
					break;
				case 8:
					seed5 = 147;
					break;
				case 9:
					seed5 = 229;
					break;
				case 10:
					seed5 = 44;
					break;
				case 11:
					seed5 = 40;
					break;
				case 12:
					seed5 = 107;
					break;
				case 13:
					seed5 = 216;
					break;
				case 14:
					seed5 = 195;
					break;
				case 15:
					seed5 = 60;
					break;
				case 16:
					seed5 = 238;
					break;
				case 17:
					seed5 = 129;
					break;
				case 18:
					seed5 = 157;
					break;
				case 19:
					seed5 = 149;
					break;
				case 20:
					seed5 = 177;
					break;
				case 21:
					seed5 = 89;
					break;
				case 22:
					seed5 = 199;
					break;
				case 23:
					seed5 = 174;
					break;
				case 24:
					seed5 = 124;
					break;
				case 25:
					seed5 = 245;
					break;
				case 26:
					seed5 = 5;
					break;
				case 27:
					seed5 = 20;
					break;
				case 28:
					seed5 = 16;
					break;
				case 29:
					seed5 = 11;
					break;
				case 30:
					seed5 = 175;
					break;
				case 31:
					seed5 = 255;
					break;
				case 32:
					seed5 = 58;
					break;
				case 33:
					seed5 = 97;
					break;
				case 34:
					seed5 = 210;
					break;
				case 35:
					seed5 = 165;
					break;
				case 36:
					seed5 = 41;
					break;
				case 37:
					seed5 = 251;
					break;
				case 38:
					seed5 = 222;
					break;
				case 39:
					seed5 = 90;
					break;
				case 40:
					seed5 = 2;
					break;
				case 41:
					seed5 = 109;
					break;
				case 42:
					seed5 = 13;
					break;
				case 43:
					seed5 = 77;
					break;
				case 44:
					seed5 = 239;
					break;
				case 45:
					seed5 = 38;
					break;
				case 46:
					seed5 = 207;
					break;
				case 47:
					seed5 = 158;
					break;
				case 48:
					seed5 = 178;
					break;
				case 49:
					seed5 = 152;
					break;
				case 50:
					seed5 = 163;
					break;
				case 51:
					seed5 = 151;
					break;
				case 52:
					seed5 = 9;
					break;
				case 53:
					seed5 = 105;
					break;
				case 54:
					seed5 = 217;
					break;
				case 55:
					seed5 = 46;
					break;
				case 56:
					seed5 = 215;
					break;
				case 57:
					seed5 = 254;
					break;
				case 58:
					seed5 = 135;
					break;
				case 59:
					seed5 = 80;
					break;
				case 60:
					seed5 = 233;
					break;
				case 61:
					seed5 = 182;
					break;
				case 62:
					seed5 = 249;
					break;
				case 63:
					seed5 = 118;
					break;
				case 64:
					seed5 = 154;
					break;
				case 65:
					seed5 = 66;
					break;
				case 66:
					seed5 = 1;
					break;
				case 67:
					seed5 = 139;
					break;
				case 68:
					seed5 = 218;
					break;
				case 69:
					seed5 = 126;
					break;
				case 70:
					seed5 = 91;
					break;
				case 71:
					seed5 = 29;
					break;
				case 72:
					seed5 = 176;
					break;
				case 73:
					seed5 = 10;
					break;
				case 74:
					seed5 = 106;
					break;
				case 75:
					seed5 = 234;
					break;
				case 76:
					seed5 = 197;
					break;
				case 77:
					seed5 = 24;
					break;
				case 78:
					seed5 = 226;
					break;
				case 79:
					seed5 = 114;
					break;
				case 80:
					seed5 = 69;
					break;
				case 81:
					seed5 = 108;
					break;
				case 82:
					seed5 = 54;
					break;
				case 83:
					seed5 = 35;
					break;
				case 84:
					seed5 = 230;
					break;
				case 85:
					seed5 = 82;
					break;
				case 86:
					seed5 = 102;
					break;
				case 87:
					seed5 = 115;
					break;
				case 88:
					seed5 = 201;
					break;
				case 89:
					seed5 = 140;
					break;
				case 90:
					seed5 = 137;
					break;
				case 91:
					seed5 = 138;
					break;
				case 92:
					seed5 = 61;
					break;
				case 93:
					seed5 = 211;
					break;
				case 94:
					seed5 = 156;
					break;
				case 95:
					seed5 = 236;
					break;
				case 96:
					seed5 = 246;
					break;
				case 97:
					seed5 = 15;
					break;
				case 98:
					seed5 = 65;
					break;
				case 99:
					seed5 = 63;
					break;
				case 100:
					seed5 = 130;
					break;
				case 101:
					seed5 = 179;
					break;
				case 102:
					seed5 = 18;
					break;
				case 103:
					seed5 = 248;
					break;
				case 104:
					seed5 = 128;
					break;
				case 105:
					seed5 = 36;
					break;
				case 106:
					seed5 = 42;
					break;
				case 107:
					seed5 = 100;
					break;
				case 108:
					seed5 = 143;
					break;
				case 109:
					seed5 = 50;
					break;
				case 110:
					seed5 = 145;
					break;
				case 111:
					seed5 = 206;
					break;
				case 112:
					seed5 = 167;
					break;
				case 113:
					seed5 = 101;
					break;
				case 114:
					seed5 = 25;
					break;
				case 115:
					seed5 = 6;
					break;
				case 116:
					seed5 = 228;
					break;
				case 117:
					seed5 = 113;
					break;
				case 118:
					seed5 = 235;
					break;
				case 119:
					seed5 = 219;
					break;
				case 120:
					seed5 = 241;
					break;
				case 121:
					seed5 = 85;
					break;
				case 122:
					seed5 = 104;
					break;
				case 123:
					seed5 = 17;
					break;
				case 124:
					seed5 = 223;
					break;
				case 125:
					seed5 = 171;
					break;
				case 126:
					seed5 = 243;
					break;
				case 127:
					seed5 = 200;
					break;
				case 128:
					seed5 = 247;
					break;
				case 129:
					seed5 = 191;
					break;
				case 130:
					seed5 = 220;
					break;
				case 131:
					seed5 = 14;
					break;
				case 132:
					seed5 = 173;
					break;
				case 133:
					seed5 = 12;
					break;
				case 134:
					seed5 = 95;
					break;
				case 135:
					seed5 = 43;
					break;
				case 136:
					seed5 = 67;
					break;
				case 137:
					seed5 = 172;
					break;
				case 138:
					seed5 = 252;
					break;
				case 139:
					seed5 = 94;
					break;
				case 140:
					seed5 = 204;
					break;
				case 141:
					seed5 = 196;
					break;
				case 142:
					seed5 = 103;
					break;
				case 143:
					seed5 = 194;
					break;
				case 144:
					seed5 = 164;
					break;
				case 145:
					seed5 = 184;
					break;
				case 146:
					seed5 = 34;
					break;
				case 147:
					seed5 = 159;
					break;
				case 148:
					seed5 = 125;
					break;
				case 149:
					seed5 = 240;
					break;
				case 150:
					seed5 = 144;
					break;
				case 151:
					seed5 = 111;
					break;
				case 152:
					seed5 = 92;
					break;
				case 153:
					seed5 = 28;
					break;
				case 154:
					seed5 = 99;
					break;
				case 155:
					seed5 = 183;
					break;
				case 156:
					seed5 = 208;
					break;
				case 157:
					seed5 = 75;
					break;
				case 158:
					seed5 = 52;
					break;
				case 159:
					seed5 = 21;
					break;
				case 160:
					seed5 = 250;
					break;
				case 161:
					seed5 = 180;
					break;
				case 162:
					seed5 = 116;
					break;
				case 163:
					seed5 = 112;
					break;
				case 164:
					seed5 = 170;
					break;
				case 165:
					seed5 = 3;
					break;
				case 166:
					seed5 = 134;
					break;
				case 167:
					seed5 = 242;
					break;
				case 168:
					seed5 = 48;
					break;
				case 169:
					seed5 = 19;
					break;
				case 170:
					seed5 = 136;
					break;
				case 171:
					seed5 = 166;
					break;
				case 172:
					seed5 = 227;
					break;
				case 173:
					seed5 = 120;
					break;
				case 174:
					seed5 = 203;
					break;
				case 175:
					seed5 = 162;
					break;
				case 176:
					seed5 = 33;
					break;
				case 177:
					seed5 = 8;
					break;
				case 178:
					seed5 = 213;
					break;
				case 179:
					seed5 = 186;
					break;
				case 180:
					seed5 = 39;
					break;
				case 181:
					seed5 = 51;
					break;
				case 182:
					seed5 = 160;
					break;
				case 183:
					seed5 = 64;
					break;
				case 184:
					seed5 = 98;
					break;
				case 185:
					seed5 = 119;
					break;
				case 186:
					seed5 = 37;
					break;
				case 187:
					seed5 = 83;
					break;
				case 188:
					seed5 = 132;
					break;
				case 189:
					seed5 = 4;
					break;
				case 190:
					seed5 = 59;
					break;
				case 191:
					seed5 = 30;
					break;
				case 192:
					seed5 = 189;
					break;
				case 193:
					seed5 = 123;
					break;
				case 194:
					seed5 = 74;
					break;
				case 195:
					seed5 = 188;
					break;
				case 196:
					seed5 = 93;
					break;
				case 197:
					seed5 = 141;
					break;
				case 198:
					seed5 = 214;
					break;
				case 199:
					seed5 = 96;
					break;
				case 200:
					seed5 = 148;
					break;
				case 201:
					seed5 = 87;
					break;
				case 202:
					seed5 = 22;
					break;
				case 203:
					seed5 = 26;
					break;
				case 204:
					seed5 = 187;
					break;
				case 205:
					seed5 = 47;
					break;
				case 206:
					seed5 = 168;
					break;
				case 207:
					seed5 = 244;
					break;
				case 208:
					seed5 = 45;
					break;
				case 209:
					seed5 = 153;
					break;
				case 210:
					seed5 = 161;
					break;
				case 211:
					seed5 = 117;
					break;
				case 212:
					seed5 = 231;
					break;
				case 213:
					seed5 = 202;
					break;
				case 214:
					seed5 = 237;
					break;
				case 215:
					seed5 = 79;
					break;
				case 216:
					seed5 = 190;
					break;
				case 217:
					seed5 = 127;
					break;
				case 218:
					seed5 = 253;
					break;
				case 219:
					seed5 = 185;
					break;
				case 220:
					seed5 = 78;
					break;
				case 221:
					seed5 = 76;
					break;
				case 222:
					seed5 = 0;
					break;
				case 223:
					seed5 = 55;
					break;
				case 224:
					seed5 = 192;
					break;
				case 225:
					seed5 = 62;
					break;
				case 226:
					seed5 = 70;
					break;
				case 227:
					seed5 = 155;
					break;
				case 228:
					seed5 = 212;
					break;
				case 229:
					seed5 = 31;
					break;
				case 230:
					seed5 = 7;
					break;
				case 231:
					seed5 = 27;
					break;
				case 232:
					seed5 = 32;
					break;
				case 233:
					seed5 = 209;
					break;
				case 234:
					seed5 = 169;
					break;
				case 235:
					seed5 = 221;
					break;
				case 236:
					seed5 = 71;
					break;
				case 237:
					seed5 = 205;
					break;
				case 238:
					seed5 = 232;
					break;
				case 239:
					seed5 = 224;
					break;
				case 240:
					seed5 = 86;
					break;
				case 241:
					seed5 = 57;
					break;
				case 242:
					seed5 = 81;
					break;
				case 243:
					seed5 = 225;
					break;
				case 244:
					seed5 = 198;
					break;
				case 245:
					seed5 = 121;
					break;
				case 246:
					seed5 = 133;
					break;
				case 247:
					seed5 = 72;
					break;
				case 248:
					seed5 = 122;
					break;
				case 249:
					seed5 = 49;
					break;
				case 250:
					seed5 = 84;
					break;
				case 251:
					seed5 = 23;
					break;
				case 252:
					seed5 = 110;
					break;
				case 253:
					seed5 = 53;
					break;
				case 254:
					seed5 = 142;
					break;
				default:
					seed5 = 181;
					break;
			}

			int k = seed5;
			int seed = keyPart ^ keyPart2;
			int evenKey = (seed & 0xff) - k;
			if (evenKey < 0) {
				evenKey += 256;
			}

			int oddKey = ((seed & 0xffff) >>> 8) - k;
			if (oddKey < 0) {
				oddKey += 256;
			}

			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}

			decodedStrings[key] = new String(chars).intern();
		}

		return decodedStrings[key];
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
