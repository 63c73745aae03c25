package com.nd.hy.media.core.engine.sdk.mp;

/**
 * Codes are grouped by base: media errors count down from -1000, DRM from -2000 and heartbeat from
 * -3000. So ERROR_IO is -1000 - 4 = -1004.
 */
public interface MPError {
    /**
     * Unspecified media player error.
     */
    int MEDIA_ERROR_UNKNOWN = 1;

    /**
     * Media server died. In this case, the application must release the MediaPlayer object and instantiate a new one
     */
    int MEDIA_ERROR_SERVER_DIED = 100;

    /**
     * Server timeout
     */
    int MEDIA_ERROR_TIMED_OUT = -110;

    /**
     * Bitstream is not conforming to the related coding standard or file spec
     */
    int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    /**
     * 0x80000000 as an int is Integer.MIN_VALUE (-2147483648). MpErrorHandler compares it against
     * the extra argument of onError.
     */
    int MEDIA_ERROR_SYSTEM = 0x80000000;

    int MEDIA_ERROR_BASE = -1000;

    int ERROR_ALREADY_CONNECTED = MEDIA_ERROR_BASE;

    int ERROR_NOT_CONNECTED = MEDIA_ERROR_BASE - 1;

    int ERROR_UNKNOWN_HOST = MEDIA_ERROR_BASE - 2;

    int ERROR_CANNOT_CONNECT = MEDIA_ERROR_BASE - 3;

    int ERROR_IO = MEDIA_ERROR_BASE - 4;

    int ERROR_CONNECTION_LOST = MEDIA_ERROR_BASE - 5;

    /**
     * MEDIA_ERROR_BASE - 6 has no constant, so the codes in this band are not contiguous.
     */
    int ERROR_MALFORMED = MEDIA_ERROR_BASE - 7;

    int ERROR_OUT_OF_RANGE = MEDIA_ERROR_BASE - 8;

    int ERROR_BUFFER_TOO_SMALL = MEDIA_ERROR_BASE - 9;

    int ERROR_UNSUPPORTED = MEDIA_ERROR_BASE - 10;

    int ERROR_END_OF_STREAM = MEDIA_ERROR_BASE - 11;

    int DRM_ERROR_BASE = -2000;
    /**
     * The DRM band runs from -2000 to -2007, and the first code equals the base itself.
     */
    int ERROR_DRM_UNKNOWN = DRM_ERROR_BASE;

    int ERROR_DRM_NO_LICENSE = DRM_ERROR_BASE - 1;

    int ERROR_DRM_LICENSE_EXPIRED = DRM_ERROR_BASE - 2;

    /** Operation on not opened drm session */
    int ERROR_DRM_SESSION_NOT_OPENED = DRM_ERROR_BASE - 3;

    /** Decrypt operation is not initialized */
    int ERROR_DRM_DECRYPT_UNIT_NOT_INITIALIZED = DRM_ERROR_BASE - 4;

    /** Decrypt operation failed */
    int ERROR_DRM_DECRYPT = DRM_ERROR_BASE - 5;

    /** Cannot support operation */
    int ERROR_DRM_CANNOT_HANDLE = DRM_ERROR_BASE - 6;

    /** Security Violation has been detected by DRM engine */
    int ERROR_DRM_TAMPER_DETECTED = DRM_ERROR_BASE - 7;

    /* Heart beat error code, add start -3000 */
    int HEARTBEAT_ERROR_BASE = -3000;

    /* Server failure authentication */
    int ERROR_HEARTBEAT_AUTHENTICATION_FAILURE = HEARTBEAT_ERROR_BASE;

    int ERROR_HEARTBEAT_NO_ACTIVE_PURCHASE_AGREEMENT = HEARTBEAT_ERROR_BASE - 1;

    int ERROR_HEARTBEAT_CONCURRENT_PLAYBACK = HEARTBEAT_ERROR_BASE - 2;

    int ERROR_HEARTBEAT_UNUSUAL_ACTIVITY = HEARTBEAT_ERROR_BASE - 3;

    int ERROR_HEARTBEAT_STREAMING_UNAVAILABLE = HEARTBEAT_ERROR_BASE - 4;

    int ERROR_HEARTBEAT_CANNOT_ACTIVATE_RENTAL = HEARTBEAT_ERROR_BASE - 5;

    /** Heartbeat service indicate not playing an item any more */
    int ERROR_HEARTBEAT_TERMINATE_REQUESTED = HEARTBEAT_ERROR_BASE - 6;

    /**
     * The INFO codes carry on in the media error band after ERROR_END_OF_STREAM (-1011), giving
     * -1012 to -1014. Their sign and range alone cannot tell them apart from errors.
     */
    int INFO_FORMAT_CHANGED = MEDIA_ERROR_BASE -12;

    int INFO_DISCONTINUITY = MEDIA_ERROR_BASE - 13;

    int INFO_OUTPUT_BUFFERS_CHANGED = MEDIA_ERROR_BASE - 14;
}
