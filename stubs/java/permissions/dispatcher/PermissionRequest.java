// Stand-in for PermissionsDispatcher's PermissionRequest (com.github.permissions-dispatcher:permissionsdispatcher is not served): the rationale answer.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
