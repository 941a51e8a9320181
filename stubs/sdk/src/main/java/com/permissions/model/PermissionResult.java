// Stands in for the permissions library's PermissionResult: exactly one of the three flags is set, or none when the request was interrupted.
package com.permissions.model;

public class PermissionResult {
    public boolean granted;
    /** Refused with "don't ask again" (no rationale to show). */
    public boolean denied;
    /** Refused, and the system would still ask again. */
    public boolean shouldShowRationale;

    @Override
    public String toString() {
        return "PermissionResult{granted=" + granted + ", denied=" + denied + ", shouldShowRationale=" + shouldShowRationale + "}";
    }
}
