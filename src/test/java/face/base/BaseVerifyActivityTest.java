/*
 * Checks the login rule of FaceActivity.verify. verify receives a FaceCompareResponse parsed from
 * JSON and starts either SuccessActivity with "success_msg" or ErrorActivity with "error_msg". The
 * helper returns that message.
 */
package face.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;

import face.activity.ErrorActivity;
import face.activity.FaceActivity;
import face.activity.SuccessActivity;
import face.model.FaceCompareResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseVerifyActivityTest {

    private static String verify(FaceActivity activity, String json) {
        activity.verify(new Gson().fromJson(json, FaceCompareResponse.class));
        Intent next = shadowOf(activity).getNextStartedActivity();
        boolean success = next.getComponent().getClassName().equals(SuccessActivity.class.getName());
        // The expected name is always one of the two screens, so any other started screen fails
        // here.
        assertEquals(success ? SuccessActivity.class.getName() : ErrorActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(success ? "success_msg" : "error_msg");
    }

    @Test
    public void loginNeedsConfidenceAbove80AndLe5Above70() {
        FaceActivity activity = Robolectric.buildActivity(FaceActivity.class).setup().get();
        // JSON "null" parses to a null response, and a response without thresholds also fails with
        // no figures.
        assertEquals("登录失败", verify(activity, "null"));
        assertEquals("登录失败", verify(activity, "{confidence:95}"));
        // Confidence must be strictly above 80, since exactly 80 fails even with '_$1e5' at
        // 73.975. The message prints both values as floats.
        assertEquals("登录失败-相似度80.0,-万分之73.975", verify(activity, "{confidence:80,thresholds:{'_$1e5':73.975}}"));
        // '_$1e5' must be strictly above 70, since exactly 70 fails even with confidence 81.
        assertEquals("登录失败-相似度81.0,-万分之70.0", verify(activity, "{confidence:81,thresholds:{'_$1e5':70}}"));
        assertEquals("登录成功", verify(activity, "{confidence:81,thresholds:{'_$1e5':73.975}}"));
    }
}
