/*
 * Declares two software-version lookups, both of which may throw IOException, SAXException,
 * ParserConfigurationException or NetWorkInfoException. One returns a SoftwareVersion and the
 * other returns a SoftwareDocument.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.xml.SoftwareVersion;
import com.sydevan.tv.xml.document.SoftwareDocument;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 版本管理器
 * 
 */
public interface ISoftwareVersionManage {
    public SoftwareVersion findSoftwareVersion()throws IOException, SAXException, NetWorkInfoException,
            ParserConfigurationException ;
    public SoftwareDocument parseSoftwareVersion()throws IOException, SAXException, NetWorkInfoException,
            ParserConfigurationException ;
}
