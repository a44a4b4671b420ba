package com.bratetix.commonapp.module.room;

/**
 * 下一个页面已就绪，进房中转页可以关闭
 */
public class WatchliveClearData {
}
