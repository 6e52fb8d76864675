/*
 * RSA helpers that build keys from encoded bytes, encrypt or decrypt one block with a given key,
 * encrypt data of any length with a public key in chunks, and verify signatures.
 * encryptByPublicKey and verify both parse their keys through getPublicKey, so both expect
 * X.509-encoded public key bytes. Most checked JCE failures are rethrown as plain Exceptions with
 * a short message, while verify catches everything and answers false.
 */
package com.cydetec.alliance.common.util;

import com.cydetec.common.utils.io.CloseableUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAEncrypt {

    public final static String TAG = "RSAEncrypt";

    private void genKeyPair() {
        KeyPairGenerator keyPairGen = null;
        try {
            keyPairGen = KeyPairGenerator.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (keyPairGen == null) {
            return;
        }
        keyPairGen.initialize(1024, new SecureRandom());
        KeyPair keyPair = keyPairGen.generateKeyPair();
        PrivateKey privateKey = keyPair.getPrivate();
        PublicKey publicKey = keyPair.getPublic();
        com.cydetec.common.utils.base.LogUtil.d(TAG, "----privateKey----" + EncodeUtils.base64Encode(privateKey.getEncoded()));
        com.cydetec.common.utils.base.LogUtil.d(TAG, "----publicKey----" + EncodeUtils.base64Encode(publicKey.getEncoded()));
    }

    /**
     * Encrypts the whole input in one doFinal call using the provider's default "RSA"
     * transformation, so input longer than one block ends in "plainTextData out of length"; a null
     * key throws before any cipher work.
     */
    public static byte[] encrypt(PrivateKey privateKey, byte[] plainTextData) throws Exception {
        if (privateKey == null) {
            throw new Exception("privateKey is null");
        }
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            byte[] output = cipher.doFinal(plainTextData);
            return output;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("have no encrypt");
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            throw new Exception("encrypt is illegal");
        } catch (IllegalBlockSizeException e) {
            throw new Exception("plainTextData out of length");
        } catch (BadPaddingException e) {
            throw new Exception("plainTextData is damage");
        }
        return null;
    }

    /**
     * Mirrors encrypt, using a public key in decrypt mode; the ciphertext must fit one block, and
     * errors use the same messages with "cipherData" in place of "plainTextData".
     */
    public static byte[] decrypt(PublicKey publicKey, byte[] cipherData) throws Exception {
        if (publicKey == null) {
            throw new Exception("publicKey is null");
        }
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] output = cipher.doFinal(cipherData);
            return output;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("have no encrypt");
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            throw new Exception("encrypt is illegal");
        } catch (IllegalBlockSizeException e) {
            throw new Exception("cipherData out of length");
        } catch (BadPaddingException e) {
            throw new Exception("cipherData is damage");
        }
        return null;
    }

    /**
     * Encrypts content of any length by splitting it into blocks that fit under PKCS#1 padding and
     * concatenating the ciphertext of each block. Null or empty content returns an empty array
     * before the key is checked, so no key error is raised for it.
     */
    public static byte[] encryptByPublicKey(byte[] content, byte[] keyByte) throws Exception {
        if (content == null || content.length == 0) {
            return new byte[0];
        }
        if (keyByte == null || keyByte.length == 0) {
            throw new Exception("the rsa key is null");
        }
        Cipher cipher = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            PublicKey publicKey = getPublicKey(keyByte);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS1 padding takes 11 bytes of each block
            int blockSize = (((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8 - 11;

            // With a 2048-bit key, blockSize is (2048 + 7) / 8 - 11 = 245 bytes of plaintext per
            // block.
            int inputLen = content.length;
            int offLen = 0;// 偏移量
            int i = 0;

            // 对数据分段进行加密
            while (inputLen - offLen > 0) {
                byte[] cache = null;
                // Takes full blocks while at least blockSize bytes remain, then the remainder;
                // with a 2048-bit key, 600 bytes are split into 245, 245 and 110, and each block
                // yields 256 bytes, 768 in total.
                if (inputLen - offLen >= blockSize) {
                    cache = cipher.doFinal(content, offLen, blockSize);
                } else {
                    cache = cipher.doFinal(content, offLen, inputLen - offLen);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the block count, so it is always a multiple of
                // blockSize.
                offLen = i * blockSize;
            }
            return out.toByteArray();
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("have no encrypt");
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            throw new Exception("encrypt is illegal");
        } catch (IllegalBlockSizeException e) {
            throw new Exception("cipherData out of length");
        } catch (BadPaddingException e) {
            throw new Exception("cipherData is damage");
        } finally {
            // The stream is closed on every path, including after toByteArray has already copied
            // the result.
            CloseableUtil.closeSilently(out);
        }
        return null;
    }

    /**
     * Expects DER X.509 SubjectPublicKeyInfo bytes; a parse failure propagates from KeyFactory to
     * the caller.
     */
    public static PublicKey getPublicKey(byte[] keyByte) throws Exception {
        PublicKey publicKey = null;
        KeyFactory keyFactory = null;
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyByte);
        keyFactory = KeyFactory.getInstance("RSA");
        publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * Expects DER PKCS#8 bytes; a parse failure propagates to the caller.
     */
    public static PrivateKey getPrivateKey(byte[] keyByte) throws Exception {
        PrivateKey privateKey = null;
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyByte);
        KeyFactory keyFactory = null;
        keyFactory = KeyFactory.getInstance("RSA");
        privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }

    /**
     * Checks an MD5withRSA signature over the UTF-8 bytes of src, with the key and the signature
     * given as Base64. Any failure, such as a null src or a key that does not parse, is logged,
     * uploaded together with the inputs and returned as false, so false does not tell a wrong
     * signature apart from bad input.
     */
    public static boolean verify(String src, String sign, String publicKey64) {
        boolean check = false;
        try {
            PublicKey publicKey = getPublicKey(EncodeUtils.base64Decode(publicKey64));
            Signature Sig = java.security.Signature.getInstance("MD5withRSA");
            Sig.initVerify(publicKey);
            Sig.update(src.getBytes(StandardCharsets.UTF_8));
            check = Sig.verify(EncodeUtils.base64Decode(sign));
        } catch (Exception e) {
            ExceptionUtil.handException("verify exception: ", e.toString());
            CustomerErrorUtil.simpleUpload("VerifyError",
                    "Alliance/m_common/RSAencrypt",
                    "src : " + src + ", sign : " + sign + ", publicKey : " + publicKey64,
                    e);
            return false;
        }
        return check;
    }
}
