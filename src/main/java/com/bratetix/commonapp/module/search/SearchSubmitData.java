package com.bratetix.commonapp.module.search;

import java.io.Serializable;

/**
 * Posted by the filter screen with the conditions it saved.
 */
public class SearchSubmitData implements Serializable {
    public SearchParams searchParams;
}
