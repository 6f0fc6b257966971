package com.intellij.ide.remote;

import com.intellij.ide.remote.ActionSession;
import com.intellij.ide.remote.ClientInfo;
import com.intellij.ide.remote.ConnectionHandle;
import com.intellij.ide.remote.ErrorReporter;
import com.intellij.ide.remote.FeedbackCallback;
import com.intellij.ide.remote.TicketMapper;
import com.intellij.ide.consent.ApplicationAction;
import com.intellij.ide.consent.ErrorReportDialogs;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

public class RemoteSessionHandler extends OuterSession {
    private final ClientInfo clientInfo;
    private final ConnectionHandle session;
    private final ErrorReporter clientHolder;
    private final BiConsumer<? super Project, Boolean> projectCloseCallback;
    private final BiConsumer<? super Project, ? super LicensingFacade> licenseCallback;
    private final Future<? extends Project> projectFuture;
    private final ActionSession host;
    private final String sessionName;
    private final File workDir;
    private final Collection<TicketMapper.ClientSource> clientSessions;
    private final String hostId;
    private volatile boolean disposed;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the encoded string table that decodeString works on
    static {
        String[] strings = new String[13];
        int count = 0;
        String source = "";
        int length = "".length();
        char chunkLength = '\u0015';
        int position = -1;
        int mask = 18;
        boolean secondSource = false;
        while (true) {
            position++;
            String chunk = source.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int shift;
                switch (index % 7) {
                    case 0:
                        shift = 89;
                        break;
                    case 1:
                        shift = 94;
                        break;
                    case 2:
                        shift = 57;
                        break;
                    case 3:
                        shift = 75;
                        break;
                    case 4:
                        shift = 43;
                        break;
                    case 5:
                        shift = 117;
                        break;
                    default:
                        shift = 51;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ shift));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < length) {
                chunkLength = source.charAt(position);
                continue;
            }
            if (secondSource) {
                break;
            }
            source = "";
            length = "".length();
            chunkLength = '\u0006';
            position = -1;
            mask = 64;
            secondSource = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[13];
    }

    public RemoteSessionHandler(byte keyHigh, ActionSession host, int sessionFlags, String sessionName,
                                Collection clientSources, String hostId, long keyLow, Future projectFuture,
                                @NotNull BiConsumer projectCloseCallback, BiConsumer licenseCallback,
                                @NotNull File workDir) {
        super(((long) keyHigh << 56 | keyLow << 8 >>> 8) ^ 0x4a65274de18bL, new SessionSupplier(() -> null));
        long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
        long providerKey = key ^ 0x2a77fbd3c426L;
        int providerKeyHigh = (int) (providerKey >>> 56);
        long providerKeyLow = providerKey << 8 >>> 8;
        long infoKey = key ^ 0x2fcda7949b8aL;
        long idKey = key ^ 0x7cd8909077dL;
        long clientIdKey = key ^ 0x64e4a2fbfe5L;
        long reporterKey = key ^ 0x585217b42614L;
        try {
            ReflectionHelper.field(2532227202110356541L, key).setBoolean(this, true);
            this.host = host;
            this.hostId = hostId;
            Object[] copyArgs = ReflectionHelper.args(clientSources);
            Method copyMethod = ReflectionHelper.method(2315527246300874423L, key);
            Collection copiedSources;
            try {
                copiedSources = (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            clientSessions = copiedSources;
            this.projectFuture = projectFuture;
            this.sessionName = sessionName;
            this.workDir = workDir;
            session = new RemoteProvider((byte) providerKeyHigh, host, providerKeyLow, sessionName, sessionFlags);
            clientInfo = new ClientInfo(host, infoKey);
            Object[] idArgs = ReflectionHelper.args(idKey);
            Method idMethod = ReflectionHelper.method(2309717002911961932L, key);
            String id;
            try {
                id = (String) idMethod.invoke(host, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            clientHolder = new ErrorReportDialogs(reporterKey, new TicketMapper.ClientId2(id, clientIdKey));
            this.projectCloseCallback = projectCloseCallback;
            this.licenseCallback = licenseCallback;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    protected boolean isDisposing(long key) {
        try {
            return ReflectionHelper.field(-2281779768398135476L, key).getBoolean(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public ErrorReporter getRemoteHost(long key) {
        try {
            return (ErrorReporter) ReflectionHelper.field(-7787774912793917732L, key).get(this);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public ClientInfo getStateHolder(byte keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            try {
                return (ClientInfo) ReflectionHelper.field(-5793748275451197629L, key).get(this);
            } catch (IllegalArgumentException e) {
                throw checkException(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public String getHostName(byte keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            Object[] nameArgs = ReflectionHelper.args(key ^ 0x12e95ebecf72L,
                    decodeString(2091877200 + 12762, 2091877200 + 11221, (int) key),
                    new Object[]{});
            Method method = ReflectionHelper.method(-1695040311332498612L, key);
            try {
                return (String) method.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public ConnectionHandle getConnection(long key) {
        try {
            try {
                return (ConnectionHandle) ReflectionHelper.field(3131056397954223654L, key).get(this);
            } catch (IllegalArgumentException e) {
                throw checkException(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    protected final boolean isAvailable(long key) {
        return false;
    }

    @Override
    public void bindClient(@NotNull FeedbackCallback callback, byte keyHigh, long keyLow) {
        try {
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            long iterableKey = key ^ 0xf77c619d7ebL;
            long collectKey = key ^ 0x1c91ab18885aL;
            long emptyKey = key ^ 0x3804e8ba29dbL;
            long delayKey = key ^ 0x4c62fd99dad1L;
            long scheduleKey = key ^ 0x7eaba4ec9d13L;
            long handlerKey = key ^ 0x6b61c3357c30L;
            long actionKey = key ^ 0x444e9e2efda2L;
            boolean flag = OuterSession.flag();
            try {
                Object[] callArgs = ReflectionHelper.noArgs();
                Method callMethod = ReflectionHelper.method(-2926214901770031850L, key);
                try {
                    callMethod.invoke(callback, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                Object[] iterableArgs = ReflectionHelper.args((Iterable<Object>) () -> {
                    try {
                        long iteratorKey = 77349264876615L;
                        long sourcesKey = iteratorKey ^ 0x6346f120a59L;
                        Object[] sourcesArgs = ReflectionHelper.args((byte) (int) (sourcesKey >>> 56),
                                sourcesKey << 8 >>> 8,
                                ReflectionHelper.field(-1807214143984167860L, iteratorKey).get(this));
                        Method sourcesMethod = ReflectionHelper.method(-1896152065078231253L, iteratorKey);
                        Object sources;
                        try {
                            sources = sourcesMethod.invoke(null, sourcesArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] mapArgs = ReflectionHelper.args(sources,
                                (Function<TicketMapper.ClientSource, FeedbackItemHandler>) source -> {
                            try {
                                long handlerSeed = 120721358881704L;
                                long buildKey = handlerSeed ^ 0x5091c21ec8f5L;
                                long itemKey = handlerSeed ^ 0x4675eeefe30cL;
                                return new FeedbackItemHandler((byte) (int) (itemKey >>> 56), this, source,
                                        new TicketMapper.PluginBuildInfo(source,
                                                (String) ReflectionHelper.field(-9150139216198155873L, handlerSeed)
                                                        .get(this), buildKey,
                                                (File) ReflectionHelper.field(-9149929698650681276L, handlerSeed)
                                                        .get(this)),
                                        itemKey << 8 >>> 8);
                            } catch (Throwable undeclared) {
                                throw rethrow(undeclared);
                            }
                        });
                        Method mapMethod = ReflectionHelper.method(-1881217256557710374L, iteratorKey);
                        try {
                            return (Iterator) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }, iterableKey);
                Method addMethod = ReflectionHelper.method(-2940257754531933771L, key);
                try {
                    addMethod.invoke(this, iterableArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] collectArgs = ReflectionHelper.args(collectKey, true, null);
                Method collectMethod = ReflectionHelper.method(-2926291407763571731L, key);
                Collection collection;
                try {
                    collection = (Collection) collectMethod.invoke(this, collectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ReflectionHelper.field(-2926477273688547810L, key).setBoolean(this, true);
                boolean empty = false;
                if (!flag) {
                    Object[] emptyCheckArgs = ReflectionHelper.noArgs();
                    Method emptyCheckMethod = ReflectionHelper.method(-2921883003312026193L, key);
                    try {
                        empty = (Boolean) emptyCheckMethod.invoke(collection, emptyCheckArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (empty) {
                    Object[] emptyArgs = ReflectionHelper.args(
                            ReflectionHelper.field(-2923310427745110161L, key).get(null), emptyKey);
                    Method emptyMethod = ReflectionHelper.method(-2940037373565814427L, key);
                    try {
                        emptyMethod.invoke(this, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object selected = collection;
                    if (!flag) {
                        Object scheduler = ReflectionHelper.field(-2927199837065289800L, key).get(this);
                        Object[] delayArgs = ReflectionHelper.args(delayKey);
                        Method delayMethod = ReflectionHelper.method(-2927338461898408531L, key);
                        long delay;
                        try {
                            delay = (Long) delayMethod.invoke(null, delayArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // the delay is kept between 5 seconds and 15 minutes
                        Object[] scheduleArgs = ReflectionHelper.args(Math.min(Math.max(5000L, delay), 900000L),
                                scheduleKey, this);
                        Method scheduleMethod = ReflectionHelper.method(-2919953003762449929L, key);
                        try {
                            scheduleMethod.invoke(scheduler, scheduleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] iteratorArgs = ReflectionHelper.noArgs();
                        Method iteratorMethod = ReflectionHelper.method(-2907883912855917023L, key);
                        Object iterator;
                        try {
                            iterator = iteratorMethod.invoke(collection, iteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] nextArgs = ReflectionHelper.noArgs();
                        Method nextMethod = ReflectionHelper.method(-2904956888315715706L, key);
                        try {
                            selected = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    FeedbackItemHandler handler = (FeedbackItemHandler) selected;
                    Object[] handlerArgs = ReflectionHelper.args(handlerKey);
                    Method handlerMethod = ReflectionHelper.method(-2923350339354864109L, key);
                    Object result;
                    try {
                        result = handlerMethod.invoke(handler, handlerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ActionSession actionSession = (ActionSession) result;
                    Object[] actionArgs = ReflectionHelper.args(
                            ReflectionHelper.field(-3146960813769031140L, key).get(this), actionKey,
                            (ApplicationAction) application -> {
                        try {
                            long actionSeed = 64898063180464L;
                            Object[] runArgs = ReflectionHelper.args(application, actionSession, null,
                                    actionSeed ^ 0x7d2144204e9eL);
                            Method runMethod = ReflectionHelper.method(-6674013815280018411L, actionSeed);
                            try {
                                runMethod.invoke(this, runArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable undeclared) {
                            throw rethrow(undeclared);
                        }
                    });
                    Method actionMethod = ReflectionHelper.method(-2945731065577929178L, key);
                    try {
                        actionMethod.invoke(null, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    protected final void closeSession(long key) {
        try {
            Object[] closeArgs = ReflectionHelper.args(key ^ 0x57f3376a7aebL, false);
            Method method = ReflectionHelper.method(-7871225860275658367L, key);
            try {
                method.invoke(this, closeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    protected final void openSession(long key) {
        try {
            Object[] openArgs = ReflectionHelper.args(key ^ 0x531280196f23L, true);
            Method method = ReflectionHelper.method(-8715647077128489911L, key);
            try {
                method.invoke(this, openArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void closeProject(long key, boolean enabled) {
        boolean flag = OuterSession.flag();

        try {
            Object future = ReflectionHelper.field(-1717371896521408923L, key).get(this);
            Object[] getArgs = ReflectionHelper.args(10L, TimeUnit.MILLISECONDS);
            Method getMethod = ReflectionHelper.method(-1484250108606642791L, key);
            Object value;

            try {
                value = getMethod.invoke(future, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Project project = (Project) value;

            try {
                if (flag || project != null) {
                    if (!project.isDisposed()) {
                        Application application = ApplicationManager.getApplication();
                        if (key > 0L && (flag || application != null)) {
                            Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                                 try {
                                     long callbackKey = 17458474574860L;
                                     try {
                                         if (!project.isDisposed()) {
                                             Object callback = ReflectionHelper.field(-1826554435494495364L,
                                                     callbackKey).get(this);
                                             Object[] callbackArgs = ReflectionHelper.args(project,
                                                     Boolean.valueOf(enabled));
                                             Method callbackMethod = ReflectionHelper.method(-1915659569837055953L,
                                                     callbackKey);

                                             try {
                                                 callbackMethod.invoke(callback, callbackArgs);
                                             } catch (InvocationTargetException e) {
                                                 throw e.getTargetException();
                                             }
                                         }
                                     } catch (IllegalArgumentException e) {
                                         throw checkException(e);
                                     }
                                 } catch (Throwable undeclared) {
                                     throw rethrow(undeclared);
                                 }
                            }, ModalityState.nonModal());
                            Method laterMethod = ReflectionHelper.method(-1504476630510520295L, key);

                            try {
                                laterMethod.invoke(application, laterArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                throw checkException(e);
            }
        } catch (Throwable e) {
            // failures while notifying about the project are ignored
        }
    }

    @Override
    @NotNull
    public Deferred loadLicensingFacade(long key) {
        try {
            long superKey = key ^ 0L;
            long wrapKey = key ^ 0x1ef2325ebc62L;
            boolean flag = OuterSession.flag();

            Deferred deferred = super.loadLicensingFacade(superKey);
            boolean enabled;
            Object state = ReflectionHelper.field(-707712879832850334L, key).get(this);
            Object[] firstArgs = ReflectionHelper.noArgs();
            Method firstMethod = ReflectionHelper.method(-727238725556055039L, key);
            try {
                enabled = (Boolean) firstMethod.invoke(state, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!flag) {
                if (!enabled) {
                    return deferred;
                }
                Object currentState = ReflectionHelper.field(-707712879832850334L, key).get(this);
                Object[] secondArgs = ReflectionHelper.noArgs();
                Method secondMethod = ReflectionHelper.method(-762178311176501546L, key);
                try {
                    enabled = (Boolean) secondMethod.invoke(currentState, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (enabled) {
                return deferred;
            }

            Object[] wrapArgs = ReflectionHelper.args(wrapKey,
                    GlobalScope.INSTANCE, deferred,
                    (Function<Object, Object>) result -> {
                        try {
                            long facadeKey = 19420061727537L;
                            boolean skip = OuterSession.flag();
                            if (skip) {
                                return result;
                            }

                            if (result instanceof LicensingFacade) {
                                try {
                                    Object projectHolder = ReflectionHelper.field(8761998198969577431L, facadeKey)
                                            .get(this);
                                    Object[] projectArgs = ReflectionHelper.noArgs();
                                    Method projectMethod = ReflectionHelper.method(8850958590233592570L, facadeKey);
                                    Object projectValue;
                                    try {
                                        projectValue = projectMethod.invoke(projectHolder, projectArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Project project = (Project) projectValue;
                                    Application application = ApplicationManager.getApplication();
                                    Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                                         try {
                                             long callbackKey = 88343109214622L;
                                             Object callback = ReflectionHelper.field(-6686496786391044549L,
                                                     callbackKey).get(this);
                                             Object[] callbackArgs = ReflectionHelper.args(project,
                                                     (LicensingFacade) result);
                                             Method callbackMethod = ReflectionHelper.method(-6847606146421709379L,
                                                     callbackKey);

                                             try {
                                                 callbackMethod.invoke(callback, callbackArgs);
                                             } catch (InvocationTargetException e) {
                                                 throw e.getTargetException();
                                             }
                                         } catch (Throwable undeclared) {
                                             throw rethrow(undeclared);
                                         }
                                    }, ModalityState.any());
                                    Method laterMethod = ReflectionHelper.method(8839848991209335211L, facadeKey);

                                    try {
                                        laterMethod.invoke(application, laterArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable ignored) {
                                    // a failed notification does not affect the returned value
                                }
                            }

                            return result;
                        } catch (Throwable undeclared) {
                            throw rethrow(undeclared);
                        }
                    });
            Method wrapMethod = ReflectionHelper.method(-761976550463718254L, key);

            try {
                return (Deferred) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    protected void resetState(long key) {
        try {
            long disposeKey = key ^ 0x5d9a8c7e26e3L;
            int disposeKeyHigh = (int) (disposeKey >>> 56);
            long disposeKeyLow = disposeKey << 8 >>> 8;
            long superKey = key ^ 0L;

            try {
                ReflectionHelper.field(-3219773081122534328L, key).setBoolean(this, false);
                Object[] disposeArgs = ReflectionHelper.args(ReflectionHelper.field(-3430753417201622143L, key).get(this),
                        (byte) disposeKeyHigh, disposeKeyLow);
                Method disposeMethod = ReflectionHelper.method(-3442867704723244004L, key);

                try {
                    disposeMethod.invoke(null, disposeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                super.resetState(superKey);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static Throwable checkException(Throwable throwable) {
        return throwable;
    }

    private static String decodeString(int w1, int w2, int w3) {
        int lc = (w1 ^ w3 ^ 0x5c34) & 65535;
        if (decodedStrings[lc] == null) {
            char[] data = encodedStrings[lc].toCharArray();
            int key = 0;
            switch (data[0] & 255) {
                case 0:
                    key = 196;
                    break;
                case 1:
                    key = 178;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 97;
                    break;
                case 4:
                    key = 172;
                    break;
                case 5:
                    key = 216;
                    break;
                case 6:
                    key = 233;
                    break;
                case 7:
                    key = 56;
                    break;
                case 8:
                    key = 248;
                    break;
                case 9:
                    key = 227;
                    break;
                case 10:
                    key = 116;
                    break;
                case 11:
                    key = 236;
                    break;
                case 12:
                    key = 48;
                    break;
                case 13:
                    key = 100;
                    break;
                case 14:
                    key = 3;
                    break;
                case 15:
                    key = 154;
                    break;
                case 16:
                    key = 10;
                    break;
                case 17:
                    key = 59;
                    break;
                case 18:
                    key = 68;
                    break;
                case 19:
                    key = 27;
                    break;
                case 20:
                    key = 183;
                    break;
                case 21:
                    key = 81;
                    break;
                case 22:
                    key = 123;
                    break;
                case 23:
                    key = 168;
                    break;
                case 24:
                    key = 243;
                    break;
                case 25:
                    key = 46;
                    break;
                case 26:
                    key = 135;
                    break;
                case 27:
                    key = 164;
                    break;
                case 28:
                    key = 166;
                    break;
                case 29:
                    key = 247;
                    break;
                case 30:
                    key = 45;
                    break;
                case 31:
                    key = 219;
                    break;
                case 32:
                    key = 239;
                    break;
                case 33:
                    key = 53;
                    break;
                case 34:
                    key = 143;
                    break;
                case 35:
                    key = 132;
                    break;
                case 36:
                    key = 57;
                    break;
                case 37:
                    key = 94;
                    break;
                case 38:
                    key = 250;
                    break;
                case 39:
                    key = 69;
                    break;
                case 40:
                    key = 86;
                    break;
                case 41:
                    key = 157;
                    break;
                case 42:
                    key = 192;
                    break;
                case 43:
                    key = 195;
                    break;
                case 44:
                    key = 26;
                    break;
                case 45:
                    key = 122;
                    break;
                case 46:
                    key = 80;
                    break;
                case 47:
                    key = 138;
                    break;
                case 48:
                    key = 134;
                    break;
                case 49:
                    key = 74;
                    break;
                case 50:
                    key = 180;
                    break;
                case 51:
                    key = 0;
                    break;
                case 52:
                    key = 222;
                    break;
                case 53:
                    key = 42;
                    break;
                case 54:
                    key = 198;
                    break;
                case 55:
                    key = 203;
                    break;
                case 56:
                    key = 171;
                    break;
                case 57:
                    key = 5;
                    break;
                case 58:
                    key = 209;
                    break;
                case 59:
                    key = 6;
                    break;
                case 60:
                    key = 190;
                    break;
                case 61:
                    key = 159;
                    break;
                case 62:
                    key = 232;
                    break;
                case 63:
                    key = 30;
                    break;
                case 64:
                    key = 14;
                    break;
                case 65:
                    key = 139;
                    break;
                case 66:
                    key = 2;
                    break;
                case 67:
                    key = 35;
                    break;
                case 68:
                    key = 103;
                    break;
                case 69:
                    key = 155;
                    break;
                case 70:
                    key = 151;
                    break;
                case 71:
                    key = 214;
                    break;
                case 72:
                    key = 231;
                    break;
                case 73:
                    key = 211;
                    break;
                case 74:
                    key = 201;
                    break;
                case 75:
                    key = 72;
                    break;
                case 76:
                    key = 142;
                    break;
                case 77:
                    key = 54;
                    break;
                case 78:
                    key = 16;
                    break;
                case 79:
                    key = 204;
                    break;
                case 80:
                    key = 246;
                    break;
                case 81:
                    key = 148;
                    break;
                case 82:
                    key = 20;
                    break;
                case 83:
                    key = 137;
                    break;
                case 84:
                    key = 128;
                    break;
                case 85:
                    key = 240;
                    break;
                case 86:
                    key = 107;
                    break;
                case 87:
                    key = 145;
                    break;
                case 88:
                    key = 170;
                    break;
                case 89:
                    key = 210;
                    break;
                case 90:
                    key = 207;
                    break;
                case 91:
                    key = 188;
                    break;
                case 92:
                    key = 65;
                    break;
                case 93:
                    key = 77;
                    break;
                case 94:
                    key = 200;
                    break;
                case 95:
                    key = 51;
                    break;
                case 96:
                    key = 254;
                    break;
                case 97:
                    key = 223;
                    break;
                case 98:
                    key = 255;
                    break;
                case 99:
                    key = 193;
                    break;
                case 100:
                    key = 167;
                    break;
                case 101:
                    key = 34;
                    break;
                case 102:
                    key = 230;
                    break;
                case 103:
                    key = 8;
                    break;
                case 104:
                    key = 253;
                    break;
                case 105:
                    key = 161;
                    break;
                case 106:
                    key = 169;
                    break;
                case 107:
                    key = 242;
                    break;
                case 108:
                    key = 131;
                    break;
                case 109:
                    key = 84;
                    break;
                case 110:
                    key = 252;
                    break;
                case 111:
                    key = 221;
                    break;
                case 112:
                    key = 124;
                    break;
                case 113:
                    key = 229;
                    break;
                case 114:
                    key = 234;
                    break;
                case 115:
                    key = 208;
                    break;
                case 116:
                    key = 197;
                    break;
                case 117:
                    key = 215;
                    break;
                case 118:
                    key = 89;
                    break;
                case 119:
                    key = 241;
                    break;
                case 120:
                    key = 226;
                    break;
                case 121:
                    key = 106;
                    break;
                case 122:
                    key = 140;
                    break;
                case 123:
                    key = 95;
                    break;
                case 124:
                    key = 109;
                    break;
                case 125:
                    key = 244;
                    break;
                case 126:
                    key = 78;
                    break;
                case 127:
                    key = 52;
                    break;
                case 128:
                    key = 202;
                    break;
                case 129:
                    key = 245;
                    break;
                case 130:
                    key = 7;
                    break;
                case 131:
                    key = 108;
                    break;
                case 132:
                    key = 19;
                    break;
                case 133:
                    key = 43;
                    break;
                case 134:
                    key = 191;
                    break;
                case 135:
                    key = 44;
                    break;
                case 136:
                    key = 23;
                    break;
                case 137:
                    key = 184;
                    break;
                case 138:
                    key = 36;
                    break;
                case 139:
                    key = 33;
                    break;
                case 140:
                    key = 63;
                    break;
                case 141:
                    key = 4;
                    break;
                case 142:
                    key = 120;
                    break;
                case 143:
                    key = 12;
                    break;
                case 144:
                    key = 85;
                    break;
                case 145:
                    key = 70;
                    break;
                case 146:
                    key = 118;
                    break;
                case 147:
                    key = 50;
                    break;
                case 148:
                    key = 38;
                    break;
                case 149:
                    key = 238;
                    break;
                case 150:
                    key = 235;
                    break;
                case 151:
                    key = 92;
                    break;
                case 152:
                    key = 189;
                    break;
                case 153:
                    key = 105;
                    break;
                case 154:
                    key = 21;
                    break;
                case 155:
                    key = 76;
                    break;
                case 156:
                    key = 136;
                    break;
                case 157:
                    key = 17;
                    break;
                case 158:
                    key = 31;
                    break;
                case 159:
                    key = 41;
                    break;
                case 160:
                    key = 110;
                    break;
                case 161:
                    key = 182;
                    break;
                case 162:
                    key = 158;
                    break;
                case 163:
                    key = 129;
                    break;
                case 164:
                    key = 179;
                    break;
                case 165:
                    key = 88;
                    break;
                case 166:
                    key = 1;
                    break;
                case 167:
                    key = 40;
                    break;
                case 168:
                    key = 125;
                    break;
                case 169:
                    key = 199;
                    break;
                case 170:
                    key = 9;
                    break;
                case 171:
                    key = 133;
                    break;
                case 172:
                    key = 102;
                    break;
                case 173:
                    key = 119;
                    break;
                case 174:
                    key = 13;
                    break;
                case 175:
                    key = 187;
                    break;
                case 176:
                    key = 71;
                    break;
                case 177:
                    key = 39;
                    break;
                case 178:
                    key = 162;
                    break;
                case 179:
                    key = 237;
                    break;
                case 180:
                    key = 32;
                    break;
                case 181:
                    key = 79;
                    break;
                case 182:
                    key = 67;
                    break;
                case 183:
                    key = 99;
                    break;
                case 184:
                    key = 185;
                    break;
                case 185:
                    key = 165;
                    break;
                case 186:
                    key = 121;
                    break;
                case 187:
                    key = 98;
                    break;
                case 188:
                    key = 114;
                    break;
                case 189:
                    key = 117;
                    break;
                case 190:
                    key = 49;
                    break;
                case 191:
                    key = 217;
                    break;
                case 192:
                    key = 101;
                    break;
                case 193:
                    key = 47;
                    break;
                case 194:
                    key = 144;
                    break;
                case 195:
                    key = 225;
                    break;
                case 196:
                    key = 176;
                    break;
                case 197:
                    key = 150;
                    break;
                case 198:
                    key = 152;
                    break;
                case 199:
                    key = 96;
                    break;
                case 200:
                    key = 186;
                    break;
                case 201:
                    key = 224;
                    break;
                case 202:
                    key = 58;
                    break;
                case 203:
                    key = 37;
                    break;
                case 204:
                    key = 25;
                    break;
                case 205:
                    key = 130;
                    break;
                case 206:
                    key = 60;
                    break;
                case 207:
                    key = 28;
                    break;
                case 208:
                    key = 64;
                    break;
                case 209:
                    key = 228;
                    break;
                case 210:
                    key = 141;
                    break;
                case 211:
                    key = 104;
                    break;
                case 212:
                    key = 90;
                    break;
                case 213:
                    key = 87;
                    break;
                case 214:
                    key = 24;
                    break;
                case 215:
                    key = 220;
                    break;
                case 216:
                    key = 55;
                    break;
                case 217:
                    key = 149;
                    break;
                case 218:
                    key = 73;
                    break;
                case 219:
                    key = 113;
                    break;
                case 220:
                    key = 163;
                    break;
                case 221:
                    key = 112;
                    break;
                case 222:
                    key = 251;
                    break;
                case 223:
                    key = 82;
                    break;
                case 224:
                    key = 62;
                    break;
                case 225:
                    key = 175;
                    break;
                case 226:
                    key = 111;
                    break;
                case 227:
                    key = 181;
                    break;
                case 228:
                    key = 213;
                    break;
                case 229:
                    key = 29;
                    break;
                case 230:
                    key = 205;
                    break;
                case 231:
                    key = 160;
                    break;
                case 232:
                    key = 22;
                    break;
                case 233:
                    key = 249;
                    break;
                case 234:
                    key = 127;
                    break;
                case 235:
                    key = 115;
                    break;
                case 236:
                    key = 218;
                    break;
                case 237:
                    key = 66;
                    break;
                case 238:
                    key = 126;
                    break;
                case 239:
                    key = 212;
                    break;
                case 240:
                    key = 153;
                    break;
                case 241:
                    key = 206;
                    break;
                case 242:
                    key = 61;
                    break;
                case 243:
                    key = 177;
                    break;
                case 244:
                    key = 91;
                    break;
                case 245:
                    key = 146;
                    break;
                case 246:
                    key = 147;
                    break;
                case 247:
                    key = 18;
                    break;
                case 248:
                    key = 173;
                    break;
                case 249:
                    key = 174;
                    break;
                case 250:
                    key = 93;
                    break;
                case 251:
                    key = 15;
                    break;
                case 252:
                    key = 75;
                    break;
                case 253:
                    key = 83;
                    break;
                case 254:
                    key = 194;
                    break;
                default:
                    key = 156;
                    break;
            }
            int hi = w2 ^ w3;
            int key1 = ((hi & 255) - key);
            if (key1 < 0) {
                key1 += 256;
            }
            int key2 = (((hi & 65535) >>> 8) - key);
            if (key2 < 0) {
                key2 += 256;
            }
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    data[i] = (char) (data[i] ^ key1);
                    key1 = (((key1 >>> 3) | (key1 << 5)) ^ data[i]) & 255;
                } else {
                    data[i] = (char) (data[i] ^ key2);
                    key2 = (((key2 >>> 3) | (key2 << 5)) ^ data[i]) & 255;
                }
            }
            decodedStrings[lc] = new String(data).intern();
        }
        return decodedStrings[lc];
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
