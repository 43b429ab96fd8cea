package face.model;

/**
 * The back end's envelope: the call's result is in data.
 */
public class ApiResponse<T> extends BaseModel {
    private boolean status;
    private T data;

    public boolean isStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
