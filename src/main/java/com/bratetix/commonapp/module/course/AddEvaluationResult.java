/*
 * Serializable result holding a single public success flag.
 */
package com.bratetix.commonapp.module.course;

import java.io.Serializable;

public class AddEvaluationResult implements Serializable {
    public boolean success;
}
