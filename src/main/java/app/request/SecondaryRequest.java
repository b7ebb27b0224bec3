package app.request;

import runtime.KotlinUtils;

public final class SecondaryRequest extends AbstractRequest {
    public SecondaryRequest(String str, String str2, KotlinUtils kotlinUtils) {
        // Identical to PrimaryRequest except that it always passes 3.
        super(str, str2, kotlinUtils, 3);
    }
}
