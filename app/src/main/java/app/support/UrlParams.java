/*
 * Parses the query string of a URL into a map of decoded keys and values, and adds parameters to
 * URLs. The constructor fills params and hasParam checks them. appendParam builds a fresh
 * UrlParams on the given URL so it can skip keys that are already present.
 */
package app.support;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;

public class UrlParams {

    private String tag = "RequestParam";


    HashMap<String, String> params = new HashMap<>();

    public UrlParams(String url) {
        try {
            if (TextUtils.isEmpty(url)) return;
            if (!url.contains("?")) {
                return;
            }
            // Only the text between the first and second ? is parsed, and a fragment after # stays
            // in the last value.
            String[] parts = url.split("\\?");
            if (parts.length < 2) {
                return;
            }
            String paramsUrl = parts[1];
            String[] arr = paramsUrl.split("&");
            for (String p : arr) {
                String[] pair = p.split("=");
                // Pairs with no value, such as flag or flag=, are skipped; for a=b=c only b is
                // kept; a repeated key keeps its last value.
                if (pair.length > 1) {
                    params.put(URLDecoder.decode(pair[0]), URLDecoder.decode(pair[1]));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     *  todo: 注意这里未编码参数，需修改,并且未处理完善
     */
    public String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) return url;

        if(!new UrlParams(url).hasParam(key)){
            StringBuilder kvb = new StringBuilder();
            kvb.append(key)
                    .append("=")
                    .append(value);
            StringBuilder sb = new StringBuilder(url);
            // Example: x becomes x?k=v, x? and x?a=1& get k=v added directly, and x?a=1 becomes
            // x?a=1&k=v.
            if(!url.contains("?")) {
                sb = sb.append("?");
                sb.append(kvb);
            }else if(url.endsWith("&")||url.endsWith("?")){
                sb.append(kvb);
            }else{
                sb = sb.append("&");
                sb.append(kvb);
            }
            url = sb.toString();
        }

        return url;

    }

    public boolean hasParam(String key) {
        return params.containsKey(key);
    }



}
