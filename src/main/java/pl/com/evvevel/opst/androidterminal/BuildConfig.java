package pl.com.evvevel.opst.androidterminal;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
