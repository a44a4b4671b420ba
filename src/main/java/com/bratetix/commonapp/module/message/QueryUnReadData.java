package com.bratetix.commonapp.module.message;

import java.io.Serializable;

/**
 * Asks AppService to query the unread counts again.
 */
public class QueryUnReadData implements Serializable {
}
