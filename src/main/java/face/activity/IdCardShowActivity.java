/*
 * Shows the result of an identity card recognition. The first card's text fields fill the labels.
 * When a body rectangle and a base64 image were both passed in, the face area is cut from that
 * image, shown, and saved as a JPEG in the app's files directory. All input arrives through three
 * intent extras keyed by the constants below; init reads them, stops with runError when no card is
 * present, and otherwise hands the first card to setBaseInfoValue before the optional cropping
 * step.
 */
package face.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import face.base.BaseRxActivity;
import face.model.HumanBodyDetectResponse;
import face.model.IdCardInfo;
import face.model.IdCardResponse;
import face.utils.BitmapToBase64Util;
import face.utils.BitmapUtil;
import face.utils.StringUtils;

import io.dcloud.H55CF5934.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 身份证识别
 */
public class IdCardShowActivity extends BaseRxActivity {
    /**
     * Bound by IdCardShowActivity_ViewBinding, so these fields are null after unbind.
     */
    @BindView(R.id.txt_idcard_name)
    TextView txtName;
    @BindView(R.id.txt_idcard_gender)
    TextView txtGender;
    @BindView(R.id.txt_idcard_race)
    TextView txtRace;
    @BindView(R.id.txt_idcard_address)
    TextView txtAddress;
    @BindView(R.id.txt_idcard_number)
    TextView txtNumber;
    @BindView(R.id.txt_idcard_birthday_year)
    TextView txtBirthdayYear;
    @BindView(R.id.txt_idcard_birthday_month)
    TextView txtBirthdayMonth;
    @BindView(R.id.txt_idcard_birthday_day)
    TextView txtBirthdayDay;
    @BindView(R.id.im_idcard_img)
    ImageView idcardImg;

    /**
     * Intent extra keys: IDCARED carries an IdCardResponse, RECTANGLE a HumanBodyDetectResponse,
     * and BITMAP a base64 string; senders must use the same keys.
     */
    protected static final String IDCARED = "idcared";
    protected static final String RECTANGLE = "rectangle";
    protected static final String BITMAP = "bitmap";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idcard_show;
    }

    @Override
    protected boolean getShowHomeEnabled() {
        return true;
    }

    @Override
    protected void init() {

        IdCardResponse idCardResponse = (IdCardResponse) getIntent().getSerializableExtra(IDCARED);
        HumanBodyDetectResponse humanbodies = (HumanBodyDetectResponse) getIntent().getSerializableExtra(RECTANGLE);
        String s64 = getIntent().getStringExtra(BITMAP);
        // With no response or an empty card list, nothing is shown and init returns early.
        if (idCardResponse == null) {
            runError("识别失败", false);
            return;
        }
        List<IdCardInfo> cards = idCardResponse.getCards();
        if (cards == null || cards.size() == 0) {
            runError("识别失败", false);
            return;
        }
        // Only the first card is used; any further cards are ignored.
        IdCardInfo idCardInfo = cards.get(0);
        setBaseInfoValue(idCardInfo);
        // Cropping needs a detected body and a non-blank image string; if either is missing, the
        // text fields still show, only without a photo.
        if (humanbodies != null && humanbodies.getHumanbodies() != null && humanbodies.getHumanbodies().size() > 0 && !StringUtils.isBlank(s64)) {
            HumanBodyDetectResponse.HumanbodiesBean humanbodiesBean = humanbodies.getHumanbodies().get(0);
            HumanBodyDetectResponse.HumanbodiesBean.HumanbodyRectangleBean humanbody_rectangle = humanbodiesBean.getHumanbody_rectangle();
            if (humanbody_rectangle != null) {
                int left = humanbody_rectangle.getLeft();
                int top = humanbody_rectangle.getTop();
                int width = humanbody_rectangle.getWidth();
                int height = humanbody_rectangle.getHeight();
                Bitmap bitmap = BitmapToBase64Util.base64ToBitmap(s64);
                if (bitmap != null) {
                    // The rectangle's left, top, width and height go straight to imageCrop, so
                    // they are taken as pixel positions in the decoded bitmap.
                    Bitmap faceBitmap = BitmapUtil.imageCrop(bitmap, left, top, width, height);
                    idcardImg.setImageBitmap(faceBitmap);
                    // A file left from an earlier run is deleted first, so an older crop is not
                    // kept in its place.
                    File file = new File(getFilesDir(), "IdCard_Face.jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) { //创建缓冲输出流
                        // Quality 100 is the highest JPEG quality setting; errors are only
                        // printed, so a failed write does not affect the image already on screen.
                        faceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos); //compress到输出outputStream
                        bos.flush(); //刷新此输出流并强制写出所有缓冲的输出字节；
                        bos.close(); //关闭此输出流并释放与此流有关的所有系统资源；
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    private void setBaseInfoValue(IdCardInfo body) {
        txtName.setText(body.getName());
        txtGender.setText(body.getGender());
        txtRace.setText(body.getRace());
        txtAddress.setText(body.getAddress());
        txtNumber.setText(body.getId_card_number());

        // The birthday is split on hyphens. For "1990-01-02" the year, month and day labels get
        // "1990", "01" and "02", while "1990" alone sets only the year and leaves the other two
        // labels unchanged.
        String birthday = body.getBirthday();

        if (!StringUtils.isEmpty(birthday)) {
            String[] split = birthday.split("-");
            if (split.length > 0) {
                txtBirthdayYear.setText(split[0]);
            }
            if (split.length > 1) {
                txtBirthdayMonth.setText(split[1]);
            }
            if (split.length > 2) {
                txtBirthdayDay.setText(split[2]);
            }
        }
    }


}
