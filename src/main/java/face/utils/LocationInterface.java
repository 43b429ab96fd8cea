/*
 * Callback with a single method for reporting whether permission was granted.
 */
package face.utils;

public interface LocationInterface {
    void setIsPermission(boolean permission);
}
