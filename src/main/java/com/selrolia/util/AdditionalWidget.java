/*
 * A compound view that shows a remark with attached photos and audio clips, and switches between a
 * read-only display and an edit mode with capture controls. init inflates the layout, routes every
 * button to one shared click listener, and calls setEditable(false), which creates the two
 * adapters that setData and onActivityResult later notify. The capture buttons start activities on
 * the host Activity, and their results come back through onActivityResult, which appends to
 * list_photo or list_record. Submitting calls the listener first and then returns to read-only
 * mode.
 */
package com.selrolia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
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

public class AdditionalWidget extends LinearLayout {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult; any
	 * other request the host forwards here with one of these values would be treated as a capture
	 * result.
	 */
	public static final int TAKE_PHOTO = 10;
	public static final int CHOSE_PHOTO = 11;
	public static final int RECORD = 12;

	private OnSubmitListener onSubmitListener;
	private ImageButton imageButton_edit;
	private TextView textView_remark, textView_addition;
	private EditText editText_remark;
	/**
	 * The adapters hold these lists by reference, so the views are updated by changing these same
	 * list objects and calling notifyDataSetChanged; replacing a list would detach it from its
	 * adapter.
	 */
	public List<String> list_photo = new ArrayList<String>();
	public List<String> list_record = new ArrayList<String>();
	private RelativeLayout relativeLayout_controller;
	private ImageButton button_takePhoto,button_chosePhoto,button_record;
	private Button button_submit;
	private GridView gridView_photo;
	private ListView listView_audio;
	public DynamicGridViewAdapter dynamicGridViewAdapter;
	public RecordAdapter recordAdapter;

	private boolean editable = false;

	private Activity activity;
	/**
	 * The camera result intent is never read for the image location, so this field carries the
	 * chosen output URI from the click until the TAKE_PHOTO result arrives.
	 */
	private Uri fileUri;

	public AdditionalWidget(Context context) {
		super(context);
		init(context);
	}

	public AdditionalWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The widget must be created with an Activity context, since startActivityForResult is
		// called on it; any other Context makes this cast throw ClassCastException.
		activity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.additional, this);
		textView_addition=(TextView) findViewById(R.id.textView_addition);
		imageButton_edit=(ImageButton) findViewById(R.id.imageButton_edit);
		textView_remark=(TextView) findViewById(R.id.textView_remark);
		editText_remark=(EditText) findViewById(R.id.editText_remark);
		
		imageButton_edit.setOnClickListener(onClickListener);
		
	gridView_photo=(GridView) findViewById(R.id.gridView_photo);	
	listView_audio=(ListView) findViewById(R.id.listView_audio);
		relativeLayout_controller=(RelativeLayout) findViewById(R.id.relativeLayout_controller);
		button_takePhoto = (ImageButton) findViewById(R.id.button_takePhoto);
		button_takePhoto.setOnClickListener(onClickListener);
		button_chosePhoto = (ImageButton) findViewById(R.id.button_chosePhoto);
		button_chosePhoto.setOnClickListener(onClickListener);
		button_record = (ImageButton) findViewById(R.id.button_record);
		button_record.setOnClickListener(onClickListener);
		button_submit = (Button) findViewById(R.id.button_submit);
		button_submit.setOnClickListener(onClickListener);

		// editable is false at this point, so this builds the read-only adapters and hides the
		// controller; without this call, setData would hit null adapters.
		setEditable(editable);

	}

	/**
	 * Replaces the contents rather than appending to them, and a null argument leaves that list as
	 * it is; after an audio update, the ListView height is recomputed through Util from its rows.
	 */
	public void setData(List<String> photoList, List<String> audioList) {
		if (photoList!=null) {
			list_photo.clear();
			this.list_photo.addAll(photoList);
			dynamicGridViewAdapter.notifyDataSetChanged();
		}
		if (audioList!=null) {
			list_record.clear();
			this.list_record.addAll(audioList);
			recordAdapter.notifyDataSetChanged();
			Util.setListViewHeightBasedOnChildren(listView_audio);
		}
	}
	
	/**
	 * Array form of the List overload, with the same replace and null rules.
	 */
	public void setData(String[] photoList, String[] audioList) {
		if (photoList!=null) {
			list_photo.clear();
			this.list_photo.addAll(Arrays.asList(photoList));
			dynamicGridViewAdapter.notifyDataSetChanged();
		}
		if (audioList!=null) {
			list_record.clear();
			this.list_record.addAll(Arrays.asList(audioList));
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

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.imageButton_edit:
				// Entering edit mode rebuilds both adapters with editable true and rebinds them to
				// the grid and the list.
				editable=true;
				setEditable(editable);
				break;
				
			case R.id.button_chosePhoto:
				 intent = new Intent(Intent.ACTION_GET_CONTENT);
				 intent.setType("image/*");
				activity.startActivityForResult(intent, CHOSE_PHOTO);

				break;
			case R.id.button_takePhoto:
				 intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(
						Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/ydzz");
				if (!file.exists()) {
					file.mkdir();
				}
				// The output name comes from Util.getFileName() plus ".jpg"; EXTRA_OUTPUT asks the
				// camera to write the image to this URI.
				fileUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), Util.getFileName()
						+ ".jpg"));

				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				activity.startActivityForResult(intent, TAKE_PHOTO);

				break;
			case R.id.button_record:
				intent = new Intent(
						MediaStore.Audio.Media.RECORD_SOUND_ACTION);
				activity.startActivityForResult(intent, RECORD);
				break;
			case R.id.button_submit:
				if(onSubmitListener!=null){				
					onSubmitListener.onSubmit();
				}
				// The listener runs while the typed text is still in place; setEditable(false)
				// then copies it into textView_remark and keeps the existing adapters, because
				// they are no longer null.
				editable=false;
				setEditable(editable);
				break;
			}
		}
	};

	public void setText(String text) {
		editText_remark.setText(text);
		textView_remark.setText(text);
	}

	public String getText() {
		return editText_remark.getText().toString();
	}
	
	public void setAdditionTextVisibility(int visibility) {
		textView_addition.setVisibility(visibility);
	}
	
	public void setEditBtnVisibility(int visibility) {
		imageButton_edit.setVisibility(visibility);
	}

	// Called by the hosting activity to deliver the results of the requests started by this widget.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or failed result only logs its code and adds nothing.
		if (resultCode == Activity.RESULT_OK) {
		 if (requestCode == TAKE_PHOTO) {
				System.out.println("filePath-》"+fileUri.getPath());
				System.out.println("fileUri.toString()-》"+fileUri.toString());
			list_photo.add(fileUri.toString());
			dynamicGridViewAdapter.notifyDataSetChanged();

		} else if (requestCode == CHOSE_PHOTO) {

			Uri uri = data.getData();
			String path;
			try {
				path =Util.getRealPathFromURI(this.getContext(), uri);
			} catch (Exception e) {
				path = uri.getPath();
				e.printStackTrace();
			}
			System.out.println("path-》"+path);
			list_photo.add("file://"+path);
			dynamicGridViewAdapter.notifyDataSetChanged();
		} else if (requestCode == RECORD) {

			Uri uri = data.getData();
			// The clip is opened and prepared only as a check: if setDataSource or prepare throws,
			// the path is not added. The player is released either way.
			MediaPlayer mediaPlayer = new MediaPlayer();
			try {
				System.out.println("urigetPath-》"+uri.getPath());
				String path;
				try {
					path =Util.getRealPathFromURI(this.getContext(), uri);
				} catch (Exception e) {
					path = uri.getPath();
					e.printStackTrace();
				}
				System.out.println("path-》"+path);
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				System.out.println("additional_mediaPlayer.getDuration()-》"+mediaPlayer.getDuration());
				list_record.add(path);
				recordAdapter.notifyDataSetChanged();
				Util.setListViewHeightBasedOnChildren(listView_audio);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaPlayer.release();

		}
		} else {
			System.out.println("resultCode-》"+resultCode);
		}
	}
 
	/**
	 * The editable branch builds new adapters on every call, while the read-only branch builds
	 * them only when one is missing. The read-only branch also copies the EditText contents into
	 * the display TextView.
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
			if(dynamicGridViewAdapter==null||recordAdapter==null){
				dynamicGridViewAdapter = new DynamicGridViewAdapter(getContext(), list_photo, editable);
				recordAdapter = new RecordAdapter(getContext(), list_record, editable);
				 listView_audio.setAdapter(recordAdapter);
				 gridView_photo.setAdapter(dynamicGridViewAdapter);
			}
			imageButton_edit.setVisibility(View.VISIBLE);
			textView_remark.setVisibility(View.VISIBLE);			
			textView_remark.setText(editText_remark.getText().toString());			
			editText_remark.setVisibility(View.GONE);		
			relativeLayout_controller.setVisibility(View.GONE);
		}
	}

	/**
	 * The listener may be left null; in that case submit only ends edit mode.
	 */
	public void setOnsubmitListener(OnSubmitListener onSubmitListener) {
		this.onSubmitListener = onSubmitListener;
	}

	public interface OnSubmitListener {
		public void onSubmit();
	}


}
