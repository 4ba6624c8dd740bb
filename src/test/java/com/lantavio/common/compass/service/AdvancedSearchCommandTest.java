/*
 * Checks that AdvancedSearchCommand.addSort turns a type string and a boolean flag into Compass
 * sort enums, and that it refuses an empty property name.
 */
package com.lantavio.common.compass.service;

import static org.junit.Assert.assertEquals;

import org.compass.core.CompassQuery;
import org.junit.Test;

public class AdvancedSearchCommandTest {

	@Test
	public void addSortKeepsTypeAndDirection() {
		AdvancedSearchCommand command = new AdvancedSearchCommand();
		command.addSort("price", "FLOAT", false);
		command.addSort("title", "date", true);
		// The sorts are matched by name, so the test does not rely on the order that getSortMap
		// returns them in.
		for (AdvancedSearchCommand.CompassSort sort : command.getSortMap()) {
			if ("price".equals(sort.getName())) {
				// With "FLOAT" and false, the test expects type FLOAT and direction REVERSE.
				assertEquals(CompassQuery.SortPropertyType.FLOAT, sort.getType());
				assertEquals(CompassQuery.SortDirection.REVERSE, sort.getDirection());
			} else {
				// With "date" and true, the test expects AUTO for both the type and the direction.
				assertEquals(CompassQuery.SortPropertyType.AUTO, sort.getType());
				assertEquals(CompassQuery.SortDirection.AUTO, sort.getDirection());
			}
		}
		// This checks that both sorts were kept, so the loop above cannot pass on an empty
		// collection.
		assertEquals(2, command.getSortMap().size());
	}

	@Test(expected = IllegalArgumentException.class)
	public void addSortRefusesEmptyName() {
		new AdvancedSearchCommand().addSort("", "int", true);
	}
}
