/*
 * Gson model holding three double values read from the JSON keys given by SerializedName;
 * BaseVerifyActivity checks whether le5 is above 70 when deciding success.
 */
package face.model;

import com.google.gson.annotations.SerializedName;

public class Thresholds extends BaseModel {
    /**
     * Field names differ from the JSON keys, so only the annotation links them; a missing key
     * leaves 0.
     */
    @SerializedName("_$1e3")
    private double le3;

    @SerializedName("_$1e5")
    private double le5;
    @SerializedName("_$1e4")
    private double le4;

    public double getLe3() {
        return le3;
    }

    public void setLe3(double le3) {
        this.le3 = le3;
    }

    public double getLe5() {
        return le5;
    }

    public void setLe5(double le5) {
        this.le5 = le5;
    }

    public double getLe4() {
        return le4;
    }

    public void setLe4(double le4) {
        this.le4 = le4;
    }
}
