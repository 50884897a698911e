package api;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The client of the backend; here only the common params that AppUtils sets at start-up.
 */
public class ApiClient {

    private static volatile Map<String, String> commonParams = Collections.emptyMap();

    public static void setCommonParams(Map<String, String> params) {
        commonParams = new HashMap<>(params);
    }

}
