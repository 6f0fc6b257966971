package com.intellij.ide.consent;

/** A session state of the consent flow (see NotificationUtil.getState/setState). */
public class ClientSession implements com.intellij.ide.codewithme.ClientSession, StatusCodeNumberDetail {
}
