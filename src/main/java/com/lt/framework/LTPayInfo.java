package com.lt.framework;

import com.alibaba.fastjson.JSON;

/**
 * Purchase data sent to Unity as JSON.
 */
public class LTPayInfo {
    public String userId;           //用户Id
    public String orderId;          //订单ID
    public String receipt;          //Android是purchaseToken

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
