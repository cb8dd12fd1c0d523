/*
 * Compound view for adding a problem's extra material: a remark editor, a grid of photos and a
 * list of audio recordings. It switches between a read-only mode and an edit mode. In edit mode,
 * its buttons start the camera, the gallery or the sound recorder through the host Activity's
 * startActivityForResult. The host must pass those results back into onActivityResult, which adds
 * each new photo URI or audio path to lists that the adapters share. Submit and report clicks go
 * to an OnSubmitListener that the host registers.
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

public class AdditionalWidgetProblemAdd extends LinearLayout{

  /**
   * Request codes for startActivityForResult; onActivityResult matches on them, so the host must
   * forward the same code it got back.
   */
  public static final int TAKE_PHOTO = 10;
  public static final int CHOSE_PHOTO = 11;
  public static final int RECORD = 12;

	private TextView textView_addition;
	private EditText editText_remark;
	private GridView gridView_photo;
	private ListView listView_audio;
	private RelativeLayout relativeLayout_controller;
	private ImageButton imageButton_edit;
	private ImageButton button_takePhoto;
	private ImageButton button_chosePhoto;
	private ImageButton button_record;
	private Button button_reprot;
	private Button button_submit;
	/**
	 * Set on the camera click and read again in onActivityResult, because the TAKE_PHOTO result
	 * reads nothing from the returned Intent.
	 */
	private Uri fileUri;
	private Activity activity;

	/**
	 * The adapters hold these exact list instances, so their contents are replaced in place and
	 * never reassigned; photo entries are URI strings, record entries are plain file paths.
	 */
	public List<String> list_photo = new ArrayList<String>();
	public List<String> list_record = new ArrayList<String>();
	public DynamicGridViewAdapter dynamicGridViewAdapter;
	public RecordAdapter recordAdapter;

	private OnSubmitListener onSubmitListener;
	/**
	 * onSubmit fires before the widget leaves edit mode; onUpToLevel fires from the report button
	 * and does not change the mode.
	 */
	public interface OnSubmitListener {
		public void onSubmit();
		public void onUpToLevel();
	}

	/**
	 * Starts false, so the widget first appears read-only until the edit button is pressed.
	 */
	private  boolean	editable = false;

	public AdditionalWidgetProblemAdd(Context context) {
		super(context);
		init(context);
	}
	public AdditionalWidgetProblemAdd(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The cast throws ClassCastException if the inflating context is not an Activity; the
		// Activity is needed to start the picker and capture screens.
		activity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.additional_problem_add, this);
		textView_addition = (TextView) findViewById(R.id.textView_addition);
		imageButton_edit = (ImageButton) findViewById(R.id.imageButton_edit);
		editText_remark = (EditText) findViewById(R.id.editText_remark);
		imageButton_edit.setOnClickListener(onClickListener);
		gridView_photo = (GridView) findViewById(R.id.gridView_photo);
		listView_audio = (ListView) findViewById(R.id.listView_audio );
		relativeLayout_controller = (RelativeLayout) findViewById(R.id.relativeLayout_controller);

		button_takePhoto = (ImageButton) findViewById(R.id.button_takePhoto);
		button_takePhoto.setOnClickListener(onClickListener);
		button_chosePhoto = (ImageButton) findViewById(R.id.button_chosePhoto);
		button_chosePhoto.setOnClickListener(onClickListener);
		button_record = (ImageButton) findViewById(R.id.button_record);
		button_record.setOnClickListener(onClickListener);

		button_reprot = (Button) findViewById(R.id.button_reprot);
		button_reprot.setOnClickListener(onClickListener);
		button_submit = (Button) findViewById(R.id.button_submit);
		button_submit.setOnClickListener(onClickListener);

		// Builds both adapters in read-only mode; from here on setData and onActivityResult can
		// call notifyDataSetChanged without a null check.
		setEditable(editable);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButton_edit:
				editable = true;
				setEditable(editable);
				break;
			case R.id.button_chosePhoto:
				//获取本地相册图片
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
				getAlbum.setType("image/*");
				// The result goes to the host Activity, not this view, and arrives here only if
				// the host forwards it.
				activity.startActivityForResult(getAlbum, CHOSE_PHOTO);
				break;
			case R.id.button_takePhoto:
				Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
				File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/ydzz");
				if(!dir.exists()){
					dir.mkdir();
				}
				// The camera writes the image to this URI, and onActivityResult later adds this
				// stored value as the photo entry.
				fileUri=Uri.fromFile(new File(Environment.getExternalStorageDirectory(), Util.getFileName()+".jpg"));
				intent2.putExtra(MediaStore.EXTRA_OUTPUT,  fileUri); 
				activity.startActivityForResult(intent2,TAKE_PHOTO);
				break;
			case R.id.button_record:
				Intent intent_Play = new Intent(Media.RECORD_SOUND_ACTION);
				activity.startActivityForResult(intent_Play, RECORD);
				break;
			case R.id.button_submit:
				// The listener runs while the editor is still visible and the lists are still
				// filled, so it can read getText and the lists before the mode switches back.
				if (onSubmitListener!=null) {
					onSubmitListener.onSubmit();
				}
				editable = false;
				setEditable(editable);
				break;
			case R.id.button_reprot:
				if (onSubmitListener!=null) {
					onSubmitListener.onUpToLevel();
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * A null argument leaves that list untouched, while an empty list clears it; each list is
	 * cleared and refilled in place, so the adapters see the change after notify.
	 */
	public void setData(List<String> list_photo, List<String> list_record){
		if (list_photo!=null) {
			this.list_photo.clear();
			this.list_photo.addAll(list_photo);
			dynamicGridViewAdapter.notifyDataSetChanged();
		}
		if (list_record!=null) {
			this.list_record.clear();
			this.list_record.addAll(list_record);
			recordAdapter.notifyDataSetChanged();
			// Resizes the ListView to fit its rows after its content changes; the same call
			// follows a new recording.
			Util.setListViewHeightBasedOnChildren(listView_audio);

		}

	}
	/**
	 * Same as the List overload: null skips, empty clears, refills in place.
	 */
	public void setData(String[] list_photo, String[] list_record){
		if (list_photo!=null) {
			this.list_photo.clear();
			this.list_photo.addAll(Arrays.asList(list_photo));
			dynamicGridViewAdapter.notifyDataSetChanged();
		}
		if (list_record!=null) {
			this.list_record.clear();
			this.list_record.addAll(Arrays.asList(list_record));
			recordAdapter.notifyDataSetChanged();
			Util.setListViewHeightBasedOnChildren(listView_audio);

		}

	}

	public List<String> getList_photo() {
		return list_photo;
	}

	public List<String> getList_record() {
		return list_record;
	}

	/*
	 *  
	 *  对UI层的方法
	 * 
	 * */
	public void setText(String text) {
		editText_remark.setText(text);
	}
	public String getText() {
		// Reads the EditText even when it is hidden in read-only mode, so it returns the last
		// typed or set text.
		return editText_remark.getText().toString();
	}

	public void setAdditionTextVisibility(int visibility) {
		textView_addition.setVisibility(visibility);
	}
	public void setEditBtnVisibility(int visibility) {
		imageButton_edit.setVisibility(visibility);
	}
	public void setSubmitBtnVisibility(int visibility) {
		button_submit.setVisibility(visibility);
	}

	public void setReportBtnVisibility(int visibility) {
		button_reprot.setVisibility(visibility);
	}



	/**
	 * The host must call this from its own onActivityResult. Only RESULT_OK is handled; any other
	 * code is just logged. Each handled request appends one entry and refreshes its adapter.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode==Activity.RESULT_OK){
			if (requestCode==TAKE_PHOTO) {
				System.out.println("filePath-》"+fileUri.getPath());
				System.out.println("fileUri.toString()-》"+fileUri.toString());
				list_photo.add(fileUri.toString());
				dynamicGridViewAdapter.notifyDataSetChanged();
			}else if (requestCode==CHOSE_PHOTO) {
				//获取本地相册图片
				String path = null;
				Uri originalUri = data.getData(); 
				try {
					// If resolving the real path throws, the URI's own path part is used instead.
					path = Util.getRealPathFromURI(getContext(), originalUri);
				} catch (Exception e) {
					path = originalUri.getPath();
					e.printStackTrace();
				}
				System.out.println("path-》"+path);

				list_photo.add("file://"+path);
				dynamicGridViewAdapter.notifyDataSetChanged();
			} else if (requestCode==RECORD) {
				Uri uri = data.getData();
				// Preparing the player checks that the file opens as audio. If setDataSource or
				// prepare throws, the outer catch skips adding the path. The duration is only
				// logged.
				MediaPlayer additional_mediaPlayer = new MediaPlayer();
				try {
					System.out.println("urigetPath-》"+uri.getPath());
					String path = null;
					try {
						path = Util.getRealPathFromURI(getContext(), uri);
					} catch (Exception e) {
						path = uri.getPath();
						e.printStackTrace();
					}
					System.out.println("path-》"+path);
					additional_mediaPlayer.setDataSource(path );
					additional_mediaPlayer.prepare();
					System.out.println("additional_mediaPlayer.getDuration()-》"+additional_mediaPlayer.getDuration());
					list_record.add(path);
					recordAdapter.notifyDataSetChanged();
					Util.setListViewHeightBasedOnChildren(listView_audio);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after both success and the caught failure, so the player built for this
				// check is always released.
				additional_mediaPlayer.release();
			}
		} else {

			System.out.println("resultCode-》"+resultCode);
		}
	}

	/**
	 * With true, it builds new editable adapters on every call over the same lists, shows the
	 * editor and controls, and hides the edit button. With false, it builds adapters only when
	 * they are missing, which happens on the first call from init. So adapters made for edit mode
	 * stay in place after leaving it, while the editor and controls are hidden.
	 */
	public void setEditable(boolean editable) {
		if (editable) {
			imageButton_edit.setVisibility(View.GONE);
			dynamicGridViewAdapter = new DynamicGridViewAdapter(getContext(), list_photo, editable);
			recordAdapter = new RecordAdapter(getContext(), list_record, editable);
			listView_audio.setAdapter(recordAdapter);
			gridView_photo.setAdapter(dynamicGridViewAdapter);
			editText_remark.setVisibility(View.VISIBLE);
			relativeLayout_controller.setVisibility(View.VISIBLE);
		} else {
			if (dynamicGridViewAdapter==null||recordAdapter==null) {
				dynamicGridViewAdapter = new DynamicGridViewAdapter(getContext(), list_photo, editable);
				recordAdapter = new RecordAdapter(getContext(), list_record, editable);
				listView_audio.setAdapter(recordAdapter);
				gridView_photo.setAdapter(dynamicGridViewAdapter);
			}
			imageButton_edit.setVisibility(View.VISIBLE);
			editText_remark.setVisibility(View.GONE);
			relativeLayout_controller.setVisibility(View.GONE);
		}

	}

	public void setOnsubmitListener(OnSubmitListener onSubmitListener) {
		this.onSubmitListener = onSubmitListener;
	}
}
