/*
 * Declares an FAQ store. initFAQDocument is the only method here that declares JSON parsing or
 * network exceptions; the other methods page, list, look up by id or count Question entries.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.Question;

import java.util.List;

public interface IFAQManage {
	 public void initFAQDocument() throws JsonInstanceParserException, NetWorkInfoException;
	 public List<Question> findfaq(int index,int count);
	 public List<Question> findAllfaq();
     public Question findfaqById(int id);
	 public int countfaq();
}
