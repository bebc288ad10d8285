package pl.com.evvevel.opst.droidterminal;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
