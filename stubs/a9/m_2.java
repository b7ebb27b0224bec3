package a9;

/**
 * Stands in for a binary image of a Crashlytics crash report (firebase-crashlytics report model,
 * R8 names): base address, size, name and uuid of a loaded library. a_2 builds one.
 */
public final class m_2 {
    public final long baseAddress;
    public final long size;
    public final String name;
    public final String uuid;

    public m_2(long baseAddress, long size, String name, String uuid) {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }

    /** Builder: a base address, b size, c name, d uuid; a() builds. */
    public static final class a_2 {
        public Long a;
        public Long b;
        public String c;
        public String d;

        public m_2 a() {
            if (a == null || b == null || c == null) {
                throw new IllegalStateException("Missing required properties: baseAddress, size, name");
            }
            return new m_2(a, b, c, d);
        }
    }
}
