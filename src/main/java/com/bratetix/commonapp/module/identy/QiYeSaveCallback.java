/*
 * Reply to a company application. It is handled exactly as in ApplySaveCallback, and only the type
 * differs.
 */
package com.bratetix.commonapp.module.identy;

class QiYeSaveCallback extends ApplySaveCallback {

    QiYeSaveCallback(IdentityManager manager) {
        super(manager);
    }
}
