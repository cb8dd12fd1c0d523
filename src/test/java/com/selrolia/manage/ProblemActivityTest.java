/*
 * Robolectric tests of problem feedback, reached through the Manage hub's feedback button. rows
 * flattens a tab's ExpandableListView into strings, with tab 0 holding production problems and tab
 * 1 system ones. attach answers a picker or recorder request the way the system would: it writes a
 * temp file, clicks the widget's button and feeds the file back through receiveResult. stored
 * reads a problem back from Flow.server() by title, so uploads and edits are checked on the server
 * side as well as in the list. The tests cover the list with its badges and pull-to-refresh,
 * recreation, adding, permissions, the detail conversation with report and solve, and editing.
 */
package com.selrolia.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selrolia.Flow;
import com.selrolia.flash.R;
import com.selrolia.manage.problem.ProblemDetailActivity;
import com.selrolia.manage.problem.ProblemEditActivity;

/** Problem feedback: the list, adding a problem, a problem's conversation, editing a problem. */
@RunWith(RobolectricTestRunner.class)
public class ProblemActivityTest {

	static ProblemActivity problems(String user) throws Exception {
		ManageActivity hub = ManageActivityTest.hub(user);
		hub.findViewById(R.id.button_feedback).performClick();
		final ProblemActivity problems = Flow.next(hub);
		// The wait ends once tab 0 shows anything. rows includes group headers, so one loaded
		// group is enough.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !rows(problems, 0).isEmpty();
			}
		});
		return problems;
	}

	/** The rows a tab shows, group by group, each as "title|state|sender" (a group as "[date]"). */
	static List<String> rows(ProblemActivity problems, int tab) {
		List<String> rows = new ArrayList<String>();
		// The fragment's list can still be null before its view is built. An empty result then
		// lets a polling caller just try again.
		ExpandableListView list = problems.fragments[tab].listView_problem;
		if (list == null) {
			return rows;
		}
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// A header is asked for as expanded and wrapped in square brackets, so callers tell it
			// from a problem row by its first character.
			rows.add("[" + text(adapter.getGroupView(g, true, null, list), R.id.textView_category) + "]");
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View row = adapter.getChildView(g, c, false, null, list);
				// Each child is inflated fresh with a null convertView; its three texts are joined
				// as "title|state|sender".
				rows.add(text(row, R.id.textView_title) + "|" + text(row, R.id.textView_state) + "|" + text(row, R.id.textView_createUserName));
			}
		}
		return rows;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The match is on the whole string, so title, state and sender must all agree before the wait
	 * ends.
	 */
	static void waitForRow(final ProblemActivity problems, final int tab, final String row) throws Exception {
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(problems, tab).contains(row);
			}
		});
	}

	static void open(ProblemActivity problems, String title) {
		// Only tab 0 is searched.
		ExpandableListView list = problems.fragments[0].listView_problem;
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (title.equals(text(adapter.getChildView(g, c, false, null, list), R.id.textView_title))) {
					// The packed child position is turned into a flat position, and
					// performItemClick at a child's flat position reaches the list's child click
					// handling the way a real tap would.
					list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
					return;
				}
			}
		}
		// Reached only when no child in any group has the title.
		fail("no problem " + title);
	}

	/** Picks a file with the widget's gallery or recorder button, as the picker would answer. */
	static File attach(Activity screen, View widget, int button, String suffix) throws Exception {
		// The suffix sets the extension, such as .jpg or .amr, that later assertions match on the
		// server path.
		File file = File.createTempFile("attachment", suffix);
		FileOutputStream out = new FileOutputStream(file);
		// The content includes the file's own temp name, so every attached file differs.
		out.write(("content of " + file.getName()).getBytes("UTF-8"));
		out.close();
		// Registering a 1000 ms length for the path gives any player set to this file a known
		// duration; for images it is never read.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		widget.findViewById(button).performClick();
		// The click must have started an activity for result. Its request intent is replayed with
		// RESULT_OK and a file URI as data.
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return file;
	}

	/** Records with the widget's button: the player made only to read the recording's length is released. */
	public static void recordReleasesItsPlayer(Activity screen, View widget) throws Exception {
		// The create listener collects every MediaPlayer built from here on. players.get(0) is
		// therefore the first one made while attach handles the recording.
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		attach(screen, widget, R.id.button_record, ".amr");
		// END is the state a MediaPlayer enters after release().
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	static JSONObject stored(String title) throws Exception {
		// Looks up the server's "problemFeedback" records by their "title" field.
		return Flow.server().find("problemFeedback", "title", title);
	}

	@Test
	public void listShowsBothTabsByDateWithBadgesAndReloadsOnPull() throws Exception {
		ProblemActivity problems = problems("normal");
		List<String> production = rows(problems, 0);
		assertTrue(production.toString(), production.contains("辅料到货短缺|未解决|fabric"));
		// Comparing header indexes checks that groups run from the newest date to the oldest.
		assertTrue(production.indexOf("[2016-03-05]") < production.indexOf("[2016-03-04]"));
		assertTrue(production.indexOf("[2016-03-04]") < production.indexOf("[2016-03-03]"));
		List<String> system = rows(problems, 1);
		assertTrue(system.toString(), system.contains("报表导出乱码|已解决|normal"));
		assertTrue(system.toString(), system.contains("登录偶尔超时|未解决|admin"));
		// Rows sent by "plant2" must not appear in this user's system tab.
		assertTrue(!system.contains("分厂无法查看订单|未解决|plant2"));
		// 第一次加载时都是新的；当前页的角标隐藏
		int systemRows = 0;
		for (String row : system) {
			systemRows += row.startsWith("[") ? 0 : 1;
		}
		// Tab 0 is the page shown, so its badge is hidden, while tab 1's badge shows how many rows
		// are new there.
		assertEquals(View.INVISIBLE, problems.textView_orderCounts[0].getVisibility());
		assertEquals(View.VISIBLE, problems.textView_orderCounts[1].getVisibility());
		assertEquals("" + systemRows, problems.textView_orderCounts[1].getText().toString());

		SwipeRefreshLayout swipe = problems.swipeRefreshLayout_host;
		Flow.pull(swipe);
		final TextView badge = problems.textView_orderCounts[1];
		// After the pull the test waits for tab 1's badge to hide, then expects the very same
		// rows, so reloading neither drops nor doubles them.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return badge.getVisibility() == View.INVISIBLE;
			}
		});
		assertEquals(system, rows(problems, 1));
	}

	@Test
	public void tabsShowTheirProblemsAgainWhenTheScreenIsRecreated() throws Exception {
		ManageActivityTest.hub("normal");
		// After hub("normal") has logged in, the screen is built directly with no intent; recreate
		// rebuilds it, and both instances must show the row.
		ActivityController<ProblemActivity> screen = Robolectric.buildActivity(ProblemActivity.class).setup();
		waitForRow(screen.get(), 1, "报表导出乱码|已解决|normal");
		screen.recreate();// 如旋转屏幕后
		waitForRow(screen.get(), 1, "报表导出乱码|已解决|normal");
	}

	@Test
	public void addedProductionProblemIsUploadedReportedUpAndListed() throws Exception {
		ProblemActivity problems = problems("normal");
		problems.fragments[0].getView().findViewById(R.id.imageView_add).performClick();
		final ProblemEditActivity edit = Flow.next(problems);
		assertEquals("生产问题反馈", text(edit.getWindow().getDecorView(), R.id.textView_head));
		View widget = edit.findViewById(R.id.additionalWidgetProblemAdd);
		((EditText) edit.findViewById(R.id.editText_title)).setText("裁片编号错乱");
		((EditText) widget.findViewById(R.id.editText_remark)).setText("二号裁床的裁片编号与床次对不上");
		File photo = attach(edit, widget, R.id.button_chosePhoto, ".jpg");
		attach(edit, widget, R.id.button_record, ".amr");
		// 照片已不在，上传失败：提示后留在编辑界面
		File moved = new File(photo.getPath() + ".moved");
		assertTrue(photo.renameTo(moved));
		assertEquals("请确定网络连接是否正确！", Flow.tapForToast(widget.findViewById(R.id.button_reprot)));
		assertFalse(edit.isFinishing());
		assertTrue(moved.renameTo(photo));
		widget.findViewById(R.id.button_reprot).performClick();

		// Success is observed through the new list row appearing and the editor finishing.
		waitForRow(problems, 0, "裁片编号错乱|未解决|normal");
		assertTrue(edit.isFinishing());
		JSONObject problem = stored("裁片编号错乱");
		assertEquals("1", problem.getString("type"));
		assertEquals("1", problem.getString("reportLevel"));
		assertEquals("二号裁床的裁片编号与床次对不上", problem.getString("content"));
		// The server keeps uploads under feedBack/ with a numeric name and the original extension.
		// The video's key must also be present in the server's stored files.
		assertTrue(problem.getString("picture").matches("feedBack/\\d+\\.jpg"));
		assertTrue(problem.getString("video").matches("feedBack/\\d+\\.amr"));
		assertTrue(Flow.server().stored.containsKey(problem.getString("video")));
	}

	@Test
	public void addingAProductionProblemNeedsTheOperationAndSomeoneToReportTo() throws Exception {
		// The "fabric" user only gets a toast. "admin" is refused on the production tab for having
		// nobody above, but the system tab opens the editor.
		ProblemActivity problems = problems("fabric");
		problems.fragments[0].getView().findViewById(R.id.imageView_add).performClick();
		assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
		problems = problems("admin");
		problems.fragments[0].getView().findViewById(R.id.imageView_add).performClick();
		assertEquals("没有上级，不需要提交问题", ShadowToast.getTextOfLatestToast());
		problems.fragments[1].getView().findViewById(R.id.imageView_add).performClick();
		assertEquals(ProblemEditActivity.class.getName(), shadowOf(problems).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailTakesANoteAnEscalationAndIsSolved() throws Exception {
		ProblemActivity problems = problems("normal");
		open(problems, "吊挂线传感器失灵");
		final ProblemDetailActivity detail = Flow.next(problems);
		final View widget = detail.additionalWidgetProblem;
		// The report button turning visible is the sign that the detail has loaded.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return widget.findViewById(R.id.button_reprot).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, widget.findViewById(R.id.button_solved).getVisibility());

		EditText remark = (EditText) widget.findViewById(R.id.editText_remark);
		remark.setText("已派机修检查");
		attach(detail, widget, R.id.button_chosePhoto, ".jpg");
		recordReleasesItsPlayer(detail, widget);
		widget.findViewById(R.id.button_submit).performClick();
		// After submitting, the conversation grows to two entries; position 1 is the new note,
		// with its text, sender and one photo in its grid.
		waitForCount(detail, 2);
		View note = row(detail, 1);
		assertEquals("已派机修检查 normal", text(note, R.id.textView_content) + " " + text(note, R.id.textView_createUserName));
		assertEquals(1, ((android.widget.GridView) note.findViewById(R.id.gridView_photo)).getAdapter().getCount());

		remark.setText("机修处理不了，请厂长协调");
		widget.findViewById(R.id.button_reprot).performClick();
		waitForCount(detail, 3);
		assertEquals("机修处理不了，请厂长协调", text(row(detail, 2), R.id.textView_content));
		// Once escalated, the report button is gone, and the stored reportLevel reads "1".
		assertEquals(View.GONE, widget.findViewById(R.id.button_reprot).getVisibility());
		assertEquals("1", stored("吊挂线传感器失灵").getString("reportLevel"));

		remark.setText("已更换传感器");
		widget.findViewById(R.id.button_solved).performClick();
		// Solving finishes the detail, and the list row turns solved while still showing "fabric"
		// as its sender.
		waitForRow(problems, 0, "吊挂线传感器失灵|已解决|fabric");
		assertTrue(detail.isFinishing());
	}

	@Test
	public void editIsPrefilledAndSaved() throws Exception {
		ProblemActivity problems = problems("normal");
		open(problems, "平车断针频繁");
		ProblemDetailActivity detail = Flow.next(problems);
		detail.findViewById(R.id.imageButton_edit).performClick();
		ProblemEditActivity edit = Flow.next(detail);
		EditText title = (EditText) edit.findViewById(R.id.editText_title);
		View widget = edit.findViewById(R.id.additionalWidgetProblemAdd);
		assertEquals("平车断针频繁", title.getText().toString());
		assertEquals("一号线3号平车上午断针5次，已换针仍未好转", text(widget, R.id.editText_remark));
		// The widget's lists hold full URLs, while the server stores the same files as paths
		// without the host part, as the final assertions show.
		assertEquals("[http://www.garment-erp.example/logo/company1.png]", ((com.selrolia.util.AdditionalWidgetProblemAdd) widget).getList_photo().toString());
		assertEquals("[http://www.garment-erp.example/audio/sample.wav]", ((com.selrolia.util.AdditionalWidgetProblemAdd) widget).getList_record().toString());

		title.setText("平车断针频繁，换针无效");
		widget.findViewById(R.id.button_reprot).performClick();
		waitForRow(problems, 0, "平车断针频繁，换针无效|未解决|normal");
		JSONObject problem = stored("平车断针频繁，换针无效");
		// The saved record keeps id "1", so editing updates the existing problem instead of adding
		// one.
		assertEquals("1", problem.getString("id"));
		assertEquals("logo/company1.png", problem.getString("picture"));
		assertEquals("audio/sample.wav", problem.getString("video"));
	}

	static View row(ProblemDetailActivity detail, int position) {
		// Inflates a fresh view for one position of the detail's addition list.
		ListView list = (ListView) detail.findViewById(R.id.listView_addition);
		return list.getAdapter().getView(position, null, list);
	}

	static void waitForCount(final ProblemDetailActivity detail, final int count) throws Exception {
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Reads the activity's own list rather than the adapter count, so it tracks the
				// loaded data directly.
				return detail.list.size() == count;
			}
		});
	}
}
