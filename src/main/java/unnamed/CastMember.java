package unnamed;

/**
 * One person of a title's cast: the name, the role that they play and the path of their profile
 * picture (blank when there is none).
 */
public final class CastMember {
    public final String name;
    public final String role;
    public final String profilePath;

    public CastMember(String name, String role, String profilePath) {
        this.name = name;
        this.role = role;
        this.profilePath = profilePath;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CastMember)) {
            return false;
        }
        CastMember member = (CastMember) other;
        return this.name.equals(member.name) && this.role.equals(member.role) && this.profilePath.equals(member.profilePath);
    }

    @Override
    public final int hashCode() {
        return (this.name.hashCode() * 31 + this.role.hashCode()) * 31 + this.profilePath.hashCode();
    }
}
