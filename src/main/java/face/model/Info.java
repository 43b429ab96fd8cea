/*
 * Gson model of the ID-card photo check reply: a status flag and the recognised card's number,
 * name and birthday.
 */
package face.model;

/**
 * Result of the ID-card photo check: status, and the recognised card in data.
 */
public class Info extends BaseModel {
    /**
     * false when the key is missing.
     */
    private boolean status;
    /**
     * Null when the reply has no data key.
     */
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseModel {
        private String id_card_number;
        private String name;
        private String birthday;

        public String getId_card_number() {
            return id_card_number;
        }

        public String getName() {
            return name;
        }

        public String getBirthday() {
            return birthday;
        }
    }
}
