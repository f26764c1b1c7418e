/*
 * Holds a permission's name, whether it is granted and whether a rationale should be shown, as an
 * immutable value compared on all three fields.
 */
package app.permission;

public class PermissionState {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    public PermissionState(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PermissionState that = (PermissionState) o;
        // name must not be null here or in hashCode, or these throw NullPointerException.
        return granted == that.granted &&
                shouldShowRationale == that.shouldShowRationale &&
                name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // Each flag adds 1 or 0, so granted only gives 31 * (31 * nameHash + 1).
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
                '}';
    }
}
