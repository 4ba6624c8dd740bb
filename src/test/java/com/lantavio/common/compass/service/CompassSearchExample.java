/*
 * Builds an in-memory Compass that maps KnowledgeInfo and hands it to a CompassSearchService
 * through a CompassTemplate. It saves three entries, then prints the results of doSearch,
 * performSearch and findAll for the keyword taken from the first argument.
 */
package com.lantavio.common.compass.service;

import net.paoding.analysis.analyzer.PaodingAnalyzer;

import org.compass.core.Compass;
import org.compass.core.CompassHit;
import org.compass.core.CompassTemplate;
import org.compass.core.config.CompassConfiguration;
import org.compass.core.support.search.CompassSearchResults;

import com.lantavio.common.compass.dto.CompassQueryDTO;

/**
 * The module's example: it does the caller's part, a Compass over a RAM index with PaodingAnalyzer as
 * its default analyzer that maps KnowledgeInfo, and prints what the searches find for its keyword.
 */
public class CompassSearchExample {

	/**
	 * CompassSearchServiceTest also uses this builder, so both run on the same mapping and
	 * analyzer.
	 */
	public static Compass buildCompass() {
		return new CompassConfiguration().setConnection("ram://knowledge")
				.setSetting("compass.engine.analyzer.default.type", PaodingAnalyzer.class.getName())
				.addClass(KnowledgeInfo.class).buildCompass();
	}

	public static void main(String[] args) {
		Compass compass = buildCompass();
		CompassSearchService service = new CompassSearchService();
		service.setCompassTemplate(new CompassTemplate(compass));
		service.save(new KnowledgeInfo(1L, "中华人民共和国宪法", "1", 100L));
		service.save(new KnowledgeInfo(2L, "人民日报 search", "1", 200L));
		service.save(new KnowledgeInfo(3L, "人民来信草稿", "0", 100L));
		// The program needs at least one argument; with none this line throws
		// ArrayIndexOutOfBoundsException.
		String keyword = args[0];
		CompassQueryDTO dto = new CompassQueryDTO("KnowledgeInfo", keyword);
		// doSearch takes a page number starting at 1, while performSearch and findAll here take 0
		// for the first page; the service tests bear out both offsets.
		print("doSearch", service.doSearch(dto, 1, 10));
		print("performSearch", service.performSearch(dto, new String[] { "content" }, 0, 10));
		// Page 0 of size 2 covers the first two of the three saved entries.
		CompassSearchResults.Page page = service.findAll(0, 2);
		System.out.println("findAll: from " + page.getFrom() + " to " + page.getTo() + ", size " + page.getSize());
		compass.close();
	}

	private static void print(String job, CompassSearchResults results) {
		System.out.println(job + ": " + results.getTotalHits() + " hits");
		for (CompassHit hit : results.getHits()) {
			// The only mapped class is KnowledgeInfo, so every hit's data can be cast to it.
			KnowledgeInfo info = (KnowledgeInfo) hit.getData();
			System.out.println("  " + info.getId() + " " + info.getContent());
		}
	}
}
