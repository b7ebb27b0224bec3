// Stands in for Play Billing's internal response-code enum (R8 name z7.a_2).
package z7;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's response codes by name, so a result prints as a name. Codes it does not know print
 * as RESPONSE_CODE_UNSPECIFIED.
 */
public enum a_2 {
    RESPONSE_CODE_UNSPECIFIED(-999),
    SERVICE_TIMEOUT(-3),
    FEATURE_NOT_SUPPORTED(-2),
    SERVICE_DISCONNECTED(-1),
    OK(0),
    USER_CANCELED(1),
    SERVICE_UNAVAILABLE(2),
    BILLING_UNAVAILABLE(3),
    ITEM_UNAVAILABLE(4),
    DEVELOPER_ERROR(5),
    ERROR(6),
    ITEM_ALREADY_OWNED(7),
    ITEM_NOT_OWNED(8),
    NETWORK_ERROR(12);

    /** Each constant by its code. */
    public static final Map<Integer, a_2> c = new HashMap<>();

    static {
        for (a_2 value : values()) {
            c.put(value.code, value);
        }
    }

    private final int code;

    a_2(int code) {
        this.code = code;
    }
}
