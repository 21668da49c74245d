/*
 * Lists two platforms, native Android and Unity on Android, each with a fixed label.
 */
package platform;

public enum Platform {

  /**
   * Android Native
   */
  ANDROID("android"),

  /**
   * Unity
   */
  UNITY_ANDROID("unity_android");



  public final String label;

  Platform(String label) {
    this.label = label;
  }

}
