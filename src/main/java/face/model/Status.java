/*
 * Gson model of a reply that carries only a status flag, false when the key is absent.
 */
package face.model;

public class Status extends BaseModel {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
