package cn.com.senter.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * Stand-in for the vendor's card model (see README): the card JSON of the card server, with the
 * card's photo decoded into avatar.
 */
@JsonAdapter(IdentityCardZ.Reader.class)
public class IdentityCardZ {
    public String name;
    public String sex;
    public String ethnicity;
    public String birth;
    public String cardNo;
    public String address;
    public String period;
    public String authority;
    public Bitmap avatar;

    static class Reader implements JsonDeserializer<IdentityCardZ> {
        @Override
        public IdentityCardZ deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            IdentityCardZ card = new IdentityCardZ();
            card.name = text(object, "name");
            card.sex = text(object, "sex");
            card.ethnicity = text(object, "ethnicity");
            card.birth = text(object, "birth");
            card.cardNo = text(object, "cardNo");
            card.address = text(object, "address");
            card.period = text(object, "period");
            card.authority = text(object, "authority");
            String photo = text(object, "photo");
            if (photo != null) {
                byte[] bytes = Base64.decode(photo, Base64.DEFAULT);
                card.avatar = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            return card;
        }

        private static String text(JsonObject object, String key) {
            return object.has(key) ? object.get(key).getAsString() : null;
        }
    }
}
