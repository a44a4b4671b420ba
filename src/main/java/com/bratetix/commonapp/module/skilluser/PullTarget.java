package com.bratetix.commonapp.module.skilluser;

/**
 * A list that a pull can page: up loads the next page, down starts again.
 */
interface PullTarget {
    void loadNextPage();

    void refreshList();
}
