package com.bratetix.commonapp.module.identy.merge.auth;

/**
 * Posted when the profile for verification was submitted.
 */
public class SpecialSubmitData {
    public int hashCode;
}
