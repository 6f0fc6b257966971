/*
 * Declares the prompts a plug-in shows for errors and reports, and getters for the addresses and
 * texts those prompts use. Keys come either as one long or split into a byte and a long. Many of
 * the methods take an ActionSession plus boolean flags.
 */
package com.intellij.ide.consent;

import com.intellij.ide.consent.remote.ReportFailure;
import com.intellij.shared.model.AssetSource;
import java.util.List;

/** The error and report prompts of a plug-in and the product addresses they name. */
public interface ErrorReporter {
  void showDefaultError(byte keyHigh, long keyLow, ActionSession session);

  void showFailureDetails(byte keyHigh, long keyLow, ActionSession session, ReportFailure failure);

  List buildMessageLines(long key, ActionSession session, AssetSource source);

  /**
   * Gives the answer as a RemoteResponse; confirmReport takes the same arguments and answers with
   * a boolean.
   */
  RemoteResponse showReportPrompt(byte keyHigh, ActionSession session, long keyLow, boolean fromSession, boolean alternate);

  boolean confirmReport(byte keyHigh, ActionSession session, long keyLow, boolean fromSession, boolean alternate);

  void showBrowsePrompt(ActionSession session, long key, boolean fromSession, boolean alternate);

  String getDocsUrl(ActionSession session, long key, boolean fromSession);

  String getReleaseNotesUrl(ActionSession session, long key, boolean fromSession);

  String getHelpUrl(ActionSession session, boolean fromSession, long key);

  String getSupportUrl(long key, ActionSession session, boolean fromSession);

  String getForumUrl(ActionSession session, boolean fromSession, long key);

  /**
   * The only member here that returns an ActionInfo, keyed by a long alone.
   */
  ActionInfo getDelegate(long key);

  String getProductUrl(long key, ActionSession session);

  String getBugReportUrl(ActionSession session, byte keyHigh, long keyLow);

  String getFeedbackUrl(long key, ActionSession session);

  String getTitle(ActionSession session, long key, String value);

  String getLabel(long key, String value);
}
