/*
 * Builds the fixed parameter map for the account-auth request and turns it into two strings: the
 * pairs sorted by key with URL-encoded values, and a sign= part holding an RSA signature over the
 * same sorted pairs, unencoded. Both strings come from join, so their key order always matches.
 */
package com.ixvefen.mesumeguide.util.alipay.sign;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and signs the auth info string that Alipay's AuthTask takes for the Alipay sign-in.
 */
public class AlipaySigner {

    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> map = new HashMap<>();
        map.put("apiname", "com.alipay.account.auth");
        map.put("method", "alipay.open.auth.sdk.code.get");
        map.put("app_id", appId);
        map.put("app_name", "mc");
        map.put("biz_type", "openservice");
        map.put("pid", pid);
        map.put("product_id", "APP_FAST_LOGIN");
        map.put("scope", "kuaijie");
        map.put("target_id", targetId);
        map.put("auth_type", "AUTHACCOUNT");
        // The same rsa2 flag must be passed to sign, or the stated sign_type and the digest
        // actually used differ.
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return map;
    }

    /**
     * The pairs sorted by key, values URL-encoded, joined by "&".
     */
    public static String buildParams(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * "sign=" and the URL-encoded signature of the sorted pairs, by the PKCS#8 private key in
     * Base64 (SHA256withRSA for rsa2, else SHA1withRSA).
     */
    public static String sign(Map<String, String> map, String privateKey, boolean rsa2) {
        try {
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            // The signature covers the raw values, not the URL-encoded ones that buildParams
            // gives.
            signature.update(join(map, false).getBytes("UTF-8"));
            // The Base64 signature is URL-encoded as well, because it can hold +, / and =.
            return "sign=" + URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as key text that doesn't parse, yields an empty sign= instead of
            // an exception.
            return "sign=";
        }
    }

    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting fixes the order whatever the HashMap's iteration order is: apiname comes before
        // app_id, and app_id comes before app_name.
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            // & goes only between pairs, never at the start or the end.
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(key).append('=').append(encode ? encode(map.get(key)) : map.get(key));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback is not
            // expected to run.
            return value;
        }
    }
}
