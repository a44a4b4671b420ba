package com.bratetix.commonapp.module.identy;

/**
 * Posted when the shown list of a choose screen changed.
 */
public class AgentListData {
}
