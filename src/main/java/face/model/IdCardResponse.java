/*
 * Data holder that Gson fills with an image id and a list of IdCardInfo entries. The nested
 * Legality class carries integer scores. Two of its JSON keys contain spaces, so those are mapped
 * with SerializedName, while the other fields match by their own names.
 */
package face.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IdCardResponse extends BaseModel {

    private String image_id;
    /**
     * Stays null when the JSON has no cards field, so callers must check it before iterating.
     */
    private java.util.List<IdCardInfo> cards;


    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public List<IdCardInfo> getCards() {
        return cards;
    }

    public void setCards(List<IdCardInfo> cards) {
        this.cards = cards;
    }


    public static class Legality extends BaseModel {

        /**
         * These capitalised fields match their JSON keys by name under Gson's default naming, so
         * renaming them breaks parsing.
         */
        private int Edited;
        private int Screen;
        @SerializedName("ID Photo")
        private int idPhoto;
        private int Photocopy;
        @SerializedName("Temporary ID Photo")
        private int temporaryIDPhoto;


        public int getEdited() {
            return Edited;
        }

        public void setEdited(int Edited) {
            this.Edited = Edited;
        }

        public int getPhotocopy() {
            return Photocopy;
        }

        public void setPhotocopy(int Photocopy) {
            this.Photocopy = Photocopy;
        }

        public int getIdPhoto() {
            return idPhoto;
        }

        public void setIdPhoto(int idPhoto) {
            this.idPhoto = idPhoto;
        }

        public int getScreen() {
            return Screen;
        }

        public void setScreen(int Screen) {
            this.Screen = Screen;
        }

        public int getTemporaryIDPhoto() {
            return temporaryIDPhoto;
        }

        public void setTemporaryIDPhoto(int temporaryIDPhoto) {
            this.temporaryIDPhoto = temporaryIDPhoto;
        }


    }


}
