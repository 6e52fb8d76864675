/*
 * Wraps JCA RSA operations: building keys from encoded bytes, raw encryption and decryption with
 * either key, and signature checks. Callers pass Key objects to encrypt and decrypt, first turning
 * X.509 or PKCS#8 bytes into keys with getPublicKey and getPrivateKey; encryptByPublicKey and
 * verify decode keys themselves, verify also Base64-decoding through EncodeUtils. Failures come
 * back three ways: a plain Exception with a short message, a null result, or a sentinel value with
 * no exception at all.
 */
package com.cydetec.alliance.common.util;

import com.cydetec.common.utils.base.LogUtil;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 非对称加密算法RSA算法组件
 */
public class RSAEncrypt {
    public static final String TAG = "RSAEncrypt";

    /**
     * java生成RSA公私钥
     */
    private void genKeyPair() {
        //KeyPairGenerator类用于生成公钥和私钥对，基于RSA算法生成对象
        KeyPairGenerator keyPairGen = null;
        // Creates a 1024-bit pair and writes both keys to the debug log as Base64 of their encoded
        // forms; nothing is returned or stored.
        try {
            keyPairGen = KeyPairGenerator.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        //初始化密钥对生成器，密钥大小为1024位
        keyPairGen.initialize(1024, new SecureRandom());
        //生成一个密钥对，保存在keyPair中
        KeyPair keyPair = keyPairGen.generateKeyPair();
        PrivateKey privateKey = keyPair.getPrivate();// 得到私钥
        PublicKey publicKey = keyPair.getPublic();  //得到公钥
        //得到公钥字符串
        String publicKeyString = EncodeUtils.base64Encode(publicKey.getEncoded());

        //得到私钥字符串
        String privateKeyString = EncodeUtils.base64Encode(privateKey.getEncoded());

        LogUtil.d(TAG, "----privateKey----" + privateKeyString);
        LogUtil.d(TAG, "----publicKey----" + publicKeyString);
    }

    /**
     * <P>
     * 私钥加密
     * </p>
     *
     * @param privateKey  私钥
     * @param plainTextData 明文数据
     * @throws Exception 加密过程中的异常信息
     */
    public static byte[] encrypt(PrivateKey privateKey, byte[] plainTextData) throws Exception {
        // A null key fails at once with a message instead of surfacing later from Cipher.init.
        if (privateKey == null) {
            throw new Exception("privateKey is null");
        }

        try{
            // The bare "RSA" transformation leaves mode and padding to the provider's defaults.
            final Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            byte[] encrypted = cipher.doFinal(plainTextData);
            return encrypted;
        }catch(NoSuchAlgorithmException e) {
            // Checked JCA exceptions are rethrown as plain Exception with a short message, without
            // the original as cause.
            throw new Exception("have no encrypt");
        }catch (NoSuchPaddingException e) {
            // This one is only printed, so control falls through to return null; callers must
            // handle a null array as well as exceptions.
            e.printStackTrace();
        }catch (InvalidKeyException e) {
            throw new Exception("encrypt is illegal");
        }catch (IllegalBlockSizeException e) {
            throw new Exception("plainTextData out of length");
        }catch (BadPaddingException e) {
            throw new Exception("plainTextData is damage");
        }
        return null;
        

    }

    /**
     * <p>
     * 公钥解密
     * </p>
     *
     * @param publicKey 公钥
     * @param cipherData  密文数据
     * @throws Exception 解密过程中的异常信息
     */
    public static byte[] decrypt(PublicKey publicKey, byte[] cipherData) throws Exception {
        // Mirror of encrypt with the public key, for data encrypted under the matching private
        // key.
        if (publicKey == null) {
            throw new Exception("publicKey is null");
        }

        try{
            final Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] decrypted = cipher.doFinal(cipherData);
            return decrypted;
        }catch(NoSuchAlgorithmException e) {
            throw new Exception("have no encrypt");
        }catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }catch (InvalidKeyException e) {
            throw new Exception("encrypt is illegal");
        }catch (IllegalBlockSizeException e) {
            throw new Exception("cipherData out of length");
        }catch (BadPaddingException e) {
            throw new Exception("cipherData is damage");
        }
        // Reached only after NoSuchPaddingException has been printed.
        return null;
    }


    /**
     * <P>
     * 公钥加密，失败时返回长度为1的数组
     * </p>
     *
     * @param data     源数据
     * @param publicKey 公钥(X509编码)
     */
    public static byte[] encryptByPublicKey(byte[] data, byte[] publicKey)
            throws Exception {
        try {
            // PKCS#1 v1.5 padding caps input at the modulus size minus 11 bytes, e.g. 117 bytes
            // for a 1024-bit key; longer data fails in doFinal.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
            return cipher.doFinal(data);

        } catch (Throwable e) {
            // Every failure, including a bad key encoding or oversized data, returns a single zero
            // byte instead of throwing, so an array of length 1 is the failure signal.
            return   new byte[1];
        }
    }

    /**
     * 得到公钥
     * @param keyBytes 密钥字节数组
     * @return PublicKey
     */
    public static PublicKey getPublicKey(byte[] keyBytes) throws Exception {
        // Expects DER-encoded X.509 SubjectPublicKeyInfo bytes; bytes that do not parse throw
        // InvalidKeySpecException.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * 得到私钥
     * @param key 密钥字节数组（PKCS8编码）
     */
    public static PrivateKey getPrivateKey(byte[] key)
            throws Exception {
        // Expects DER-encoded PKCS#8 private key bytes; bytes that do not parse throw
        // InvalidKeySpecException.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }

    /**
     * Base64-decodes key and signature, digests the UTF-8 bytes of source with MD5 and checks the
     * RSA signature. Any exception, such as bad Base64 or a malformed key, goes to ExceptionUtil
     * and the result stays false, so false covers both a mismatch and an error.
     */
    public static boolean verify(String source, String sign, String accountPublicKey) {
        boolean result = false;
        try {
            PublicKey publicKey = getPublicKey(EncodeUtils.base64Decode(accountPublicKey));
            Signature signature = Signature.getInstance("MD5withRSA");
            signature.initVerify(publicKey);
            signature.update(source.getBytes("utf-8"));
            result = signature.verify(EncodeUtils.base64Decode(sign));
        } catch (Exception e) {
            ExceptionUtil.handException("verify exception: ", e.toString());
        }
        return result;
    }
}
