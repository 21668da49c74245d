/*
 * Each accept decision is the boolean that u6$f.a returns for that file.
 */
package listeners;

import com.chartboost.sdk.impl.u6$f;

import java.io.File;
import java.io.FileFilter;

public final class FileAcceptFilter implements FileFilter {
  @Override
  public final boolean accept(File file) {
      return u6$f.a(file);
  }
}
