// Stand-in for the ByteDance VESDK camera/recorder (com.ss.android.vesdk), not served by any registry: called members only; a device is not rebuilt (no camera frames), the settings are kept.
package com.ss.android.vesdk;

import java.util.HashMap;
import java.util.Map;

/** Keeps the named config values it is given. */
public class VEConfigCenter {
    public enum DataType { BOOLEAN, INTEGER, FLOAT, STRING }
    public enum ConfigType { CONFIG_TYPE_SETTINGS, CONFIG_TYPE_AB }

    public static class ValuePkt {
        public final DataType dataType;
        public final Object value;
        public final ConfigType configType;
        public final String description;

        public ValuePkt(DataType dataType, Object value, ConfigType configType, String description) {
            this.dataType = dataType; this.value = value; this.configType = configType; this.description = description;
        }
    }

    private static final VEConfigCenter INSTANCE = new VEConfigCenter();
    private final Map<String, ValuePkt> values = new HashMap<>();

    public static VEConfigCenter getInstance() { return INSTANCE; }

    public synchronized int setValue(String key, ValuePkt value) { values.put(key, value); return 0; }

    public synchronized ValuePkt getValue(String key) { return values.get(key); }
}
