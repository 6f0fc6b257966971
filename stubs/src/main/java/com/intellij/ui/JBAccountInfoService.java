// Stand-in for the IDE host: the account service of the IDE's vendor (login and licences), with the types of its answers.
package com.intellij.ui;

import java.util.List;

public interface JBAccountInfoService {
  record JBAData(String id, String loginName, String email, String presentableName) {
  }

  record JbaServiceConfiguration(String accountUrl) {
  }

  enum LoginMode {AUTO, BROWSER, MANUAL}

  sealed interface LoginResult {
    record LoginSuccessful(JBAData jbaUser) implements LoginResult {
    }

    record LoginFailed(String errorMessage) implements LoginResult {
    }
  }

  sealed interface LicenseListResult {
    record LicenseList(List<String> licenseIds) implements LicenseListResult {
    }

    record RequestFailed(String errorMessage) implements LicenseListResult {
    }
  }

  sealed interface AgreementAcceptanceResult {
    record Success() implements AgreementAcceptanceResult {
    }

    record Failure(String errorMessage) implements AgreementAcceptanceResult {
    }
  }
}
