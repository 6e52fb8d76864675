/*
 * Encrypts and decrypts UTF-8 strings with AES in ECB mode with PKCS5 padding, using the key
 * string's UTF-8 bytes directly as the key. The Base64 helpers wrap the raw methods so ciphertext
 * can travel as text. Every failure is caught and reported through CustomerErrorUtil, and the
 * method then returns null instead of throwing.
 */
package com.cydetec.alliance.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESEncrypt {
    //算法
    private static final String AES_Algorithm = "AES";
    //编码格式
    private static final String CHARACTER = "UTF-8";
    private static final String AES_Transformation = "AES/ECB/PKCS5Padding";
    
    public static String encryptAESToBase64(String content, String pKey){
        // encrypt yields null when any step fails, and that null is passed straight to the Base64
        // encoder.
        return EncodeUtils.base64Encode(encrypt(content, pKey));
    }
    
    public static String decryptBase64ToAES(String content, String pKey){
        return decrypt(EncodeUtils.base64Decode(content), pKey);
    }
    
    /**
     * AES加密
     *
     * @param pContent 内容
     * @param pKey     秘钥
     * @return 加密
     */
    public static byte[] encrypt(String pContent, String pKey) {
        byte[] crypted = null;
        try {
            // The key must be 16, 24 or 32 bytes after UTF-8 encoding, so a 16-character ASCII key
            // gives AES-128. A 10-character key makes cipher.init throw, and the method returns
            // null.
            SecretKeySpec secretKey = new SecretKeySpec(pKey.getBytes(CHARACTER), AES_Algorithm);
            Cipher cipher = Cipher.getInstance(AES_Transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // PKCS5 padding always rounds up to the next 16-byte block, so 5 bytes of content give
            // 16 bytes of output and exactly 16 bytes give 32.
            crypted = cipher.doFinal(pContent.getBytes(CHARACTER));
        }catch (Exception e){
            CustomerErrorUtil.simpleUpload("encrypt", "AlliancePlugin/m_common/AESEncrypt", "encrypt fail", e);
        }
        return crypted;
    }
    
    /**
     * AES解密
     *
     * @param pSrc 内容
     * @param pKey 密钥
     * @return 解密
     */
    public static String decrypt(byte[] pSrc, String pKey) {
        String str = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(pKey.getBytes(CHARACTER), AES_Algorithm);
            Cipher cipher = Cipher.getInstance(AES_Transformation);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // A wrong key or corrupted input usually fails the padding check here, and input whose
            // length is not a multiple of 16 is rejected. Either way str stays null.
            byte[] decryped = cipher.doFinal(pSrc);
            str = new String(decryped, CHARACTER);
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("decrypt", "AlliancePlugin/m_common/AESEncrypt", "decrypt fail", e);
        }
        return str;
    }
}
