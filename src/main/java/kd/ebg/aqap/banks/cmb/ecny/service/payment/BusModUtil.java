/*
 * Asks the bank (DCLISMOD) for the business modes the login user holds for a business code, such as
 * N70020, N03040, or N02030 for the wallet client ids, and returns them joined by ",".
 */
package kd.ebg.aqap.banks.cmb.ecny.service.payment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.util.JsonUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgPacker;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgParser;
import kd.ebg.aqap.banks.cmb.ecny.util.PostUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * getBusMod sends one DCLISMOD query with a single ntbusmody row naming the business code. It
 * reads the reply through MsgParser and joins the busmod field of each ntbusmodz row in order. The
 * call blocks on the bank. A refused head throws, while a reply with no rows gives an empty
 * string, so "" means the bank listed no mode.
 */
public class BusModUtil {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BusModUtil.class);

    public static String getBusMod(String buscod) {
        JSONObject query = new JSONObject();
        query.put("buscod", buscod);
        JSONArray array = new JSONArray();
        array.add(query);
        JSONObject body = new JSONObject();
        body.put("ntbusmody", array);
        String bizCode = "DCLISMOD";
        JSONObject request = JsonUtil.getrequest(JsonUtil.getHead(bizCode, Sequence.genSequence()), body);
        // Failures in posting or decrypting, and a gateway ErrMsg, all surface as service
        // exceptions from PostUtil or MsgParser before the head is read.
        String res = MsgParser.getReceMsg(PostUtil.sendMsg(MsgPacker.getSendMsg(request, logger, bizCode)), logger);
        BankResponse response = MsgParser.getResponse(res, logger);
        if (!"SUC0000".equals(response.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询业务模式，银行返回异常：%s。", "BusModUtil_0", "ebg-aqap-banks-cmb-ecny"), response.getResponseMessage()));
        }
        JSONArray modes = JSONObject.parseObject(res).getJSONObject("response").getJSONObject("body").getJSONArray("ntbusmodz");
        if (modes == null) {
            return "";
        }
        // For rows with busmod A and B the result is "A,B", and a single row gives its value
        // alone.
        return modes.stream().map(m -> ((JSONObject) m).getString("busmod")).collect(Collectors.joining(","));
    }
}
