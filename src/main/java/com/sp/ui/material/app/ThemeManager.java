package com.sp.ui.material.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's current theme, one of a fixed number, kept across starts; listeners are told when
 * it changes (held weakly, so a registered adapter is not kept alive by the manager).
 */
public final class ThemeManager {

    private static final String PREF_NAME = "theme.pref";
    private static final String KEY_THEME = "theme";

    private static volatile ThemeManager sInstance;

    /** Passes a theme change on beyond the registered listeners (an event bus, say). */
    public interface EventDispatcher {
        void dispatch(OnThemeChangedEvent event);
    }

    public interface OnThemeChangedListener {
        void onThemeChanged(OnThemeChangedEvent event);
    }

    public static class OnThemeChangedEvent {
        public final int theme;

        public OnThemeChangedEvent(int theme) {
            this.theme = theme;
        }
    }

    private final SharedPreferences mPrefs;
    private final int mThemeCount;
    private final EventDispatcher mDispatcher;
    private int mCurrentTheme;
    private final List<WeakReference<OnThemeChangedListener>> mListeners = new ArrayList<>();

    private ThemeManager(Context context, int totalTheme, int defaultTheme, EventDispatcher dispatcher) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mThemeCount = Math.max(1, totalTheme);
        mDispatcher = dispatcher;
        int saved = mPrefs.getInt(KEY_THEME, defaultTheme);
        mCurrentTheme = saved >= 0 && saved < mThemeCount ? saved : 0;
    }

    /**
     * Sets up the manager once per process.
     *
     * @param totalTheme   how many themes there are
     * @param defaultTheme the theme until one is chosen
     */
    public static void init(Context context, int totalTheme, int defaultTheme, EventDispatcher dispatcher) {
        synchronized (ThemeManager.class) {
            sInstance = new ThemeManager(context, totalTheme, defaultTheme, dispatcher);
        }
    }

    /** @throws IllegalStateException before {@link #init} */
    public static ThemeManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("ThemeManager.init has not been called");
        }
        return sInstance;
    }

    public int getThemeCount() {
        return mThemeCount;
    }

    public int getCurrentTheme() {
        return mCurrentTheme;
    }

    /** Chooses a theme; returns false for an unknown or the current theme. */
    public boolean setCurrentTheme(int theme) {
        if (theme < 0 || theme >= mThemeCount || theme == mCurrentTheme) {
            return false;
        }
        mCurrentTheme = theme;
        mPrefs.edit().putInt(KEY_THEME, theme).apply();
        OnThemeChangedEvent event = new OnThemeChangedEvent(theme);
        for (OnThemeChangedListener listener : liveListeners()) {
            listener.onThemeChanged(event);
        }
        if (mDispatcher != null) {
            mDispatcher.dispatch(event);
        }
        return true;
    }

    public void registerOnThemeChangedListener(OnThemeChangedListener listener) {
        if (listener != null && !liveListeners().contains(listener)) {
            mListeners.add(new WeakReference<>(listener));
        }
    }

    public void unregisterOnThemeChangedListener(OnThemeChangedListener listener) {
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            if (mListeners.get(i).get() == listener) {
                mListeners.remove(i);
            }
        }
    }

    private List<OnThemeChangedListener> liveListeners() {
        List<OnThemeChangedListener> live = new ArrayList<>();
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            OnThemeChangedListener l = mListeners.get(i).get();
            if (l == null) {
                mListeners.remove(i);
            } else {
                live.add(0, l);
            }
        }
        return live;
    }
}
