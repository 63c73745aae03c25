package com.nd.hy.android.educloud;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start (not a test; the default test run does not pick it up): starts the stub server, launches
 * the manifest's launcher under Robolectric and prints what the screen shows once the start-up
 * requests are done. Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppHost.Runner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + AppHost.serverUrl());
        if (!AppHost.appBuilt()) {
            throw new AssertionError("the manifest's application and launcher are not in the build yet"
                    + " (README: first-commit files still left out)");
        }
        Activity activity = AppHost.launch().get();
        AppHost.run(Long.getLong("launch.millis", 3000L));
        System.out.println(AppHost.screen(activity));
    }
}
