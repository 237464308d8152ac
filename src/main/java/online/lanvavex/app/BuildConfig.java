package online.lanvavex.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "ms.ct.demo1.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "demo1ctms";
    public static final int VERSION_CODE = 312051954;
    public static final String VERSION_NAME = "312051954";
}
