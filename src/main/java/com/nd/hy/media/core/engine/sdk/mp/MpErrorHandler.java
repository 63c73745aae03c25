/*
 * Turns a MediaPlayer error pair (what, extra) into an ErrorInfo. The result starts as UNKNOWN and
 * keeps both raw codes as extra info. A what of server-died upgrades it to player death. The extra
 * code is checked afterwards, so a matching extra overrides it with a network, IO, format or
 * system type. For malformed and system errors, the URL's video type decides between an
 * unsupported format and an undecodable or system error.
 */
package com.nd.hy.media.core.engine.sdk.mp;

import android.media.MediaPlayer;

import com.nd.hy.media.core.engine.model.ErrorInfo;
import com.nd.hy.media.core.engine.model.PlayErrorType;
import com.nd.hy.media.util.VideoTypeUtil;

public class MpErrorHandler {

    public ErrorInfo getErrorType(MediaPlayer mp, String url, int what, int extra) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorType(PlayErrorType.UNKNOWN);
        errorInfo.setErrorDesc("无法检测错误类型");
        // For example, what 100 with extra -1004 (ERROR_IO) first becomes MEDIA_PLAYER_DEATH and
        // then IO_ERROR. The extra info stays "100 -- -1004".
        errorInfo.setExtraInfo(what + " -- " + extra);
        switch (what) {
            case MPError.MEDIA_ERROR_SERVER_DIED:
                errorInfo.setErrorType(PlayErrorType.MEDIA_PLAYER_DEATH);
                errorInfo.setErrorDesc("媒体服务器死亡");
                break;
            case MPError.MEDIA_ERROR_UNKNOWN:
                break;
        }

        switch (extra) {
            case MPError.ERROR_MALFORMED:
                checkErrorMalformed(url, errorInfo);
                break;

            case MPError.ERROR_IO:
                errorInfo.setErrorType(PlayErrorType.IO_ERROR);
                errorInfo.setErrorDesc("文件或网络相关的操作错误");
                break;

            case MPError.MEDIA_ERROR_SYSTEM:
                checkErrorSystem(url, errorInfo);
                break;

            case MPError.ERROR_CONNECTION_LOST:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("失去连接");
                break;

            case MPError.ERROR_CANNOT_CONNECT:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("无法连接");
                break;

            case MPError.ERROR_UNKNOWN_HOST:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("未知的主机");
                break;

            case MPError.ERROR_NOT_CONNECTED:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("无连接");
                break;

            case MPError.ERROR_ALREADY_CONNECTED:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("已经连接");
                break;
        }
        return errorInfo;
    }

    private void checkErrorMalformed(String url, ErrorInfo errorInfo) {
        // Any type other than ".mp4" is reported as an unsupported format. An ".mp4" is reported
        // as a stream that does not follow its coding standard.
        if (!VideoTypeUtil.getVideoType(url).equals(".mp4")) {
            errorInfo.setErrorType(PlayErrorType.UNSUPPORTED_MEDIA);
            errorInfo.setErrorDesc("不支持的视频格式");
        } else {
            errorInfo.setErrorType(PlayErrorType.UNDECODE_MEDIA);
            errorInfo.setErrorDesc("比特流不符合相关的编码标准或文件规范");
        }
    }

    private void checkErrorSystem(String url, ErrorInfo errorInfo) {
        // The split is the same as for malformed streams, except that an ".mp4" here becomes
        // SYSTEM_ERROR.
        if (!VideoTypeUtil.getVideoType(url).equals(".mp4")) {
            errorInfo.setErrorType(PlayErrorType.UNSUPPORTED_MEDIA);
            errorInfo.setErrorDesc("不支持的视频格式");
        } else {
            errorInfo.setErrorType(PlayErrorType.SYSTEM_ERROR);
            errorInfo.setErrorDesc("系统错误");
        }
    }

}
