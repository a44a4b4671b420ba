package com.bratetix.commonapp.module.home.event;

import java.io.Serializable;

/**
 * 关闭主页
 */
public class FinishMainEvent implements Serializable {
}
