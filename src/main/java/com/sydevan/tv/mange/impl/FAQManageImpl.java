/*
 * Holds one parsed FAQ document and answers count, page, id and full-list queries against its
 * question list. initFAQDocument must run first: until it succeeds with a non-empty EPG base path,
 * the document field stays null and every query returns 0, an empty list or null.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IFAQManage;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.Question;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.FAQDocument;

import java.util.Collections;
import java.util.List;

public class FAQManageImpl implements IFAQManage {

	/**
	 * Set only by initFAQDocument; a later call replaces it, and an empty base path leaves the
	 * earlier value in place.
	 */
	private FAQDocument faq;

	@Override
	public void initFAQDocument() throws JsonInstanceParserException,
			NetWorkInfoException {
		String epgBasePath = EPGData.epgBasePath;
		if(Toolkit.isEmptyString(epgBasePath)){
			Logger.getLogger().e("EPG文件基础地址为空");
		}else{
			FAQDocument menu = EPGParser.parseFAQ();
			this.faq = menu;
		}

	}

	@Override
	public int countfaq() {
		int count = 0;
		if(faq != null){
			List<Question> list = faq.getQuestions();
			if(list != null){
				count = list.size();
			}
		}
		return count;
	}

	@Override
	public List<Question> findfaq(int startRow, int pageSize) {
		List<Question> faqList = null;
		if (faq == null) {
			faqList = Collections.emptyList();
		} else {
			List<Question> list = faq.getQuestions();
			if (list == null || list.size() == 0) {
				faqList = Collections.emptyList();
			} else {
				int totalcount = list.size();
				// Example: 25 questions, startRow 20 and pageSize 10 give endRow 30, clamped to
				// 25, so five questions come back; a negative startRow or one past the list size
				// makes subList throw.
				int endRow = startRow + pageSize;
				
				endRow = (endRow > totalcount) ? totalcount : endRow;
				// subList returns a view over the document's own list, not a copy.
				faqList = list.subList(startRow, endRow);
			}
		}
		return faqList;
	}

	@Override
	public Question findfaqById(int faqQuestionId) {
		Question faqQuestion = null;
		if(faq != null){
			List<Question> list = faq.getQuestions();
			for (Question faqQ : list == null ? Collections.<Question>emptyList() : list) {
				int questionId = faqQ.getId();
				if(questionId == faqQuestionId){
					faqQuestion = faqQ;
					break;
				}
			}
		}
		return faqQuestion;
	}

	@Override
	public List<Question> findAllfaq() {
		List<Question> faqList = null;
		if (faq == null) {
			faqList = Collections.emptyList();
		} else {
			faqList = faq.getQuestions();
			if (faqList == null || faqList.size() == 0) {
				faqList = Collections.emptyList();
			}
		}
		return faqList;
	}

}
