/*
 * Turns two string-array resources whose entries have the form "key:value" into lookup maps from
 * bottle type to display name and to hint text. The single instance is built on the first
 * getInstance call and keeps those maps for later lookups.
 */
package app.support;

import com.callalin.application.SneakerApplication;
import com.sneakergif.whisper2.R;

import java.util.HashMap;

public class BottleTypeConfig {
    private HashMap<String, String> typeNameMap = new HashMap<>();
    private HashMap<String, String> typeHintMap = new HashMap<>();

    private String[] typeEntries;
    private String[] typeHintEntries;
    private static BottleTypeConfig instance;

    private BottleTypeConfig() {
        try {
            typeEntries = SneakerApplication.getContext().getResources().getStringArray(R.array.bottle_type_with_emoji);
            typeHintEntries = SneakerApplication.getContext().getResources().getStringArray(R.array.bottle_type_hint_with_emoji);

            // Each entry is split on ":" into a key and a value. Text after a second colon is
            // dropped, so "a:b:c" maps a to b. An entry without a colon throws, which leaves the
            // maps partly filled.
            for (String text : typeEntries) {
                String[] pair = text.split(":");
                typeNameMap.put(pair[0], pair[1]);
            }

            for (String text : typeHintEntries) {
                String[] pair = text.split(":");
                typeHintMap.put(pair[0], pair[1]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static BottleTypeConfig getInstance() {
        // Built on the first call only; later calls return the same maps.
        if (instance == null) {
            instance = new BottleTypeConfig();
        }

        return instance;
    }

    public String getTypeName(String strBottleType) {
        if (typeNameMap == null) {
            return null;
        }
        return typeNameMap.get(strBottleType);
    }

    public String getTypeHint(String strBottleType) {
        if (typeHintMap == null) {
            return null;
        }
        return typeHintMap.get(strBottleType);
    }

    public String[] getTypeEntries() {
        return typeEntries;
    }
}
