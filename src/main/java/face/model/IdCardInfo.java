/*
 * Gson model of one ID card, filled through its setters and sent as the JSON body of the register
 * call; only some fields have getters.
 */
package face.model;

/**
 * One ID card; field names are the JSON keys.
 */
public class IdCardInfo extends BaseModel {
    /**
     * Unset String fields stay null, and Gson leaves null fields out of the JSON by default.
     */
    private String name;
    private String gender;
    private String id_card_number;
    private String birthday;
    private String race;
    private String address;
    /**
     * An int, so it is always sent, as 0 when setType was never called.
     */
    private int type;
    private String side;
    private String issued_by;
    private String valid_date;
    private String avatar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public void setIssued_by(String issued_by) {
        this.issued_by = issued_by;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
