/*
 * Builds the JSON envelope of every request to the bank: a head naming the function, the login
 * user and the request id, with the operator's device fields, and the request wrapping head and body.
 */
package kd.ebg.aqap.banks.cmb.ecny.util;

import com.alibaba.fastjson.JSONObject;

import kd.ebg.aqap.banks.cmb.ecny.CmbEcnyMetaDataImpl;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.string.StringUtils;

public class JsonUtil {

    public static JSONObject getHead(String funcode, String reqid) {
        JSONObject head = new JSONObject(true);
        head.put("funcode", funcode);
        head.put("userid", RequestContextUtils.getBankParameterValue(CmbEcnyMetaDataImpl.LGNNAM));
        head.put("reqid", reqid);
        // 操作员设备信息，未填写的不上送
        for (String key : new String[]{DeviceInfo.DEVICE_IP, DeviceInfo.DEVICE_MAC, DeviceInfo.DEVICE_CPU_ID,
                DeviceInfo.DEVICE_MACHINE_NAME, DeviceInfo.DEVICE_MOTHERBOARD_ID, DeviceInfo.DEVICE_MB_MANUFACTURER}) {
            String value = RequestContextUtils.getBankParameterValue(key);
            if (StringUtils.isNotEmpty(value)) {
                head.put(key, value);
            }
        }
        return head;
    }

    public static JSONObject getrequest(JSONObject head, JSONObject body) {
        JSONObject request = new JSONObject(true);
        request.put("head", head);
        request.put("body", body);
        JSONObject root = new JSONObject();
        root.put("request", request);
        return root;
    }
}
