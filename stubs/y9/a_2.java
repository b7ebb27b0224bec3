// Stand-in for Firebase Installations' stored-entry value class and its builder (R8-renamed).
package y9;

/**
 * A stored installation entry.
 */
public final class a_2 extends d_2 {
    public final String fid;
    public final int registrationStatus;

    public a_2(String fid, int registrationStatus) {
        this.fid = fid;
        this.registrationStatus = registrationStatus;
    }

    @Override
    public String id() {
        return fid;
    }

    @Override
    public int status() {
        return registrationStatus;
    }

    /** Builds an entry from another, with the id a and status b. */
    public static final class a_3 {
        public String a;
        public int b;

        public a_3(a_2 from) {
            this.a = from.fid;
            this.b = from.registrationStatus;
        }

        public d_2 a() {
            return new a_2(a, b);
        }
    }
}
