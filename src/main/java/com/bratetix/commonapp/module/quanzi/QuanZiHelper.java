/*
 * Declares an empty helper class with no members.
 */
package com.bratetix.commonapp.module.quanzi;

public class QuanZiHelper {
}
