package bradeto.engine.BlockEngine;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
