// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (served only by Mob's own
// repository).
package cn.sharesdk.framework;

import java.util.HashMap;

/** Told how a share went. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
