/*
 * Tests of the filter toggles on both problem tabs, each on a ProblemActivity opened as "normal".
 * tap clicks one toggle, keeps only problem rows from ProblemActivityTest.rows, and checks that
 * every group is expanded and something is shown. Each test taps toggles in a fixed order and
 * reads the list after every tap, so later results depend on earlier taps. Comparing the filtered
 * lists with the unfiltered one shows that the two halves of a pair split it exactly.
 */
package com.selrolia.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ExpandableListView;

import com.selrolia.flash.R;

/** The filter toggles of the two problem tabs: mine / others / solved / unsolved, replied / not replied. */
@RunWith(RobolectricTestRunner.class)
public class ProblemFiltersTest {

	/**
	 * Set by each test before tap is first called, and read by tap.
	 */
	ProblemActivity problems;

	/** Taps a tab's toggle and answers the rows it then shows ("title|state|sender"), all groups expanded. */
	List<String> tap(int tab, int toggle) {
		View page = problems.fragments[tab].getView();
		page.findViewById(toggle).performClick();
		ExpandableListView list = problems.fragments[tab].listView_problem;
		List<String> rows = new ArrayList<String>();
		for (String row : ProblemActivityTest.rows(problems, tab)) {
			if (!row.startsWith("[")) {
				rows.add(row);
			}
		}
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			// Every group must be expanded after each tap, so filtering never leaves rows
			// collapsed out of view.
			assertTrue(list.isGroupExpanded(g));
		}
		// An empty result would let assertAll pass trivially, so each filter state must show at
		// least one row.
		assertTrue(!rows.isEmpty());
		return rows;
	}

	static void assertAll(List<String> rows, String pattern) {
		for (String row : rows) {
			assertTrue(row + " should match " + pattern, row.matches(pattern));
		}
	}

	@Test
	public void productionTabFiltersBySenderAndState() throws Exception {
		problems = ProblemActivityTest.problems("normal");
		// Tapping "my", then "other", then "my" again, then "other" again gives mine, all, others
		// and all in turn.
		List<String> mine = tap(0, R.id.toggleButton_myProblem);
		assertAll(mine, ".*\\|normal");
		List<String> all = tap(0, R.id.toggleButton_otherProblem);
		List<String> others = tap(0, R.id.toggleButton_myProblem);
		// The negative lookahead accepts only rows that do not end in "|normal".
		assertAll(others, "(?!.*\\|normal$).*");
		// Together with the pattern checks, the sizes show that mine and others split the full
		// list with neither overlap nor gap.
		assertEquals(all.size(), mine.size() + others.size());
		assertEquals(all, tap(0, R.id.toggleButton_otherProblem));

		List<String> solved = tap(0, R.id.toggleButton_solvedProblem);
		assertAll(solved, ".*\\|已解决\\|.*");
		// The solved and unsolved toggles follow the same tap order as the sender pair, giving
		// solved, all and unsolved in turn.
		assertEquals(all, tap(0, R.id.toggleButton_unsolvedProblem));
		List<String> unsolved = tap(0, R.id.toggleButton_solvedProblem);
		assertAll(unsolved, ".*\\|未解决\\|.*");
		assertEquals(all.size(), solved.size() + unsolved.size());
		assertTrue(unsolved.contains("辅料到货短缺|未解决|fabric"));
	}

	@Test
	public void systemTabFiltersByReply() throws Exception {
		problems = ProblemActivityTest.problems("normal");
		// On tab 1 the reply pair splits rows by state: replied rows show as solved and unreplied
		// as unsolved.
		List<String> replied = tap(1, R.id.toggleButton_reply);
		assertAll(replied, ".*\\|已解决\\|.*");
		List<String> all = tap(1, R.id.toggleButton_unreply);
		List<String> unreplied = tap(1, R.id.toggleButton_reply);
		assertAll(unreplied, ".*\\|未解决\\|.*");
		assertEquals(all.size(), replied.size() + unreplied.size());
	}
}
