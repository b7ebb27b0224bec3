package android.support.v4.media;

/**
 * Small helpers that R8 pulled out of the app's code: a StringBuilder that starts with a text,
 * and the name of a billing error type by its number.
 */
public final class c_2 {

    private c_2() {
    }

    public static StringBuilder j(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    /**
     * The name of a billing error type: 4 to 9 are the connector's own errors, 10 to 17 the
     * store's response codes 1 to 8.
     */
    public static String o(int type) {
        switch (type) {
            case 4:
                return "CONSUME_ERROR";
            case 6:
                return "ACKNOWLEDGE_ERROR";
            case 7:
                return "ACKNOWLEDGE_WARNING";
            case 8:
                return "CLIENT_NOT_READY";
            case 9:
                return "PRODUCT_NOT_FOUND";
            case 10:
                return "USER_CANCELED";
            case 11:
                return "SERVICE_UNAVAILABLE";
            case 12:
                return "BILLING_UNAVAILABLE";
            case 13:
                return "ITEM_UNAVAILABLE";
            case 14:
                return "DEVELOPER_ERROR";
            case 15:
                return "ERROR";
            case 16:
                return "ITEM_ALREADY_OWNED";
            case 17:
                return "ITEM_NOT_OWNED";
            default:
                return String.valueOf(type);
        }
    }
}
