package com.alrodex.cloudgaming.utils.permission.rxpermission;

/**
 * The answer for one runtime permission: its name, whether it was granted, and whether the
 * system would still show the rationale (false after "don't ask again").
 */
public class PermissionResult {
    public final String name;
    public final boolean granted;
    /**
     * Always false for a permission already held when requested. For a refused one, false means
     * the system will not show the rationale, as after "don't ask again".
     */
    public final boolean shouldShowRequestPermissionRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
