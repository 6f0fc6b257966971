// Stand-in for the IDE host: the HTTP error answer of its remote-development downloader.
package com.intellij.remoteDev.downloader.exceptions;

import java.io.IOException;

public class ErrorHttpResponseException extends IOException {
  private final int responseCode;
  private final String presentableMessage;

  public ErrorHttpResponseException(int responseCode, String presentableMessage) {
    super(presentableMessage);
    this.responseCode = responseCode;
    this.presentableMessage = presentableMessage;
  }

  public int getResponseCode() {
    return responseCode;
  }

  public String getPresentableMessage() {
    return presentableMessage;
  }
}
