// Stand-in for PermissionsEx: a user and the groups he is in.
package ru.tehkode.permissions;

import java.util.List;

public class PermissionUser {
    private final List<PermissionGroup> parents;

    public PermissionUser(List<PermissionGroup> parents) {
        this.parents = parents;
    }

    public List<PermissionGroup> getParents() {
        return parents;
    }
}
