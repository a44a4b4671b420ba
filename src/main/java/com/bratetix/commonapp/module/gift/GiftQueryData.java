package com.bratetix.commonapp.module.gift;

import java.io.Serializable;

/**
 * Asks AppService to fetch the gift list again.
 */
public class GiftQueryData implements Serializable {
}
