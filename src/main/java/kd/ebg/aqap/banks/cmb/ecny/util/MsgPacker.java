/*
 * Turns a request into the message sent to the bank. In front-machine mode the plain JSON text goes
 * to the front machine, which signs and encrypts it. Otherwise the request gets a signature block,
 * is signed with the user's private key and encrypted with the user's symmetric key, by the sign
 * type chosen in the bank's login config: SM (SM3withSM2, SM4) or AES (SHA256withRSA, AES).
 */
package kd.ebg.aqap.banks.cmb.ecny.util;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jcajce.spec.SM2ParameterSpec;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.BankBusinessConfig;
import kd.ebg.aqap.banks.cmb.ecny.CmbEcnyMetaDataImpl;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

public class MsgPacker {
    static final BouncyCastleProvider BC = new BouncyCastleProvider();

    private static final String SIGDAT = "__signature_sigdat__";

    public static String getSendMsg(JSONObject request, EBGLogger logger, String bizCode) {
        logger.info("招行数字钱包{}请求报文：{}", bizCode, request.toJSONString());
        // 前置机模式：明文发往前置机，由前置机加签加密
        if (BankBusinessConfig.isPreCloud()) {
            return request.toJSONString();
        }
        String uid = getUid();
        boolean sm = isSm();
        JSONObject signature = new JSONObject(true);
        signature.put("sigtim", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        signature.put("sigdat", SIGDAT);
        request.put("signature", signature);
        String text = request.toJSONString();
        try {
            Signature signer = Signature.getInstance(sm ? "SM3withSM2" : "SHA256withRSA", BC);
            if (sm) {
                signer.setParameter(new SM2ParameterSpec(uid.getBytes(StandardCharsets.UTF_8)));
            }
            byte[] privateKey = decodeKey(CmbEcnyMetaDataImpl.rsaKey);
            signer.initSign(KeyFactory.getInstance(sm ? "EC" : "RSA", BC).generatePrivate(new PKCS8EncodedKeySpec(privateKey)));
            signer.update(text.getBytes(StandardCharsets.UTF_8));
            String signed = text.replace(SIGDAT, Base64.getEncoder().encodeToString(signer.sign()));
            String data = Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, signed.getBytes(StandardCharsets.UTF_8)));
            return "UID=" + uid + "&ALG=" + (sm ? CmbEcnyMetaDataImpl.SIGN_TYPE_SM : CmbEcnyMetaDataImpl.SIGN_TYPE_AES)
                    + "&DATA=" + URLEncoder.encode(data, "UTF-8") + "&FUNCODE=" + bizCode;
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("报文加签加密失败：%s。", "MsgPacker_0", "ebg-aqap-banks-cmb-ecny"), e.getMessage()), e);
        }
    }

    /**
     * Encrypts or decrypts with the uploaded symmetric key: SM4 or AES in CBC mode with PKCS5
     * padding, the IV being the user id's bytes zero-padded or cut to 16.
     */
    static byte[] crypt(int mode, byte[] data) throws GeneralSecurityException {
        String algorithm = isSm() ? "SM4" : "AES";
        Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding", BC);
        byte[] iv = Arrays.copyOf(getUid().getBytes(StandardCharsets.UTF_8), 16);
        cipher.init(mode, new SecretKeySpec(decodeKey(CmbEcnyMetaDataImpl.aesKey), algorithm), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static boolean isSm() {
        return !CmbEcnyMetaDataImpl.SIGN_TYPE_AES.equals(RequestContextUtils.getBankParameterValue(CmbEcnyMetaDataImpl.signType));
    }

    private static String getUid() {
        return RequestContextUtils.getBankParameterValue(CmbEcnyMetaDataImpl.LGNNAM);
    }

    /** The key file holds Base64 text. */
    private static byte[] decodeKey(String field) {
        return Base64.getMimeDecoder().decode(RequestContextUtils.getBankParameterValue(field).trim());
    }
}
