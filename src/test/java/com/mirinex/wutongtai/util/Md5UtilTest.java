/*
 * Checks Md5Util: md5 against known digests, including the empty text and a non-ASCII one;
 * md5ImageCode on null and on a key; and signParams joining keys in code-point order as key=value
 * with &. It then checks that the privateSign HttpUtil sends equals an MD5 computed independently
 * here over every other parameter the server received.
 */
package com.mirinex.wutongtai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.callback.ResponseCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** The MD5 of texts, the image-code key's sign and the request signature (privateSign). */
@RunWith(RobolectricTestRunner.class)
public class Md5UtilTest {

    @BeforeClass
    public static void server() {
        // The returned server is not kept here; the last test calls startServer again and reads
        // lastParams from what it returns.
        AppDriver.startServer();
    }

    @Test
    public void md5IsLowerHexOfTheUtf8BytesKeepingLeadingZeros() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        // The digest is of the UTF-8 bytes of the two Chinese characters.
        assertEquals("a8105204604a0b11e916f3879aae3b0b", Md5Util.md5("密码"));
        assertEquals("no image code: the key is null", Md5Util.md5(""), Md5Util.md5ImageCode(null));
        assertEquals(Md5Util.md5("k1"), Md5Util.md5ImageCode("k1"));
    }

    @Test
    public void signParamsJoinsTheKeysInOrderWithNullAsEmpty() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", "t");
        params.put("codeKey", null);
        params.put("memberId", "7");
        // Keys sort codeKey < memberId < token, and the null value leaves "codeKey=" with nothing
        // after it.
        assertEquals(Md5Util.md5("codeKey=&memberId=7&token=t"), Md5Util.signParams(params));
        HashMap<String, String> cased = new HashMap<>();
        cased.put("alpha", "2");
        cased.put("Zeta", "1");
        // 'Z' (0x5A) sorts before 'a' (0x61), so the capitalised key comes first.
        assertEquals("code-point order", Md5Util.md5("Zeta=1&alpha=2"), Md5Util.signParams(cased));
        assertEquals(Md5Util.md5(""), Md5Util.signParams(new HashMap<String, String>()));
    }

    /** HttpUtil signs every parameter it sends (common ones, timeStamp, netType) but the sign itself. */
    @Test
    public void httpUtilSendsTheSignOfAllItsOtherParameters() throws Exception {
        AppDriver d = new AppDriver();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", "13800000603");
        params.put("codeKey", null);
        final String[] reply = new String[1];
        HttpUtil.post(AppDriver.app(), ApiUrls.FETCH_IMG_CODE, params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                reply[0] = "error";
            }

            @Override
            public void onFinished() {
            }
        });
        // onFinished is empty, so a non-null reply[0] marks completion; this waits at most 100
        // rounds of 400 ms.
        for (int i = 0; i < 100 && reply[0] == null; i++) {
            d.waitFor(400);
        }
        assertNotNull("the server answered", reply[0]);
        // TreeMap orders keys by natural String order, the same order signParams uses, so the join
        // below rebuilds the signed text.
        TreeMap<String, String> sent = new TreeMap<>(AppDriver.startServer().lastParams());
        String sign = sent.remove("privateSign");
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : sent.entrySet()) {
            joined.append(joined.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        // The null codeKey is sent as an empty string, matching signParams' rule of null as empty.
        assertEquals(sent.toString(), "", sent.get("codeKey"));
        assertNotNull(sent.toString(), sent.get("timeStamp"));
        byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
        // %032x pads the hex to 32 digits, keeping leading zeros that BigInteger's own hex form
        // would drop.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), sign);
    }
}
