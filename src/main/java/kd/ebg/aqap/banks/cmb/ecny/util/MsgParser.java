/*
 * Reads the bank's replies: getReceMsg gives the reply's JSON text (decrypted unless the front
 * machine answered), a gateway error ErrMsg becomes a service exception, and getResponse reads the
 * result code and message of the reply's head.
 */
package kd.ebg.aqap.banks.cmb.ecny.util;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.BankBusinessConfig;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;

public class MsgParser {

    public static String getReceMsg(String rsp, EBGLogger logger) {
        String json = rsp;
        if (!BankBusinessConfig.isPreCloud()) {
            // 网关错误以明文JSON返回
            if (rsp.trim().startsWith("{")) {
                throw EBExceiptionUtil.serviceException(JSONObject.parseObject(rsp).getString("ErrMsg"));
            }
            try {
                json = new String(MsgPacker.crypt(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(rsp.trim())), StandardCharsets.UTF_8);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回报文解密失败：%s。", "MsgParser_0", "ebg-aqap-banks-cmb-ecny"), e.getMessage()), e);
            }
        }
        logger.info("招行数字钱包响应报文：{}", json);
        return json;
    }

    public static BankResponse getResponse(String json, EBGLogger logger) {
        JSONObject head = JSONObject.parseObject(json).getJSONObject("response").getJSONObject("head");
        BankResponse response = new BankResponse();
        response.setResponseCode(head.getString("resultcode"));
        response.setResponseMessage(head.getString("resultmsg"));
        return response;
    }
}
