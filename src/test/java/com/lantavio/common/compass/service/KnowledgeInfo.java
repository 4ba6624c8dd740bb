/*
 * Declares the entity that Compass indexes under the alias KnowledgeInfo, with id as its key.
 * content is analyzed into words, while knowledgeStatus and companyNo are indexed unanalyzed, so
 * they only match as exact whole values.
 */
package com.lantavio.common.compass.service;

import org.compass.annotations.Index;
import org.compass.annotations.Searchable;
import org.compass.annotations.SearchableId;
import org.compass.annotations.SearchableProperty;

/**
 * 知识库条目: the caller's searchable class that the tests and the example map.
 */
@Searchable(alias = "KnowledgeInfo")
public class KnowledgeInfo {

	@SearchableId
	private Long id;

	@SearchableProperty
	private String content;

	/**
	 * Because this field is not analyzed, a status such as "1" is stored as one term that the
	 * service can filter on exactly.
	 */
	@SearchableProperty(index = Index.NOT_ANALYZED)
	private String knowledgeStatus;

	@SearchableProperty(index = Index.NOT_ANALYZED)
	private Long companyNo;

	public KnowledgeInfo() {
	}

	public KnowledgeInfo(Long id, String content, String knowledgeStatus, Long companyNo) {
		this.id = id;
		this.content = content;
		this.knowledgeStatus = knowledgeStatus;
		this.companyNo = companyNo;
	}

	public Long getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
