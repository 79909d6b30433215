/*
 * Subclasses the JPush common service without overrides, so all behavior comes from
 * JCommonService.
 */
package com.belrero.gzgst.receiver;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
