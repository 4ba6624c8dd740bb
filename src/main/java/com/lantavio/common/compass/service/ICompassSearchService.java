/*
 * Declares the two paged searches: doSearch filters by alias and company on tokenised keywords,
 * and performSearch matches the given fields.
 */
package com.lantavio.common.compass.service;

import com.lantavio.common.compass.dto.CompassQueryDTO;

import org.compass.core.support.search.CompassSearchResults;

public interface ICompassSearchService{
		    
    CompassSearchResults performSearch(CompassQueryDTO compassQueryDTO,String[] fields,int pageNumber, int pageSize);
    
    CompassSearchResults doSearch(CompassQueryDTO compassQueryDTO,int pageNumber, int pageSize);
    
}
