/*
 * The callback a list uses to ask for its next page of items.
 */
package com.tortavo.services;

/**
 * Asked for more items when a list draws its last row.
 */
public interface LoadMoreListener {
    void loadMoreData(int count, Object lastItem);
}
