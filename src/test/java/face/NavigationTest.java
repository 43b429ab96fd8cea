package face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import face.activity.NavigationActivity;
import face.utils.CrashNotes;

import io.dcloud.H55CF5934.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void startShowsFiveRowsAndInstallsCrashHandler() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.nv_authentication).getParent();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_description)).getText().toString());
        }
        assertEquals(5, texts.size());
        assertEquals("授权", texts.get(0));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashNotes);
    }
}
