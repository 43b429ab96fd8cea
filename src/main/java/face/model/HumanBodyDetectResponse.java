/*
 * Gson model of a body-detection reply: a list of bodies, each with one rectangle. Gson maps
 * fields to JSON keys by name, so renaming a field stops that key from being read.
 */
package face.model;

import java.util.List;

/**
 * Bodies found in an image, each with its rectangle in pixels.
 */
public class HumanBodyDetectResponse extends BaseModel {
    /**
     * Null when the reply has no humanbodies key.
     */
    private List<HumanbodiesBean> humanbodies;

    public List<HumanbodiesBean> getHumanbodies() {
        return humanbodies;
    }

    public static class HumanbodiesBean extends BaseModel {
        /**
         * Null when the entry has no humanbody_rectangle key.
         */
        private HumanbodyRectangleBean humanbody_rectangle;

        public HumanbodyRectangleBean getHumanbody_rectangle() {
            return humanbody_rectangle;
        }

        public static class HumanbodyRectangleBean extends BaseModel {
            /**
             * Any of these ints is 0 when its key is missing, which looks the same as a real 0.
             */
            private int left;
            private int top;
            private int width;
            private int height;

            public int getLeft() {
                return left;
            }

            public int getTop() {
                return top;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
