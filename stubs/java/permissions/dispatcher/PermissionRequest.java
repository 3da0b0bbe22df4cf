package permissions.dispatcher;

// Handed to an @OnShowRationale method: proceed asks the system, cancel gives up.
public interface PermissionRequest {

    void proceed();

    void cancel();
}
