/*
 * Contract with one call, gotoRate.
 */
package com.lt.framework;

// 请求触发评论
public interface LTRateService
{
    void gotoRate();
}
