package bridatro.soydiablo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
