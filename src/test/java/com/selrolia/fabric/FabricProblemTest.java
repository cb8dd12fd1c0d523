/*
 * Drives the fabric problem screens under Robolectric against the in-process ErpServer. Each test
 * logs in, opens a problem list from the Produce tab, acts on rows, popups and detail screens, and
 * then checks both the screens and the rows the server holds. The tests seed the server's
 * fabricProblems and fabricRemarks lists through report and remark, holding the server object's
 * monitor while changing them. The package-level static helpers below are also imported by
 * FabricRulesTest. The nested MediaScanner provider answers the media-store call the camera flow
 * makes.
 */
package com.selrolia.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrolia.Flow;
import com.selrolia.bean.ProduceFabricProblemBean;
import com.selrolia.flash.R;
import com.selrolia.main.MainActivity;
import com.selrolia.produce.FabricProblemActivity;
import com.selrolia.produce.FabricProblemFeedbackActivity;
import com.selrolia.produce.ProduceActivity;
import com.selrolia.produce.fabricproblem.FabricProblemAddActivity;
import com.selrolia.produce.fabricproblem.FabricProblemDetailActivity;
import com.selrolia.produce.fabricproblem.FabricProblemFeedbackDetailActivity;
import com.selrolia.util.Util;

import erp.ErpServer;

/** The fabric problem jobs, from the Produce tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FabricProblemTest {

	/**
	 * This is the full address the app is expected to show for the seeded image, while remark
	 * stores only the relative path logo/company1.png.
	 */
	static final String IMAGE = "http://www.garment-erp.example/logo/company1.png";
	/**
	 * This is the full address expected for the seeded recording, stored by remark as
	 * audio/sample.wav. One test registers a 3000 ms length for it, which the audio row shows as
	 * 3".
	 */
	static final String RECORD = "http://www.garment-erp.example/audio/sample.wav";

	@Test
	public void problemsToHandleLoadAndReload() throws Exception {
		final FabricProblemActivity screen = problems("fabric");
		// For the fabric user, the screen is expected to show no back arrow.
		assertEquals(View.GONE, screen.findViewById(R.id.imageView_back).getVisibility());
		// The first tab is expected to hold row id 3, with its fabric, style and company-line
		// texts, but not rows 4 or 5.
		List<ProduceFabricProblemBean> rows = screen.fragments[0].list;
		View row = row(screen.fragments[0].listView_fabric, index(rows, 3));
		assertEquals("帆布", text(row, R.id.textView_fabricName));
		assertEquals("HF201-工装裤", text(row, R.id.textView_styleName));
		assertEquals("华纺二分厂-分厂一线", text(row, R.id.textView_produceLine));
		assertEquals("未处理", text(row, R.id.button_dealwith));
		assertEquals(-1, index(rows, 4));
		assertEquals(-1, index(rows, 5));
		// The second and third tabs are expected to hold as many rows as the first.
		assertEquals(rows.size(), screen.fragments[1].list.size());
		assertEquals(rows.size(), screen.fragments[2].list.size());

		// 新问题要晚于上次加载(精确到秒)才计入角标
		Thread.sleep(1100);
		// This row is added after the one-second sleep, so its time is later than the last load.
		// Only it should be counted in the badge of tab index 1.
		final JSONObject fresh = report("fabric-fresh", "nobody");
		Flow.pull(screen.swipeRefreshLayout_host);
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return index(screen.fragments[0].list, fresh.getIntValue("id")) >= 0;
			}
		});
		// The badge reads "1" because only the fresh row is newer than the previous load.
		assertEquals("1", screen.textView_orderCounts[1].getText().toString());
		assertEquals(View.VISIBLE, screen.textView_orderCounts[1].getVisibility());

		// report returns the live object held in the server's list. Changing its progress to 2
		// under the same monitor is therefore what the app sees on its next load.
		synchronized (Flow.server()) {
			fresh.put("progress", 2);
		}
		// The state-changed broadcast is expected to make the screen reload, after which the row,
		// now at progress 2, drops out of the to-handle list.
		screen.sendBroadcast(new Intent(FabricProblemDetailActivity.PROBLEM_STATE_CHANGED));
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return index(screen.fragments[0].list, fresh.getIntValue("id")) < 0;
			}
		});
	}

	@Test
	public void filterByFabricName() throws Exception {
		FabricProblemActivity screen = problems("fabric");
		// After the 帆布 menu item is tapped, every remaining row must have that fabric, and row 3
		// must still be among them.
		menuButton(screen.fragments[0].fabricMenuAdpter, "帆布").performClick();
		for (ProduceFabricProblemBean bean : screen.fragments[0].list) {
			assertEquals("帆布", bean.getFabricName());
		}
		assertTrue(index(screen.fragments[0].list, 3) >= 0);
	}

	@Test
	public void dealWithProblemFromItsRow() throws Exception {
		final FabricProblemActivity screen = problems("normal");
		// A fresh row is seeded and the list is pulled, so the row is on screen before its deal
		// button is tapped.
		final int id = report("fabric-deal", "nobody").getIntValue("id");
		Flow.pull(screen.swipeRefreshLayout_host);
		waitForRow(screen, id);
		final ListView list = screen.fragments[0].listView_fabric;
		row(list, index(screen.fragments[0].list, id)).findViewById(R.id.button_dealwith).performClick();
		View popup = popup();
		// Toggling to dealing and submitting with a note is expected to set progress 1 on the
		// server. The row should then show 解决中 along with the note.
		popup.findViewById(R.id.toggleButton_dealwithing).performClick();
		((EditText) popup.findViewById(R.id.editText_problemDetail)).setText("供应商补货中");
		popup.findViewById(R.id.button_submit).performClick();
		assertEquals("提交成功！", toast());
		// The row view is rebuilt from the adapter after the submit so that it reflects the
		// updated row data.
		View row = row(list, index(screen.fragments[0].list, id));
		assertEquals("解决中", text(row, R.id.button_dealwith));
		assertEquals("供应商补货中", text(row, R.id.textView_problemDetail));
		assertEquals(1, stored(id).getIntValue("progress"));

		// A second submit without toggling is expected to move progress to 2, which removes the
		// row from the to-handle list.
		row.findViewById(R.id.button_dealwith).performClick();
		popup().findViewById(R.id.button_submit).performClick();
		assertEquals("提交成功！", toast());
		assertEquals(-1, index(screen.fragments[0].list, id));
		assertEquals(2, stored(id).getIntValue("progress"));
	}

	@Test
	public void problemDetailShowsAttachmentsAndDeals() throws Exception {
		// The shadow media player has no real audio, so the recording's length of 3000 ms must be
		// registered before the detail screen loads it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RECORD), new ShadowMediaPlayer.MediaInfo(3000, 0));
		final FabricProblemActivity screen = problems("normal");
		final int id = report("fabric-detail", "nobody").getIntValue("id");
		// One image and one recording are attached to the problem by their relative paths.
		remark(id, "logo/company1.png", "audio/sample.wav");
		Flow.pull(screen.swipeRefreshLayout_host);
		waitForRow(screen, id);
		shadowOf(screen.fragments[0].listView_fabric).performItemClick(index(screen.fragments[0].list, id));
		final FabricProblemDetailActivity detail = Flow.next(screen);
		assertEquals("fabric-detail", detail.textView_fabricName.getText().toString());
		assertEquals("华纺服装有限公司-一号线", detail.textView_produceLine.getText().toString());
		final ListView audio = (ListView) detail.findViewById(R.id.listView_audio);
		// The audio row is filled in asynchronously. The wait continues until the adapter has one
		// row and its duration text is set.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return audio.getAdapter().getCount() == 1 && text(row(audio, 0), R.id.button_record).length() > 0;
			}
		});
		assertEquals(Arrays.asList(IMAGE), detail.additionalWidget.list_photo);
		assertEquals("3\"", text(row(audio, 0), R.id.button_record));
		// Playing is expected to go out as a MainActivity.PLAY broadcast whose source extra is the
		// full recording address.
		row(audio, 0).findViewById(R.id.button_record).performClick();
		assertEquals(RECORD, lastBroadcast(MainActivity.PLAY).getStringExtra("source"));

		detail.button_dealwith.performClick();
		popup().findViewById(R.id.toggleButton_dealwithing).performClick();
		popup().findViewById(R.id.button_submit).performClick();
		assertEquals("提交成功！", toast());
		assertEquals("解决中", detail.button_dealwith.getText().toString());
		// The list screen behind the detail must pick up the change, so the wait is for the row to
		// be present with progress 1.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				int i = index(screen.fragments[0].list, id);
				return i >= 0 && screen.fragments[0].list.get(i).getProgress() == 1;
			}
		});
		// The second submit finishes the problem: the detail screen closes and the row leaves the
		// list.
		detail.button_dealwith.performClick();
		popup().findViewById(R.id.button_submit).performClick();
		assertEquals("提交成功！", toast());
		assertTrue(detail.isFinishing());
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return index(screen.fragments[0].list, id) < 0;
			}
		});
	}

	@Test
	public void myReportedProblems() throws Exception {
		// Row 3 is not among normal's own reports, so it is absent. Row 4 is expected to show as
		// 已解决.
		final FabricProblemFeedbackActivity screen = feedback();
		List<ProduceFabricProblemBean> rows = screen.fragments[0].list;
		assertEquals(-1, index(rows, 3));
		assertEquals("已解决", text(row(screen.fragments[0].listView_fabric, index(rows, 4)), R.id.button_dealwith));
		assertEquals(rows.size(), screen.fragments[1].list.size());
		// Opening row 1 from the second tab leads to a detail screen that offers editing, with the
		// button reading 修改. Its one remote image loads asynchronously.
		shadowOf(screen.fragments[1].listView_fabric).performItemClick(index(screen.fragments[1].list, 1));
		final FabricProblemFeedbackDetailActivity detail = Flow.next(screen);
		assertEquals("修改", detail.button_dealwith.getText().toString());
		assertEquals("涤纶斜纹", detail.textView_fabricName.getText().toString());
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return detail.additionalWidget.list_photo.size() == 1;
			}
		});
		assertEquals(IMAGE, detail.additionalWidget.list_photo.get(0));
		// This ends with an offline pull, which must show the network toast and stop the spinner.
		// pullOffline restarts the server afterwards.
		Flow.pullOffline(screen.swipeRefreshLayout_host);
	}

	@Test
	public void reportNewProblemWithPhotosAndRecording() throws Exception {
		final FabricProblemFeedbackActivity screen = feedback();
		screen.findViewById(R.id.imageView_add).performClick();
		final FabricProblemAddActivity add = Flow.next(screen);
		// The orders load asynchronously, so the wait is needed before the order popup can offer
		// any rows.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return add.orders.size() > 0;
			}
		});
		// This picks the first order and its first style, then the second fabric in the fabric
		// popup. The two buttons then show order/style and fabric.
		add.findViewById(R.id.relativeLayout_order).performClick();
		shadowOf((ListView) popup().findViewById(R.id.listView_order)).performItemClick(0);
		shadowOf((ListView) popup().findViewById(R.id.listView_style)).performItemClick(0);
		add.findViewById(R.id.relativeLayout_fabric).performClick();
		shadowOf((ListView) popup().findViewById(R.id.listView_fabric)).performItemClick(1);
		assertEquals("HF101/男式夹克", text(add.getWindow().getDecorView(), R.id.button_order));
		assertEquals("尼龙里布", text(add.getWindow().getDecorView(), R.id.button_fabric));
		((EditText) add.findViewById(R.id.editText_siteId)).setText("9");
		((EditText) add.findViewById(R.id.editText_remark)).setText("里布脱丝");
		// One photo comes from the camera and one from the gallery, followed by one recording.
		File camera = takePhoto(add);
		File gallery = photo(add, "gallery.png");
		add.findViewById(R.id.button_chosePhoto).performClick();
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(gallery)));
		File recording = record(add, "voice.amr");
		assertEquals(Arrays.asList(Uri.fromFile(camera).toString(), "file://" + gallery.getPath()), add.additionalWidget.list_photo);
		assertEquals(Arrays.asList(recording.getPath()), add.additionalWidget.list_record);

		// The submit is expected to upload the attachments and then close the add screen. The new
		// row must appear in the feedback list's first tab.
		add.findViewById(R.id.button_submit).performClick();
		assertEquals("提交成功", toast());
		assertTrue(add.isFinishing());
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (ProduceFabricProblemBean bean : screen.fragments[0].list) {
					if ("尼龙里布".equals(bean.getFabricName()) && "里布脱丝".equals(bean.getProblem())) {
						return true;
					}
				}
				return false;
			}
		});
		JSONObject problem = null;
		// The loop searches the server rows by problem text and keeps the last match.
		for (Object o : Flow.server().list("fabricProblems")) {
			if ("里布脱丝".equals(((JSONObject) o).getString("problem"))) {
				problem = (JSONObject) o;
			}
		}
		assertEquals("normal", problem.getString("userName"));
		assertEquals(9, problem.getIntValue("siteId"));
		// The first style of the first order is expected to be stored as style 1011.
		assertEquals("1011", problem.getString("styleId"));
		// The remark's image names are keys in the server's stored map, with the camera photo
		// first and the gallery photo second. Each stored file is compared byte for byte with the
		// local file.
		JSONObject remark = Flow.server().find("fabricRemarks", "problemId", problem.get("id"));
		JSONArray images = remark.getJSONArray("image");
		assertTrue(Arrays.equals(Files.readAllBytes(camera.toPath()), Flow.server().stored.get(images.getString(0))));
		assertTrue(Arrays.equals(Files.readAllBytes(gallery.toPath()), Flow.server().stored.get(images.getString(1))));
		assertTrue(Arrays.equals(Files.readAllBytes(recording.toPath()),
				Flow.server().stored.get(remark.getJSONArray("record").getString(0))));
	}

	@Test
	public void editReportedProblemKeepsRemoteAttachments() throws Exception {
		// The row is seeded under normal, so it shows in that user's reported problems.
		final int id = report("fabric-edit", "normal").getIntValue("id");
		remark(id, "logo/company1.png", "audio/sample.wav");
		final FabricProblemFeedbackActivity screen = feedback();
		shadowOf(screen.fragments[0].listView_fabric).performItemClick(index(screen.fragments[0].list, id));
		final FabricProblemFeedbackDetailActivity detail = Flow.next(screen);
		// The remote recording must be loaded before editing starts, because the edit form is
		// expected to take over the detail's attachments.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return detail.additionalWidget.list_record.size() == 1;
			}
		});
		detail.button_dealwith.performClick();
		final FabricProblemAddActivity edit = Flow.next(detail);
		assertEquals("修改问题", text(edit.getWindow().getDecorView(), R.id.textView_head));
		// The edit form is expected to be prefilled. Site 5 comes from row 1, which report cloned.
		// The recording comes back as its full address.
		assertEquals("5", ((EditText) edit.findViewById(R.id.editText_siteId)).getText().toString());
		assertEquals(Arrays.asList(RECORD), edit.additionalWidget.list_record);
		File photo = takePhoto(edit);
		// The problem text is set through the attachment widget. The server is expected to store
		// it in the problem field.
		edit.additionalWidget.setText("色差已复核");
		edit.findViewById(R.id.button_submit).performClick();
		assertEquals("提交成功", toast());
		// Saving the edit is expected to close the detail screen as well.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		JSONObject remark = Flow.server().find("fabricRemarks", "problemId", id);
		assertEquals("色差已复核", stored(id).getString("problem"));
		// The existing image stays at index 0 as its relative path, and the new photo is appended
		// at index 1. The recording stays as its relative path.
		assertEquals("logo/company1.png", remark.getJSONArray("image").getString(0));
		assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), Flow.server().stored.get(remark.getJSONArray("image").getString(1))));
		assertEquals(Arrays.asList("audio/sample.wav"), remark.getJSONArray("record"));
	}

	@Test
	public void recordingsAreDeletedAndPlayed() throws Exception {
		// This test only logs in. The add screen is built directly rather than reached through the
		// lists.
		Flow.login("normal", "123456");
		FabricProblemAddActivity add = Robolectric.buildActivity(FabricProblemAddActivity.class).setup().get();
		record(add, "first.amr");
		File second = record(add, "second.amr");
		final ListView audio = (ListView) add.findViewById(R.id.listView_audio);
		// Deleting row 0 removes the first recording and leaves only the second.
		row(audio, 0).findViewById(R.id.imageView_delete).performClick();
		assertEquals(Arrays.asList(second.getPath()), add.additionalWidget.list_record);
		// The remaining row is rebuilt, and its duration text appears asynchronously.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(row(audio, 0), R.id.button_record).length() > 0;
			}
		});
		row(audio, 0).findViewById(R.id.button_record).performClick();
		assertEquals(second.getPath(), lastBroadcast(MainActivity.PLAY).getStringExtra("source"));
		// Deleting the last recording empties the list.
		row(audio, 0).findViewById(R.id.imageView_delete).performClick();
		assertTrue(add.additionalWidget.list_record.isEmpty());

		File photo = takePhoto(add);
		assertEquals(Arrays.asList(Uri.fromFile(photo).toString()), add.additionalWidget.list_photo);
		// The first cell of the photo grid is built from its adapter, and that cell carries the
		// delete button.
		add.additionalWidget.dynamicGridViewAdapter.getView(0, null, (ViewGroup) add.findViewById(R.id.gridView_photo))
				.findViewById(R.id.imageView_delete).performClick();
		assertTrue(add.additionalWidget.list_photo.isEmpty());
	}

	// ---- helpers shared with FabricRulesTest ----

	/** Logs in and opens the problems to handle: the Produce tab itself, or its problem button. */
	static FabricProblemActivity problems(String user) throws Exception {
		// Depending on which activity the produce tab's intent names, the problem screen is either
		// built directly or reached through ProduceActivity's problem button.
		MainActivity main = Flow.login(user, "123456");
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("produce")).getContentAsIntent();
		final FabricProblemActivity screen;
		if (tab.getComponent().getClassName().equals(FabricProblemActivity.class.getName())) {
			screen = Robolectric.buildActivity(FabricProblemActivity.class, tab).setup().get();
		} else {
			ProduceActivity produce = Robolectric.buildActivity(ProduceActivity.class, tab).setup().get();
			produce.findViewById(R.id.button_problem).performClick();
			screen = Flow.next(produce);
		}
		// The helper waits for the first load, then clears the toasts so that later toast() calls
		// see only new ones.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.fragments[0].list.size() > 0;
			}
		});
		ShadowToast.reset();
		return screen;
	}

	/** Logs in as normal and opens "my reported problems" from the Produce tab. */
	static FabricProblemFeedbackActivity feedback() throws Exception {
		// The produce tab activity is built from the tab's intent, and its add button opens the
		// list of reported problems.
		MainActivity main = Flow.login("normal", "123456");
		ProduceActivity produce = Robolectric.buildActivity(ProduceActivity.class,
				shadowOf(shadowOf(main.getTabHost()).getSpecByTag("produce")).getContentAsIntent()).setup().get();
		produce.findViewById(R.id.button_add).performClick();
		final FabricProblemFeedbackActivity screen = Flow.next(produce);
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return screen.fragments[0].list.size() > 0;
			}
		});
		ShadowToast.reset();
		return screen;
	}

	/** Someone reports a problem on line 1 of company 1 (a row of the test's own). */
	static JSONObject report(String fabricName, String userName) throws Exception {
		// Row 1 is cloned, so the new row keeps row 1's other fields, including its order, style,
		// company and line. The id is the current maximum plus one; for example, ids 1 to 5 give
		// 6. The returned object is the one placed in the server's list, so tests can later change
		// or remove it.
		ErpServer server = Flow.server();
		synchronized (server) {
			JSONObject p = (JSONObject) server.find("fabricProblems", "id", 1).clone();
			int id = 0;
			for (Object o : server.list("fabricProblems")) {
				id = Math.max(id, ((JSONObject) o).getIntValue("id"));
			}
			p.put("id", id + 1);
			p.put("fabricName", fabricName);
			p.put("userName", userName);
			p.put("progress", 0);
			p.put("infoDateTime", Util.getNowDateTime());
			server.list("fabricProblems").add(p);
			return p;
		}
	}

	/**
	 * Builds one remark with id "r" plus the problem id, the text 附件, and one image and one
	 * recording given by path. It is added under the server's monitor.
	 */
	static void remark(int id, String image, String record) throws Exception {
		JSONObject r = new JSONObject();
		r.put("remarkId", "r" + id);
		r.put("problemId", id);
		r.put("text", "附件");
		r.put("image", new JSONArray(Arrays.<Object>asList(image)));
		r.put("record", new JSONArray(Arrays.<Object>asList(record)));
		synchronized (Flow.server()) {
			Flow.server().list("fabricRemarks").add(r);
		}
	}

	/**
	 * Returns the server's current row for the id, which shows what the app sent.
	 */
	static JSONObject stored(int id) throws Exception {
		return Flow.server().find("fabricProblems", "id", id);
	}

	static void waitForRow(final FabricProblemActivity screen, final int id) throws Exception {
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return index(screen.fragments[0].list, id) >= 0;
			}
		});
	}

	/**
	 * Returns the position of the row with the id, or -1 if there is none. For example, ids [3, 1,
	 * 6] and id 6 give 2.
	 */
	static int index(List<ProduceFabricProblemBean> rows, int id) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds a fresh view for the position from the adapter, so it reflects the current data even
	 * though the list is never laid out.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The menu button of a tab (FabricMenuAdpter or FabricMenuFeedbackAdpter) showing the text. */
	static View menuButton(android.widget.BaseAdapter menu, String text) {
		// Builds each menu cell in turn and returns its item_text view whose text matches. It
		// fails the test if no cell matches.
		for (int i = 0; i < menu.getCount(); i++) {
			View button = menu.getView(i, null, null).findViewById(R.id.item_text);
			if (text.equals(((TextView) button).getText().toString())) {
				return button;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/**
	 * Returns the content of the latest popup window the app has shown. If no popup has been
	 * shown, it fails with a null pointer.
	 */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The toast the last action showed (now or when its task ends). */
	static String toast() throws Exception {
		// Waits for a toast, returns its text and clears it, so the next call waits for a new
		// toast.
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	static Intent lastBroadcast(String action) {
		// Returns the latest broadcast with the action among all the broadcasts sent, or null if
		// there is none.
		Intent last = null;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				last = intent;
			}
		}
		return last;
	}

	/** A small PNG the test makes. */
	static File photo(Activity activity, String name) throws Exception {
		// Builds a 4×4 PNG filled with a color taken from the name's hash, with its alpha byte
		// forced to ff. Files made under different names therefore most likely differ in content.
		File file = new File(activity.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Applying OR with 0xff000000 sets only the top byte, so the color is opaque and the
		// pixels keep their hash-derived value through PNG compression.
		bitmap.eraseColor(name.hashCode() | 0xff000000);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Taps the camera button; the "camera" writes a PNG where it was asked to, and answers OK. */
	static File takePhoto(Activity activity) throws Exception {
		// The provider must be registered before the tap, because the app's scan call during the
		// tap is what sets MediaScanner.scanned. The PNG can only be copied to that path after the
		// tap.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		activity.findViewById(R.id.button_takePhoto).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		File file = photo(activity, "camera.png");
		File target = new File(MediaScanner.scanned);
		Files.copy(file.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// The camera request is answered with OK and no data, since the photo is already at the
		// path the app asked for.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		return target;
	}

	/** Taps the record button; the "recorder" answers with a short file of its own. */
	static File record(Activity activity, String name) throws Exception {
		// The file's content is its own name in bytes. A 4000 ms length is registered for it, and
		// the recorder request is answered with the file's URI.
		File file = new File(activity.getCacheDir(), name);
		Files.write(file.toPath(), name.getBytes("UTF-8"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
		activity.findViewById(R.id.button_record).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		return file;
	}

	/**
	 * Stand-in for the system's media store, which Robolectric lacks: a camera intent with a file
	 * output has the file scanned (MediaStore.scanFile) before the camera starts.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Holds the path from the latest call. It is static so that takePhoto can read what the
		 * provider instance received.
		 */
		static String scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		/**
		 * The remaining operations do nothing: query, getType and insert return null, and delete
		 * and update return 0.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
