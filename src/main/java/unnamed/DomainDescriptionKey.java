package unnamed;

public final class DomainDescriptionKey extends Id3Frame {

    public final String domain;

    public final String description;

    public final String id;

    /**
     * Creates a new instance.
     *
     * @param domain      The domain of the frame.
     * @param description The description for the frame.
     * @param value       The value for the frame.
     */
    public DomainDescriptionKey(String domain, String description, String value) {
        // Every instance shares the frame key "----"; the three strings tell instances apart.
        super("----");
        this.domain = domain;
        this.description = description;
        this.id = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DomainDescriptionKey other = (DomainDescriptionKey) obj;
        // domain, description and id must be non-null, or equals and hashCode throw.
        return description.equals(other.description) && domain.equals(other.domain) && id.equals(other.id);
    }

    @Override
    public final int hashCode() {
        // All three fields feed the hash, matching equals, so equal keys hash alike.
        int result = StringFormat.combineHash(StringFormat.combineHash(527, domain, 31), description, 31);
        return id.hashCode() + result;
    }

    @Override
    public final String toString() {
        // id is left out of the text, so two unequal keys can print the same.
        return super.id + ": domain=" + domain + ", description=" + description;
    }
}
