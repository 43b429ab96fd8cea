/*
 * Each test gets a fresh Page and plug-in from setUp, makes its calls through PluginHost.call, and
 * checks either the returned value or the one script the page recorded. Failure paths are checked
 * through the code and message inside that script. The signing tests reach the private getParams
 * by reflection and check its signature with the key pair kept in string resources.
 */
package com.QuareTo.integrate.plugins;

import static com.QuareTo.integrate.plugins.PluginHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.QuareTo.integrate.util.RSAUtils;

import io.dcloud.H55CF5934.R;
import io.dcloud.common.DHInterface.StandardFeature;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * The plug-in's calls, made as the runtime makes them (PluginHost).
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * Both fields are replaced before every test, so callbacks never leak from one test into the
     * next.
     */
    private PluginHost.Page page;
    private StandardFeature plugin;

    @Before
    public void setUp() throws Exception {
        page = new PluginHost.Page();
        plugin = PluginHost.load(page, "PluginTest");
    }

    private String onlyCallback() {
        // Fails on a missing or an extra callback, so each call must report exactly once.
        assertEquals(1, page.callbacks.size());
        return page.callbacks.get(0);
    }

    @Test
    public void asyncCallsCallBackWithTheirArguments() throws Exception {
        call(plugin, "PluginTestFunction", page, new JSONArray("['cb1','a','b','c','d']"));
        // The id cb1 comes back first and the other four elements come back as one array.
        assertEquals("callback(\"cb1\", 1, [\"a\",\"b\",\"c\",\"d\"], false);", onlyCallback());
        // Cleared so the next onlyCallback sees only the second call's script.
        page.callbacks.clear();
        call(plugin, "PluginTestFunctionArrayArgu", page, new JSONArray().put("cb2").put("['a','b','c','d']"));
        // The string argument '[a,b,c,d]' comes back with its items joined by dashes: "a-b-c-d".
        assertEquals("callback(\"cb2\", 1, \"a-b-c-d\", false);", onlyCallback());
    }

    @Test
    public void syncCallsReturnTheirArguments() throws Exception {
        // The nested array's four items come back in order as keys RetArgu1 to RetArgu4 of a JSON
        // object string.
        assertEquals("{\"RetArgu1\":\"a\",\"RetArgu2\":\"b\",\"RetArgu3\":\"c\",\"RetArgu4\":\"d\"}",
                call(plugin, "PluginTestFunctionSyncArrayArgu", page, new JSONArray("[['a','b','c','d']]")));
        // The dash-joined result is returned JSON-quoted, so the expected value keeps its quotes.
        assertEquals("\"a-b-c-d\"", call(plugin, "PluginTestFunctionSync", page, new JSONArray("['a','b','c','d']")));
    }

    @Test
    public void ezTAuthenticationNeedsWeChat() throws Exception {
        call(plugin, "openSmallProgram", page, new JSONArray("['cb5']"));
        // With no package com.tencent.mm installed, the call stops at the install check with code
        // -8.
        assertTrue(onlyCallback().contains("{\"code\":-8,\"message\":\"未安装微信，无法进行认证\"}"));
        page.callbacks.clear();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        // Installing a PackageInfo under that name gets past the check, so the second call fails
        // later, with code -3.
        shadowOf(page.activity.getPackageManager()).installPackage(weChat);
        call(plugin, "openSmallProgram", page, new JSONArray("['cb5']"));
        assertTrue(onlyCallback().contains("{\"code\":-3,\"message\":\"认证发送失败\"}"));
    }

    @Test
    public void ezTParametersAreSignedWithTheProjectKey() throws Exception {
        // getDeclaredMethod finds the private method, and setAccessible lets invoke call it.
        Method getParams = PGPlugintest.class.getDeclaredMethod("getParams");
        getParams.setAccessible(true);
        String params = (String) getParams.invoke(plugin);
        // "&sign=" is six characters long, so substring(sign + 6) is the signature and
        // substring(0, sign) is the text it signs; this holds only while sign is the last
        // parameter.
        int sign = params.indexOf("&sign=");
        assertTrue(params.startsWith("appid=" + page.activity.getString(R.string.ezt_appid) + "&grant_type=normal"));
        assertTrue(RSAUtils.verify(page.activity.getString(R.string.ezt_public_key), params.substring(sign + 6), params.substring(0, sign)));
    }

    @Test
    public void ezTIndexFailsToSendWithoutWeChat() throws Exception {
        call(plugin, "openEZTPageIndex", page, new JSONArray("['cb6']"));
        assertTrue(onlyCallback().contains("{\"code\":-3,\"message\":\"跳转失败\"}"));
    }

    @Test
    public void miniProgramNeedsItsArguments() throws Exception {
        // Only the callback id is passed; without the object argument the call reports the
        // parameter error.
        call(plugin, "openWXSmallProgram", page, new JSONArray("['cb7']"));
        assertTrue(onlyCallback().contains("{\"code\":-3,\"message\":\"参数传入出错\"}"));
        page.callbacks.clear();
        // With both arguments the parameter check passes, but the jump still fails in this
        // environment.
        call(plugin, "openWXSmallProgram", page, new JSONArray("['cb7',{userName:'gh_1',path:'pages/index/index'}]"));
        assertTrue(onlyCallback().contains("{\"code\":-3,\"message\":\"跳转失败\"}"));
    }

    @Test
    public void faceVerifyFailsOnEmptyInputOrLicence() throws Exception {
        // An empty object fails the input check before any login is tried.
        call(plugin, "openFaceVerify", page, new JSONArray("['cb8',{}]"));
        assertTrue(onlyCallback().contains("传入参数有误！"));
        page.callbacks.clear();
        // All seven fields are filled in, so the call gets past the input check and fails at the
        // SDK login.
        JSONObject input = new JSONObject("{faceId:'f',orderNo:'o',appid:'a',nonce:'n',userid:'u',sign:'s',license:'l'}");
        call(plugin, "openFaceVerify", page, new JSONArray().put("cb8").put(input));
        assertTrue(onlyCallback().contains("登录刷脸sdk失败！"));
    }

    @Test
    public void signatureVerifiesOnlyTheSignedText() {
        String privateKey = page.activity.getString(R.string.ezt_private_key);
        String publicKey = page.activity.getString(R.string.ezt_public_key);
        String signature = RSAUtils.sign(privateKey, "appid=1&state=2");
        assertTrue(RSAUtils.verify(publicKey, signature, "appid=1&state=2"));
        // The same signature fails once a single character of the text changes.
        assertFalse(RSAUtils.verify(publicKey, signature, "appid=1&state=3"));
    }
}
