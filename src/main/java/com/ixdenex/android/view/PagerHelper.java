package com.ixdenex.android.view;

/**
 * What a pager screen hands its PagerActivity base along with the pager.
 */
public interface PagerHelper {
}
