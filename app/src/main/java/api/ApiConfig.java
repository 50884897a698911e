package api;

/**
 * Where the backend is. BASE_URL is read from the Java system property "sneaker.api.url" when this
 * class is first used; by default it is the backend stand-in on this machine (stubs/, see README).
 * It ends with a slash, as SneakerApi's relative paths and page links need.
 */
public class ApiConfig {
    /**
     * The property is read once, at class initialisation, so setting it afterwards has no effect.
     */
    public static final String BASE_URL = System.getProperty("sneaker.api.url", "http://localhost:8086/");
}
