/*
 * Runs paged searches and saves against a Compass index; each method opens its own session from
 * the injected template and closes it after the search helper returns. The dissect method splits
 * text into tokens with the Paoding analyzer. doSearch turns each token into a wildcard
 * should-clause placed beside required alias, status and company filters. performSearch combines
 * fuzzy per-field matches with one wildcard over the whole string. findAll matches every document
 * and hands back only the selected page.
 */
package com.lantavio.common.compass.service;

import com.lantavio.common.compass.dto.CompassQueryDTO;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import net.paoding.analysis.analyzer.PaodingAnalyzer;

import org.apache.commons.lang.xwork.StringUtils;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanQuery;
import org.compass.core.Compass;
import org.compass.core.CompassQuery;
import org.compass.core.CompassQueryBuilder;
import org.compass.core.CompassSession;
import org.compass.core.CompassTemplate;
import org.compass.core.support.search.CompassSearchCommand;
import org.compass.core.support.search.CompassSearchHelper;
import org.compass.core.support.search.CompassSearchResults;

public class CompassSearchService implements ICompassSearchService {

	@Resource
	private CompassTemplate compassTemplate;

	/**
	 * @return the compassTemplate
	 */
	public CompassTemplate getCompassTemplate() {
		return compassTemplate;
	}

	/**
	 * @param compassTemplate the compassTemplate to set
	 */
	public void setCompassTemplate(CompassTemplate compassTemplate) {
		this.compassTemplate = compassTemplate;
	}

	/**
	 * The page number is passed to the command unchanged. The method returns the page the results
	 * mark as selected, or null if none is selected.
	 */
	public CompassSearchResults.Page findAll(int pageNumber, int pagesize) {
		Compass compass = compassTemplate.getCompass();
		CompassSession session = compass.openSession();
		CompassQuery cQuery = session.queryBuilder().matchAll();
		CompassSearchCommand csc = new CompassSearchCommand(cQuery, pageNumber);
		CompassSearchHelper csh = new CompassSearchHelper(compass, pagesize);
		CompassSearchResults csr = csh.search(csc);
		session.close();
		for (CompassSearchResults.Page page : csr.getPages()) {
			if (page.isSelected()) {
				return page;
			}
		}
		return null;
	}
	
	/**
	 * Joins the arguments with spaces, tokenises them and prints the tokens joined by spaces.
	 */
	public static void main(String[] args) {
		List<String> words = new CompassSearchService().dissect(StringUtils.join(args, " "));
		System.out.println(StringUtils.join(words, " "));
	}
	
	/**
	 * 切词时利用庖丁解牛中文分词工具
	 * @param keyword
	 * @return
	 */
	public List<String> dissect(String keyword) {
		// A new analyzer is built on every call.
		org.apache.lucene.analysis.Analyzer analyzer = new PaodingAnalyzer();
		List<String> words = new ArrayList<String>();
		try {
			// A null or empty keyword yields a list holding one empty string rather than an empty
			// list.
			if(StringUtils.isEmpty(keyword)){
				words.add("");
			} else {			
				TokenStream ts = analyzer.tokenStream("", new StringReader(keyword));
				Token t = null;
				// next() returns null at the end of the stream; token texts are appended in stream
				// order.
				while ((t = ts.next()) != null) {
					words.add(t.termText());
				}
			}
		} catch (Exception e) {
			// On any exception the trace is printed and the tokens gathered so far are returned.
			e.printStackTrace();
		}
		return words;
	}

	/**
	 * 按别名、公司编号和关键词搜索
	 * @param compassQueryDTO
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	@Override
	public CompassSearchResults doSearch(CompassQueryDTO compassQueryDTO, int pageNumber, int pageSize) {
		Compass compass = compassTemplate.getCompass();	
		CompassSession session = compass.openSession();	
		CompassQueryBuilder cqb = session.queryBuilder();
        CompassQueryBuilder.CompassBooleanQueryBuilder bQuery = cqb.bool();
        // This limit is static, so it applies to every BooleanQuery in the JVM. Wildcard terms can
        // expand into many clauses.
        BooleanQuery.setMaxClauseCount(10000);
		// With a null DTO no clauses are added, and an empty boolean query is searched.
		if(compassQueryDTO != null) {
			bQuery.addMust(cqb.alias(compassQueryDTO.getAlias()));
			//知识库只搜索状态为1的记录
			if("KnowledgeInfo".equals(compassQueryDTO.getAlias())){
				bQuery.addMust(cqb.spanEq("knowledgeStatus", "1"));
			}
			// The company filter is added only when companyNo is non-null.
			if(compassQueryDTO.getCompanyNo()!=null){
				bQuery.addMust(cqb.spanEq("companyNo", compassQueryDTO.getCompanyNo()));
			}
			if (!StringUtils.isEmpty(compassQueryDTO.getQueryString())) {
				List<String> words  = dissect(compassQueryDTO.getQueryString());
				// Each token becomes "*token*", with query syntax characters escaped; "abc" gives
				// "*abc*". At least one of these clauses must match.
				for (String word : words) {
					//*keyword*作为通配符使用
					bQuery.addShould(cqb.queryString("*"+QueryParser.escape(word)+"*").toQuery());
				}
				//should子句至少要匹配一个
				bQuery.setMinimumNumberShouldMatch(1);
			}  
		}
		//generate the compass query
		CompassQuery cQuery = bQuery.toQuery();
		// Subtracts one from the page, so page 1 becomes index 0, whereas findAll and
		// performSearch pass the page through unchanged.
		CompassSearchCommand csc = new CompassSearchCommand(cQuery, pageNumber-1);
		CompassSearchHelper csh = new CompassSearchHelper(compass, pageSize);
		CompassSearchResults csr = csh.search(csc);
		session.close();
		return csr;
	}

	/**
	 * 根据部分字段进行搜索，得出结果。
	 * @param compassQueryDTO	查询参数
	 * @param fields	需要搜索的字段
	 * @param pageNumber	搜索结果页码
	 * @param pageSize		搜索结果每页显示条数
	 * @return	CompassSearchResults
	 */
	@Override
	public CompassSearchResults performSearch(CompassQueryDTO compassQueryDTO, String[] fields,
			int pageNumber, int pageSize) {

		// A null DTO or null query string returns null without opening a session; an empty string
		// still searches.
		if (compassQueryDTO == null || compassQueryDTO.getQueryString() == null){
			return null;
		}
		Compass compass = compassTemplate.getCompass();	
		CompassSession session = compass.openSession();	
		CompassQueryBuilder cqb = session.queryBuilder();
		
		CompassQueryBuilder.CompassBooleanQueryBuilder bQuery = cqb.bool();
		// fields must be non-null; each field gets a fuzzy clause with minimum similarity 0.2.
		for (int i = 0; i < fields.length; i++) {
			CompassQuery cq = cqb.fuzzy(fields[i], compassQueryDTO.getQueryString(), 0.2f);
			bQuery.addShould(cq);
		}
		// The whole string, not its tokens, is wrapped in wildcards and escaped; no minimum
		// should-match is set here.
		CompassQuery comQuery = cqb.queryString("*" + QueryParser.escape(compassQueryDTO.getQueryString()) + "*").toQuery();
		bQuery.addShould(comQuery);
        CompassQuery cQuery = bQuery.toQuery();
        CompassSearchCommand csc = new CompassSearchCommand(cQuery, pageNumber);
        CompassSearchHelper csh = new CompassSearchHelper(compass, pageSize);
        CompassSearchResults csr = csh.search(csc);
        session.close();
        return csr;		
	}

	/**
	 * Opens a session, saves the object into the index and closes the session.
	 */
	public void save(Object obj) {
		Compass compass = compassTemplate.getCompass();
		CompassSession session = compass.openSession();
		session.save(obj);
		session.close();
	}
}
