package zozo.android.crosswords;

public final class BuildConfig {
    public final static boolean DEBUG = false;

}
