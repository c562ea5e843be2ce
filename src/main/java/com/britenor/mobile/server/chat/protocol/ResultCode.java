package com.britenor.mobile.server.chat.protocol;

/**
 * Codes stored under RESULT. SUCCESS is 0, which getSingleIntValue also returns when the field is
 * missing.
 */
public class ResultCode {

    public final static int SUCCESS = 0;
    public final static int TOKEN_ERROR = 1;
    public final static int REQUEST_PARAM_ERROR = 2;
    public final static int UNSUPPORT_CLIENT_VERSION = 3;
    public final static int SERVER_ERROR = 4;
    public final static int NOT_AUTH = 5;
    public final static int SERVICE_ERROR = 6;
    public final static int FORBIDDEN = 7;

    public final static int NOT_ALLOWED_ANONYMOUS = 8;
}
