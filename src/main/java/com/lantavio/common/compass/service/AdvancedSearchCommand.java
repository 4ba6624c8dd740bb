/*
 * Collects sort and highlight settings on top of a Compass search command. Each addSort call turns
 * a field name, a loose type word and an ascending flag into a CompassSort that holds Compass sort
 * enums. The resulting set and the highlight field array are kept for whoever runs the search.
 */
package com.lantavio.common.compass.service;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.compass.core.CompassQuery;
import org.compass.core.support.search.CompassSearchCommand;
import org.springframework.util.Assert;

public class AdvancedSearchCommand extends CompassSearchCommand {

	/**
	 * CompassSort does not override equals or hashCode, so adding the same field twice keeps two
	 * entries, and iteration order does not follow insertion order.
	 */
	private Set<CompassSort> sortMap = new HashSet<CompassSort>();
	
	private String[] highlightFields;
	
	
	/**
	 * Add Sort Property
	 * @param sortParamName
	 * @param paramType
	 * @param isAscend
	 */
	public void addSort(String sortParamName, String paramType, boolean isAscend){
		this.sortMap.add(new CompassSort(sortParamName, paramType, isAscend));
	}
	
	public Set<CompassSort> getSortMap() {
		return this.sortMap;
	}

	public void setSortMap(Set<CompassSort> sortMap) {
		this.sortMap = sortMap;
	}

	public String[] getHighlightFields() {
		return highlightFields;
	}

	public void setHighlightFields(String[] highlightFields) {
		this.highlightFields = highlightFields;
	}

	class CompassSort {
		
		private String name;
		
		private CompassQuery.SortPropertyType type;
		
		private CompassQuery.SortDirection direction;

		public CompassSort(){
		}
		
		public CompassSort(String sortParamName, String paramType, boolean isAscend) {
			// A null or empty name throws IllegalArgumentException before any field is set.
			Assert.isTrue(StringUtils.isNotEmpty(sortParamName));
			setName(sortParamName);
			
			// Type words match ignoring case; null or any other word, such as "long", falls back
			// to AUTO.
			if("int".equalsIgnoreCase(paramType)){
				setType(CompassQuery.SortPropertyType.INT);
			}else if("float".equalsIgnoreCase(paramType)){
				setType(CompassQuery.SortPropertyType.FLOAT);
			}else if("string".equalsIgnoreCase(paramType)){
				setType(CompassQuery.SortPropertyType.STRING);
			}else{
				setType(CompassQuery.SortPropertyType.AUTO);
			}
			
			// Ascending maps to the natural AUTO direction and descending maps to REVERSE.
			if(isAscend){
				setDirection(CompassQuery.SortDirection.AUTO);
			}else{
				setDirection(CompassQuery.SortDirection.REVERSE);
			}
			
		}
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public CompassQuery.SortPropertyType getType() {
			return type;
		}
		public void setType(CompassQuery.SortPropertyType type) {
			this.type = type;
		}
		public CompassQuery.SortDirection getDirection() {
			return direction;
		}
		public void setDirection(CompassQuery.SortDirection direction) {
			this.direction = direction;
		}
		

	}	
}
