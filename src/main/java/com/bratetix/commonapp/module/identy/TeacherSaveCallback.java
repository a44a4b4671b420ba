/*
 * Reply to a teacher application. All of its handling comes unchanged from ApplySaveCallback.
 */
package com.bratetix.commonapp.module.identy;

class TeacherSaveCallback extends ApplySaveCallback {

    TeacherSaveCallback(IdentityManager manager) {
        super(manager);
    }
}
