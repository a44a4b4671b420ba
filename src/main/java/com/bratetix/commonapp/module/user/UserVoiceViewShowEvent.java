package com.bratetix.commonapp.module.user;

/**
 * Posted when the voice introduction view shows.
 */
public class UserVoiceViewShowEvent {
}
