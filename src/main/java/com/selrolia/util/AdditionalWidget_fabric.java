/*
 * A compound view that shows a remark, a photo grid and an audio list, and switches between a
 * read-only mode and an edit mode. The constructor inflates the layout and calls
 * setEditable(false), which builds the two adapters that setData and onActivityResult later
 * notify. In edit mode the control buttons start camera, gallery or recorder activities through
 * the host Activity. The host must pass its own onActivityResult to this widget so that the
 * returned photo or recording gets appended. Submit calls the OnSubmitListener first and then goes
 * back to read-only mode, copying the edited remark into the display text.
 */
package com.selrolia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolia.adapter.DynamicGridViewAdapter;
import com.selrolia.adapter.RecordAdapter;
import com.selrolia.flash.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The request codes below go to the host Activity's startActivityForResult and are matched again
 * in onActivityResult, so the host must not use 10, 11 or 12 for its own requests.
 */
public class AdditionalWidget_fabric extends LinearLayout {
	// 拍照
	public static final int TAKE_PHOTO = 10;

	// 图库选择图片
	public static final int CHOSE_PHOTO = 11;

	// 录音
	public static final int RECORD = 12;
	// 图片、录音list数据
	public List<String> list_photo = new ArrayList<String>();
	public List<String> list_record = new ArrayList<String>();

	/**
	 * setEditable(true) replaces both adapters each time it runs, so a reference held from before
	 * a mode change may no longer be the one the views use.
	 */
	public RecordAdapter recordAdapter;
	public DynamicGridViewAdapter dynamicGridViewAdapter;

	private ImageButton imageButton_edit;
	private TextView textView_remark;
	private EditText editText_remark;
	private TextView textView_addition;
	private ListView listView_audio;
	private GridView gridView_photo;
	private Activity activity;
	/**
	 * Kept between starting the camera and receiving its result, because the TAKE_PHOTO branch
	 * adds this URI instead of reading the returned Intent.
	 */
	private Uri fileUri;
	private OnSubmitListener onSubmitListener;
	private RelativeLayout relativeLayout_controller;
	private ImageButton button_takePhoto;
	private ImageButton button_chosePhoto;
	private ImageButton button_record;
	private Button button_submit;

	/**
	 * Starts as false, so a new widget comes up in the read-only layout.
	 */
	private boolean editable = false;

	public AdditionalWidget_fabric(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AdditionalWidget_fabric(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The context must be an Activity: otherwise this cast throws, and only the Activity can
		// start the camera, gallery and recorder for results.
		activity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.additional_fabric, this);
		textView_addition = (TextView) findViewById(R.id.textView_addition);
		imageButton_edit = (ImageButton) findViewById(R.id.imageButton_edit);
		textView_remark = (TextView) findViewById(R.id.textView_remark);
		editText_remark = (EditText) findViewById(R.id.editText_remark);
		imageButton_edit.setOnClickListener(onClickListener);

		gridView_photo = (GridView) findViewById(R.id.gridView_photo);
		listView_audio = (ListView) findViewById(R.id.listView_audio);

		relativeLayout_controller = (RelativeLayout) findViewById(R.id.relativeLayout_controller);
		button_takePhoto = (ImageButton) findViewById(R.id.button_takePhoto);
		button_takePhoto.setOnClickListener(onClickListener);
		button_chosePhoto = (ImageButton) findViewById(R.id.button_chosePhoto);
		button_chosePhoto.setOnClickListener(onClickListener);
		button_record = (ImageButton) findViewById(R.id.button_record);
		button_record.setOnClickListener(onClickListener);
		button_submit = (Button) findViewById(R.id.button_submit);
		button_submit.setOnClickListener(onClickListener);

		// This must run after the views are found. It also creates the read-only adapters that
		// setData and onActivityResult call notifyDataSetChanged on.
		setEditable(editable);
	}

	/**
	 * A null list leaves that side unchanged, and an empty list clears it. Each list is cleared
	 * and refilled in place, so the adapters are still given the same list objects; then they are
	 * notified and the audio list's height is recomputed.
	 */
	public void setData(List<String> list_photo, List<String> list_record) {
		if (list_photo != null) {
			this.list_photo.clear();
			this.list_photo.addAll(list_photo);
			dynamicGridViewAdapter.notifyDataSetChanged();
		}
		if (list_record != null) {
			this.list_record.clear();
			this.list_record.addAll(list_record);
			recordAdapter.notifyDataSetChanged();
			Util.setListViewHeightBasedOnChildren(listView_audio);
		}
	}

	/**
	 * Array form of setData with the same null rules; the elements are copied into the existing
	 * lists through Arrays.asList.
	 */
	public void setData(String[] s_list_photo, String[] s_list_record) {

		if (s_list_photo != null) {
			this.list_photo.clear();
			this.list_photo.addAll(Arrays.asList(s_list_photo));
			dynamicGridViewAdapter.notifyDataSetChanged();
		}
		if (s_list_record != null) {
			this.list_record.clear();
			this.list_record.addAll(Arrays.asList(s_list_record));
			recordAdapter.notifyDataSetChanged();
			Util.setListViewHeightBasedOnChildren(listView_audio);
		}
	}

	/**
	 * Returns the live list, not a copy; a change made through it does not notify the adapter.
	 */
	public List<String> getList_photo() {
		return this.list_photo;
	}

	public List<String> getList_record() {
		return this.list_record;
	}

	/**
	 * Both views are set so that the remark is correct in either mode.
	 */
	public void setText(String remark) {
		editText_remark.setText(remark);
		textView_remark.setText(remark);
	}

	/**
	 * Always reads the edit field. In both modes it holds the current remark, because
	 * setEditable(false) copies text from it and never into it.
	 */
	public String getText() {
		return editText_remark.getText().toString();
	}

	public void setAdditionTextVisibility(int visiblity) {
		textView_addition.setVisibility(visiblity);
	}

	public void setEditBtnVisibility(int visiblity) {
		imageButton_edit.setVisibility(visiblity);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			// Going into edit mode hides the edit button and rebuilds both adapters as editable.
			case R.id.imageButton_edit:
				editable = true;
				setEditable(editable);
				break;
			case R.id.button_takePhoto: {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ydzz");
				if (!path.exists()) {
					path.mkdir();
				}
				// 指定调用相机拍照后照片的储存路径
				fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), Util.getFileName() + ".jpg"));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				activity.startActivityForResult(intent, TAKE_PHOTO);
				break;
			}
			case R.id.button_chosePhoto: {
				// Any app that can supply an image may answer; its Uri comes back in the result
				// Intent and is turned into a path in onActivityResult.
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
				getAlbum.setType("image/*");
				activity.startActivityForResult(getAlbum, CHOSE_PHOTO);
				break;
			}
			case R.id.button_record: {
				// The recorder's result Intent carries the recording's Uri, which the RECORD
				// branch checks before adding it.
				Intent intent = new Intent(Media.RECORD_SOUND_ACTION);
				activity.startActivityForResult(intent, RECORD);
				break;
			}
			case R.id.button_submit: {
				// The listener runs before the widget leaves edit mode, so getText and both lists
				// still show the edited state when it is called.
				if (onSubmitListener != null) {
					onSubmitListener.onSubmit();
				}
				editable = false;
				setEditable(editable);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Only RESULT_OK is handled; any other result code is just printed, and the lists stay as they
	 * were.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == TAKE_PHOTO) {
				System.out.println("filePath-》" + fileUri.getPath());
				System.out.println("fileUri.toString()-》" + fileUri.toString());
				list_photo.add(fileUri.toString());
				dynamicGridViewAdapter.notifyDataSetChanged();
			} else if (requestCode == CHOSE_PHOTO) {
				Uri uri = data.getData();
				String path;
				try {
					// If Util cannot turn the Uri into a file path, the Uri's own path is used
					// instead.
					path = Util.getRealPathFromURI(getContext(), uri);
				} catch (Exception e) {
					path = uri.getPath();
					e.printStackTrace();
				}
				System.out.println("path-》" + path);
				list_photo.add("file://" + path);
				dynamicGridViewAdapter.notifyDataSetChanged();
			} else if (requestCode == RECORD) {
				Uri uri = data.getData();
				// The player only checks that the recording can be opened and prepared; if
				// setDataSource or prepare throws, the path is never added to list_record.
				final MediaPlayer mediaPlayer = new MediaPlayer();
				try {
					System.out.println("urigetPath-》" + uri.getPath());
					String path;
					try {
						path = Util.getRealPathFromURI(getContext(), uri);
					} catch (Exception e) {
						path = uri.getPath();
						e.printStackTrace();
					}
					System.out.println("path-》" + path);
					mediaPlayer.setDataSource(path);
					mediaPlayer.prepare();
					System.out.println("additional_mediaPlayer.getDuration()-》" + mediaPlayer.getDuration());
					list_record.add(path);
					recordAdapter.notifyDataSetChanged();
					Util.setListViewHeightBasedOnChildren(listView_audio);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This is outside the try, so the player is released whether or not the recording
				// was accepted.
				mediaPlayer.release();
			}
		} else {
			System.out.println("resultCode-》" + resultCode);
		}
	}

	/**
	 * Edit mode always builds new adapters with editable set to true. Read-only mode builds them
	 * only when one of them is missing, which is the case on the first call from init; after that,
	 * the installed adapters are kept.
	 */
	public void setEditable(boolean editable) {
		if (editable) {
			imageButton_edit.setVisibility(View.GONE);
			dynamicGridViewAdapter = new DynamicGridViewAdapter(getContext(), list_photo, editable);
			recordAdapter = new RecordAdapter(getContext(), list_record, editable);
			listView_audio.setAdapter(recordAdapter);
			gridView_photo.setAdapter(dynamicGridViewAdapter);

			textView_remark.setVisibility(View.GONE);
			editText_remark.setVisibility(View.VISIBLE);
			relativeLayout_controller.setVisibility(View.VISIBLE);
		} else {
			if (dynamicGridViewAdapter == null || recordAdapter == null) {
				dynamicGridViewAdapter = new DynamicGridViewAdapter(getContext(), list_photo, editable);
				recordAdapter = new RecordAdapter(getContext(), list_record, editable);
				listView_audio.setAdapter(recordAdapter);
				gridView_photo.setAdapter(dynamicGridViewAdapter);
			}
			imageButton_edit.setVisibility(View.VISIBLE);
			textView_remark.setVisibility(View.VISIBLE);
			// Copies the edited remark into the display text, so the typed text is shown after
			// leaving edit mode.
			textView_remark.setText(editText_remark.getText().toString());
			editText_remark.setVisibility(View.GONE);
			relativeLayout_controller.setVisibility(View.GONE);
		}

	}

	/**
	 * Only one listener is held; a later call replaces the earlier one.
	 */
	public void setOnsubmitListener(OnSubmitListener onsubmitListener) {
		this.onSubmitListener = onsubmitListener;
	}

	public interface OnSubmitListener {
		void onSubmit();
	}

}
