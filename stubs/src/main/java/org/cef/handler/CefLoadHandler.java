// Stand-in for the JCEF library (the embedded browser binding): the load handler's error codes.
package org.cef.handler;

public interface CefLoadHandler {
  enum ErrorCode {
    ERR_NONE(0),
    ERR_FAILED(-2),
    ERR_ABORTED(-3),
    ERR_FILE_NOT_FOUND(-6),
    ERR_TIMED_OUT(-7),
    ERR_CONNECTION_REFUSED(-102);

    private final int code;

    ErrorCode(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }

    /** The error with the code, or null for an unknown code. */
    public static ErrorCode findByCode(int code) {
      for (ErrorCode error : values()) {
        if (error.code == code) return error;
      }
      return null;
    }
  }
}
