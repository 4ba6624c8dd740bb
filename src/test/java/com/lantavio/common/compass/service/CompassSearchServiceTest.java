/*
 * Runs CompassSearchService against a new RAM Compass for each test. The Compass is wrapped in a
 * dynamic proxy that records every session the service opens, and tearDown checks that each one is
 * closed. The tests cover word splitting, the output of main, the filters in doSearch, fuzzy
 * matching in performSearch, paging in findAll, and a save made on another thread.
 */
package com.lantavio.common.compass.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.compass.core.Compass;
import org.compass.core.CompassHit;
import org.compass.core.CompassSession;
import org.compass.core.CompassTemplate;
import org.compass.core.support.search.CompassSearchResults;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lantavio.common.compass.dto.CompassQueryDTO;

public class CompassSearchServiceTest {

	private Compass compass;

	/**
	 * JUnit creates a new test instance for each test, so each test gets a fresh service and a
	 * fresh sessions list.
	 */
	private CompassSearchService service = new CompassSearchService();

	private final List<CompassSession> sessions = new ArrayList<CompassSession>();

	@Before
	public void setUp() {
		compass = CompassSearchExample.buildCompass();
		// Records every session opened through the service's Compass.
		Compass recording = (Compass) Proxy.newProxyInstance(Compass.class.getClassLoader(),
				new Class[] { Compass.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// Each call is forwarded to the real Compass. Only calls whose result is a
						// CompassSession are recorded.
						Object result = method.invoke(compass, args);
						if (result instanceof CompassSession) {
							sessions.add((CompassSession) result);
						}
						return result;
					}
				});
		service.setCompassTemplate(new CompassTemplate(recording));
	}

	@After
	public void tearDown() {
		// Every job closes the sessions it opens.
		for (CompassSession session : sessions) {
			assertTrue(session.isClosed());
		}
		compass.close();
	}

	private void saveItems() {
		service.save(new KnowledgeInfo(1L, "中华人民共和国宪法", "1", 100L));
		service.save(new KnowledgeInfo(2L, "人民日报 search", "1", 200L));
		service.save(new KnowledgeInfo(3L, "人民来信草稿", "0", 100L));
		service.save(new KnowledgeInfo(4L, "天气预报", "1", 100L));
	}

	/**
	 * The IDs are collected into a set, so the assertions ignore hit order.
	 */
	private static Set<Long> ids(CompassSearchResults results) {
		Set<Long> ids = new HashSet<Long>();
		for (CompassHit hit : results.getHits()) {
			ids.add(((KnowledgeInfo) hit.getData()).getId());
		}
		return ids;
	}

	@Test
	public void dissectSplitsChineseAndGivesOneEmptyWordForEmptyKeyword() {
		// Chinese text is split into overlapping two-character words, and the result is expected
		// to include 中华, 人民 and 共和.
		assertTrue(service.dissect("中华人民共和国").containsAll(Arrays.asList("中华", "人民", "共和")));
		assertEquals(Arrays.asList(""), service.dissect(""));
	}

	@Test
	public void mainPrintsTheWordsOfItsArguments() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Standard output is redirected to capture what main prints, and the finally block
		// restores it even if main throws.
		System.setOut(new PrintStream(buffer));
		try {
			CompassSearchService.main(new String[] { "中华人民", "Hello" });
		} finally {
			System.setOut(out);
		}
		// Words are printed separated by spaces, and Latin words come out lowercased: "中华人民" gives
		// 中华 华人 人民 and "Hello" gives hello.
		assertEquals("中华 华人 人民 hello", buffer.toString().trim());
	}

	@Test
	public void doSearchKeepsStatusOneCompanyAndKeyword() {
		saveItems();
		CompassQueryDTO dto = new CompassQueryDTO("KnowledgeInfo", "人民");
		// The page size is 1, yet the total counts both matches: entry 3 has status "0" and entry
		// 4 does not contain 人民.
		CompassSearchResults results = service.doSearch(dto, 1, 1);
		assertEquals(2, results.getTotalHits());
		assertTrue(results.getPages()[0].isSelected());
		assertEquals(new HashSet<Long>(Arrays.asList(1L, 2L)), ids(service.doSearch(dto, 1, 10)));
		dto.setCompanyNo(100L);
		// Company 100 leaves entry 1, because entry 2 belongs to company 200.
		assertEquals(new HashSet<Long>(Arrays.asList(1L)), ids(service.doSearch(dto, 1, 10)));
		dto.setQueryString(null);
		// With a null query string the keyword filter is dropped, so status "1" and company 100
		// select entries 1 and 4.
		assertEquals(new HashSet<Long>(Arrays.asList(1L, 4L)), ids(service.doSearch(dto, 1, 10)));
	}

	@Test
	public void performSearchFindsMisspeltWordAndRefusesNullQuery() {
		saveItems();
		String[] fields = { "content" };
		assertEquals(new HashSet<Long>(Arrays.asList(2L)),
				ids(service.performSearch(new CompassQueryDTO("KnowledgeInfo", "serach"), fields, 0, 10)));
		assertNull(service.performSearch(new CompassQueryDTO("KnowledgeInfo", null), fields, 0, 10));
	}

	@Test
	public void findAllGivesTheSelectedPage() {
		saveItems();
		service.save(new KnowledgeInfo(5L, "第五条", "1", 100L));
		CompassSearchResults.Page page = service.findAll(1, 2);
		// Page index 1 with size 2 holds the third and fourth of the five hits, so from and to are
		// positions counted from 1.
		assertEquals(3, page.getFrom());
		assertEquals(4, page.getTo());
		assertEquals(2, page.getSize());
	}

	@Test
	public void saveOnOneThreadIsFoundOnAnother() throws InterruptedException {
		Thread writer = new Thread(new Runnable() {
			public void run() {
				service.save(new KnowledgeInfo(1L, "中华人民共和国宪法", "1", 100L));
			}
		});
		writer.start();
		// join makes sure the save has finished before the search on the test thread runs.
		writer.join();
		assertEquals(1, service.doSearch(new CompassQueryDTO("KnowledgeInfo", "宪法"), 1, 10).getTotalHits());
	}
}
