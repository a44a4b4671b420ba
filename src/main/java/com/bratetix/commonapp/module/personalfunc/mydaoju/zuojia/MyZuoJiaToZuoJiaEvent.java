package com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia;

/**
 * Asks the personal page to open the car shop (tag 1).
 */
public class MyZuoJiaToZuoJiaEvent {
    public int tag;

    public MyZuoJiaToZuoJiaEvent(int tag) {
        this.tag = tag;
    }
}
