/*
 * Stand-in for the ad SDK's ad request and its builder (the SDK is not served here). It only carries
 * the request agent that the screens set.
 */
package unnamed;

public class AdRequestConfig {
    public final Settings request;

    public AdRequestConfig(Settings request) {
        this.request = request;
    }

    public static class Settings {
        public String requestAgent;
    }

    public static class AdRequestBuilder {
        public Settings settings = new Settings();

        public AdRequestConfig build() {
            return new AdRequestConfig(settings);
        }
    }
}
