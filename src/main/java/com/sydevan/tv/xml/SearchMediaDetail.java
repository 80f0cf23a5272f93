package com.sydevan.tv.xml;

/**
 * A media detail as a search result carries it.
 */
public class SearchMediaDetail extends MediaDetail {
}
