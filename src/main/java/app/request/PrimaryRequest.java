package app.request;

import runtime.KotlinUtils;

public final class PrimaryRequest extends AbstractRequest {
    public PrimaryRequest(String str, String str2, KotlinUtils kotlinUtils) {
        // Every instance passes the fixed value 2 to the base constructor.
        super(str, str2, kotlinUtils, 2);
    }
}
