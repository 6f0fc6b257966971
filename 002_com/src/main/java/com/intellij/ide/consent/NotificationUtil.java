package com.intellij.ide.consent;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.consent.ClientSession;
import com.intellij.ide.remote.ActionProvider;
import com.intellij.ide.consent.remote.NotificationKind;
import com.intellij.ide.remote.NotificationModel;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.shared.model.AssetSource;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.jetbrains.codeWithMe.config.ValidationResult;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class NotificationUtil {
  private static ClientSession[] state;
  private static final String[] decodedNames;
  private static final String[] decodeCache;

  // Decodes the packed string constants used by decryptString
  static {
    String[] decoded = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u000b';
    int offset = -1;
    setState(null);
    int seed = 31;
    boolean lastBlock = false;
    while (true) {
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int pos = 0;
      boolean checkBounds = chars.length > 1;
      while (!checkBounds || pos < chars.length) {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 20;
            break;
          case 1:
            mask = 15;
            break;
          case 2:
            mask = 51;
            break;
          case 3:
            mask = 78;
            break;
          case 4:
            mask = 84;
            break;
          case 5:
            mask = 46;
            break;
          default:
            mask = 107;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
        pos++;
        checkBounds = true;
      }
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0018';
      offset = -1;
      seed = 106;
      lastBlock = true;
    }
    decodedNames = decoded;
    decodeCache = new String[21];
  }

  public static void applyFocusTraversalKeys(JTextArea component, long id) {
    try {
      Object[] objects =
        ReflectionHelper.pack(KeyStroke.getKeyStroke(decryptString(1184217450 - (char) -10765, -1184086380 + -(char) -2681, (int) id)));
      Method method = ReflectionHelper.findMethod(-3411470751673185953L, id);
      Set set;
      try {
        set = (Set) method.invoke(null, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      component.setFocusTraversalKeys(0, set);
      Object[] objects1 =
        ReflectionHelper.pack(KeyStroke.getKeyStroke(decryptString(1184217450 - (char) -10764, -1184086380 + -(char) -7573, (int) id)));
      Method method1 = ReflectionHelper.findMethod(-3411470751673185953L, id);
      Set set1;
      try {
        set1 = (Set) method1.invoke(null, objects1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      component.setFocusTraversalKeys(1, set1);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static void postNotification(@NlsContexts.NotificationTitle String title,
                                      @NlsContexts.NotificationContent byte keyPrefix,
                                      long id,
                                      @NlsContexts.NotificationContent String content,
                                      NotificationType type) {
    try {
      long key = (long) keyPrefix << 56 | id << 8 >>> 8;
      long parseKey = key ^ 0x74f7883f4049L;
      int parseKeyPrefix = (int) (parseKey >>> 56);
      long parseKeySuffix = parseKey << 8 >>> 8;
      long postKey = key ^ 0x52bc38b2adc0L;
      long kindKey = key ^ 0x168397ac3a97L;
      long titleKey = key ^ 0x72881225df4fL;
      int titleKeyPrefix = (int) (titleKey >>> 56);
      long titleKeySuffix = titleKey << 8 >>> 8;
      long contentKey = key ^ 0x140f1b2c30b6L;
      long typeKey = key ^ 0x60b09485e044L;
      int typeKeyPrefix = (int) (typeKey >>> 56);
      long typeKeySuffix = typeKey << 8 >>> 8;
      ClientSession[] flow = getState();
      Object[] objects = ReflectionHelper.pack((byte) parseKeyPrefix, title, content, parseKeySuffix);
      Method method = ReflectionHelper.findMethod(4456835067048196223L, key);
      NotificationModel notificationModel;
      try {
        notificationModel = (NotificationModel) method.invoke(null, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] kindArgs = flow;
      if (id > 0L) {
        if (flow == null && notificationModel == null) {
          // Content is not a notification document: post it as it is
          try {
            Object[] fallbackArgs =
              ReflectionHelper.pack(title, content, type, (Function<Notification, Notification>) notification -> notification, postKey);
            Method fallbackMethod = ReflectionHelper.findMethod(4501410904347880987L, key);
            try {
              fallbackMethod.invoke(null, fallbackArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException e) {
            throw wrapException(e);
          }
          if (flow == null) {
            return;
          }
        }
        kindArgs = ReflectionHelper.pack(kindKey);
      }
      Method kindMethod = ReflectionHelper.findMethod(4458182038700804843L, key);
      NotificationKind notificationKind;
      try {
        notificationKind = (NotificationKind) kindMethod.invoke(notificationModel, kindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = ReflectionHelper.pack((byte) titleKeyPrefix, titleKeySuffix);
      Method titleMethod = ReflectionHelper.findMethod(4458261237640717002L, key);
      String string;
      try {
        string = (String) titleMethod.invoke(notificationModel, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.pack(contentKey);
      Method contentMethod = ReflectionHelper.findMethod(4456623711903342719L, key);
      String content1;
      try {
        content1 = (String) contentMethod.invoke(notificationModel, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NotificationType notificationType;
      if (keyPrefix >= 0 && flow == null && notificationKind == null) {
        notificationType = type;
      }
      else {
        Object[] typeArgs = keyPrefix < 0 ? flow : ReflectionHelper.pack((byte) typeKeyPrefix, typeKeySuffix);
        Method typeMethod = ReflectionHelper.findMethod(4456705128006530722L, key);
        try {
          notificationType = (NotificationType) typeMethod.invoke(notificationKind, typeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] objects1 =
        ReflectionHelper.pack(string, content1, notificationType,
                              (Function<Notification, Notification>) (notification -> {
                                try {
                                  long lambdaKey = 3875557245342L;
                                  long actionsKey = lambdaKey ^ 0x5b238694fae8L;
                                  long actionKey = lambdaKey ^ 0x4ba4821c33e8L;
                                  ClientSession[] lambdaFlow = getState();
                                  Object[] actionsArgs = ReflectionHelper.pack(actionsKey);
                                  Method actionsMethod = ReflectionHelper.findMethod(-8954109574628314978L, lambdaKey);
                                  Object actions;
                                  try {
                                    actions = actionsMethod.invoke(notificationModel, actionsArgs);
                                  }
                                  catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  Object[] iteratorArgs = ReflectionHelper.emptyArgs();
                                  Method iteratorMethod = ReflectionHelper.findMethod(-9168926474362078907L, lambdaKey);
                                  Iterator iterator;
                                  try {
                                    iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
                                  }
                                  catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  while (true) {
                                    Object[] hasNextArgs = ReflectionHelper.emptyArgs();
                                    Method hasNextMethod = ReflectionHelper.findMethod(-9166072074272996799L, lambdaKey);
                                    boolean hasNext;
                                    try {
                                      hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                                    }
                                    catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                    if (!hasNext) {
                                      break;
                                    }
                                    Object[] nextArgs = ReflectionHelper.emptyArgs();
                                    Method nextMethod = ReflectionHelper.findMethod(-9165962040794068766L, lambdaKey);
                                    Object next;
                                    try {
                                      next = nextMethod.invoke(iterator, nextArgs);
                                    }
                                    catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                    ActionProvider actionProvider = (ActionProvider) next;
                                    Object[] actionArgs = ReflectionHelper.pack(actionKey);
                                    Method actionMethod = ReflectionHelper.findMethod(-8954059015143626881L, lambdaKey);
                                    NotificationAction notificationAction;
                                    try {
                                      notificationAction = (NotificationAction) actionMethod.invoke(actionProvider, actionArgs);
                                    }
                                    catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                    Notification result = notification.addAction(notificationAction);
                                    if (lambdaFlow != null) {
                                      return result;
                                    }
                                  }
                                  return notification;
                                }
                                catch (Throwable e) {
                                  throw sneakyThrow(e);
                                }
                              }), postKey);
      Method postMethod = ReflectionHelper.findMethod(4501410904347880987L, key);
      try {
        postMethod.invoke(null, objects1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static NotificationModel showNotification(@NlsContexts.NotificationTitle byte keyPrefix,
                                                    @NlsContexts.NotificationTitle String title,
                                                    String content, long id) {
    @NlsSafe long key = (long) keyPrefix << 56 | id << 8 >>> 8;
    ClientSession[] flow = getState();
    try {
      Element element = JDOMUtil.load(content);
      if (decryptString(-1339666470 - 367, 1339666470 + 12216, (int) key).equals(element.getName())) {
        Namespace jdomNamespace = element.getNamespace();
        String childText =
          element.getChildText(decryptString(-1339666470 - 368, -1339666470 - 8910, (int) key), jdomNamespace);
        String content1 = childText;
        if (flow == null) {
          if (content1 == null) {
            return null;
          }
          content1 =
            element.getChildText(decryptString(-1339666470 - 365, -1339666470 - 13463, (int) key), jdomNamespace);
        }
        String childText1 =
          element.getChildText(decryptString(-1339666470 - 366, 1339666470 + 9731, (int) key), jdomNamespace);
        NotificationKind notificationKind;
      resolveKind:
        {
          boolean equals =
            decryptString(-1339666470 - 363, -1339666470 - -9127, (int) key).equals(childText1);
          if (keyPrefix >= 0 && flow == null) {
            if (equals) {
              notificationKind =
                (NotificationKind) ReflectionHelper.findField(9049433884591424356L, key).get(null);
              if (flow == null) {
                break resolveKind;
              }
            }
            equals =
              decryptString(-1339666470 - 364, 1339666470 + 17149, (int) key).equals(childText1);
          }
          if (flow == null) {
            if (equals) {
              notificationKind =
                (NotificationKind) ReflectionHelper.findField(9049525176020699587L, key).get(null);
              if (flow == null) {
                break resolveKind;
              }
            }
            equals =
              decryptString(-1339666470 - 377, 1339666470 + 16381, (int) key).equals(childText1);
          }
          if (equals) {
            notificationKind =
              (NotificationKind) ReflectionHelper.findField(9049315666249662922L, key).get(null);
            if (flow == null) {
              break resolveKind;
            }
          }
          notificationKind = null;
        }
        Element child =
          element.getChild(decryptString(-1339666470 - 378, 1339666470 + 9059, (int) key), jdomNamespace);
        Object source = child;
        List attributeList;
      collect:
        {
        fallback:
          {
            if (keyPrefix >= 0) {
              if (source != null) {
                attributeList = new ArrayList<>();
                List children =
                  child.getChildren(decryptString(-1339666470 - 375, -1339666470 - -9293, (int) key), jdomNamespace);
                Object[] iteratorArgs = ReflectionHelper.emptyArgs();
                Method iteratorMethod = ReflectionHelper.findMethod(9142939490955597143L, key);
                Iterator iterator;
                try {
                  iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              scan:
                while (true) {
                  Object[] hasNextArgs = ReflectionHelper.emptyArgs();
                  Method hasNextMethod = ReflectionHelper.findMethod(9142804964811504747L, key);
                  boolean hasNext;
                  try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  boolean done;
                  if (hasNext) {
                    Object[] nextArgs = ReflectionHelper.emptyArgs();
                    Method nextMethod = ReflectionHelper.findMethod(9142765438136071880L, key);
                    try {
                      source = nextMethod.invoke(iterator, nextArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    done = false;
                  }
                  else {
                    done = true;
                  }
                  while (true) {
                    if (!done) {
                      Element attributeElement = (Element) source;
                      String attribute =
                        attributeElement.getChildText(decryptString(-1339666470 - 376, -1339666470 - -7395, (int) key), jdomNamespace);
                    entry:
                      {
                        if (flow != null) {
                          break collect;
                        }
                        String value = attribute;
                        if (flow == null) {
                          if (value == null) {
                            break entry;
                          }
                          value =
                            attributeElement.getChildText(decryptString(-1339666470 - 373, -1339666470 - -4840, (int) key), jdomNamespace);
                        }
                        if (id > 0L && value != null) {
                          Object[] addArgs = ReflectionHelper.pack(new NotificationAttribute(attribute, value));
                          Method addMethod = ReflectionHelper.findMethod(9086894708525724010L, key);
                          try {
                            addMethod.invoke(attributeList, addArgs);
                          }
                          catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                      }
                      if (flow != null) {
                        done = true;
                        continue;
                      }
                      break;
                    }
                    source = flow;
                    if (keyPrefix >= 0) {
                      if (id > 0L) {
                        if (source != null) {
                          break scan;
                        }
                        break collect;
                      }
                      break fallback;
                    }
                    done = false;
                  }
                }
              }
              Object[] emptyListArgs = ReflectionHelper.emptyArgs();
              Method emptyListMethod = ReflectionHelper.findMethod(9085790742840014085L, key);
              try {
                source = emptyListMethod.invoke(null, emptyListArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          attributeList = (List) source;
        }
        return new NotificationRecord(notificationKind, content1, title, childText, attributeList);
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  public static void runInModality(AssetSource peek, byte keyPrefix, long id, NotificationModel clientData) {
    try {
      long key = (long) keyPrefix << 56 | id << 8 >>> 8;
      long enabledKey = key ^ 0x4ce01b317292L;
      int enabledKeyPrefix = (int) (enabledKey >>> 56);
      long enabledKeySuffix = enabledKey << 8 >>> 8;
      long modeKey = key ^ 0x316332d61e80L;
      long groupKey = key ^ 0x4c066b89e3f0L;
      int groupKeyPrefix = (int) (groupKey >>> 56);
      long groupKeySuffix = groupKey << 8 >>> 8;
      long titleKey = key ^ 0x2a8162800c09L;
      long kindKey = key ^ 0x280dee000628L;
      long typeKey = key ^ 0x5e3eed29dcfbL;
      int typeKeyPrefix = (int) (typeKey >>> 56);
      long typeKeySuffix = typeKey << 8 >>> 8;
      long postKey = key ^ 0x6c32411e917fL;
      ClientSession[] flow = getState();
      NotificationModel target;
      Object[] groupArgs;
    resolved:
      {
      useModel:
        {
        balloon:
          {
            int flag;
          decided:
            {
              Object[] enabledArgs = ReflectionHelper.pack((byte) enabledKeyPrefix, enabledKeySuffix);
              Method enabledMethod = ReflectionHelper.findMethod(94870027357951877L, key);
              try {
                flag = ((Boolean) enabledMethod.invoke(peek, enabledArgs)).booleanValue() ? 1 : 0;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flow != null) {
                break decided;
              }
              if (flag == 0) {
                break balloon;
              }
              target = clientData;
              groupArgs = flow;
              if (id <= 0L) {
                break resolved;
              }
              if (groupArgs != null) {
                break useModel;
              }
              Object[] modeArgs = ReflectionHelper.pack(modeKey);
              Method modeMethod = ReflectionHelper.findMethod(99441376724907844L, key);
              try {
                flag = (Integer) modeMethod.invoke(target, modeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (id > 0L) {
              if (flag < 0) {
                break balloon;
              }
              flag = InProductNotificationDialog.enabled() ? 1 : 0;
            }
            if (flag == 0) {
              break balloon;
            }
            Application application = ApplicationManager.getApplication();
            Object[] objects1 = ReflectionHelper.pack((Runnable) () -> {
              try {
                long dialogKey = 3794448101231L;
                Object[] dialogModeArgs = ReflectionHelper.pack(dialogKey ^ 0x2d4005d832adL);
                Method dialogModeMethod = ReflectionHelper.findMethod(3264077582775606121L, dialogKey);
                int modality;
                try {
                  modality = (Integer) dialogModeMethod.invoke(clientData, dialogModeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] timeArgs = ReflectionHelper.emptyArgs();
                Method timeMethod = ReflectionHelper.findMethod(3379082117516616566L, dialogKey);
                long time;
                try {
                  time = (Long) timeMethod.invoke(null, timeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                InProductNotificationDialog inProductNotificationDialog =
                  new InProductNotificationDialog(null, modality, time);

                inProductNotificationDialog.show();
                inProductNotificationDialog.handleAction();
              }
              catch (Throwable e) {
                throw sneakyThrow(e);
              }
            }, ModalityState.nonModal());

            Method method = ReflectionHelper.findMethod(206740259654128088L, key);

            try {
              method.invoke(application, objects1);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            if (flow != null) {
              break balloon;
            }
            return;
          }
          target = clientData;
        }
        groupArgs = ReflectionHelper.pack((byte) groupKeyPrefix, groupKeySuffix);
      }
      Method groupMethod = ReflectionHelper.findMethod(99592079362743925L, key);
      Object peek1;
      try {
        peek1 = groupMethod.invoke(target, groupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = ReflectionHelper.pack(titleKey);
      Method titleMethod = ReflectionHelper.findMethod(100808900294008000L, key);
      Object id1;
      try {
        id1 = titleMethod.invoke(clientData, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] kindArgs = ReflectionHelper.pack(kindKey);
      Method kindMethod = ReflectionHelper.findMethod(99530540811941460L, key);
      Object content1;
      try {
        content1 = kindMethod.invoke(clientData, kindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = ReflectionHelper.pack((byte) typeKeyPrefix, typeKeySuffix);
      Method typeMethod = ReflectionHelper.findMethod(100868363488692765L, key);
      Object notificationType;
      try {
        notificationType = typeMethod.invoke(content1, typeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] objects3 =
        ReflectionHelper.pack(peek1, id1, notificationType,
                              (Function<Notification, Notification>) (notification1 -> {
                                try {
                                  long lambdaKey = 132521497479470L;
                                  long actionsKey = lambdaKey ^ 0x2022cf6a3258L;
                                  long actionKey = lambdaKey ^ 0x30a5cbe2fb58L;
                                  ClientSession[] sessionsForClient = getState();
                                  Object[] actionsArgs = ReflectionHelper.pack(actionsKey);
                                  Method actionsMethod = ReflectionHelper.findMethod(5407952103805302830L, lambdaKey);
                                  Object subActions;
                                  try {
                                    subActions = actionsMethod.invoke(clientData, actionsArgs);
                                  }
                                  catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  Object[] iteratorArgs = ReflectionHelper.emptyArgs();
                                  Method iteratorMethod = ReflectionHelper.findMethod(5219978672039522805L, lambdaKey);
                                  Iterator iterator;
                                  try {
                                    iterator = (Iterator) iteratorMethod.invoke(subActions, iteratorArgs);
                                  }
                                  catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  while (true) {
                                    Object[] hasNextArgs = ReflectionHelper.emptyArgs();
                                    Method hasNextMethod = ReflectionHelper.findMethod(5223024389320755953L, lambdaKey);
                                    boolean hasNext;
                                    try {
                                      hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                                    }
                                    catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                    if (!hasNext) {
                                      break;
                                    }
                                    Object[] nextArgs = ReflectionHelper.emptyArgs();
                                    Method nextMethod = ReflectionHelper.findMethod(5222923323263909970L, lambdaKey);
                                    Object next;
                                    try {
                                      next = nextMethod.invoke(iterator, nextArgs);
                                    }
                                    catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                    ActionProvider actionProvider = (ActionProvider) next;
                                    Object[] actionArgs = ReflectionHelper.pack(actionKey);
                                    Method actionMethod = ReflectionHelper.findMethod(5407892714270502863L, lambdaKey);
                                    NotificationAction notificationAction;
                                    try {
                                      notificationAction = (NotificationAction) actionMethod.invoke(actionProvider, actionArgs);
                                    }
                                    catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                    Notification result = notification1.addAction(notificationAction);
                                    if (sessionsForClient != null) {
                                      return result;
                                    }
                                  }
                                  return notification1;
                                }
                                catch (Throwable e) {
                                  throw sneakyThrow(e);
                                }
                              }), postKey);
      Method method1 = ReflectionHelper.findMethod(200137299652350628L, key);
      try {
        method1.invoke(null, objects3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static void postNotification(@NlsContexts.NotificationTitle String name,
                                      @NlsContexts.NotificationContent String content,
                                      NotificationType type,
                                      Function notification,
                                      long id) {
    try {
      Object[] objects = ReflectionHelper.pack((ApplicationAction) application -> {
        try {
          long actionKey = 41404996871222L;
          long expireKey = actionKey ^ 0x4af8b1466c8cL;
          long notificationKey = actionKey ^ 0x40b8456f2cbbL;
          Object[] objects5 =
            ReflectionHelper.pack((Predicate<Notification>) (notification1 -> {
              try {
                long predicateKey = 38844699186717L;
                ClientSession[] predicateFlow = getState();
                boolean equal;
              rejected:
                {
                titleChecked:
                  {
                    Object[] typeArgs = ReflectionHelper.pack(type, notification1.getType());
                    Method typeEquals = ReflectionHelper.findMethod(1705081435330638492L, predicateKey);
                    try {
                      equal = (Boolean) typeEquals.invoke(null, typeArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (predicateFlow != null) {
                      break titleChecked;
                    }
                    if (!equal) {
                      break rejected;
                    }
                    Object[] titleArgs = ReflectionHelper.pack(name, notification1.getTitle());
                    Method titleEquals = ReflectionHelper.findMethod(1705081435330638492L, predicateKey);
                    try {
                      equal = (Boolean) titleEquals.invoke(null, titleArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                contentChecked:
                  {
                    if (predicateFlow != null) {
                      break contentChecked;
                    }
                    if (!equal) {
                      break rejected;
                    }
                    Object[] contentArgs = ReflectionHelper.pack(content, notification1.getContent());
                    Method contentEquals = ReflectionHelper.findMethod(1705081435330638492L, predicateKey);
                    try {
                      equal = (Boolean) contentEquals.invoke(null, contentArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  if (predicateFlow != null) {
                    return equal;
                  }
                  if (equal) {
                    return true;
                  }
                }
                equal = false;
                return equal;
              }
              catch (Throwable e) {
                throw sneakyThrow(e);
              }
            }), expireKey);
          Method expireMethod = ReflectionHelper.findMethod(7355119627927342321L, actionKey);
          try {
            expireMethod.invoke(null, objects5);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionHelper.pack(new ExpirableNotification(name, notificationKey, content, type));
          Method applyMethod = ReflectionHelper.findMethod(7315357531496801254L, actionKey);
          Object objects10;
          try {
            objects10 = applyMethod.invoke(notification, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Notifications.Bus.notify((Notification) objects10);
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }, id ^ 0xc3469c0cc87L);
      Method method = ReflectionHelper.findMethod(-7807027141753352615L, id);
      try {
        method.invoke(null, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static void expireNotifications(Predicate filter, long id) {
    try {
      ClientSession[] state = getState();
      ExpirableNotification[] notifications =
        NotificationsManager.getNotificationsManager().getNotificationsOfType(ExpirableNotification.class, null);
      int length = notifications.length;
      int index = 0;

      while (index < length) {
        ExpirableNotification expirableNotification = notifications[index];
        if (id >= 0L && state == null) {
          try {
            Object[] objects = ReflectionHelper.pack(expirableNotification);
            Method method = ReflectionHelper.findMethod(654966363142983872L, id);
            boolean matches;
            try {
              matches = (Boolean) method.invoke(filter, objects);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (matches) {
              expirableNotification.expire();
            }
          }
          catch (IllegalArgumentException e) {
            throw wrapException(e);
          }
          ++index;
        }
        if (state != null) {
          break;
        }
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static void addCallbackListener(long id, Consumer callback, Runnable runnable) {
    try {
      Object[] objects = ReflectionHelper.pack(new CallbackAction(callback, runnable), id ^ 0x3860f1a4abb4L);
      Method method = ReflectionHelper.findMethod(-822775026094626454L, id);
      try {
        method.invoke(null, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static void invokeWhenReady(@NotNull ApplicationAction action, long id) {
    try {
      ClientSession[] sessionsForClient = getState();
      ApplicationAction checked;
    resolved:
      {
      notNull:
        {
          if (id < 0L) {
            return;
          }
          checked = action;
          if (sessionsForClient != null) {
            break resolved;
          }
          if (checked != null) {
            break notNull;
          }
          try {
            Object[] objects = ReflectionHelper.pack(0);
            Method method = ReflectionHelper.findMethod(6672461561440334581L, id);
            try {
              method.invoke(null, objects);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException e) {
            throw wrapException(e);
          }
        }
        checked = action;
      }

      final ApplicationAction finalE = checked;
      SwingUtilities.invokeLater(() -> {
        try {
          long laterKey = 1219360046823L;
          long retryKey = laterKey ^ 0x4095392dac86L;
          long disposedKey = laterKey ^ 0x661a159ff60aL;
          ClientSession[] sessionsForClient_ = getState();
          Application application = ApplicationManager.getApplication();
          boolean flag;
        decided:
          {
          ready:
            {
              Application application_;
            retry:
              {
              notReady:
                {
                  application_ = application;
                  if (sessionsForClient_ != null) {
                    break retry;
                  }
                  if (application_ == null) {
                    break notReady;
                  }
                  flag = LoadingState.APP_READY.isOccurred();
                  if (sessionsForClient_ != null) {
                    break decided;
                  }
                  if (!flag) {
                    break notReady;
                  }
                  break ready;
                }
                application_ = application;
              }
              Object[] retryArgs = ReflectionHelper.pack(application_ == null ? 3000L : 100L,
                                                         (Runnable) () -> {
                                                           try {
                                                             long callKey = 111921847899185L;
                                                             Object[] callArgs = ReflectionHelper.pack(finalE, callKey ^ 0x1a9cbc97ca8bL);
                                                             Method callMethod = ReflectionHelper.findMethod(-7661809865963976619L, callKey);
                                                             try {
                                                               callMethod.invoke(null, callArgs);
                                                             }
                                                             catch (InvocationTargetException e) {
                                                               throw e.getTargetException();
                                                             }
                                                           }
                                                           catch (Throwable e) {
                                                             throw sneakyThrow(e);
                                                           }
                                                         }, retryKey);
              Method retryMethod = ReflectionHelper.findMethod(-4845307342695620166L, laterKey);
              try {
                retryMethod.invoke(null, retryArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (sessionsForClient_ == null) {
                return;
              }
            }
            flag = application.isDisposed();
          }
          if (flag) {
            Object[] disposedArgs = ReflectionHelper.pack(disposedKey);
            Method disposedMethod = ReflectionHelper.findMethod(-4845171169446491663L, laterKey);
            try {
              disposedMethod.invoke(finalE, disposedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (sessionsForClient_ == null) {
              return;
            }
          }
          Object[] runArgs = ReflectionHelper.pack(application);
          Method runMethod = ReflectionHelper.findMethod(-4668422840784685681L, laterKey);
          try {
            runMethod.invoke(finalE, runArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
    }
    catch (Throwable e1) {
      throw sneakyThrow(e1);
    }
  }

  public static void runOnAppExecutor(@NotNull long id, @NotNull Runnable runnable) {
    try {
      try {
        if (id > 0L && runnable == null) {
          Object[] objects = ReflectionHelper.pack(1);
          Method method = ReflectionHelper.findMethod(-9187571911638471149L, id);
          try {
            method.invoke(null, objects);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    notReady:
      {
        LoadingState state = LoadingState.APP_READY;
        if (id <= 0L) {
          return;
        }
        if (!state.isOccurred()) {
          break notReady;
        }
        Application application = ApplicationManager.getApplication();
        if (id <= 0L) {
          return;
        }
        if (application == null) {
          break notReady;
        }
        ExecutorService executorService = AppExecutorUtil.getAppExecutorService();
        Object[] objects = ReflectionHelper.pack(runnable);
        Method method = ReflectionHelper.findMethod(-8964103533972378352L, id);
        try {
          method.invoke(executorService, objects);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ScheduledExecutorService scheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
      Object[] objects = ReflectionHelper.pack((Runnable) () -> {
        try {
          long delayedKey = 6413046300387L;
          Object[] delayedArgs = ReflectionHelper.pack(delayedKey ^ 0x12f567443cbfL, runnable);
          Method delayedMethod = ReflectionHelper.findMethod(-4836079614446675929L, delayedKey);
          try {
            delayedMethod.invoke(null, delayedArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }, 3000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionHelper.findMethod(-8993616366153926356L, id);
      try {
        method.invoke(scheduledExecutorService, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static void runAfterAppReady(@NotNull long id, @NotNull Runnable runnable) {
    try {
      long id2 = id ^ 0x7be9b9f4b317L;
      try {
        if (runnable == null) {
          Object[] objects = ReflectionHelper.pack(2);
          Method method = ReflectionHelper.findMethod(-6677398707141440199L, id);
          try {
            method.invoke(null, objects);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
    done:
      {
      notReady:
        {
          Application application;
        ready:
          {
            LoadingState loadingState = LoadingState.APP_READY;
            if (id <= 0L) {
              break done;
            }
            if (!loadingState.isOccurred()) {
              break notReady;
            }
            application = ApplicationManager.getApplication();
            if (id <= 0L) {
              break ready;
            }
            if (application == null) {
              break notReady;
            }
            application = ApplicationManager.getApplication();
          }
          if (id >= 0L) {
            if (application.isDisposed()) {
              runnable.run();
              return;
            }
          }
          application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppStartListener(runnable));
          return;
        }

        Object[] objects = ReflectionHelper.pack(3000L, (Runnable) () -> {
          try {
            long delayedKey = 135528063725003L;
            Object[] delayedArgs = ReflectionHelper.pack(delayedKey ^ 0x41247144ccbdL, runnable);
            Method delayedMethod = ReflectionHelper.findMethod(7835875280721748386L, delayedKey);
            try {
              delayedMethod.invoke(null, delayedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable e) {
            throw sneakyThrow(e);
          }
        }, id2);
        Method method = ReflectionHelper.findMethod(-6677930221715309013L, id);
        try {
          method.invoke(null, objects);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static boolean runInNonModalState(Runnable runnable, long id) {
    try {
      long key = id ^ 0x38e8a2abd124L;
      Object[] objects =
        ReflectionHelper.pack((byte) (int) (key >>> 56), runnable, ModalityState.nonModal(), key << 8 >>> 8);
      Method method = ReflectionHelper.findMethod(-28211965082533466L, id);
      try {
        return (Boolean) method.invoke(null, objects);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static boolean runInModality(byte keyPrefix, @NotNull Runnable context, @NotNull ModalityState modality, long id) {
    try {
      long key = (long) keyPrefix << 56 | id << 8 >>> 8;
      long resultKey = key ^ 0x1a42ccbf64a5L;
      int resultKeyPrefix = (int) (resultKey >>> 56);
      long resultKeySuffix = resultKey << 8 >>> 8;
      long readKey = key ^ 0xca73b7baaefL;
      int readKeyPrefix = (int) (readKey >>> 56);
      long readKeySuffix = readKey << 8 >>> 8;
      try {
        if (modality == null) {
          Object[] objects = ReflectionHelper.pack(3);
          Method method = ReflectionHelper.findMethod(3265502311990035261L, key);
          try {
            method.invoke(null, objects);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw wrapException(e);
      }
      ValidationResult result = new ValidationResult<>((byte) resultKeyPrefix, Boolean.TRUE, resultKeySuffix);

      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long edtKey = 140388459420986L;
          long rejectKey = edtKey ^ 0x14408c182fb1L;
          ClientSession[] sessionsForClient = getState();
          Application application = ApplicationManager.getApplication();
          if (application != null && !ModalityState.current().accepts(modality)) {
            Object[] rejectArgs = ReflectionHelper.pack(rejectKey, Boolean.FALSE);
            Method rejectMethod = ReflectionHelper.findMethod(2251743910103472976L, edtKey);
            try {
              rejectMethod.invoke(result, rejectArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (sessionsForClient == null) {
              return;
            }
          }

          context.run();
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      Object[] readArgs = ReflectionHelper.pack((byte) readKeyPrefix, readKeySuffix);
      Method readMethod = ReflectionHelper.findMethod(3276148640263724963L, key);
      Object value;
      try {
        value = readMethod.invoke(result, readArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) value;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static void throwFormattedError(int i) {
    try {
      long l = 117964149305426L;

      String format = decryptString(-1422502710 - -(char) -21320, -1422502710 - -(char) -11893, (int) l);

      Object[] args = new Object[3];
      if (i == 3) {
        args[0] = decryptString(-1422502710 - -(char) -21322, 1422371640 + (char) -10933, (int) l);
      }
      else {
        args[0] = decryptString(-1422502710 - -(char) -21321, 1422371640 + (char) -2290, (int) l);
      }
      args[1] = decryptString(-1422502710 - -(char) -21291, -1422502710 - -(char) -8957, (int) l);

      switch (i) {
        case 1:
          args[2] = decryptString(-1422502710 - -(char) -21293, -1422371640 + -(char) -8475, (int) l);
          break;
        case 2:
          args[2] = decryptString(-1422502710 - -(char) -21294, -1422502710 - -(char) -9143, (int) l);
          break;
        case 3:
          args[2] = decryptString(-1422502710 - -(char) -21295, -1422371640 + -(char) -9639, (int) l);
          break;
        default:
          args[2] = decryptString(-1422502710 - -(char) -21292, 1422371640 + (char) -309, (int) l);
          break;
      }

      String message = String.format(format, args);
      throw new IllegalArgumentException(message);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  public static void setState(ClientSession[] state) {
    NotificationUtil.state = state;
  }

  public static ClientSession[] getState() {
    return state;
  }

  private static Throwable wrapException(Throwable throwable) {
    return throwable;
  }

  // Decodes an encrypted string constant and caches the result
  private static String decryptString(int index, int salt, int seed) {
    int slot = (index ^ seed ^ 0x31dd) & 0xFFFF;
    if (decodeCache[slot] == null) {
      char[] chars = decodedNames[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xFF) {
        case 0:
          shift = 243;
          break;
        case 1:
          shift = 117;
          break;
        case 2:
          shift = 2;
          break;
        case 3:
          shift = 28;
          break;
        case 4:
          shift = 240;
          break;
        case 5:
          shift = 161;
          break;
        case 6:
          shift = 97;
          break;
        case 7:
          shift = 246;
          break;
        case 8:
          shift = 120;
          break;
        case 9:
          shift = 169;
          break;
        case 10:
          shift = 77;
          break;
        case 11:
          shift = 148;
          break;
        case 12:
          shift = 234;
          break;
        case 13:
          shift = 73;
          break;
        case 14:
          shift = 214;
          break;
        case 15:
          shift = 31;
          break;
        case 16:
          shift = 47;
          break;
        case 17:
          shift = 128;
          break;
        case 18:
          shift = 233;
          break;
        case 19:
          shift = 54;
          break;
        case 20:
          shift = 35;
          break;
        case 21:
          shift = 95;
          break;
        case 22:
          shift = 114;
          break;
        case 23:
          shift = 198;
          break;
        case 24:
          shift = 226;
          break;
        case 25:
          shift = 26;
          break;
        case 26:
          shift = 9;
          break;
        case 27:
          shift = 219;
          break;
        case 28:
          shift = 104;
          break;
        case 29:
          shift = 230;
          break;
        case 30:
          shift = 218;
          break;
        case 31:
          shift = 177;
          break;
        case 32:
          shift = 46;
          break;
        case 33:
          shift = 16;
          break;
        case 34:
          shift = 237;
          break;
        case 35:
          shift = 130;
          break;
        case 36:
          shift = 188;
          break;
        case 37:
          shift = 94;
          break;
        case 38:
          shift = 39;
          break;
        case 39:
          shift = 15;
          break;
        case 40:
          shift = 25;
          break;
        case 41:
          shift = 220;
          break;
        case 42:
          shift = 241;
          break;
        case 43:
          shift = 74;
          break;
        case 44:
          shift = 83;
          break;
        case 45:
          shift = 191;
          break;
        case 46:
          shift = 34;
          break;
        case 47:
          shift = 141;
          break;
        case 48:
          shift = 179;
          break;
        case 49:
          shift = 189;
          break;
        case 50:
          shift = 51;
          break;
        case 51:
          shift = 87;
          break;
        case 52:
          shift = 121;
          break;
        case 53:
          shift = 108;
          break;
        case 54:
          shift = 69;
          break;
        case 55:
          shift = 41;
          break;
        case 56:
          shift = 21;
          break;
        case 57:
          shift = 154;
          break;
        case 58:
          shift = 178;
          break;
        case 59:
          shift = 153;
          break;
        case 60:
          shift = 131;
          break;
        case 61:
          shift = 65;
          break;
        case 62:
          shift = 124;
          break;
        case 63:
          shift = 67;
          break;
        case 64:
          shift = 183;
          break;
        case 65:
          shift = 90;
          break;
        case 66:
          shift = 23;
          break;
        case 67:
          shift = 162;
          break;
        case 68:
          shift = 19;
          break;
        case 69:
          shift = 52;
          break;
        case 70:
          shift = 170;
          break;
        case 71:
          shift = 242;
          break;
        case 72:
          shift = 59;
          break;
        case 73:
          shift = 143;
          break;
        case 74:
          shift = 180;
          break;
        case 75:
          shift = 107;
          break;
        case 76:
          shift = 185;
          break;
        case 77:
          shift = 71;
          break;
        case 78:
          shift = 247;
          break;
        case 79:
          shift = 135;
          break;
        case 80:
          shift = 232;
          break;
        case 81:
          shift = 145;
          break;
        case 82:
          shift = 212;
          break;
        case 83:
          shift = 96;
          break;
        case 84:
          shift = 29;
          break;
        case 85:
          shift = 203;
          break;
        case 86:
          shift = 163;
          break;
        case 87:
          shift = 174;
          break;
        case 88:
          shift = 82;
          break;
        case 89:
          shift = 70;
          break;
        case 90:
          shift = 156;
          break;
        case 91:
          shift = 157;
          break;
        case 92:
          shift = 98;
          break;
        case 93:
          shift = 91;
          break;
        case 94:
          shift = 244;
          break;
        case 95:
          shift = 211;
          break;
        case 96:
          shift = 36;
          break;
        case 97:
          shift = 235;
          break;
        case 98:
          shift = 236;
          break;
        case 99:
          shift = 155;
          break;
        case 100:
          shift = 192;
          break;
        case 101:
          shift = 208;
          break;
        case 102:
          shift = 140;
          break;
        case 103:
          shift = 119;
          break;
        case 104:
          shift = 38;
          break;
        case 105:
          shift = 223;
          break;
        case 106:
          shift = 126;
          break;
        case 107:
          shift = 57;
          break;
        case 108:
          shift = 129;
          break;
        case 109:
          shift = 166;
          break;
        case 110:
          shift = 50;
          break;
        case 111:
          shift = 184;
          break;
        case 112:
          shift = 3;
          break;
        case 113:
          shift = 30;
          break;
        case 114:
          shift = 66;
          break;
        case 115:
          shift = 5;
          break;
        case 116:
          shift = 40;
          break;
        case 117:
          shift = 55;
          break;
        case 118:
          shift = 14;
          break;
        case 119:
          shift = 215;
          break;
        case 120:
          shift = 89;
          break;
        case 121:
          shift = 48;
          break;
        case 122:
          shift = 176;
          break;
        case 123:
          shift = 182;
          break;
        case 124:
          shift = 217;
          break;
        case 125:
          shift = 100;
          break;
        case 126:
          shift = 58;
          break;
        case 127:
          shift = 222;
          break;
        case 128:
          shift = 64;
          break;
        case 129:
          shift = 142;
          break;
        case 130:
          shift = 225;
          break;
        case 131:
          shift = 88;
          break;
        case 132:
          shift = 7;
          break;
        case 133:
          shift = 197;
          break;
        case 134:
          shift = 195;
          break;
        case 135:
          shift = 85;
          break;
        case 136:
          shift = 205;
          break;
        case 137:
          shift = 181;
          break;
        case 138:
          shift = 122;
          break;
        case 139:
          shift = 201;
          break;
        case 140:
          shift = 160;
          break;
        case 141:
          shift = 42;
          break;
        case 142:
          shift = 158;
          break;
        case 143:
          shift = 37;
          break;
        case 144:
          shift = 139;
          break;
        case 145:
          shift = 92;
          break;
        case 146:
          shift = 202;
          break;
        case 147:
          shift = 111;
          break;
        case 148:
          shift = 209;
          break;
        case 149:
          shift = 245;
          break;
        case 150:
          shift = 238;
          break;
        case 151:
          shift = 172;
          break;
        case 152:
          shift = 127;
          break;
        case 153:
          shift = 116;
          break;
        case 154:
          shift = 33;
          break;
        case 155:
          shift = 20;
          break;
        case 156:
          shift = 106;
          break;
        case 157:
          shift = 171;
          break;
        case 158:
          shift = 136;
          break;
        case 159:
          shift = 79;
          break;
        case 160:
          shift = 68;
          break;
        case 161:
          shift = 206;
          break;
        case 162:
          shift = 45;
          break;
        case 163:
          shift = 152;
          break;
        case 164:
          shift = 102;
          break;
        case 165:
          shift = 210;
          break;
        case 166:
          shift = 132;
          break;
        case 167:
          shift = 173;
          break;
        case 168:
          shift = 239;
          break;
        case 169:
          shift = 12;
          break;
        case 170:
          shift = 43;
          break;
        case 171:
          shift = 150;
          break;
        case 172:
          shift = 101;
          break;
        case 173:
          shift = 112;
          break;
        case 174:
          shift = 187;
          break;
        case 175:
          shift = 133;
          break;
        case 176:
          shift = 229;
          break;
        case 177:
          shift = 193;
          break;
        case 178:
          shift = 4;
          break;
        case 179:
          shift = 115;
          break;
        case 180:
          shift = 196;
          break;
        case 181:
          shift = 125;
          break;
        case 182:
          shift = 251;
          break;
        case 183:
          shift = 118;
          break;
        case 184:
          shift = 134;
          break;
        case 185:
          shift = 204;
          break;
        case 186:
          shift = 18;
          break;
        case 187:
          shift = 22;
          break;
        case 188:
          shift = 168;
          break;
        case 189:
          shift = 190;
          break;
        case 190:
          shift = 113;
          break;
        case 191:
          shift = 93;
          break;
        case 192:
          shift = 109;
          break;
        case 193:
          shift = 252;
          break;
        case 194:
          shift = 11;
          break;
        case 195:
          shift = 167;
          break;
        case 196:
          shift = 61;
          break;
        case 197:
          shift = 53;
          break;
        case 198:
          shift = 13;
          break;
        case 199:
          shift = 250;
          break;
        case 200:
          shift = 159;
          break;
        case 201:
          shift = 76;
          break;
        case 202:
          shift = 151;
          break;
        case 203:
          shift = 147;
          break;
        case 204:
          shift = 253;
          break;
        case 205:
          shift = 80;
          break;
        case 206:
          shift = 207;
          break;
        case 207:
          shift = 144;
          break;
        case 208:
          shift = 231;
          break;
        case 209:
          shift = 164;
          break;
        case 210:
          shift = 138;
          break;
        case 211:
          shift = 60;
          break;
        case 212:
          shift = 199;
          break;
        case 213:
          shift = 213;
          break;
        case 214:
          shift = 248;
          break;
        case 215:
          shift = 255;
          break;
        case 216:
          shift = 27;
          break;
        case 217:
          shift = 99;
          break;
        case 218:
          shift = 62;
          break;
        case 219:
          shift = 56;
          break;
        case 220:
          shift = 165;
          break;
        case 221:
          shift = 105;
          break;
        case 222:
          shift = 249;
          break;
        case 223:
          shift = 84;
          break;
        case 224:
          shift = 221;
          break;
        case 225:
          shift = 224;
          break;
        case 226:
          shift = 8;
          break;
        case 227:
          shift = 110;
          break;
        case 228:
          shift = 227;
          break;
        case 229:
          shift = 10;
          break;
        case 230:
          shift = 86;
          break;
        case 231:
          shift = 228;
          break;
        case 232:
          shift = 72;
          break;
        case 233:
          shift = 1;
          break;
        case 234:
          shift = 149;
          break;
        case 235:
          shift = 6;
          break;
        case 236:
          shift = 44;
          break;
        case 237:
          shift = 254;
          break;
        case 238:
          shift = 200;
          break;
        case 239:
          shift = 49;
          break;
        case 240:
          shift = 216;
          break;
        case 241:
          shift = 146;
          break;
        case 242:
          shift = 75;
          break;
        case 243:
          shift = 32;
          break;
        case 244:
          shift = 24;
          break;
        case 245:
          shift = 194;
          break;
        case 246:
          shift = 123;
          break;
        case 247:
          shift = 81;
          break;
        case 248:
          shift = 78;
          break;
        case 249:
          shift = 103;
          break;
        case 250:
          shift = 175;
          break;
        case 251:
          shift = 63;
          break;
        case 252:
          shift = 186;
          break;
        case 253:
          shift = 137;
          break;
        case 254:
          shift = 0;
          break;
        default:
          shift = 17;
          break;
      }

      int base = shift;
      int mixed = salt ^ seed;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      decodeCache[slot] = new String(chars).intern();
    }

    return decodeCache[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
