// Stand-in for the IDE host: ConsentOptions, the consents the user was asked for. This host knows none.
package com.intellij.ide.gdpr;

import com.intellij.openapi.util.Pair;
import java.util.List;
import java.util.function.Predicate;

public final class ConsentOptions {
  private static final ConsentOptions INSTANCE = new ConsentOptions();

  private ConsentOptions() {
  }

  public static ConsentOptions getInstance() {
    return INSTANCE;
  }

  public static Predicate<Consent> condEAPFeedbackConsent() {
    return consent -> false;
  }

  /** The consents that match (none here), and whether any of them still needs the user's confirmation. */
  public Pair<List<Consent>, Boolean> getConsents(Predicate<? super Consent> filter) {
    return Pair.create(List.of(), false);
  }
}
