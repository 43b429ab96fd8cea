/*
 * Common Serializable parent for the model classes, with no fields of its own.
 */
package face.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
