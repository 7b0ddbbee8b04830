package permission.request;

/** Goes on with a permission request once its rationale is shown. */
public interface PermissionCallback {
    void proceed();
}
