package com.bratetix.commonapp.module.quanzi;

import java.io.Serializable;

/**
 * 需要更新会话列表中的圈子内容了/
 */
public class RefreshConversationData implements Serializable {
}
