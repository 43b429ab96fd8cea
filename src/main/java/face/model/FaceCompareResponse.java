/*
 * Gson model of a face comparison result: a confidence score and the Thresholds object to compare
 * it with.
 */
package face.model;

public class FaceCompareResponse extends BaseModel {
    /**
     * 0 when the reply has no confidence key.
     */
    private double confidence;
    private Thresholds thresholds;

    public double getConfidence() {
        return confidence;
    }

    public Thresholds getThresholds() {
        return thresholds;
    }
}
