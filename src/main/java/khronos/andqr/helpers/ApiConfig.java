/*
 * Holds a fixed base URL, set once by the constructor and readable within the package.
 */
package khronos.andqr.helpers;

public final class ApiConfig {
  final String baseUrl;

  public ApiConfig() {
    this.baseUrl = "https://YOUR_APP_ID.oneskyapp.com/";
  }
}
