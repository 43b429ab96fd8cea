package face.model;

/**
 * The back end's envelope: the call's result is in data.
 */
public class ApiResponse<T> extends BaseModel {
    private T data;

    public T getData() {
        return data;
    }
}
