package com.ixvefen.mesumeguide.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Decrypts what the server encrypts for the app (RSA, PKCS#1 padding, Base64) with the app's
 * private key. The first commit's key is missing: this key pair was made for this build, and its
 * public half encrypts the Alipay sign-in data.
 */
public class RsaUtil {
    /**
     * A PKCS#8 RSA private key in Base64. encryptByPublicKey also takes its public half from this
     * key.
     */
    private static final String PRIVATE_KEY =
            "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBALUNhlsqpZR5fUqZPFGtkwNMh8TY" +
            "E/IThefg/bWK7Njtsz2RppW6HdAgBZFXZouKWGr4RyPmsMgn2q0TN+7/S6cGWO06uTOOgXcS5UAD" +
            "coUe4jIr0zLMsRpxJTtTrEv/dDr2bS/eNuIUTKYEg9HoMWgXFbEOnrwqtq4AWR70f4IFReBGSNDJ" +
            "gYAVMZn6MmmyLJwM3ctLp1qWMkpch7MOsbDp9vixORljvcisiM48UDLkt8PARclDDuUOcH64lmKH" +
            "T/vsHXP3pCoH5y/3C6xNadQNw8LDMWTSwJ63zKjvaZ9tFLtPrITPCVGJ0k6RScIbsot05mmHEltR" +
            "w0/qChmO/azsx/e1OtgMTGPFVCOeHUbL8eefS+XxRInlFRkrHGkk4JCXvUpwDRJkckQAxPORyAEE" +
            "0CVRkeK9c2YFqur0E7w8tRi4y3iUgthInshTJVR+munzCNeyBKpc9GldAUMOpM1yZhDVCMN/ILaH" +
            "5lQqDYPwwjyApl51xT7yl0jl4D68msSy9TQpsFpvs2FcwkdINnZkKQqIXI1xx49u5kAOtgt9d3fV" +
            "ssEMQhmzmvx0FNVGiJiRvrB+KLPBhDJ5XA/27LuipYDjwYrOYjVu7TFnoPxTMsGC5e9rbAcKZ6fR" +
            "pCrvQ7W39Ax0hVA3JM1tpSwlWJH0ldFbOdrWJNhdh79beC3P9wHC0tMmwSSEzpb3bpUMzaFA1gPS" +
            "GFAEeGbFPSSMwj9pYE3FZ7pA00QNPMsrHgY6n9HRCiG73vUBmTT2lRZmHNmk/kea9F31mBiZjRf/" +
            "NsqVh7eYqw==";

    /**
     * The input is the Base64 of one RSA block, decrypted in a single doFinal. The plaintext can
     * be at most the key's byte length minus 11.
     */
    public static String decryptByPrivateKey(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey());
        // The decrypted bytes are read as UTF-8.
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }

    /**
     * Encrypts for the server (the treasure-hunt scan's proof) with the public half of the key.
     */
    public static String encryptByPublicKey(String data) throws Exception {
        // The public key is rebuilt from the private key's modulus and public exponent, so the two
        // halves always match.
        RSAPrivateCrtKey key = privateKey();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
        // NO_WRAP gives one line with no newlines. PKCS#1 padding is random, so the same data
        // encrypts differently each time.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * The key is parsed anew on each call and not kept. The cast needs a CRT key, whose public
     * exponent encryptByPublicKey uses.
     */
    private static RSAPrivateCrtKey privateKey() throws Exception {
        return (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT)));
    }
}
