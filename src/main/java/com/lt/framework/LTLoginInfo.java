/*
 * Login result; toString gives the JSON of its four public fields for passing as one string.
 */
package com.lt.framework;

import com.alibaba.fastjson.JSON;

public class LTLoginInfo {
    public String id;
    public String nickName;
    public String avatarUrl;
    public String email;

    @Override
    public String toString()
    {
        return JSON.toJSONString(this);
    }
}
