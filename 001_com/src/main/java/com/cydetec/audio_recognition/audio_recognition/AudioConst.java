/*
 * Groups the shared constants of the audio recognition code: result map keys, action names, result
 * labels, error codes and types, and recognizer states.
 */
package com.cydetec.audio_recognition.audio_recognition;

public class AudioConst {

    /**
     * Keys for result payloads; SESSION_ID and BUSINESS_ID carry the same strings as the matching
     * CommonKey entries.
     */
    public interface ResultKey {
        String CODE = "code";
        String MSG = "message";
        String RESULT = "result";

        String LABEL = "label";
        String ERROR = "error";
        String SESSION_ID = "sessionId";
        String COOKIE = "cookie";
        String ASSOC_ID = "assocId";
        String ORDER = "seq";
        String BUSINESS_ID="businessId";
    }
    public interface Action {

        String INIT = "init";
        String START = "start";
        String STOP = "stop";
        String CANCEL = "cancel";
        String UPLOAD = "upload";

    }

    public interface ResultLabel {
        String INIT = "init";
        String SLICE = "slice";
        String SEGMENT = "segment";
        String STOP = "stop";
        String ERROR = "error";
    }

    /**
     * Codes run from 1 to 8, and none of them uses 0.
     */
    public interface ErrorCode {
        int PERMISSION_ERROR = 1;
        int ACCOUNT_ERROR = 2;
        int PARAMS_ERROR = 3;
        int UPLOAD_ERROR = 4;
        int INIT_ERROR = 5;
        int START_ERROR=6;
        int STOP_ERROR=7;
        int CANCEL_ERROR=8;
    }

    /**
     * The two error types are strings, not ints, so compare them with equals.
     */
    public interface ErrorType {
        String SDK_ERROR = "01";
        String CUSTOM_ERROR = "00";
    }

    /**
     * States are numbered 0 to 7, with NONE as 0 and the three upload states after CANCEL.
     */
    public interface State {
        int NONE=0;
        int INIT = 1;
        int RUNNING = 2;
        int STOP = 3;
        int CANCEL=4;
        int UPLOADING=5;
        int UPLOAD_FAIL=6;
        int UPLOADED=7;
    }

    public interface CommonKey {
        String SESSION_ID="sessionId";
        String BUSINESS_ID="businessId";
    }
}
