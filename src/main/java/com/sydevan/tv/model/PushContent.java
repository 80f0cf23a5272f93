package com.sydevan.tv.model;

import com.sydevan.tv.database.model.ContentUpdate;

/**
 * A content update pushed by the gateway; it is stored as the ContentUpdate it carries.
 */
public class PushContent extends ContentUpdate {

}
