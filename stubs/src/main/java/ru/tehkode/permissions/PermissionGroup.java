// Stand-in for PermissionsEx: a group with its rank (1 is the highest) and chat prefix.
package ru.tehkode.permissions;

public class PermissionGroup {
    private final int rank;
    private final String prefix;

    public PermissionGroup(int rank, String prefix) {
        this.rank = rank;
        this.prefix = prefix;
    }

    public int getRank() {
        return rank;
    }

    public String getPrefix() {
        return prefix;
    }
}
