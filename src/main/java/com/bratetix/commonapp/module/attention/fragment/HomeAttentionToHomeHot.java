package com.bratetix.commonapp.module.attention.fragment;

import java.io.Serializable;

/**
 * Asks the home screen to switch from the attention tab to the hot tab.
 */
public class HomeAttentionToHomeHot implements Serializable {
}
